/*
 * Fetches the rule document list from the server on a background AsyncTask and reports it through
 * a DocCallback, marking documents whose file already exists locally at full size. Each started
 * task is kept on a stack until it finishes or is cancelled, and startTask, setValue and
 * setListener act only while that stack is empty, so a second load cannot start while one is
 * pending. When a task ends it removes itself from the stack and calls onDocsDone.
 */
package com.calratro.gdc.activity.allmenu.doc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.fragment.devicedetail.doc.DocCallback;
import com.calratro.gdc.fragment.devicedetail.doc.DocResData;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DocVo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 文档查询
 */
public class DocRuleLoader{

	private DocCallback listener;

	private Stack<LoadRulesTask> tasks = null;
	private Context context;
	
	public DocRuleLoader(Context context,DocCallback listener){
		this.context = context;
		this.listener = listener;
		this.tasks = new Stack<LoadRulesTask>();
		values = new SparseArray<Object>();
	}
	
	/**
	 * Int-keyed slots where the no-key getValue and setValue overloads use key 0; the task shown
	 * here never reads them.
	 */
	private SparseArray<Object> values;
	
	public Object getValue() {
		return getValue(0);
	}

	public Object getValue(int key) {
		return values.get(key);
	}
	
	public void setValue(int key, Object value) {
		// Writes made while a task is pending are silently dropped.
		if(isEmpty()) {
			values.put(key, value);
		}
	}
	
	public void setListener(DocCallback listener){
		if(isEmpty()){
			this.listener = listener;
		}
	}
	
	public void setValue(Object value) {
		setValue(0, value);
	}

	public void startTask() {
		if(isEmpty()) {
			synchronized (DocRuleLoader.this) {
				int version = Build.VERSION.SDK_INT;
				LoadRulesTask task = new LoadRulesTask(listener);
				// From API 11 plain execute runs tasks one after another, so the thread pool
				// executor is named to keep them parallel.
				if(version < 11) {
					task.execute(new Void[0]);
				} else {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				tasks.add(task);
			}
		}
	}
	
	public void cancelTasks() {
		if(!isEmpty()) {
			Iterator<LoadRulesTask> iter = tasks.iterator();
			while (iter.hasNext()) {
				try {
					LoadRulesTask task = iter.next();
					// Only RUNNING tasks are cancelled; a task still PENDING is left as is.
					if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean isEmpty() {
		return tasks.size() == 0;
	}
	
	/**
	 * 异步加载
	 */
	private class LoadRulesTask extends AsyncTask<Object, Integer, Object> {

		private DocCallback listener;

		public LoadRulesTask(DocCallback listener){
			this.listener = listener;
		}
		
		/**
		 * 后台加载规程文档列表，并标记本地已下载完成的文件
		 */
		protected DocResData loadRules(Void... params) {
			DocResData resData = null;
			// Without a network, error code 10001 is returned before any request is made.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				resData = new DocResData(10001,
						"没有检测到可用网络，请检查网络是否开启！");
				return resData;
			}
			PreferUtil sessionInfo = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
			// The stored token, or an empty string if none is stored, is sent as the userSign
			// parameter.
			String userSign = sessionInfo.getString("token","");
			String url = ApiUrls.RULE_LIST_URL;
			url = HttpUtil.appendParam(url, "userSign", userSign);
			ResData res = HttpUtil.getResData(url);
			List<DocVo> docs = null;
			if(res.getResultCode() == 0) {
				try{
					// If parsing fails, docs stays null and the result falls through to the -7 "no
					// records" response.
					docs=  JSONArray.parseArray(res.getData(),DocVo.class);
				} catch (Exception e) {
					e.printStackTrace();
					HttpUtil.logCrash("GetRulesStandardsTask", userSign, e);
				}
				File dir = new File(NetworkUtils.getDownloadDir(context));
				Map<String,String> map = new HashMap<String, String>();
				// Maps each local file name to its byte length as text, for matching against
				// document names below.
				if (dir.exists() && dir.isDirectory()) {// 判断文件目录是否存在
					File[] files = dir.listFiles();
					for (File file : files) {
						map.put(file.getName(),String.valueOf(file.length()));
					}
				}
				if(docs!=null && docs.size()!=0) {
					for (DocVo doc : docs) {
						String fileName = doc.getFullName();
						doc.setUrl(doc.getUrl());
						doc.setSize(doc.getSize());
						doc.setFileName(fileName);
						doc.setFileDir(NetworkUtils.getDownloadDir(context));
						String size = map.get(fileName);
						// A document counts as downloaded when the local file is at least its
						// listed size: 2048 bytes against 2000 sets finished to 100, while 1500
						// leaves it unchanged.
						boolean flag = StringUtils.isNotBlank(size) && Long.parseLong(size) >= doc.getSize();
						if(flag) {
							doc.setFinished(100);
						}
					}
					resData = new DocResData(docs);
				}else {
					resData = new DocResData(-7,
							"暂时没有查询到记录，请稍后重试");
				}
			}else{
				// Non-zero server result codes and messages are passed straight to the caller.
				resData = new DocResData(res.getResultCode(), res.getResultMessage());
			}
			return resData;
		}
		
		protected void deliverResult(DocResData resData) {
			// Removing this task first lets startTask run again from inside the callbacks.
			tasks.remove(this);
			listener.onDocsLoaded(resData);
			listener.onDocsDone();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// startTask always passes a Void[] array, so this cast holds.
			return loadRules((Void[])params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task reports only onDocsDone, never onDocsLoaded.
			tasks.remove(this);
			listener.onDocsDone();
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((DocResData)result);
		}

		@Override
		protected void onPreExecute() {
		}
	}

}
