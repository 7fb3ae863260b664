package com.calratro.gdc.vo;

import java.util.List;

/**
 * <p>
 * 带标签的列表
 * </p>
 * 
 * @ClassName LabeledList
 */
public class LabeledList {

    private String  label;
    private List<?> items;

    /**
     * @param label
     * @param items
     */
    public LabeledList(String label, List<?> items) {

        // Both values are stored by reference. A null label or null items is accepted and handed
        // back unchanged by the getters.
        this.label = label;
        this.items = items;
    }
    
    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * @return the items
     */
    public List<?> getItems() {
        // Returns the stored list itself, so changes made by the caller show up here.
        return items;
    }

}
