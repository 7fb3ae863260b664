/*
 * Keeps one static stack of activities, pushed and removed by callers, and exposes the running
 * application as a static instance. onCreate must run before addBean or getBean, because it
 * creates the DBFactory, hands it to BFactoryHelper and registers a PreferUtil bean bound to the
 * application context. Finishing all activities, or removing the last one, calls the removeCaches
 * hook.
 */
package com.android.third.start;

import android.app.Activity;
import android.app.Application;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.bcache.DBFactory;
import com.android.third.util.PreferUtil;

import java.util.Iterator;
import java.util.Stack;

/**
 * 提供 getInstance 单例操作
 * 申明一个Activity堆栈，通过Application来注册和销毁Activity
 */
public abstract class BaseApplication extends Application
{
	/** 堆栈活动 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static BaseApplication instance;
	private DBFactory dbFactory = null;

	public static BaseApplication getInstance() {
		return instance;
	}

	protected final void addBean(Class<?> classs, Object val){
		dbFactory.addBean(classs, val);
	}

	public void clearActivitiesFromStack() {

		// Removing through the iterator lets the loop empty the stack without a concurrent
		// modification failure.
		for( Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
			Activity act = it.next();
			act.finish();
			it.remove();
		}
		removeCaches();
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public int getActivityStackSize() {
		return activityStack.size();
	}

	public <T> T getBean(Class<T> classs){
		return dbFactory.getBean(classs);
	}

	public boolean isEmptyStack() {
		return activityStack.empty();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dbFactory = new DBFactory(getApplicationContext());
		BFactoryHelper.setBFactory(dbFactory);

		PreferUtil str = new PreferUtil();
		str.setContext(getApplicationContext());
		addBean(PreferUtil.class, str);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		clearActivitiesFromStack();
		super.onTerminate();
	}

	public Activity peek() {
		// Checks for empty first because Stack.peek throws on an empty stack.
		return isEmptyStack() ? null : activityStack.peek();
	}

	public void push(Activity activity) {
		activityStack.push(activity);
	}

	public void remove(Activity activity) {
		activityStack.remove(activity);
		// Also runs when the activity was not on the stack but the stack is already empty.
		if ( isEmptyStack() ) {
			removeCaches();
		}
	}

	protected void removeCaches() {
	}

	public final void shutdownActivities() {
		clearActivitiesFromStack();
	}
}
