/*
 * Keeps a one-based page counter and a page size for an adapter that loads data in pages. Call
 * resetPage to start over and nextPage to move on. getLimit then gives the total rows needed to
 * cover every page loaded so far.
 */
package com.calratro.gdc.adapter.list;

import android.content.Context;

import com.android.third.adapter.BaseListAdapter;

/**
 * 带分页功能的Adapter，用于实现分页加载数据
 */
public class PageAdapter<T> extends BaseListAdapter<T> {

	private int page;
	private int pageSize=50;
	
	public PageAdapter(Context context) {
		super(context);
		this.page=firstPage();
	}


	public void setPageSize(int size){
		this.pageSize=size;
	}
	/**
	 * 第一页是从0还是1开始
	 */
	public int firstPage(){
		return 1;
	}
	
	/**
	 * 当前的页数
	 */
	public int getPage(){
		return page;
	}

	/**
	 * 获取下一页
	 */
    public int nextPage() {
    	// Pre-increments, so from page 1 it returns 2.
    	return ++page;
    }
    
    public void resetPage(){
    	this.page=firstPage();
    }
    
    /**
     * 每次执行查询/分页查询的行数
     */
    public int getPageSize(){
    	return pageSize;
    }

    /**
     * 获取查询多少行的数量
     */
    public int getLimit(){
    	// Cumulative row count rather than an offset: with the default size of 50 on page 3 this
    	// is 150.
    	return pageSize*page;
    }
}
