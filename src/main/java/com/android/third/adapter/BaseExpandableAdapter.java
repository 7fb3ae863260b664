/*
 * Holds the group items for an expandable list, while subclasses supply the child items and all
 * the views. Each method that changes the list calls notifyDataSetChanged so an attached view
 * redraws. Each also has a NotNotify twin that changes the list silently, so several changes can
 * be batched before one notify. Group and child ids are plain positions, and hasStableIds reports
 * false to match.
 */
package com.android.third.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
    private Context context;

    /**
     * This is the only store of groups, and getDatas returns this same list, so edits made through
     * that reference change what is shown without any notify.
     */
    private List<T> datas = new ArrayList<>();

    public BaseExpandableAdapter(Context context) {
        this.context = context;
    }

    public void appendData(T data){
        datas.add(data);
        notifyDataSetChanged();
    }

    public void appendDataNotNotify(T data){
        datas.add(data);
    }

    public void appendDatas(List<T> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void appendDatasNotNotify(List<T> datas){
        this.datas.addAll(datas);
    }

    /**
     * Notifies once, through appendDatas, after both the clear and the add, so the view never
     * redraws with an empty list in between.
     */
    public void clearAndAppendData(List<T> datas){
        this.datas.clear();
        appendDatas(datas);
    }

    public void clearAndAppendDataNotNotify(List<T> datas){
        this.datas.clear();
        appendDatasNotNotify(datas);
    }

    public void clearDatas(){
        clearDatasNotNotify();
        notifyDataSetChanged();
    }

    public void clearDatasNotNotify(){
        datas.clear();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Adds up the subclass's per-group child counts; for groups with 2, 0 and 3 children the
     * result is 5.
     */
    public int getAllChildrenCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getChildrenCount(i);
        }

        return count;
    }

    public void removeData(int position){
        // List.remove throws IndexOutOfBoundsException for a position outside 0..size-1, and then
        // no notify happens.
        datas.remove(position);

        notifyDataSetChanged();
    }

    public void removeData(T data){
        datas.remove(data);

        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public T getGroup(int position) {

        // Returns null only when the list is empty; on a non-empty list an out-of-range position
        // still throws.
        return (datas == null ||  datas.size() == 0) ? null : datas.get(position);
    }

    @Override
    public int getGroupCount() {

        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getGroupId(int position) {

        // Ids shift when an earlier group is removed, which is why hasStableIds returns false.
        return position;
    }

    @Override
    public abstract View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent);

    @Override
    public abstract Object getChild(int groupPosition, int childPosition);

    @Override
    public abstract int getChildrenCount(int groupPosition);

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
