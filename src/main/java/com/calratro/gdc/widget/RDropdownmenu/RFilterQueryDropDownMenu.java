/*
 * Builds a dropdown filter bar with three option menus taken from string arrays and, when a
 * condition list is given, a fourth panel built in code. That panel holds checkbox grids for
 * multi- and single-choice conditions, two-field range inputs and a keyword box. Each generated
 * view is tagged "widget_id" or "widget_id_key", so onClick can parse a tag back into the
 * condition it belongs to and find its sibling views. Checkbox clicks edit selectedConditions at
 * once, while range and search fields are read only on confirm, which validates, prunes empty
 * entries, notifies OnFilterChangeListener and closes the menu. setData or setDataWithTitles must
 * run before any click, because the handlers read the stored conditions.
 */
package com.calratro.gdc.widget.RDropdownmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.android.third.widget.AlwaysMarqueeCheckBox;
import com.android.third.widget.LimitEditText;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.SearchEditText;
import com.android.third.widget.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：筛选条件弹出菜单
 */
public class RFilterQueryDropDownMenu extends DropDownMenu implements View.OnClickListener {

  /**
   * Fixed view ids. CONTENT_ID marks the panel's root LinearLayout so reset and confirm can find
   * it with findViewById. The two button ids let onClick tell the buttons apart from the
   * checkboxes, which share the same listener.
   */
  private static final int CONTENT_ID = 1000;
  private static final int RESET_BUTTON_ID = 1001;
  private static final int CONFIRM_BUTTON_ID = 1002;

  /**
   * Pixel sizes for 5, 10 and 15 dp, converted once per constructor through ViewUtil.dip2px.
   * Margins, paddings and divider heights across the panel are built from these three values.
   */
  private int smallSpacing;
  private int mediumSpacing;
  private int largeSpacing;
  /**
   * Default menu titles. setDataWithTitles replaces them when custom titles are passed.
   */
  private String titles[] = new String[]{"配电室", "楼", "排序", "搜索"};
  /**
   * Assigned only when setDataWithTitles gets a non-empty list. onClick and findCondition read it
   * to map a tag back to its source condition.
   */
  private List<ConditionVo> conditions;
  /**
   * Created lazily by updateSelection or replaceSelection, so it stays null until something is
   * selected. Entries are matched by the pair of id and widget.
   */
  private List<ConditionVo> selectedConditions;
  private OnFilterChangeListener listener;

  public RFilterQueryDropDownMenu(Context context) {
    super(context);
    initSpacing();
  }

  public RFilterQueryDropDownMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSpacing();
  }

  public RFilterQueryDropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSpacing();
  }

  public int getSmallSpacing() {
    return smallSpacing;
  }

  public int getMediumSpacing() {
    return mediumSpacing;
  }

  public int getLargeSpacing() {
    return largeSpacing;
  }

  /**
   * Runs in each constructor, so the spacing exists before setDataWithTitles builds any view that
   * uses it.
   */
  private void initSpacing() {
    this.smallSpacing = ViewUtil.dip2px(getContext(), 5);
    this.mediumSpacing = ViewUtil.dip2px(getContext(), 10);
    this.largeSpacing = ViewUtil.dip2px(getContext(), 15);
  }

  public void setListener(OnFilterChangeListener listener) {
    this.listener = listener;
  }

  public void setData(String[] type1,
                      String[] type2,
                      String[] type3,
                      List<ConditionVo> conditionList) {
    // Passing null titles keeps whatever titles the field already holds.
    setDataWithTitles(null, type1, type2, type3, conditionList);
  }

  public void setDataWithTitles(String[] customTitles,
                                String[] type1,
                                String[] type2,
                                String[] type3,
                                List<ConditionVo> conditionList) {
    // A non-null array replaces the stored titles for good, so later setData calls reuse them.
    if (customTitles != null) {
      this.titles = customTitles;
    }
    //init popupMenuViews
    List<HashMap<String, Object>> menuList = new ArrayList<>();

    // Each menu is described by a map with "type_key" and "type_value" entries, and the list goes
    // to the base class through setDropDownMenu. The first and third menus both use type_key 1,
    // and the second uses 2.
    HashMap<String, Object> menuItem1 = new HashMap<>();
    menuItem1.put("type_key", 1);
    menuItem1.put("type_value", type1);
    menuList.add(menuItem1);

    HashMap<String, Object> menuItem2 = new HashMap<>();
    menuItem2.put("type_key", 2);
    menuItem2.put("type_value", type2);
    menuList.add(menuItem2);

    HashMap<String, Object> menuItem3 = new HashMap<>();
    menuItem3.put("type_key", 1);
    menuItem3.put("type_value", type3);
    menuList.add(menuItem3);

    String[] menuTitles = titles;
    // The fourth menu, holding the generated panel, is added only for a non-empty condition list.
    // Otherwise a fixed three-entry title array is used, whatever titles were stored or passed, so
    // the title count matches the three menus.
    if (conditionList != null && conditionList.size() > 0) {
      this.conditions = conditionList;

      HashMap<String, Object> menuItem4 = new HashMap<>();
      menuItem4.put("type_key", 4);
      menuItem4.put("type_value", buildContentView(conditions));
      // Unlike the three array menus, this entry also sets a "type_height" of WRAP_CONTENT.
      menuItem4.put("type_height", ViewGroup.LayoutParams.WRAP_CONTENT);
      menuList.add(menuItem4);
    } else {
      menuTitles = new String[]{"配电室", "楼", "排序"};
    }

    setDropDownMenu(Arrays.asList(menuTitles), menuList);
  }

  /**
   * 组装内容视图
   */
  private View buildContentView(List<ConditionVo> attributeList) {
    // The returned ScrollView wraps a vertical LinearLayout with id CONTENT_ID. Each accepted
    // condition adds, in order, an optional name label, its widget rows and a one-line divider. A
    // button bar closes the panel. For an empty or null list, only the empty scroll container
    // comes back, with no buttons.
    ScrollView scrollView = new ScrollView(getContext());
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    scrollView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    scrollView.setFadingEdgeLength(0);
    scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    LinearLayout ll_root = new LinearLayout(getContext());
    ll_root.setId(CONTENT_ID);
    LinearLayout.LayoutParams llp_root = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    ll_root.setOrientation(LinearLayout.VERTICAL);
    ll_root.setClickable(true);

    scrollView.addView(ll_root, llp_root);

    if (attributeList != null && attributeList.size() != 0) {
      int size = attributeList.size();
      for (int i = 0; i < size; i++) {
        ConditionVo condition = attributeList.get(i);
        // A condition with a null or empty option map gets no view at all. The confirm handler's
        // tag lookups then return null for it.
        if (condition.getMap() == null || condition.getMap().size() == 0)
          continue;
        if (condition.getWidget() == 1 || condition.getWidget() == 2 || condition.getWidget() == 4 || condition.getWidget() == 3) {
          // A range condition (widget 3) is drawn only when it has exactly two map entries, one
          // for each end of the range. For example, a widget 3 condition with three entries is
          // skipped entirely.
          if (condition.getWidget() == 3 && condition.getMap() != null && condition.getMap().size() != 2)
            continue;
          //add attrName
          if (StringUtils.isNotBlank(condition.getName())) {
            TextView tv_attrName = new TextView(getContext());
            RelativeLayout.LayoutParams rlp_attr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp_attr.setMargins(getMediumSpacing(), getMediumSpacing(), getMediumSpacing(), 0);
            tv_attrName.setText(condition.getName());
            tv_attrName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_attrName.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            ll_root.addView(tv_attrName, rlp_attr);
          }

          // Widgets 1 and 2 get the same checkbox grid. onClick tells them apart by the widget
          // number at the start of each checkbox tag.
          if (condition.getWidget() == 1) {//多选
            addCheckBoxRows(ll_root, condition, size, i);
          } else if (condition.getWidget() == 2) {//单选
            addCheckBoxRows(ll_root, condition, size, i);
          } else if (condition.getWidget() == 3) {//输入
            addInputRow(ll_root, condition);
          } else if (condition.getWidget() == 4) {//关键字搜索
            addSearchBox(ll_root, condition);
          }

          //add divider
          View divider = new View(getContext());
          // The divider height is one fifth of the small spacing.
          RelativeLayout.LayoutParams rlp_divider = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSmallSpacing() / 5);
          divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
          ll_root.addView(divider, rlp_divider);
        }
      }

      // The test uses the size of the list it was given, not the number of conditions drawn. A
      // lone keyword-search condition gets cancel and confirm labels, and any other list gets
      // reset and done labels. onClick applies the same test to pick the reset behaviour.
      if (attributeList.size() == 1 && attributeList.get(0).getWidget() == 4) {
        //添加重置/确定按钮
        addButtonBar(ll_root, "取消", "确定");
      } else {
        addButtonBar(ll_root, "重置", "完成");
      }
    }

    return scrollView;
  }

  /**
   * 清空所有Input
   */
  private void clearInputs(ViewGroup viewGroup) {
    // Walks the tree depth first. It unchecks every AlwaysMarqueeCheckBox and empties every
    // LimitEditText, and leaves other views as they are. Only views change here, and
    // selectedConditions is left untouched.
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof ViewGroup) {
        clearInputs((ViewGroup) child);
      } else {
        if (child instanceof AlwaysMarqueeCheckBox) {
          ((AlwaysMarqueeCheckBox) child).setChecked(false);
        } else if (child instanceof LimitEditText) {
          ((LimitEditText) child).setText("");
        }

      }
    }
  }

  /**
   * 添加输入行
   */
  private void addInputRow(LinearLayout linearLayout, ConditionVo condition) {
    // The row is tagged "widget_id", and each field inside it is tagged "widget_id_key". The
    // confirm handler looks the fields up by these key tags.
    LinearLayout ll_inputLayout = new LinearLayout(getContext());
    ll_inputLayout.setTag(String.format(Locale.CHINA, "%1$s_%2$s",
      condition.getWidget(),
      condition.getId()));
    LinearLayout.LayoutParams llp_inputLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llp_inputLayout.setMargins(getMediumSpacing(), 0, getMediumSpacing(), getMediumSpacing());
    ll_inputLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.addView(ll_inputLayout, llp_inputLayout);

    // One params object, with weight 1 and width 0, is shared by every field in the row, so the
    // two fields split the width left over after the divider.
    LinearLayout.LayoutParams llp_input = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    llp_input.setMargins(0, getLargeSpacing() / 2, 0, getSmallSpacing());

    Map<String, String> map = condition.getMap();
    int j = 0;
    for (String key : map.keySet()) {
      String hint = map.get(key);
      LimitEditText et_lower = new LimitEditText(getContext());
      et_lower.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
      et_lower.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
        condition.getWidget(),
        condition.getId(),
        key));
      et_lower.setGravity(Gravity.CENTER);
      et_lower.setLongClickable(false);
      et_lower.setSingleLine();
      // Input is capped at 15 characters.
      et_lower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
      et_lower.setMinimumHeight(2 * getLargeSpacing());
      et_lower.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      et_lower.setPadding(getMediumSpacing(), getLargeSpacing() / 2, getMediumSpacing(), getLargeSpacing() / 2);
      et_lower.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
      // When CharacterUtil.isStartWithNumericColons accepts the hint, only the text after the
      // first colon is shown. For example, "x:y" gives indexOf 1, so substring(2) shows "y".
      if (CharacterUtil.isStartWithNumericColons(hint))
        et_lower.setHint(hint.substring(hint.indexOf(":") + 1));
      else
        et_lower.setHint(hint);
      ll_inputLayout.addView(et_lower, llp_input);

      // A short gray dash goes after the first field only. With the two entries required for
      // widget 3, the row reads as field, dash, field.
      if (j == 0) {
        View ui_divider = new View(getContext());
        LinearLayout.LayoutParams llp_divider = new LinearLayout.LayoutParams(getMediumSpacing(), getSmallSpacing() / 5);
        llp_divider.setMargins(getSmallSpacing(), 0, getSmallSpacing(), 0);
        llp_divider.gravity = Gravity.CENTER_VERTICAL;
        ui_divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        ll_inputLayout.addView(ui_divider, llp_divider);
      }

      j++;
    }
  }

  /**
   * 添加单选/多选框行
   */
  private void addCheckBoxRows(LinearLayout linearLayout, ConditionVo condition, int size, int position) {
    // Options fill rows of three. Each row has a weight sum of 3 and each checkbox a weight of 1,
    // so a partial last row leaves empty space instead of stretching. For example, 7 options give
    // rows at j = 0, 3 and 6, and the last row holds one box a third wide.
    LinearLayout ll_checkboxLayout = new LinearLayout(getContext());
    ll_checkboxLayout.setTag(String.format(Locale.CHINA, "%1$s_%2$s",
      condition.getWidget(),
      condition.getId()));
    LinearLayout.LayoutParams llp_checkboxLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (position == size - 1)
      llp_checkboxLayout.setMargins(getMediumSpacing(), 0, getMediumSpacing(), getLargeSpacing());
    else
      llp_checkboxLayout.setMargins(getMediumSpacing(), 0, getMediumSpacing(), getLargeSpacing());

    ll_checkboxLayout.setOrientation(LinearLayout.VERTICAL);
    ll_checkboxLayout.setLayoutParams(llp_checkboxLayout);
    linearLayout.addView(ll_checkboxLayout, llp_checkboxLayout);

    // Stays null until j is 0, which always happens on the first pass, so every checkbox has a row
    // to go into.
    LinearLayout ll_row = null;

    LinearLayout.LayoutParams llp_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llp_row.setMargins(0, getMediumSpacing(), 0, 0);

    Map<String, String> map = condition.getMap();
    int j = 0;
    for (String key : map.keySet()) {
      String value = map.get(key);
      if (j % 3 == 0) {
        ll_row = new LinearLayout(getContext());
        ll_row.setWeightSum(3);
        ll_checkboxLayout.addView(ll_row, llp_row);
      }

      AlwaysMarqueeCheckBox checkBox = new AlwaysMarqueeCheckBox(getContext());
      checkBox.setBackgroundResource(R.drawable.ckb_condition_roundedcorners_default_style);
      // The tag "widget_id_key" is what onClick splits on "_". tags[2] holds the whole key only
      // while the key itself contains no underscore.
      checkBox.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
        condition.getWidget(),
        condition.getId(),
        key));

      checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      checkBox.setGravity(Gravity.CENTER);
      checkBox.setSingleLine();
      checkBox.setMinimumHeight(2 * getLargeSpacing());
      // The system check mark is hidden, so the checked state shows only through the background
      // drawable and the text color state list.
      checkBox.setButtonDrawable(android.R.color.transparent);
      // Only the label drops the part up to the first colon. onClick stores the full map value,
      // not this label.
      if (CharacterUtil.isStartWithNumericColons(value))
        checkBox.setText(value.substring(value.indexOf(":") + 1));
      else
        checkBox.setText(value);
      checkBox.setPadding(getSmallSpacing() / 2, getLargeSpacing() / 2, getSmallSpacing() / 2, getLargeSpacing() / 2);
      checkBox.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.ckb_condition_color));
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
      // Only the middle column (j % 3 == 1) gets side margins, which makes the gaps between the
      // three columns.
      if (j % 3 == 1) {
        rowParams.setMargins(getMediumSpacing(), 0, getMediumSpacing(), 0);
      }
      // Selection changes are handled in onClick, which uses the box's state after the toggle.
      checkBox.setOnClickListener(this);
      ll_row.addView(checkBox, rowParams);
      j++;
    }
  }

  /**
   * 添加按钮条
   */
  private void addButtonBar(LinearLayout linearLayout, String btnResetText, String btnConfirmText) {
    // The reset button sits on the left and the confirm button on the right of a RelativeLayout. A
    // blank label falls back to the default reset or done text. A full-width divider follows the
    // bar.
    LinearLayout.LayoutParams llp_btnBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llp_btnBar.setMargins(0, getSmallSpacing(), 0, getMediumSpacing());

    RelativeLayout rl_btnLayout = new RelativeLayout(getContext());
    linearLayout.addView(rl_btnLayout, llp_btnBar);

    RelativeLayout.LayoutParams rlp_btnLayout;

    //添加重置按钮
    Button btn_reset = new Button(getContext());
    btn_reset.setId(RESET_BUTTON_ID);
    rlp_btnLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rlp_btnLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    btn_reset.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    btn_reset.setText(StringUtils.isBlank(btnResetText) ? "重置" : btnResetText);
    btn_reset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    btn_reset.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
    btn_reset.setOnClickListener(this);
    rl_btnLayout.addView(btn_reset, rlp_btnLayout);

    //添加确定按钮
    Button btn_positive = new Button(getContext());
    btn_positive.setId(CONFIRM_BUTTON_ID);
    rlp_btnLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rlp_btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    btn_positive.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    btn_positive.setText(StringUtils.isBlank(btnConfirmText) ? "完成" : btnConfirmText);
    btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    btn_positive.setTextColor(ContextCompat.getColor(getContext(), R.color.defaultSkinColorTrans));
    btn_positive.setOnClickListener(this);
    rl_btnLayout.addView(btn_positive, rlp_btnLayout);

    //添加分隔线
    View divider = new View(getContext());
    LinearLayout.LayoutParams rlp_divider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSmallSpacing() / 5);
    divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
    linearLayout.addView(divider, rlp_divider);
  }

  /**
   * Acts only on the first entry with the same id and widget, and returns true when such an entry
   * is found. An entry whose map is null or has fewer than two keys is dropped whole. For example,
   * {a} loses the entry even for key "b", while {a, b} with key "a" keeps {b}. A two-key map with
   * a blank key is also dropped whole, which is how replaceSelection clears range entries.
   */
  private boolean removeSelection(long attrId, int widget, String key) {
    if (selectedConditions != null) {
      for (Iterator<ConditionVo> iterator = selectedConditions.iterator(); iterator.hasNext(); ) {
        ConditionVo cmdAttribute = iterator.next();
        if (cmdAttribute.getId() == attrId && cmdAttribute.getWidget() == widget) {
          if (cmdAttribute.getMap() == null || cmdAttribute.getMap().size() < 2) {
            iterator.remove();
          } else {
            if (cmdAttribute.getMap().size() == 2 && StringUtils.isBlank(key))
              iterator.remove();
            else
              cmdAttribute.getMap().remove(key);
          }
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * With isClear set, every single-choice (widget 2) entry for attrId is dropped first, whatever
   * widget is passed. So the later lookup finds nothing and a fresh entry is made that holds just
   * this key.
   */
  private void updateSelection(long attrId, String title, String titleKey, int widget, String key, String value, boolean isClear) {
    if (isClear) {
      if (selectedConditions != null && selectedConditions.size() > 0) {
        for (Iterator<ConditionVo> iterator = selectedConditions.iterator(); iterator.hasNext(); ) {
          ConditionVo cmdAttribute = iterator.next();
          if (cmdAttribute.getWidget() == 2 && cmdAttribute.getId() == attrId) {
            iterator.remove();
          }
        }
      }
    }
    ConditionVo attribute = null;
    // The list is created here on first use. Right after creation it is empty, so a new entry is
    // added below.
    if (selectedConditions != null) {
      for (ConditionVo selectedAttribute : selectedConditions) {
        if (selectedAttribute.getId() == attrId && selectedAttribute.getWidget() == widget) {
          attribute = selectedAttribute;
          break;
        }
      }
    } else {
      selectedConditions = new ArrayList<>();
    }
    // An existing entry keeps its map and only has its name, order and widget refreshed. The new
    // key is then added on top, which is how multi-choice entries build up several keys.
    if (attribute != null) {
      attribute.setId(attrId);
      attribute.setName(title);
      attribute.setOrder(titleKey);
      attribute.setWidget(widget);
    } else {
      attribute = new ConditionVo();
      attribute.setId(attrId);
      attribute.setName(title);
      attribute.setOrder(titleKey);
      attribute.setWidget(widget);
      selectedConditions.add(attribute);
    }
    attribute.addMap(key, value);
  }

  private void replaceSelection(long attrId, String title, String titleKey, int widget, Map<String, String> value) {
    if (selectedConditions == null) {
      selectedConditions = new ArrayList<>();
    } else {
      // Calling removeSelection with a null key drops an existing entry of up to two keys whole.
      // Range entries (two keys) and search entries (one key) are therefore replaced, not merged,
      // before the new map is appended.
      removeSelection(attrId, widget, null);
    }
    ConditionVo attribute = new ConditionVo();
    attribute.setId(attrId);
    attribute.setName(title);
    attribute.setOrder(titleKey);
    attribute.setWidget(widget);
    attribute.setMap(value);
    selectedConditions.add(attribute);
  }

  /**
   * setCompoundDrawablesRelativeWithIntrinsicBounds needs API level 17, and the annotation
   * silences the lint check for it.
   */
  @SuppressLint("NewApi")
  private void addSearchBox(LinearLayout linearLayout, ConditionVo condition) {
    LinearLayout.LayoutParams llp_input = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    llp_input.setMargins(getLargeSpacing(), 2 * getMediumSpacing(), getLargeSpacing(), getLargeSpacing());
    Map<String, String> map = condition.getMap();
    // Only the first key of the map in iteration order is used. The confirm handler picks the same
    // first key to find this field by tag.
    String key = map.keySet().toArray(new String[map.size()])[0];
    String hint = map.get(key);
    SearchEditText et_search = new SearchEditText(getContext());
    et_search.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
    et_search.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
      condition.getWidget(),
      condition.getId(),
      key));
    et_search.setGravity(Gravity.CENTER_VERTICAL);
    et_search.setLongClickable(false);
    et_search.setSingleLine();
    et_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    et_search.setMinimumHeight(2 * getLargeSpacing());
    et_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    et_search.setPadding(getMediumSpacing(), getLargeSpacing() / 2, getMediumSpacing(), getLargeSpacing() / 2);
    // The search icon is placed at the start edge, which follows layout direction instead of fixed
    // left or right.
    et_search.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
    et_search.setCompoundDrawablePadding(getSmallSpacing());
    et_search.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
    if (CharacterUtil.isStartWithNumericColons(hint))
      et_search.setHint(hint.substring(hint.indexOf(":") + 1));
    else
      et_search.setHint(hint);
    linearLayout.addView(et_search, llp_input);
  }

  @Override
  public void onClick(View view) {
    // This one listener serves checkboxes and both buttons. Checkboxes are recognised by type, and
    // the buttons by their fixed ids.
    if (view instanceof AlwaysMarqueeCheckBox) {
      AlwaysMarqueeCheckBox checkBox = (AlwaysMarqueeCheckBox) view;
      String tag = view.getTag().toString();
      // The tag splits into the widget number, the condition id and the option key, in the order
      // addCheckBoxRows wrote them.
      String[] tags = tag.split("_");
      int widget = Integer.parseInt(tags[0]);
      long attrId = Long.parseLong(tags[1]);
      String key = tags[2];
      // Only a "2_" prefix means single choice. Any other checkbox tag is handled as multi-choice.
      if (tag.startsWith(String.format(Locale.CHINA, "%1$d_", 2))) {//单选
        if (checkBox.isChecked()) {
          // Removing the trailing "_key" gives the "widget_id" tag of this condition's grid
          // container. Every other box in its rows is then unchecked, so one box stays checked.
          LinearLayout ll_checkboxLayout = (LinearLayout) this.findViewWithTag(tag.substring(0, tag.lastIndexOf("_")));
          for (int i = 0; i < ll_checkboxLayout.getChildCount(); i++) {
            View childView = ll_checkboxLayout.getChildAt(i);
            if (childView instanceof LinearLayout) {
              LinearLayout ll_row = (LinearLayout) childView;
              for (int j = 0; j < ll_row.getChildCount(); j++) {
                View ui_checkBox = ll_row.getChildAt(j);
                if (ui_checkBox instanceof AlwaysMarqueeCheckBox && ui_checkBox != view) {
                  AlwaysMarqueeCheckBox ckb = (AlwaysMarqueeCheckBox) ui_checkBox;
                  ckb.setChecked(false);
                }
              }
            }
          }
          // The name, order and option text come from the source condition found by id and widget,
          // so the stored value is the raw map value, not the shortened checkbox label.
          ConditionVo selectedAttribute = findCondition(attrId, widget);
          // Passing isClear as true drops the stored selection of this single-choice group before
          // this key is added. The stored value is read from the option map of the
          // original condition.
          updateSelection(attrId, selectedAttribute.getName(), selectedAttribute.getOrder(), widget, key, selectedAttribute.getMap().get(key), true);
        } else {
          // Unchecking the only selected box of a single-choice group removes the whole entry,
          // since its map holds one key.
          removeSelection(attrId, widget, key);
        }
      } else {
        if (checkBox.isChecked()) {
          ConditionVo selectedAttribute = findCondition(attrId, widget);
          updateSelection(attrId, selectedAttribute.getName(), selectedAttribute.getOrder(), widget, key, selectedAttribute.getMap().get(key), false);
        } else {
          removeSelection(attrId, widget, key);
        }
      }
    } else if (view.getId() == RESET_BUTTON_ID) {
      // For a lone search condition the button acts as cancel: it clears the field and closes the
      // menu, and selectedConditions keeps its entries.
      if (conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
        View searchView = this.findViewById(CONTENT_ID);
        if (searchView != null) {
          clearInputs((ViewGroup) searchView);
        }
        closeMenu();
      } else {
        // Otherwise reset unchecks and empties every field and clears all selections. The menu
        // stays open and the listener is not told until confirm.
        View containerView = this.findViewById(CONTENT_ID);
        if (containerView != null) {
          clearInputs((ViewGroup) containerView);
        }
        if (selectedConditions != null) {
          selectedConditions.clear();
        }
      }
    } else if (view.getId() == CONFIRM_BUTTON_ID) {
      // Range and search fields are read here, on confirm. Checkbox choices are already stored in
      // selectedConditions by this point.
      ViewGroup containerView = (ViewGroup) this.findViewById(CONTENT_ID);
      for (ConditionVo listItem : conditions) {
        if (listItem.getWidget() == 3 && listItem.getMap().size() == 2) {
          Iterator<String> keyIterator = listItem.getMap().keySet().iterator();
          // The first and second keys, in map iteration order, name the from and to fields,
          // matching the order addInputRow used to create them.
          String fromKey = keyIterator.next();
          View ui_from = containerView.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
            listItem.getWidget(),
            listItem.getId(),
            fromKey));
          if (ui_from != null) {
            LimitEditText et_from = (LimitEditText) ui_from;
            String toKey = keyIterator.next();
            LimitEditText et_to = (LimitEditText) containerView.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
              listItem.getWidget(),
              listItem.getId(),
              toKey));

            String text_from = et_from.getText().toString().trim();
            String text_to = et_to.getText().toString().trim();
            // Filling only one end of a range is rejected. For example, "10" with an empty second
            // field shows a toast and returns, so later conditions are not processed, the listener
            // is not called and the menu stays open.
            if ((StringUtils.isNotBlank(text_from) && StringUtils.isBlank(text_to)) ||
              (StringUtils.isBlank(text_from) && StringUtils.isNotBlank(text_to))) {
              removeSelection(listItem.getId(), listItem.getWidget(), null);
              ViewUtil.showToast(getContext(), listItem.getName() + "输入不符合要求！");
              return;
            } else {
              // With both ends empty, the range is cleared. With both filled, for example "10" and
              // "20", it is stored as a fresh entry {fromKey: "10", toKey: "20"}.
              if(StringUtils.isBlank(text_from) && StringUtils.isBlank(text_to)){
                removeSelection(listItem.getId(), listItem.getWidget(), null);
              } else {
                Map<String, String> map = new HashMap<>();
                map.put(fromKey, text_from);
                map.put(toKey, text_to);
                replaceSelection(listItem.getId(), listItem.getName(), listItem.getOrder(), listItem.getWidget(), map);
              }
            }
          }
        } else if (listItem.getWidget() == 4) {
          String key = listItem.getMap().keySet().iterator().next();
          View ui_search = containerView.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s",
            listItem.getWidget(),
            listItem.getId(),
            key));
          if (ui_search != null && ui_search instanceof EditText) {
            EditText et_search = (EditText) ui_search;
            String text_search = et_search.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            // A blank search is still stored, as an empty string under its key. Its map then has
            // one entry, so the pruning pass below keeps it.
            map.put(key, StringUtils.isBlank(text_search) ? "" : text_search);
            replaceSelection(listItem.getId(), listItem.getName(), listItem.getOrder(), listItem.getWidget(), map);
          }
        }
      }

      // Entries whose map has become null or empty are dropped, so the listener only receives
      // conditions that carry at least one value.
      if (selectedConditions != null) {
        for (Iterator<ConditionVo> iterator = selectedConditions.iterator(); iterator.hasNext(); ) {
          ConditionVo cmdAttribute = iterator.next();
          if (cmdAttribute.getMap() == null || cmdAttribute.getMap().size() == 0) {
            iterator.remove();
          }
        }
      }
      // The list passed on can be null when nothing has been selected or stored since the data was
      // set.
      if (listener != null)
        listener.onFilterChanged(selectedConditions);
      closeMenu();
    }
  }

  /**
   * Searches conditions linearly for the same id and widget, and returns null when no condition
   * matches.
   */
  private ConditionVo findCondition(long id, int widget) {
    for (ConditionVo conditionVo : conditions) {
      if (conditionVo.getId() == id && conditionVo.getWidget() == widget)
        return conditionVo;
    }
    return null;
  }

  /**
   * Receives the pruned selection list each time confirm succeeds.
   */
  public interface OnFilterChangeListener {//列表过滤事件接口
    void onFilterChanged(List<ConditionVo> selectedConditions);
  }
}
