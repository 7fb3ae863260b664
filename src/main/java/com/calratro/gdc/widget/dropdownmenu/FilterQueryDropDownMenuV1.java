/*
 * Drop-down menu bar with three list menus and, when condition data is given, a fourth panel of
 * filter controls built at runtime from ConditionVo entries. Widget 1 conditions become
 * multi-select toggle boxes, widget 2 become boxes that act as a single choice, and widget 3
 * become a pair of text inputs. Each control carries a "widget_id" or "widget_id_key" tag that
 * onClick splits to find its condition. Box clicks update selectedConditions at once, while inputs
 * are read only on confirm, which validates, prunes and hands the list to the listener.
 * setMenuData must run first because click handling reads the conditions it stores.
 */
package com.calratro.gdc.widget.dropdownmenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FilterQueryDropDownMenuV1 extends DropDownMenu implements View.OnClickListener {
    /**
     * Condition definitions from the last setMenuData call with a non-empty list. findCondition
     * and the confirm handler take names, orders and value maps from here.
     */
    private List<ConditionVo> conditions;
    /**
     * Default titles. setMenuData uses only the first three when no conditions are given, so the
     * title count matches the number of menus.
     */
    private String[] menuTitles = new String[]{"配电室", "楼", "排序", "搜索"};
    /**
     * Current picks, kept as one ConditionVo per condition id and widget that holds only the
     * chosen keys, or the typed values for widget 3. It is created on the first pick and stays
     * null until then.
     */
    private List<ConditionVo> selectedConditions;
    /**
     * Pixel spacings set once by initSpacing and read by every view builder below.
     */
    private int spacingSmall, spacingMedium, spacingLarge;
    /**
     * Fixed view ids let onClick tell the two buttons apart and let reset and confirm find the
     * content layout with findViewById.
     */
    private static final int RESET_BUTTON_ID = 1001, CONFIRM_BUTTON_ID = 1002, CONTENT_VIEW_ID = 1000;
    /**
     * Receives the pruned selection when confirm passes validation. If it is null, confirm only
     * closes the menu.
     */
    private OnFilterConfirmListener filterListener;

    public FilterQueryDropDownMenuV1(Context context) {
        super(context);
        // Spacing is computed in each constructor so it exists before setMenuData builds the
        // panel.
        initSpacing();
    }

    public FilterQueryDropDownMenuV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    public FilterQueryDropDownMenuV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    /**
     * Builds the scrolling filter panel: a vertical layout with CONTENT_VIEW_ID holding, for each
     * usable condition, a title, its controls and a thin divider, then the reset and confirm row.
     */
    private View createContentView(List<ConditionVo> conditionList) {
        ScrollView contentView = new ScrollView(getContext());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        contentView.setFadingEdgeLength(0);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setId(CONTENT_VIEW_ID);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setClickable(true);
        contentView.addView(contentLayout, contentLayoutParams);
        // A null or empty list yields a bare panel with no buttons. A non-empty list gets buttons
        // even if every condition is skipped below.
        if (conditionList == null || conditionList.size() == 0) {
            return contentView;
        }
        int categorySize = conditionList.size();
        ConditionVo tempCondition;
        for (int categoryIndex = 0; categoryIndex < categorySize; categoryIndex++) {
            tempCondition = conditionList.get(categoryIndex);
            // A condition is skipped when it has no values or an unknown widget type, or when it
            // is widget 3 with anything but exactly two entries, because the input pair and the
            // confirm check both expect a pair.
            if (tempCondition.getMap() == null || tempCondition.getMap().size() == 0) {
                continue;
            }
            if (tempCondition.getWidget() != 1 && tempCondition.getWidget() != 2 && tempCondition.getWidget() != 3) {
                continue;
            }
            if (tempCondition.getWidget() == 3 && tempCondition.getMap().size() != 2) {
                continue;
            }
            TextView titleText = new TextView(getContext());
            LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextLayoutParams.setMargins(getSpacingMedium(), getSpacingMedium(), getSpacingMedium(), 0);
            titleText.setText(tempCondition.getName());
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            contentLayout.addView(titleText, titleTextLayoutParams);
            if (tempCondition.getWidget() == 1) {
                // Widgets 1 and 2 share the same box layout. Single choice for widget 2 is
                // enforced in onClick, not by the views.
                addCheckBoxes(contentLayout, tempCondition, categorySize, categoryIndex);
            } else if (tempCondition.getWidget() == 2) {
                addCheckBoxes(contentLayout, tempCondition, categorySize, categoryIndex);
            } else if (tempCondition.getWidget() == 3) {
                addTextInputs(contentLayout, tempCondition);
            }
            View viewDivider = new View(getContext());
            // Divider height is a fifth of the small spacing, cast to int: 10 px spacing gives a 2
            // px line, and a spacing under 5 px gives 0.
            LinearLayout.LayoutParams viewDividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getSpacingSmall() / (float) 5));
            viewDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
            contentLayout.addView(viewDivider, viewDividerLayoutParams);
        }
        // Buttons are added last so they sit below every condition inside the scroll area.
        addActionButtons(contentLayout);
        return contentView;
    }

    /**
     * Returns the first definition matching both id and widget, or null. onClick dereferences the
     * result, so every tagged box must come from the current conditions list.
     */
    private ConditionVo findCondition(long conditionId, int widget) {
        ConditionVo conditionVo = null;
        for (ConditionVo vo : conditions) {
            if (vo.getId() == conditionId && vo.getWidget() == widget) {
                conditionVo = vo;
                break;
            }
        }
        return conditionVo;
    }

    /**
     * Adds key/value to the saved selection for this condition, creating the entry if absent.
     * Widget-1 boxes accumulate keys this way. For radio clicks, the saved widget-2 entry of the
     * same condition is removed first.
     */
    private void setConditionValue(long conditionId, String conditionName, String conditionOrder, int widget, String key, String value, boolean isCheckBoxRadio) {
        // For a single-choice click, every saved widget-2 entry for this id is dropped first, so
        // the new key replaces the old pick instead of joining it.
        if (isCheckBoxRadio) {
            // 如果是单选框筛选，先把其他的已保存的值干掉
            if (selectedConditions != null && selectedConditions.size() > 0) {
                Iterator<ConditionVo> iterConditions = selectedConditions.iterator();
                ConditionVo iterCondition;
                while (iterConditions.hasNext()) {
                    iterCondition = iterConditions.next();
                    if (iterCondition.getWidget() == 2 && iterCondition.getId() == conditionId) {
                        iterConditions.remove();
                    }
                }
            }
        }
        ConditionVo selectedVoTemp = null;
        // Linear search for the entry with this id and widget. selectedVoTemp is set back to null
        // after each miss, so it is null after the loop when nothing matched.
        if (selectedConditions != null) {
            Iterator<ConditionVo> selectsIter = selectedConditions.iterator();
            while (selectsIter.hasNext()) {
                selectedVoTemp = selectsIter.next();
                if (selectedVoTemp.getId() == conditionId && selectedVoTemp.getWidget() == widget) {
                    break;
                }
                selectedVoTemp = null;
            }
        } else {
            selectedConditions = new ArrayList<>();
        }
        // A new entry is appended when none matched. Name, order and widget are then rewritten on
        // whichever entry is used.
        if (selectedVoTemp == null) {
            selectedVoTemp = new ConditionVo();
            selectedConditions.add(selectedVoTemp);
        }
        selectedVoTemp.setId(conditionId);
        selectedVoTemp.setName(conditionName);
        selectedVoTemp.setOrder(conditionOrder);
        selectedVoTemp.setWidget(widget);
        selectedVoTemp.addMap(key, value);
    }

    /**
     * Swaps in a fresh entry holding exactly the given map; confirm uses it for widget-3 pairs.
     * Because the key passed to removeCondition is null, a two-value entry saved earlier is
     * removed whole.
     */
    private void replaceCondition(long conditionId, String conditionName, String conditionOrder, int widget, Map<String, String> selecteds) {
        if (selectedConditions == null) {
            selectedConditions = new ArrayList<>();
        } else {
            removeCondition(conditionId, widget, null);
        }
        ConditionVo selectedVoTemp = new ConditionVo();
        selectedVoTemp.setId(conditionId);
        selectedVoTemp.setName(conditionName);
        selectedVoTemp.setOrder(conditionOrder);
        selectedVoTemp.setWidget(widget);
        selectedVoTemp.setMap(selecteds);
        selectedConditions.add(selectedVoTemp);
    }

    /**
     * Walks the view tree depth-first, unticking every box and blanking every input. setChecked
     * does not fire click listeners, so this touches only views, and callers must clear
     * selectedConditions themselves.
     */
    private void resetInputs(ViewGroup parent) {
        final int childElementCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childElementCount; childIndex++) {
            View childView = parent.getChildAt(childIndex);
            // ViewGroup is tested first so the nested group and row layouts are descended into.
            if (childView instanceof ViewGroup) {
                resetInputs((ViewGroup) childView);
            } else if (childView instanceof AlwaysMarqueeCheckBox) {
                AlwaysMarqueeCheckBox checkBox = ((AlwaysMarqueeCheckBox) childView);
                checkBox.setChecked(false);
            } else if (childView instanceof LimitEditText) {
                LimitEditText textInput = ((LimitEditText) childView);
                textInput.setText("");
            }
        }
    }

    /**
     * Appends a row with reset on the left and confirm on the right, both sent to onClick and told
     * apart by their fixed ids, then a closing divider.
     */
    private void addActionButtons(LinearLayout contentLayout) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(0, getSpacingSmall(), 0, getSpacingMedium());
        contentLayout.addView(relativeLayout, relativeLayoutParams);

        Button resetButton = new Button(getContext());
        resetButton.setId(RESET_BUTTON_ID);
        RelativeLayout.LayoutParams resetButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        resetButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        resetButton.setText("重置");
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        resetButton.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        resetButton.setOnClickListener(this);
        relativeLayout.addView(resetButton, resetButtonLayoutParams);

        Button confirmButton = new Button(getContext());
        confirmButton.setId(CONFIRM_BUTTON_ID);
        RelativeLayout.LayoutParams confirmButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        confirmButton.setText("完成");
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.defaultSkinColorTrans));
        confirmButton.setOnClickListener(this);
        relativeLayout.addView(confirmButton, confirmButtonLayoutParams);

        View viewContentButtonsDivider = new View(getContext());
        LinearLayout.LayoutParams viewContentButtonsDividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getSpacingSmall() / (float) 5));
        viewContentButtonsDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_divider));
        contentLayout.addView(viewContentButtonsDivider, viewContentButtonsDividerLayoutParams);
    }

    /**
     * Lays out a widget-3 condition as two inputs side by side with a short gray dash between
     * them, in the map's key order.
     */
    private void addTextInputs(LinearLayout contentLayout, ConditionVo tempCondition) {
        LinearLayout groupLayout = new LinearLayout(getContext());
        // The group tag is "widget_id", e.g. "3_42", and each input's tag appends its key, e.g.
        // "3_42_min". Confirm finds the inputs again by rebuilding these tags.
        groupLayout.setTag(String.format(Locale.CHINA, "%1$s_%2$s", tempCondition.getWidget(), tempCondition.getId()));
        LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        groupLayoutParams.setMargins(getSpacingMedium(), 0, getSpacingMedium(), getSpacingMedium());
        groupLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(groupLayout, groupLayoutParams);
        // One params object is shared by both inputs. Each has weight 1, so the two split the
        // width left after the fixed-width dash.
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
        inputLayoutParams.setMargins(0, getSpacingLarge() / 2, 0, getSpacingSmall());
        // 处理输入框名称
        Map<String, String> entries = tempCondition.getMap();
        Iterator<String> keys = entries.keySet().iterator();
        String key, conditionName;
        int keyCount = 0;
        while (keys.hasNext()) {
            key = keys.next();
            conditionName = entries.get(key);
            LimitEditText editText = new LimitEditText(getContext());
            editText.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", tempCondition.getWidget(), tempCondition.getId(), key));
            editText.setGravity(Gravity.CENTER);
            editText.setLongClickable(false);
            editText.setSingleLine();
            // Each input accepts at most 15 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            editText.setMinimumHeight(getSpacingLarge() * 2);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            editText.setPadding(getSpacingMedium(), getSpacingLarge() / 2, getSpacingMedium(), getSpacingLarge() / 2);
            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            editText.setBackgroundResource(R.drawable.edittext_condition_roundedcorners_default);
            // When CharacterUtil's check passes, everything through the first colon is cut from
            // the hint; e.g. a name "1:Min" that passes shows as "Min".
            if (CharacterUtil.isStartWithNumericColons(conditionName)) {
                conditionName = conditionName.substring(conditionName.indexOf(":") + 1);
            }
            editText.setHint(conditionName);
            groupLayout.addView(editText, inputLayoutParams);
            // The dash is added only after the first input, so it lands between the pair.
            if (keyCount == 0) {
                View separatorView = new View(getContext());
                LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(getSpacingMedium(), (int) (getSpacingSmall() / (float) 5));
                separatorLayoutParams.setMargins(getSpacingSmall(), 0, getSpacingSmall(), 0);
                separatorLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                groupLayout.addView(separatorView, separatorLayoutParams);
            }
            keyCount++;
        }
    }

    /**
     * 复选框或单选框
     */
    private void addCheckBoxes(LinearLayout contentLayout, ConditionVo tempCondition, int categorySize, int categoryIndex) {
        LinearLayout groupLayout = new LinearLayout(getContext());
        // The group tag "widget_id" lets a single-choice click find all sibling boxes with
        // findViewWithTag.
        groupLayout.setTag(String.format(Locale.CHINA, "%1$s_%2$s", tempCondition.getWidget(), tempCondition.getId()));
        LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (categoryIndex == (categorySize - 1)) {
            groupLayoutParams.setMargins(getSpacingMedium(), 0, getSpacingMedium(), getSpacingLarge());
        } else {
            groupLayoutParams.setMargins(getSpacingMedium(), 0, getSpacingMedium(), getSpacingLarge());
        }
        groupLayout.setOrientation(LinearLayout.VERTICAL);
        groupLayout.setLayoutParams(groupLayoutParams);
        contentLayout.addView(groupLayout, groupLayoutParams);
        // 处理输入框名称
        Map<String, String> entries = tempCondition.getMap();
        Iterator<String> keys = entries.keySet().iterator();
        String key, conditionName;
        int keyCount = 0;
        LinearLayout itemLineLayout = null;
        LinearLayout.LayoutParams itemLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLineLayoutParams.setMargins(0, getSpacingMedium(), 0, 0);
        while (keys.hasNext()) {
            key = keys.next();
            conditionName = entries.get(key);
            // Every third key starts a new row with weight sum 3, so each box takes a third of the
            // width. E.g. five keys give rows k0 k1 k2 and k3 k4, and the short last row keeps its
            // boxes one third wide.
            if (keyCount % 3 == 0) {
                itemLineLayout = new LinearLayout(getContext());
                itemLineLayout.setWeightSum(3);
                groupLayout.addView(itemLineLayout, itemLineLayoutParams);
            }
            AlwaysMarqueeCheckBox floorTab = new AlwaysMarqueeCheckBox(getContext());
            // Box tags follow the "widget_id_key" pattern that onClick splits.
            floorTab.setTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", tempCondition.getWidget(), tempCondition.getId(), key));
            floorTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            floorTab.setGravity(Gravity.CENTER);
            floorTab.setSingleLine();
            floorTab.setMinimumHeight(getSpacingLarge() * 2);
            // The check mark is hidden, so the checked state shows only through the color state
            // list and the background drawable.
            floorTab.setButtonDrawable(android.R.color.transparent);
            if (CharacterUtil.isStartWithNumericColons(conditionName)) {
                conditionName = conditionName.substring(conditionName.indexOf(":") + 1);
            }
            floorTab.setText(conditionName);
            floorTab.setPadding(getSpacingSmall() / 2, getSpacingLarge() / 2, getSpacingSmall() / 2, getSpacingLarge() / 2);
            floorTab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.ckb_condition_color));
            floorTab.setBackgroundResource(R.drawable.ckb_condition_roundedcorners_default_style);
            LinearLayout.LayoutParams floorTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
            // Only the middle box of each row (keyCount 1, 4, 7, ...) gets side margins, which
            // spaces the three columns apart.
            if (keyCount % 3 == 1) {
                floorTabLayoutParams.setMargins(getSpacingMedium(), 0, getSpacingMedium(), 0);
            }
            floorTab.setOnClickListener(this);
            itemLineLayout.addView(floorTab, floorTabLayoutParams);
            keyCount++;
        }
    }

    /**
     * 移除选择状态.
     *
     * @param key         当单选框进行移除时，key为空
     */
    private boolean removeCondition(long conditionId, int widget, String key) {
        // Acts only on the first entry matching id and widget. The return value tells whether such
        // an entry was found.
        if (selectedConditions != null) {
            Iterator<ConditionVo> selectsIter = selectedConditions.iterator();
            while (selectsIter.hasNext()) {
                ConditionVo selectedVo = selectsIter.next();
                if (selectedVo.getId() == conditionId && selectedVo.getWidget() == widget) {
                    // With zero or one key left the entry would be empty, so the whole entry goes;
                    // e.g. unticking a from {a} removes it.
                    if (selectedVo.getMap() == null || selectedVo.getMap().size() < 2) {
                        // 如果该元数存在但值只有一条，直接移除
                        selectsIter.remove();
                    } else {
                        // A blank key with exactly two values is the widget-3 pair case from
                        // confirm and replaceCondition, cleared together. Otherwise only the one
                        // key is dropped, e.g. unticking b from {a, b, c} leaves {a, c}.
                        if (selectedVo.getMap().size() == 2 && StringUtils.isBlank(key)) {
                            selectsIter.remove();
                        } else {
                            // 否则删除并且保留该元数存在
                            selectedVo.getMap().remove(key);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes 5, 10 and 15 to ViewUtil.dip2px to get the three pixel spacings used by every
     * builder.
     */
    private void initSpacing() {
        spacingSmall = ViewUtil.dip2px(getContext(), 5);
        spacingMedium = ViewUtil.dip2px(getContext(), 10);
        spacingLarge = ViewUtil.dip2px(getContext(), 15);
    }

    public int getSpacingSmall() {
        return spacingSmall;
    }

    public void setFilterListener(OnFilterConfirmListener listener) {
        this.filterListener = listener;
    }

    /**
     * Passing null keeps the current titles.
     */
    public void setMenuData(String[] menuItemOne, String[] menuItemTwo, String[] menuItemThree, List<ConditionVo> conditions) {
        this.setMenuData(null, menuItemOne, menuItemTwo, menuItemThree, conditions);
    }

    public void setMenuData(String[] menuTitles, String[] menuItemOne, String[] menuItemTwo, String[] menuItemThree, List<ConditionVo> conditions) {
        // 如果不为空，则覆盖默认的标题.
        if (menuTitles != null) this.menuTitles = menuTitles;
        // titles is a local copy of the reference so the no-conditions branch can shorten it
        // without touching the field.
        String[] titles = this.menuTitles;

        // 初始化弹出菜单类型数据
        List<HashMap<String, Object>> headers = new ArrayList<>();
        HashMap<String, Object> typeMap = new HashMap<>();
        // Menus one and three share type key 1, and menu two uses 2. How each key is rendered is
        // up to DropDownMenu.
        typeMap.put("type_key", 1);
        typeMap.put("type_value", menuItemOne);
        headers.add(typeMap);
        typeMap = new HashMap<>();
        typeMap.put("type_key", 2);
        typeMap.put("type_value", menuItemTwo);
        headers.add(typeMap);
        typeMap = new HashMap<>();
        typeMap.put("type_key", 1);
        typeMap.put("type_value", menuItemThree);
        headers.add(typeMap);

        // 表示筛选项不为空
        if (conditions != null && conditions.size() > 0) {
            // 初始化弹出菜单内容数据
            this.conditions = conditions;
            // The panel is the fourth header, with key 4, the built view and wrap-content height.
            // With no conditions, the conditions field from an earlier call is left unchanged.
            typeMap = new HashMap<>();
            typeMap.put("type_key", 4);
            // 设置自定义视图
            typeMap.put("type_value", createContentView(conditions));
            typeMap.put("type_height", ViewGroup.LayoutParams.WRAP_CONTENT);
            headers.add(typeMap);
        } else {
            // 表示不用筛选条件
            titles = Arrays.copyOf(this.menuTitles, Math.min(3, this.menuTitles.length));
        }

        // Titles and headers go to the base menu together, and their counts match in both
        // branches.
        setDropDownMenu(Arrays.asList(titles), headers);
    }

    public int getSpacingMedium() {
        return spacingMedium;
    }

    public int getSpacingLarge() {
        return spacingLarge;
    }

    @Override
    public void onClick(View v) {
        // The click listener runs after the box has toggled, so isChecked gives the new state.
        if (v instanceof AlwaysMarqueeCheckBox) {
            AlwaysMarqueeCheckBox checkBox = (AlwaysMarqueeCheckBox) v;
            // The tag is split on underscores, e.g. "2_42_7" gives widget 2, id 42 and key "7".
            // Only the third part is used as the key.
            String checkedValue = v.getTag().toString();
            String[] attributes = checkedValue.split("_");
            int widget = Integer.parseInt(attributes[0]);
            long conditionId = Long.parseLong(attributes[1]);
            String key = attributes[2];
            // Tags starting with "2_" belong to single-choice groups. Widget 1 takes the
            // multi-select branch below.
            if (checkedValue.startsWith(String.format(Locale.CHINA, "%1$d_", 2))) {
                if (checkBox.isChecked()) {
                    // Cutting the key off the tag gives the group tag, e.g. "2_42". That group
                    // holds row layouts of boxes, and every other box in it is unticked. This only
                    // changes the views; the saved pick is fixed by setConditionValue below.
                    LinearLayout contentLayout = (LinearLayout) findViewWithTag(checkedValue.substring(0, checkedValue.lastIndexOf("_")));
                    final int childElementCount = contentLayout.getChildCount();
                    for (int childIndex = 0; childIndex < childElementCount; childIndex++) {
                        View childView = contentLayout.getChildAt(childIndex);
                        if (childView instanceof LinearLayout) {
                            LinearLayout groupLayout = (LinearLayout) childView;
                            final int groupItemCount = groupLayout.getChildCount();
                            for (int groupItemIndex = 0; groupItemIndex < groupItemCount; groupItemIndex++) {
                                View groupItemView = groupLayout.getChildAt(groupItemIndex);
                                if (groupItemView instanceof AlwaysMarqueeCheckBox) {
                                    AlwaysMarqueeCheckBox clickBox = ((AlwaysMarqueeCheckBox) groupItemView);
                                    if (clickBox != checkBox) clickBox.setChecked(false);
                                }
                            }
                        }
                    }
                    ConditionVo selectedCondition = findCondition(conditionId, widget);
                    // Passing true drops the old saved pick for this condition, then saves the new
                    // key with its display value from the definition.
                    setConditionValue(conditionId, selectedCondition.getName(), selectedCondition.getOrder(), widget, key, selectedCondition.getMap().get(key), true);
                } else {
                    // 取消选择该值
                    removeCondition(conditionId, widget, key);
                }
            } else {
                // Multi-select: a tick adds the key to the saved entry, and an untick removes just
                // that key.
                if (checkBox.isChecked()) {
                    ConditionVo selectedCondition = findCondition(conditionId, widget);
                    setConditionValue(conditionId, selectedCondition.getName(), selectedCondition.getOrder(), widget, key, selectedCondition.getMap().get(key), false);
                } else {
                    // 取消选择该值
                    removeCondition(conditionId, widget, key);
                }
            }
        } else if (v.getId() == RESET_BUTTON_ID) {
            // Reset clears the views and every saved pick, including widget-3 pairs, but neither
            // notifies the listener nor closes the menu.
            View contentView = findViewById(CONTENT_VIEW_ID);
            if (contentView != null) resetInputs((ViewGroup) contentView);
            if (selectedConditions != null) selectedConditions.clear();
        } else if (v.getId() == CONFIRM_BUTTON_ID) {
            // Confirm first turns each widget-3 input pair into a saved entry, because typing is
            // not tracked as it happens.
            ViewGroup contentLayout = (ViewGroup) findViewById(CONTENT_VIEW_ID);
            LimitEditText firstInput, lastInput;
            View tempView;
            Map<String, String> entries;
            Iterator<String> keys;
            String firstKey, lastKey, firstInputValue, lastInputValue;
            for (ConditionVo tempCondition : conditions) {
                if (tempCondition.getWidget() == 3 && tempCondition.getMap() != null && tempCondition.getMap().size() == 2) {
                    entries = tempCondition.getMap();
                    keys = entries.keySet().iterator();
                    // Keys come from the same definition map that addTextInputs iterated, so the
                    // first key names the left input.
                    firstKey = keys.next();
                    tempView = contentLayout.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", tempCondition.getWidget(), tempCondition.getId(), firstKey));
                    // Only pairs found in the panel are read. The second input is looked up under
                    // the second key.
                    if (tempView != null) {
                        firstInput = ((LimitEditText) tempView);
                        lastKey = keys.next();
                        lastInput = (LimitEditText) contentLayout.findViewWithTag(String.format(Locale.CHINA, "%1$s_%2$s_%3$s", tempCondition.getWidget(), tempCondition.getId(), lastKey));
                        firstInputValue = firstInput.getText().toString().trim();
                        lastInputValue = lastInput.getText().toString().trim();
                        // Exactly one filled input is rejected. The saved pair is dropped, a toast
                        // names the condition, and the handler returns before pruning, notifying
                        // or closing, so the menu stays open for correction.
                        if ((StringUtils.isNotBlank(firstInputValue) && StringUtils.isBlank(lastInputValue)) || (StringUtils.isBlank(firstInputValue) && StringUtils.isNotBlank(lastInputValue))) {
                            removeCondition(tempCondition.getId(), tempCondition.getWidget(), null);
                            ViewUtil.showToast(getContext(), tempCondition.getName() + "输入不符合要求！");
                            return;
                        }
                        // Two blank inputs mean no filter for this condition, so any saved pair is
                        // dropped.
                        if (StringUtils.isBlank(firstInputValue) && StringUtils.isBlank(lastInputValue)) {
                            removeCondition(tempCondition.getId(), tempCondition.getWidget(), null);
                            continue;
                        }
                        // Both filled: the trimmed values are saved by key, e.g. "3" and "8" give
                        // {min=3, max=8}, replacing any earlier pair.
                        Map<String, String> selecteds = new HashMap<>();
                        selecteds.put(firstKey, firstInputValue);
                        selecteds.put(lastKey, lastInputValue);
                        replaceCondition(tempCondition.getId(), tempCondition.getName(), tempCondition.getOrder(), tempCondition.getWidget(), selecteds);
                    }
                }
            }
            // Entries whose map is null or empty are pruned, so the listener gets only conditions
            // that carry values.
            if (selectedConditions != null) {
                Iterator<ConditionVo> iterConditions = selectedConditions.iterator();
                ConditionVo iterCondition;
                while (iterConditions.hasNext()) {
                    iterCondition = iterConditions.next();
                    if (iterCondition.getMap() == null || iterCondition.getMap().size() == 0) {
                        iterConditions.remove();
                    }
                }
            }
            // The listener gets null if nothing was ever picked, because the list is created
            // lazily, and an empty list after a reset.
            if (filterListener != null) {
                filterListener.onFilterConfirmed(selectedConditions);
            }
            // The menu closes only on this path, after the listener has run.
            closeMenu();
        }
    }

    /**
     * Callback for the confirm button, given the validated and pruned selections.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirmed(List<ConditionVo> cons);
    }
}
