/*
 * WebViewClient that passes page start and finish to an optional WebPageListener, shows a toast on
 * load errors, and routes link clicks by scheme. tel: and mailto: links open a confirmation
 * dialog. A wpa.qq.com chat link is opened as an mqqwpa VIEW intent. Any other URL except
 * about:blank loads in the same WebView.
 */
package com.calratro.gdc.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.third.util.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 自定义Web监听器
 *
 * @see WebViewClient
 */
public class CustomWebViewClient extends WebViewClient {

	private WebPageListener pageListener;
	Context context;

	public CustomWebViewClient(Context context) {
		this.context = context;
	}

	public void setPageListener(WebPageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 页面加载完成
	 *
	 * @param view
	 * @param url
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (pageListener != null) {
			pageListener.onPageLoaded(view, url);
		}
	}

	/**
	 * 页面开始加载
	 *
	 * @param view
	 * @param url
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (pageListener != null) {
			pageListener.onPageLoadStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(context, "信息加载出错啦！", Toast.LENGTH_LONG).show();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * 重写打开链接
	 *
	 * @param view
	 * @param url
	 * @return 始终为true
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			ViewUtil.showAlertWithCancel(context,
					new DialPhoneClickListener(this, url), "拨打电话",
					String.format("%s", url), "拨出", "取消");
		}/** 邮件 **/
		else if (url.startsWith("mailto:")) {
			try {
				// The URL is decoded only for the dialog text; the listener gets the original url.
				// Malformed percent escapes throw IllegalArgumentException, which is caught below.
				String decodedUrl = URLDecoder.decode(url, "utf-8");
				ViewUtil.showAlertWithCancel(
						context,
						new SendMessageClickListener(this, url),
						"发邮件",
						String.format("%s",
								decodedUrl.replace("mailto:", "发送至：")),
						"确定", "取消");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("http://wpa.qq.com/msgrd?")) {
			try {
				// For example, "...uin=12345&site=x" gives "12345". A link without "&site=" makes
				// indexOf return -1, substring throws, and the catch below swallows it.
				url = url.substring(url.indexOf("uin=") + 4,
						url.indexOf("&site="));
				String qq = "mqqwpa://im/chat?chat_type=wpa&uin=" + url;
				context.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse(qq)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!"about:blank".equals(url)) {
			view.loadUrl(url);
		}
		// Returns true on every path, so the WebView never navigates by itself; about:blank is
		// dropped.
		return true;

	}

	public interface WebPageListener {
		void onPageLoaded(WebView view, String url);
		void onPageLoadStarted(WebView view, String url, Bitmap favicon);
	}
}
