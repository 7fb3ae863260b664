/*
 * Builds a drop-down filter menu with three list tabs and an optional fourth tab whose panel is
 * assembled at runtime from ConditionVo definitions: checkbox grids for widget types 1 and 2, a
 * pair of range inputs for type 3 and a single search box for type 4. Each generated input is
 * tagged "widget_id_key" and each checkbox group "widget_id", and onClick splits those tags to map
 * a tapped view back to its definition. Checkbox taps update selectedConditions at once, while
 * range and search text is read only when the confirm button is pressed. Confirm then drops empty
 * entries, hands the list to the listener and closes the menu. setMenuData or
 * setMenuDataWithTitles must run first, because the button branches of onClick read the conditions
 * field that they set.
 */
package com.calratro.gdc.widget.dropdownmenu;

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
import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.SearchEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 带查询过滤器的条件菜单
 */
public class FilterQueryDropDownMenu extends DropDownMenu implements View.OnClickListener {

    /**
     * 标题
     */
    private String[] tabTitles = {"配电室", "楼", "排序", "搜索"};

    /**
     * 切换数据变动监听器
     */
    private OnFilterChangedListener listener;

    /**
     * 条件内容根布局
     */
    private static final int contentLayoutId = 1000;

    /**
     * 重置按钮ID
     */
    private static final int resetButtonId = 1001;

    /**
     * 确定按钮ID
     */
    private static final int confirmButtonId = 1002;

    /**
     * Spacing in pixels, converted from 5, 10 and 15 dp by initSpacing; each constructor fills
     * these before any view is built, and dividers use smallSpace / 5, which is 1 dp.
     */
    private int smallSpace;

    private int mediumSpace;

    private int largeSpace;

    /**
     * Condition definitions from the last call to setMenuDataWithTitles with a non-empty list;
     * clicks and confirm look up names, orders and value labels here, so it must match the panel
     * currently shown.
     */
    private List<ConditionVo> conditions;

    /**
     * Current choices, with one ConditionVo per (id, widget) pair holding only the chosen keys;
     * the list is created lazily, so it stays null until the first selection, and the listener
     * receives null if nothing was ever selected.
     */
    private List<ConditionVo> selectedConditions;

    /**
     * Every constructor converts the spacing right after the superclass is set up, because the
     * view builders read the spacing getters.
     */
    public FilterQueryDropDownMenu(Context context) {
        super(context);
        initSpacing();
    }

    public FilterQueryDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    public FilterQueryDropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    /**
     * Builds the fourth tab's panel: a white ScrollView around a vertical LinearLayout with id
     * contentLayoutId, which onClick later finds by that id. An empty or null list gives just the
     * empty scroll view, with no action buttons.
     */
    private View createConditionView(List<ConditionVo> conditions) {
        ScrollView rootView = new ScrollView(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams1);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        rootView.setFadingEdgeLength(0);
        rootView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setId(contentLayoutId);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // A clickable content layout takes taps that land on blank parts of the panel instead of
        // letting them fall through.
        contentView.setClickable(true);
        rootView.addView(contentView, layoutParams2);

        if (conditions == null || conditions.size() == 0) {
            return rootView;
        }
        int conditionCount = conditions.size();
        for (int i = 0; i < conditionCount; i++) {
            ConditionVo conditionVo = conditions.get(i);
            // Entries without values are skipped without a title or divider, since every builder
            // reads its keys and labels from the map.
            if (conditionVo.getMap() == null || conditionVo.getMap().size() == 0) {
                continue;
            }
            // Only widget types 1 to 4 are shown; type 3 needs exactly two map entries, a start
            // and an end, because confirm reads exactly two inputs for it.
            if ((conditionVo.getWidget() == 1 ||
                    conditionVo.getWidget() == 2 ||
                    conditionVo.getWidget() == 4) ||
                    (conditionVo.getWidget() == 3 && conditionVo.getMap()
                            .size() == 2)) {
                if (StringUtils.isNotBlank(conditionVo.getName())) {
                    TextView titleView = new TextView(getContext());
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(getMediumSpace(), getMediumSpace(), getMediumSpace(), 0);
                    titleView.setText(conditionVo.getName());
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
                    contentView.addView(titleView, layoutParams4);
                }
                // Types 1 and 2 share one grid; onClick makes type 2 single-choice by checking the
                // "2_" tag prefix, and type 1 allows any number of boxes.
                if (conditionVo.getWidget() == 1) {
                    addCheckBoxGroup(contentView, conditionVo, conditionCount, i);
                } else if (conditionVo.getWidget() == 2) {
                    addCheckBoxGroup(contentView, conditionVo, conditionCount, i);
                } else if (conditionVo.getWidget() == 3) {
                    addRangeInputs(contentView, conditionVo);
                } else if (conditionVo.getWidget() == 4) {
                    addSearchInput(contentView, conditionVo);
                }
                //添加分隔线
                View divider = new View(getContext());
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getSmallSpace() / 5);
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
                contentView.addView(divider, layoutParams3);
            }
        }
        //重置完成按钮
        if (conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
            addActionButtons(contentView, "取消", "确定");
        } else {
            addActionButtons(contentView, "重置", "完成");
        }

        return rootView;
    }

    /**
     * Records one checked box. With needClear, every type-2 selection with this id is removed
     * first, so a single-choice group holds only the new key. It then reuses the first entry
     * matching id and widgetType, or appends a new one, overwrites its name, order and widget, and
     * passes the key and label to addMap. Example: in a type-2 group with id 7, checking "b" after
     * "a" removes the (7, 2) entry and creates a fresh one for "b".
     */
    private void addOrUpdateSelection(long id, String title, String order, int widgetType, String valueKey, String value, boolean needClear) {
        //单选形式：清理旧选项
        if (needClear && selectedConditions != null && selectedConditions.size() > 0) {
            Iterator<ConditionVo> iterator = selectedConditions.iterator();
            while (iterator.hasNext()) {
                ConditionVo conditionVo = iterator.next();
                if (conditionVo.getWidget() == 2 && conditionVo.getId() == id) {
                    iterator.remove();
                }
            }
        }
        ConditionVo selectedCondition = null;
        if (selectedConditions != null) {
            Iterator<ConditionVo> iterator = selectedConditions.iterator();
            while (iterator.hasNext()) {
                ConditionVo conditionVo = iterator.next();
                if (conditionVo.getId() == id && conditionVo.getWidget() == widgetType) {
                    selectedCondition = conditionVo;
                    break;
                }
            }
        } else {
            selectedConditions = new ArrayList<>();
        }
        if (selectedCondition == null) {
            //新内容
            selectedCondition = new ConditionVo();
            selectedConditions.add(selectedCondition);
        }
        selectedCondition.setId(id);
        selectedCondition.setName(title);
        selectedCondition.setOrder(order);
        selectedCondition.setWidget(widgetType);
        selectedCondition.addMap(valueKey, value);

    }

    /**
     * Replaces the whole selection of an (id, widgetType) pair with the given map; confirm uses it
     * for range and search values. removeSelection with a null key drops an old entry whose map
     * holds at most two values, which covers range and search entries, before the new one is
     * appended.
     */
    private void setSelection(long id, String title, String order, int widgetType, Map<String, String> condition) {
        if (selectedConditions == null) {
            selectedConditions = new ArrayList<>();
        } else {
            removeSelection(id, widgetType, null);
        }
        ConditionVo conditionVo = new ConditionVo();
        conditionVo.setId(id);
        conditionVo.setName(title);
        conditionVo.setOrder(order);
        conditionVo.setWidget(widgetType);
        conditionVo.setMap(condition);
        selectedConditions.add(conditionVo);
    }

    /**
     * Linear search of the definitions by id and widget type, returning the first match or null;
     * checkbox tags come from these same definitions, so a tapped box finds its own.
     */
    private ConditionVo findCondition(long id, int widgetType) {
        Iterator<ConditionVo> iterator = conditions.iterator();
        while (iterator.hasNext()) {
            ConditionVo tempCondition = iterator.next();
            if (tempCondition.getId() == id && tempCondition.getWidget() == widgetType) {
                return tempCondition;
            }
        }
        return null;
    }

    /**
     * 重置输入组件
     */
    private void resetInputs(ViewGroup viewGroup) {
        // Recurses through every nested group, so boxes inside the three-per-row layouts and the
        // range inputs are reached; only AlwaysMarqueeCheckBox and LimitEditText views are reset,
        // and selectedConditions is left as it is.
        View tempView = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            tempView = viewGroup.getChildAt(i);
            if (tempView instanceof ViewGroup) {
                resetInputs((ViewGroup) tempView);
            } else if (tempView instanceof AlwaysMarqueeCheckBox) {
                ((AlwaysMarqueeCheckBox) tempView).setChecked(false);
            } else if (tempView instanceof LimitEditText) {
                ((LimitEditText) tempView).setText("");
            }
        }
    }

    /**
     * Works on the first selection matching id and widgetType and returns whether one was found.
     * An entry whose map is null or has one value is removed; one with exactly two values and a
     * blank key (the range case) is removed; otherwise only the given key is taken out. Example:
     * map {a, b, c} with key "b" becomes {a, c}; map {a} with key "a" is removed as a whole.
     */
    private boolean removeSelection(long id, int widgetType, String key) {
        if (selectedConditions != null) {
            Iterator<ConditionVo> iterator = selectedConditions.iterator();
            while (iterator.hasNext()) {
                ConditionVo conditionVo = iterator.next();
                if (conditionVo.getId() == id && conditionVo.getWidget() == widgetType) {
                    if (conditionVo.getMap() != null && conditionVo.getMap().size() >= 2) {
                        if (conditionVo.getMap().size() == 2 && StringUtils.isBlank(key)) {
                            iterator.remove();
                        } else {
                            conditionVo.getMap().remove(key);
                        }
                    } else {
                        iterator.remove();
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Lays out the map's entries side by side as equal-weight LimitEditTexts with a short gray
     * dash after the first, so two entries read as start – end. The first key in the map's
     * iteration order is the start, matching the order in which confirm reads the same map.
     */
    private void addRangeInputs(LinearLayout contentView, ConditionVo conditionVo) {
        LinearLayout checkBoxGroup = new LinearLayout(getContext());
        // The group tag is "widget_id", for example "3_12"; each input below adds "_key" so
        // confirm can find it with findViewWithTag.
        checkBoxGroup.setTag(String.format(Locale.CHINA, "%1$s_%2$s", conditionVo.getWidget(), conditionVo.getId()));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getMediumSpace(), 0, getMediumSpace(), getMediumSpace());
        checkBoxGroup.setOrientation(LinearLayout.HORIZONTAL);
        contentView.addView(checkBoxGroup, layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams2.setMargins(0, getLargeSpace() / 2, 0, getSmallSpace());

        Map<String, String> map = conditionVo.getMap();
        int i = 0;
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String title = map.get(key);

            LimitEditText ckb = new LimitEditText(getContext());

            ckb.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
            ckb.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
            ckb.setGravity(Gravity.CENTER);
            ckb.setLongClickable(false);
            ckb.setSingleLine();
            // Input is limited to 15 characters, and single-line mode keeps the row height fixed.
            ckb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            ckb.setMinimumHeight(getLargeSpace() * 2);
            ckb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ckb.setPadding(getMediumSpace(), getLargeSpace() / 2, getMediumSpace(), getLargeSpace() / 2);
            ckb.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            // When CharacterUtil.isStartWithNumericColons accepts a label, only the text after its
            // first colon is shown as the hint.
            if (CharacterUtil.isStartWithNumericColons(title)) {
                ckb.setHint(title.substring(title.indexOf(":") + 1));
            } else {
                ckb.setHint(title);
            }
            checkBoxGroup.addView(ckb, layoutParams2);

            // Only the first input is followed by the dash (10 dp wide, 1 dp tall), so the dash
            // separates the two fields rather than ending the row.
            if (i == 0) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(getMediumSpace(), getSmallSpace() / 5);
                layoutParams3.setMargins(getSmallSpace(), 0, getSmallSpace(), 0);
                layoutParams3.gravity = Gravity.CENTER_VERTICAL;
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                checkBoxGroup.addView(divider, layoutParams3);
            }
            i++;
        }
    }

    /**
     * Builds a vertical group tagged "widget_id" holding rows of three equal-weight checkboxes,
     * one per map entry, in map order. The group tag lets onClick reach sibling boxes when one is
     * checked in a single-choice group.
     */
    private void addCheckBoxGroup(LinearLayout contentView, ConditionVo conditionVo, int conditionCount, int i) {
        LinearLayout checkBoxGroup = new LinearLayout(getContext());
        checkBoxGroup.setTag(String.format(Locale.CHINA, "%1$s_%2$s", conditionVo.getWidget(), conditionVo.getId()));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (i == conditionCount - 1) {
            layoutParams1.setMargins(getMediumSpace(), 0, getMediumSpace(), getLargeSpace());
        } else {
            layoutParams1.setMargins(getMediumSpace(), 0, getMediumSpace(), getLargeSpace());
        }
        checkBoxGroup.setOrientation(LinearLayout.VERTICAL);
        checkBoxGroup.setLayoutParams(layoutParams1);
        contentView.addView(checkBoxGroup, layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, getMediumSpace(), 0, 0);

        LinearLayout row = null;
        Map<String, String> map = conditionVo.getMap();
        int ckbIndex = 0;
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String title = map.get(key);

            // A new row starts at every third box; for example, 7 keys give rows of 3, 3 and 1,
            // and weightSum 3 keeps a lone last box at one-third width.
            if (ckbIndex % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(3);
                checkBoxGroup.addView(row, layoutParams2);
            }

            AlwaysMarqueeCheckBox ckb = new AlwaysMarqueeCheckBox(getContext());
            ckb.setBackgroundResource(R.drawable.ckb_condition_roundedcorners_default_style);
            // The "widget_id_key" tag is all onClick has to identify the box, so the map key must
            // be encoded here.
            ckb.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
            ckb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ckb.setGravity(Gravity.CENTER);
            ckb.setSingleLine();
            ckb.setMinimumHeight(getLargeSpace() * 2);
            // Removing the standard check mark leaves the box drawn only by its background and
            // text color.
            ckb.setButtonDrawable(android.R.color.transparent);
            if (CharacterUtil.isStartWithNumericColons(title)) {
                ckb.setText(title.substring(title.indexOf(":") + 1));
            } else {
                ckb.setText(title);
            }
            ckb.setPadding(getSmallSpace() / 2, getLargeSpace() / 2, getSmallSpace() / 2, getLargeSpace() / 2);
            ckb.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.ckb_condition_color));

            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            //每行中间的选项左右留出间距
            switch (ckbIndex % 3) {
                case 0:
                    break;
                case 1:
                    layoutParams3.setMargins(getMediumSpace(), 0, getMediumSpace(), 0);
                    break;
                case 2:
                    break;
            }
            ckb.setOnClickListener(this);
            row.addView(ckb, layoutParams3);
            ckbIndex++;
        }
    }



    /**
     * Builds one SearchEditText from the first key of the map, with that key's label as hint and a
     * "widget_id_key" tag for confirm; the NewApi suppression covers
     * setCompoundDrawablesRelativeWithIntrinsicBounds, which needs API 17.
     */
    @SuppressLint("NewApi")
    private void addSearchInput(LinearLayout contentView, ConditionVo conditionVo) {
        LinearLayout.LayoutParams queryInputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        queryInputParams.setMargins(getLargeSpace(), getMediumSpace() * 2, getLargeSpace(), getLargeSpace());

        Map<String, String> map = conditionVo.getMap();
        // Only the first key in iteration order is used; createConditionView skips empty maps, so
        // one key exists.
        String keyString = map.keySet().toArray(new String[map.size()])[0];
        String searchHint = map.get(keyString);

        SearchEditText ckb = new SearchEditText(getContext());

        ckb.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
        ckb.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), keyString));
        ckb.setGravity(Gravity.CENTER_VERTICAL);
        ckb.setLongClickable(false);
        ckb.setSingleLine();
        ckb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        ckb.setMinimumHeight(getLargeSpace() * 2);
        ckb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        ckb.setPadding(getMediumSpace(), getLargeSpace() / 2, getMediumSpace(), getLargeSpace() / 2);
        ckb.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
        ckb.setCompoundDrawablePadding(getSmallSpace());
        ckb.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
        if (CharacterUtil.isStartWithNumericColons(searchHint)) {
            ckb.setHint(searchHint.substring(searchHint.indexOf(":") + 1));
        } else {
            ckb.setHint(searchHint);
        }
        contentView.addView(ckb, queryInputParams);


    }

    /**
     * Adds a row with a left button of id resetButtonId and a right button of id confirmButtonId,
     * both routed to onClick by those ids, followed by a full-width divider. The first label goes
     * to the left button, and blank labels fall back to 重置 and 完成.
     */
    private void addActionButtons(LinearLayout contentView, String btnRText, String btnLText) {
        RelativeLayout actionContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, getSmallSpace(), 0, getMediumSpace());
        contentView.addView(actionContainer, layoutParams1);
        //重置按钮
        Button resetButton = new Button(getContext());
        resetButton.setId(resetButtonId);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        resetButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        resetButton.setText(StringUtils.isBlank(btnRText) ? "重置" : btnRText);
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        resetButton.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        resetButton.setOnClickListener(this);
        actionContainer.addView(resetButton, layoutParams2);
        //完成按钮
        Button finishButton = new Button(getContext());
        finishButton.setId(confirmButtonId);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        finishButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        finishButton.setText(StringUtils.isBlank(btnLText) ? "完成" : btnLText);
        finishButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        finishButton.setTextColor(ContextCompat.getColor(getContext(), R.color.defaultSkinColorTrans));
        finishButton.setOnClickListener(this);
        actionContainer.addView(finishButton, layoutParams3);
        //添加分隔线
        View divider = new View(getContext());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getSmallSpace() / 5);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
        contentView.addView(divider, layoutParams4);
    }


    /**
     * Converts 5, 10 and 15 dp to pixels with the current display density.
     */
    private void initSpacing() {
        smallSpace = ViewUtil.dip2px(getContext(), 5);
        mediumSpace = ViewUtil.dip2px(getContext(), 10);
        largeSpace = ViewUtil.dip2px(getContext(), 15);
    }

    public int getSmallSpace() {
        return smallSpace;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param category      配电室数据
     * @param allSwapRooms  楼数据
     * @param allSortRules  排序数据
     * @param conditionVos  查询条件数据
     */
    public void setMenuData(String[] category, String[] allSwapRooms, String[] allSortRules,
                            List<ConditionVo> conditionVos) {
        setMenuDataWithTitles(null, category, allSwapRooms, allSortRules, conditionVos);
    }

    /**
     * Builds one descriptor map per tab, holding "type_key" and "type_value", and passes them with
     * the titles to setDropDownMenu. A null titles argument keeps the current tabTitles.
     */
    public void setMenuDataWithTitles(String[] titles, String[] category, String[] allSwapRooms,
                                      String[] allSortRules, List<ConditionVo> conditionVos) {
        if (titles != null) {
            tabTitles = titles;
        }

        List<HashMap<String, Object>> dropDownData = new ArrayList<>();
        HashMap<String, Object> dropDownItem = new HashMap<>();
        // The first and third tabs use type 1 and the second uses type 2, each with its string
        // array as data.
        dropDownItem.put("type_key", 1);
        dropDownItem.put("type_value", category);
        dropDownData.add(dropDownItem);

        dropDownItem = new HashMap<>();
        dropDownItem.put("type_key", 2);
        dropDownItem.put("type_value", allSwapRooms);
        dropDownData.add(dropDownItem);

        dropDownItem = new HashMap<>();
        dropDownItem.put("type_key", 1);
        dropDownItem.put("type_value", allSortRules);
        dropDownData.add(dropDownItem);

        // Only a non-empty condition list adds the fourth tab, carrying the built panel and
        // WRAP_CONTENT height; otherwise the titles drop to the three defaults, replacing any
        // custom titles, so titles and tabs both number three.
        if (conditionVos != null && conditionVos.size() > 0) {
            this.conditions = conditionVos;
            dropDownItem = new HashMap<>();
            dropDownItem.put("type_key", 4);
            dropDownItem.put("type_value", createConditionView(conditionVos));
            dropDownItem.put("type_height", LinearLayout.LayoutParams.WRAP_CONTENT);
            dropDownData.add(dropDownItem);
        } else {
            tabTitles = new String[]{"配电室", "楼", "排序"};
        }

        setDropDownMenu(Arrays.asList(tabTitles), dropDownData);
    }

    public int getMediumSpace() {
        return mediumSpace;
    }

    public int getLargeSpace() {
        return largeSpace;
    }


    /**
     * Handles three kinds of click. For a checkbox the tag splits on "_" into widget, id and key,
     * for example "2_7_b" gives widget 2, id 7 and key "b"; the box has already toggled, so
     * isChecked gives its new state.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof AlwaysMarqueeCheckBox) {
            AlwaysMarqueeCheckBox alwaysMarqueeCheckBox = (AlwaysMarqueeCheckBox) v;
            String tag = v.getTag().toString();
            String[] params = tag.split("_");
            int widget = Integer.parseInt(params[0]);
            long id = Long.parseLong(params[1]);
            String key = params[2];
            // The "2_" prefix marks a single-choice group: checking one box unchecks every other
            // box in the group, found by the tag without its last part ("2_7"), then replaces the
            // selection.
            if (tag.startsWith(String.format(Locale.CHINA, "%1$d_", 2))) {
                if (alwaysMarqueeCheckBox.isChecked()) {
                    LinearLayout checkBoxGroup = (LinearLayout) findViewWithTag(tag.substring(0, tag.lastIndexOf("_")));
                    for (int i = 0; i < checkBoxGroup.getChildCount(); i++) {
                        View childView = checkBoxGroup.getChildAt(i);
                        if (childView instanceof LinearLayout) {
                            LinearLayout row = (LinearLayout) childView;
                            for (int j = 0; j < row.getChildCount(); j++) {
                                childView = row.getChildAt(j);
                                if (childView instanceof AlwaysMarqueeCheckBox && childView != alwaysMarqueeCheckBox) {
                                    ((AlwaysMarqueeCheckBox) childView).setChecked(false);
                                }
                            }
                        }
                    }
                    ConditionVo conditionVo = findCondition(id, widget);
                    addOrUpdateSelection(id, conditionVo.getName(), conditionVo.getOrder(), widget, key,
                            conditionVo.getMap().get(key), true);
                } else {
                    removeSelection(id, widget, key);
                }
            } else {
                // Multiple-choice boxes add or remove just their own key, leaving the group's
                // other keys selected.
                if (alwaysMarqueeCheckBox.isChecked()) {
                    ConditionVo conditionVo = findCondition(id, widget);
                    addOrUpdateSelection(id, conditionVo.getName(), conditionVo.getOrder(), widget, key,
                            conditionVo.getMap().get(key), false);
                } else {
                    removeSelection(id, widget, key);
                }
            }
        } else if (v.getId() == resetButtonId) {
            // In a search-only panel this button is cancel: it clears the input and closes the
            // menu without notifying the listener.
            if (conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
                View contentView = findViewById(contentLayoutId);
                if (contentView != null) {
                    resetInputs((ViewGroup) contentView);
                }
                closeMenu();
            } else {
                // Otherwise the button clears every input and all selections but keeps the menu
                // open; the listener hears of it only on the next confirm.
                View contentView = findViewById(contentLayoutId);
                if (contentView != null) {
                    resetInputs((ViewGroup) contentView);
                }
                //清空已选条件
                if (selectedConditions != null) {
                    selectedConditions.clear();
                }
            }
        } else if (v.getId() == confirmButtonId) {
            // Confirm first turns the text inputs into selections, then drops empty entries,
            // notifies the listener and closes the menu.
            ViewGroup contentView = (ViewGroup) findViewById(contentLayoutId);
            Iterator<ConditionVo> conditionVoIterator = conditions.iterator();
            while (conditionVoIterator.hasNext()) {
                ConditionVo conditionVo = conditionVoIterator.next();
                if (conditionVo.getWidget() == 3 && conditionVo.getMap().size() == 2) {
                    Iterator<String> keys = conditionVo.getMap().keySet().iterator();
                    // The first key read here is the start key, in the same map order
                    // addRangeInputs used to build the row.
                    String startKey = keys.next();
                    View startView = contentView.findViewWithTag(String.format(Locale.CHINA,
                            "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), startKey));
                    // No start view means this range's inputs were never built, so the definition
                    // is skipped.
                    if (startView == null) {
                        continue;
                    }
                    LimitEditText startEdit = (LimitEditText) startView;
                    String endKey = keys.next();
                    LimitEditText endEdit = (LimitEditText) contentView.findViewWithTag(String.format(
                            Locale.CHINA, "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), endKey));
                    String s = startEdit.getText().toString().trim();
                    String e = endEdit.getText().toString().trim();
                    // Exactly one filled field is rejected: the range's selection is removed, a
                    // toast is shown, and the method returns without notifying or closing, so the
                    // user can correct it.
                    if ((StringUtils.isNotBlank(s) && StringUtils.isBlank(e))
                            || (StringUtils.isBlank(s) && StringUtils.isNotBlank(e))) {
                        removeSelection(conditionVo.getId(), conditionVo.getWidget(), null);
                        ViewUtil.showToast(getContext(), conditionVo.getName() + "输入不符合要求！");
                        return;
                    } else if (StringUtils.isBlank(s) && StringUtils.isBlank(e)) {
                        removeSelection(conditionVo.getId(), conditionVo.getWidget(), null);
                        continue;
                    }
                    Map<String, String> condition = new HashMap<>();
                    condition.put(startKey, s);
                    condition.put(endKey, e);
                    setSelection(conditionVo.getId(), conditionVo.getName(), conditionVo.getOrder(), conditionVo.getWidget(),
                            condition);
                } else if (conditionVo.getWidget() == 4) {
                    String key = conditionVo.getMap().keySet().iterator().next();
                    View view = contentView.findViewWithTag(String.format(Locale.CHINA,
                            "%1$s_%2$s_%3$s", conditionVo.getWidget(), conditionVo.getId(), key));
                    if (view == null || !(view instanceof EditText)) {
                        continue;
                    }
                    EditText searchEditText = (EditText) view;
                    String s = searchEditText.getText().toString().trim();
                    Map<String, String> condition = new HashMap<>();
                    // Blank search text is stored as "", so a search entry always has one key and
                    // survives the empty-map cleanup below.
                    s = StringUtils.isNotBlank(s) ? s : "";
                    condition.put(key, s);
                    setSelection(conditionVo.getId(), conditionVo.getName(), conditionVo.getOrder(), conditionVo.getWidget(),
                            condition);
                }
            }
            // Removes entries whose map is null or empty, so the listener receives only entries
            // with at least one value.
            if (selectedConditions != null) {
                Iterator<ConditionVo> iterator = selectedConditions.iterator();
                while (iterator.hasNext()) {
                    ConditionVo conditionVo = iterator.next();
                    if (conditionVo.getMap() == null || conditionVo.getMap().size() == 0) {
                        iterator.remove();
                    }
                }
            }
            if (listener != null) {
                listener.onFilterChanged(selectedConditions);
            }
            closeMenu();
        }
    }

    /**
     * Called on confirm with the menu's own selection list, not a copy; later clicks and resets
     * keep changing that list, and it may be null if nothing was ever selected.
     */
    public interface OnFilterChangedListener {

        void onFilterChanged(List<ConditionVo> selectedConditionVos);

    }
}
