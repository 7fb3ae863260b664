/*
 * Keeps a flat list of items backing a ListView, with the same notifying and silent (NotNotify)
 * add, clear and remove methods as the expandable adapter. Item ids are positions. getView builds
 * nothing itself, so a subclass must override it to show rows.
 */
package com.android.third.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    private Context context;

    /**
     * getDatas returns this list itself, so outside edits skip notifyDataSetChanged.
     */
    private List<T> datas = new ArrayList<>();

    public BaseListAdapter(Context context) {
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

    public void removeData(int position){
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
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // Past the end gives null; with 3 items, position 3 gives null. A negative position still
        // reaches get and throws.
        return datas.size() <= position ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Hands back convertView exactly as passed, so without an override no row view is ever
        // created.
        return convertView;
    }
}
