/*
 * Full-screen image viewer: the URL in the "key_url" extra is loaded with Glide, and the activity
 * finishes when the extra is missing or the load fails. When the image is ready, ImageLoadListener
 * turns the drawable into a bitmap, scales it down to fit the display and centres it through
 * matrix, which is then applied to the ImageView. onTouch rebuilds matrix from savedMatrix on
 * every move: one finger drags, two fingers pinch-zoom around their midpoint. After each event
 * limitScale clamps the zoom and recentres the image. Glide requests are paused and resumed with
 * the activity.
 */
package com.calratro.gdc.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.util.NetworkUtils;

/**
 * 描述：图片查看
 */
public class PicMultiTouchActivity extends BaseCompatActivity implements View.OnTouchListener{

    /**
     * Null until a resource arrives; onTouch ignores every touch while it is null.
     */
    private Bitmap bitmap;//位图
    ImageView imageView;
    private ProgressBar progressBar;
    DisplayMetrics displayMetrics;//定义一个DisplayMetrics 对象
    /**
     * Set by fitToScreen to the fit-to-display scale; it stays 0 until an image has been fitted.
     */
    float minScale;

    Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken at the start of a drag or pinch; each move reapplies the total
     * offset or scale to this snapshot instead of adding to the previous move.
     */
    Matrix savedMatrix = new Matrix();

    static final int MODE_NONE = 0;//什么都不做
    static final int MODE_DRAG = 1;//拖动
    static final int MODE_ZOOM = 2;//缩放
    int mode = MODE_NONE;//默认模式

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch started; the zoom factor is the current distance divided by
     * this.
     */
    float oldDist = 1f;
    static final float MAX_SCALE = 4f;

    /*
     * 计算两个触摸点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it must only run while at least two fingers are down. For
        // example, fingers at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /*
     * 计算两个触摸点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Halves the summed coordinates; fingers at (0,0) and (30,40) give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void initData() {
        displayMetrics = new DisplayMetrics();//创建了一个DisplayMetrics对象
        // Display size is read once and used as the viewport for fitting and centring.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getIntent().hasExtra("key_title")) {
            this.setTitle(getIntent().getStringExtra("key_title"));
        } else {
            this.setTitle("图片查看");
        }
        if (getIntent().hasExtra("key_url")) {
            String url = getIntent().getStringExtra("key_url");
            // The fitCenter transform and the listener both act on the result; the listener then
            // takes over layout through the image matrix.
            Glide.with(this).
                    asDrawable().
                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                    apply(RequestOptions.priorityOf(Priority.HIGH)).
                    apply(RequestOptions.fitCenterTransform()).
                    load(url).
                    listener(new ImageLoadListener()).
                    into(imageView);
        }else{
            // Without a URL there is nothing to show, so the activity closes at once.
            finish();
        }
    }

    /*
     * 限制最大最小缩放比例
     */
    private void limitScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Clamping applies only during a pinch; drags only get recentred.
        if (mode == MODE_ZOOM) {
            if (values[Matrix.MSCALE_X] < minScale) {
                // setScale replaces the whole matrix, dropping any translation; centerImage below
                // puts the image back in place.
                matrix.setScale(minScale, minScale);
            }
            if (values[Matrix.MSCALE_X] > MAX_SCALE) {
                // Going past 4x rolls back to the state at the start of the pinch, not to exactly
                // 4x.
                matrix.set(savedMatrix);
            }
        }
        centerImage();
    }

    private void fitToScreen() {
        if(bitmap == null){
            return;
        }
        int widthImage = bitmap.getWidth();
        int heightImage = bitmap.getHeight();
        int widthScreem = displayMetrics.widthPixels;
        int heightScreem = displayMetrics.heightPixels;
        float scale = (float) widthScreem / (float)widthImage;
        float scale2 = (float) heightScreem / (float)heightImage;
        // The smaller ratio makes the whole image fit. For example, a 2000x1000 image on a
        // 1080x1920 display gives 0.54 and 1.92, so minScale is 0.54.
        minScale = Math.min(scale, scale2);

        // Only images larger than the display are shrunk; smaller ones keep their native size.
        if(this.minScale < 1.0d) {
            matrix.postScale(minScale, minScale);
        }
    }

    private void centerImage() {
        translateToCenter(true, true);
    }

    protected void translateToCenter(boolean horizontal, boolean vertical) {
        float x = 0, y = 0;
        if(bitmap != null) {
            // A copy is mapped, so the image's on-screen bounds are measured without changing
            // matrix before the single postTranslate.
            Matrix m = new Matrix();
            m.set(matrix);
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(rect);

            final float height = rect.height();
            final float width = rect.width();
            if (vertical) {
                int screenHeight = displayMetrics.heightPixels;
                // A smaller image is centred; a larger one is only pulled back so no gap shows at
                // the top or bottom. For example, height 800 on a 1920 display with top 100 gives
                // y = (1920 - 800) / 2 - 100 = 460.
                if (height < screenHeight) {
                    y = (screenHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    y = -rect.top;
                } else if (rect.bottom < screenHeight) {
                    y = imageView.getHeight() - rect.bottom;
                }
            }

            if (horizontal) {
                int screenWidth = displayMetrics.widthPixels;
                // Same rule horizontally; a 2000-wide image on a 1080 display with left at 50
                // moves by -50 so its left edge meets the screen edge.
                if (width < screenWidth) {
                    x = (screenWidth - width) / 2 - rect.left;
                } else if (rect.left > 0) {
                    x = -rect.left;
                } else if (rect.right < screenWidth) {
                    x = screenWidth - rect.right;
                }
            }
            matrix.postTranslate(x, y);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comm_pic_multitouch);
        initToolbar(true);
        // initToolbar must run first, because the load and its listener use imageView and
        // progressBar.
        initData();
    }

    @Override
    protected void initToolbar(boolean showBack) {
        super.initToolbar(showBack);
        progressBar = (ProgressBar)this.findViewById(R.id.progressBarWaiting);
        imageView = (ImageView)this.findViewById(R.id.imageView);
        imageView.setOnTouchListener(this);
    }

    /** 监听图片加载 */
    class ImageLoadListener implements RequestListener{

        public Bitmap toBitmap(Drawable drawable){
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Opaque drawables use RGB_565, which has no alpha and takes half the memory; any
            // transparency needs ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set, or the drawable would not draw at its intrinsic size onto the
            // canvas.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            if(!NetworkUtils.isNetworkAvailable(context)){
                showToast("没有检测到可用网络，请检查网络是否开启！");
            }else{
                showToast("图片下载失败！");
            }
            finish();
            // Returning false leaves Glide's own failure handling for the target in place.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // The cast holds because the request was built with asDrawable.
            return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
        }

        public boolean handleResource(Drawable arg0,Object model,Target target,DataSource dataSource, boolean isFirstResource){
            progressBar.setVisibility(View.GONE);
            if(arg0 != null){
                // A BitmapDrawable's bitmap is used directly; other drawables are rendered into a
                // new bitmap.
                if(arg0 instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) arg0).getBitmap();
                    bitmap = b;
                    if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                    }
                    fitToScreen();
                    centerImage();
                    imageView.setImageMatrix(matrix);
                }else if(arg0 instanceof GifDrawable){
                    GifDrawable gifDrawable = (GifDrawable) arg0;
                    // Animated images are shown frozen on their first frame; rendering the
                    // drawable is the fallback when no frame is available.
                    bitmap = gifDrawable.getFirstFrame();
                    if(bitmap == null) {
                        bitmap = toBitmap(arg0);
                    }
                    if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                    }
                    fitToScreen();
                    centerImage();
                    imageView.setImageMatrix(matrix);
                }else {
                    bitmap = toBitmap(arg0);
                    if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                    }
                    fitToScreen();
                    centerImage();
                    imageView.setImageMatrix(matrix);
                }
            }else{
                if(!NetworkUtils.isNetworkAvailable(context)){
                    showToast("没有检测到可用网络，请检查网络是否开启！");
                }else{
                    showToast("图片下载失败！");
                }
                finish();
            }
            // Returning false lets Glide go on and deliver the resource to the ImageView target as
            // well.
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(bitmap == null){
            return true;
        }
        // Masking strips the pointer index, so second-finger events match ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP.
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if(mode == MODE_DRAG){
                    matrix.set(savedMatrix);
                    // The offset is measured from the touch-down point; for example, down at
                    // (100,100) and moved to (130,90) shifts the snapshot by (30,-10).
                    matrix.postTranslate(event.getX()-startPoint.x, event.getY()-startPoint.y);
                }else if(mode == MODE_ZOOM){
                    float newDist = spacing(event);
                    // Readings of 10 px or less are skipped, so fingers that almost meet cannot
                    // collapse the scale.
                    if(newDist>10f){
                        matrix.set(savedMatrix);
                        // For example, fingers starting 100 px apart and now 150 px apart zoom the
                        // snapshot by 1.5x around their midpoint.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //go down
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture; the remaining finger does not drag until
                // a new ACTION_DOWN.
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Zoom starts only when the fingers are more than 10 px apart, which keeps oldDist
                // from being a tiny divisor.
                if(spacing(event)>10f){
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    mode = MODE_ZOOM;
                }
                break;
        }

        imageView.setImageMatrix(matrix);
        // The clamp and recentring run after the matrix has been set on the view, so they show
        // with the next setImageMatrix call.
        limitScale();

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true; // indicate event was handled
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide loads are held while the activity is not in the foreground and resumed in
        // onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

}
