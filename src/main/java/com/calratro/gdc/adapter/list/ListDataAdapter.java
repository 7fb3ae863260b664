/*
 * Base RecyclerView adapter that keeps its rows in one internal list and leaves creating and
 * binding view holders to subclasses. Some list-changing methods call a notify method themselves.
 * The WithoutNotify variants and clearItems only change the list, so a batch of them must end with
 * a notify call such as notifyDataSetChanged before the view shows the new rows.
 */
package com.calratro.gdc.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends RecyclerView.Adapter {

	private Context context;
	// 数据源
	private List<T> items = new ArrayList<T>();
	private OnItemClickListener listener;

	public ListDataAdapter(Context context) {
		this.context = context;
	}

	@Override
	public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
															   int viewType);

	@Override
	public abstract void onBindViewHolder(RecyclerView.ViewHolder holder,
										  int position);

	/**
	 * Returns null for a position at or past the end instead of throwing; a negative position
	 * still reaches List.get and throws.
	 */
	public T getItem(int position) {
		return items.size() <= position ? null : items.get(position);
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener=listener;
	}
	public void removeItem(T item) {
		this.items.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Clears first and then appends through addItems, so the one notifyDataSetChanged there covers
	 * both steps.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		addItems(items);
	}

	/**
	 * Returns the live backing list, so a caller who changes it directly must notify the adapter
	 * itself.
	 */
	public List<T> getItems() {
		return this.items;
	}

	/**
	 * Notifies only the removed row rather than the whole data set; the position must be inside
	 * the list or remove throws.
	 */
	public void removeItemAt(int position) {
		this.items.remove(position);
		notifyItemRemoved(position);
	}

	public void addItem(T item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public void clearItems(){
		this.items.clear();
	}
	public void addItemWithoutNotify(T item){
		this.items.add(item);
	}
	public void addItemsWithoutNotify(List<T> items) {
		this.items.addAll(items);
	}
	public void clearAndNotify(){
		this.clearItems();
		notifyDataSetChanged();
	}
	public void replaceItemsWithoutNotify(List<T> items) {
		this.items.clear();
		this.addItemsWithoutNotify(items);
	}

	public interface OnItemClickListener{
		 void onItemClick(View view, int position);
	}
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	public Context getContext() {
		return context;
	}
}
