/*
 * A ThreadPoolExecutor subclass whose constructors pass every argument straight to the superclass,
 * plus one shared pool, DEFAULT_THREADPOOL, created when the class loads. The default pool uses an
 * unbounded LinkedBlockingQueue. ThreadPoolExecutor adds threads beyond the core size only when
 * its queue refuses a task, and this queue never refuses one. So at most POOL_SIZE (3) threads
 * run, and MAX_POOL_SIZE and KEEP_ALIVE_TIME have no practical effect.
 */
package blq.ssnb.upanddownload.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */

public class MyThreadPoolExecutor extends ThreadPoolExecutor{
	private static final int POOL_SIZE=3;
	private static final int MAX_POOL_SIZE=5;
	private static final int KEEP_ALIVE_TIME=0;
	private static final TimeUnit UNIT=TimeUnit.MILLISECONDS;
	public static MyThreadPoolExecutor DEFAULT_THREADPOOL=null;


	static {
		// For example, if ten tasks are submitted at once, three run and seven wait in the queue
		// in order.
		DEFAULT_THREADPOOL=new MyThreadPoolExecutor(POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME,UNIT,new LinkedBlockingQueue<Runnable>());
	}

	public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}

	public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}
}
