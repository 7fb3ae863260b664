/*
 * Loads the data behind the filter menus on a background thread and returns it in one TaskResult
 * to a ResultListener. The data covers organizations, floor locations, sort rules and extra
 * conditions. start() passes canStart, registers a LoadTask and runs it on the thread pool. Each
 * of the four requests tries the HTTP cache first and falls back to a direct request when the
 * cache answers -9. An empty parse drops that cache entry so the next load fetches again. run
 * turns the results into display-name arrays with a fixed label at index 0, and the task is
 * unregistered on finish or cancel.
 */
package com.calratro.gdc.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 过滤器数据加载器
 */
public class FilterLoader extends BaseRequestTask {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 结果监听器
     */
    private ResultListener listener;

    public FilterLoader(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始加载
     */
    public void start() {
        if (!canStart()) {
            return;
        }
        // The task is created, registered and launched together under this object's lock.
        synchronized (this) {
            int version = Build.VERSION.SDK_INT;
            LoadTask task = new LoadTask(context, listener);
            addTask(task);
            // The thread pool is named explicitly because plain execute() runs tasks one at a time
            // from Honeycomb on.
            if (version < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only tasks created by later start calls see this listener, because LoadTask keeps its own
     * copy.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    class LoadTask extends AsyncTask<Void, Integer, TaskResult> {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 结果监听器
         */
        private ResultListener listener;

        public LoadTask(Context context, ResultListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /* Runs on the UI thread before {@link #doInBackground}. */
        @Override
        protected void onPreExecute() {
        }

        /**
         * 加载所有组织
         */
        private List<OrgVo> loadOrgs() {
            String url = HttpUtil.appendParam(ApiUrls.ALL_ORG_URL, "userSign",
                    getPreferences().getString("token", ""));
            // A cached response is accepted for up to 30 × ApiUrls.MINUTE. Code -9 from the cache
            // lookup triggers a direct network request for the same url.
            ResData res = HttpUtil.getWithCache(url, ApiUrls.MINUTE * 30);
            if (res.getResultCode() == -9) {
                res = HttpUtil.getResData(url);
            }
            // Any other non-zero code makes the loader return null, which run handles like an
            // empty list.
            if (res.getResultCode() != 0) {
                return null;
            }
            List<OrgVo> data = parseList(res.getData(), OrgVo.class);
            // The cache entry is dropped only when the parsed list is null or empty.
            cacheEmptyList(data, url);
            return data;
        }

        /**
         * 清除空缓存
         *
         * @param list
         * @param url
         */
        private void cacheEmptyList(List<?> list, String url) {
            // A null or empty result removes the cache entry keyed by url, so an empty answer is
            // not served from cache on the next load. A failure to reach the CacheManager or to
            // remove the entry is printed and ignored.
            if (list == null || list.size() == 0) {
                try {
                    CacheManager cache = BFactoryHelper.getBFactory().getBean(CacheManager.class);
                    cache.remove(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * This follows the same rule as cacheEmptyList, applied to map results.
         */
        private void cacheEmptyMap(Map<String, String> map, String url) {
            if (map == null || map.size() == 0) {
                try {
                    CacheManager cache = BFactoryHelper.getBFactory().getBean(CacheManager.class);
                    cache.remove(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * 加载所有楼层位置
         */
        private List<LocationVo> loadLocations() {
            String url = HttpUtil.appendParam(ApiUrls.DEVICE_LOCATION_URL,
                    "userSign", getPreferences().getString("token", ""));
            ResData res = HttpUtil.getWithCache(url, ApiUrls.MINUTE * 30);
            if (res.getResultCode() == -9) {
                res = HttpUtil.getResData(url);
            }
            if (res.getResultCode() != 0) {
                return null;
            }
            List<LocationVo> data = parseList(res.getData(), LocationVo.class);
            cacheEmptyList(data, url);
            return data;
        }

        /**
         * 加载排序规则
         */
        private Map<String, String> loadOrderMap() {
            String url = HttpUtil.appendParam(ApiUrls.DEVICE_ORDER_URL,
                    "userSign", getPreferences().getString("token", ""));
            ResData res = HttpUtil.getWithCache(url, ApiUrls.MINUTE * 30);
            if (res.getResultCode() == -9) {
                res = HttpUtil.getResData(url);
            }
            if (res.getResultCode() != 0) {
                return null;
            }
            // OrderMapType carries the generic Map<String, String> type so parseMap can build a
            // typed map, and the cast relies on that.
            Map<String, String> data = (Map<String, String>) parseMap(res.getData(), new OrderMapType(this));
            cacheEmptyMap(data, url);
            return data;
        }

        /**
         * 加载所有条件
         */
        private List<ConditionVo> loadConditions() {
            String url = HttpUtil.appendParam(ApiUrls.MORE_FILTER_URL,
                    "userSign", getPreferences().getString("token", ""));
            ResData res = HttpUtil.getWithCache(url, ApiUrls.MINUTE * 30);
            if (res.getResultCode() == -9) {
                res = HttpUtil.getResData(url);
            }
            if (res.getResultCode() != 0) {
                return null;
            }
            List<ConditionVo> data = parseList(res.getData(), ConditionVo.class);
            cacheEmptyList(data, url);
            return data;
        }

        /**
         * Runs on the UI thread after {@link #isCancelled()} returns true.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onPostExecute is skipped for a cancelled task, so the task is unregistered here
            // instead.
            removeTask(this);
        }

        /* Runs on a background thread. */
        protected TaskResult run(Void... params) {
            TaskResult result;
            // Without a network no request is made, and the result carries code 10001 with a
            // message and no lists.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                result = new TaskResult(10001, "没有检测到可用网络，请检查网络是否开启！");
                return result;
            }
            // From here the code stays 0 even when some loaders return null, so listeners must
            // check each list and the map for null.
            result = new TaskResult(0);
            int i;
            //加载所有组织
            List<OrgVo> orgList = loadOrgs();
            String[] orgNames;
            if (orgList != null && orgList.size() > 0) {
                // Index 0 holds a fixed label, so name i+1 matches orgList entry i. Example: 3
                // orgs give the 4-element array [label, org0, org1, org2], while null or empty
                // gives just [label].
                orgNames = new String[orgList.size() + 1];
                orgNames[0] = "全部配电室";
                for (i = 0; i < orgList.size(); i++) {
                    orgNames[i + 1] = orgList.get(i).getName();
                }
            } else {
                orgNames = new String[1];
                orgNames[0] = "全部配电室";
            }
            //加载所有楼层位置
            List<LocationVo> locationList = loadLocations();
            String[] locationNames;
            // This uses the same layout as orgNames: a fixed label, then one name per location.
            if (locationList != null && locationList.size() > 0) {
                locationNames = new String[locationList.size() + 1];
                locationNames[0] = "所有楼";
                for (i = 0; i < locationList.size(); i++) {
                    locationNames[i + 1] = locationList.get(i).getName();
                }
            } else {
                locationNames = new String[1];
                locationNames[0] = "所有楼";
            }
            //加载排序规则
            Map<String, String> orderMap = loadOrderMap();
            String[] conditionNames;
            // The names are the map's values in key-set iteration order, after the fixed label. i
            // counts the filled slots, so a 2-entry map gives [label, v0, v1].
            if (orderMap != null && orderMap.size() > 0) {
                i = 0;
                conditionNames = new String[orderMap.size() + 1];
                conditionNames[0] = "智能排序";
                Iterator<String> iterable = orderMap.keySet().iterator();
                while (iterable.hasNext()) {
                    conditionNames[i + 1] = orderMap.get(iterable.next());
                    i++;
                }
            } else {
                conditionNames = new String[1];
                conditionNames[0] = "智能排序";
            }
            result.setOrgNames(orgNames);
            result.setLocationNames(locationNames);
            result.setConditionNames(conditionNames);
            // The raw lists and map are stored alongside the name arrays, and any of them may be
            // null.
            result.setOrgs(orgList);
            result.setLocations(locationList);
            result.setOrderMap(orderMap);
            // The conditions list is loaded last and kept only as a list; no name array is built
            // from it.
            List<ConditionVo> conditionList = loadConditions();
            result.setConditions(conditionList);
            return result;
        }

        /**
         * Runs on the UI thread after {@link #run(Void...)}
         */
        protected void deliver(TaskResult result) {
            // The task is unregistered before the callback, which goes to the listener captured
            // when the task was built.
            removeTask(this);
            listener.onResult(result);
        }

        /* Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.*/
        @Override
        protected void onPostExecute(TaskResult result) {
            deliver(result);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected TaskResult doInBackground(Void... params) {
            return run(params);
        }
    }
}
