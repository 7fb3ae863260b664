/*
 * Builds the per-type message group summaries for the notice index on a background AsyncTask.
 * startLoading starts a MessageGroupTask, which reads the user's token from preferences and sends
 * the locally stored version of each message type to the group endpoint. It then walks the
 * returned groups: it records a version for types that had none, fills empty groups from the local
 * MessageDao and drops groups with nothing stored locally. For type 105 it also fetches the
 * message list, stores entries newer than the stored version and moves that version forward. If no
 * group is left with a positive count it broadcasts a hide intent, and the result goes to the
 * TaskCallback on the main thread.
 */
package com.calratro.gdc.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.database.MessageDao;
import com.calratro.gdc.database.MessageVersionDao;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.vo.commuData.MessageGroupVo;
import com.calratro.gdc.vo.commuData.MessageVersion;
import com.calratro.gdc.vo.commuData.ReqMessageVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 消息加载处理类
 */
public class MessageGroupLoader extends BaseRequestTask {

    /**
     * Used in the background task for the network check and for sending the hide broadcast, so it
     * must still be usable when the task finishes.
     */
    private Context context;

    /**
     * Passed to each new MessageGroupTask when startLoading runs; the task keeps its own
     * reference, so a later setCallback only affects tasks started afterwards.
     */
    private TaskCallback callback;

    public MessageGroupLoader(Context context, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Does nothing unless the base class's canStart allows it. From Honeycomb on, plain execute
     * runs AsyncTasks one at a time on a single thread, so the task is put on the thread pool
     * executor to run alongside other tasks; older versions use execute.
     */
    public void startLoading(){
        if(canStart()) {
            // Creating, registering and starting the task all happen while holding the loader's
            // lock, so two callers cannot interleave these steps.
            synchronized (this) {
                int sdk_version = Build.VERSION.SDK_INT;
                MessageGroupTask messageGroupTask = new MessageGroupTask(callback);
                // Registered before execution; deliverResult and onCancelled call removeTask with
                // the same instance.
                addTask(messageGroupTask);
                if (sdk_version < Build.VERSION_CODES.HONEYCOMB) {
                    messageGroupTask.execute();
                } else {
                    messageGroupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        }
    }

    /**
     * Replaces the callback for future tasks only; a task already running keeps the callback it
     * was built with.
     */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * 异步任务执行类
     */
    private class MessageGroupTask extends AsyncTask<Void, Integer, ResData>{

        /**
         * Snapshot of the loader's callback taken at construction, so results go to the callback
         * that was current when startLoading ran.
         */
        private TaskCallback callback;

        public MessageGroupTask(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResData doInBackground(Void... params) {
            // Runs off the main thread, so the HTTP calls and database access inside are allowed
            // here; the returned ResData reaches onPostExecute.
            return loadMessageGroups(params);
        }

        /**
         * Returns code 10001 when offline, the server's code when the group request fails, 10000
         * when the server returns no groups, and otherwise the server's ResData with the filtered
         * group list in transSparams.
         */
        protected ResData loadMessageGroups(Void... params) {
            ResData resData;
            // When there is no network it returns at once, without touching the DAOs or the
            // network.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                resData = new ResData(10001, "\u6ca1\u6709\u68c0\u6d4b\u5230\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f00\u542f\uff01");
            } else {
                // An empty string is used if no token is stored; the same value keys every DAO
                // call and is sent as userSign.
                String token = getPreferences().getString("token", "");

                MessageVersionDao messageVersionDao = BFactoryHelper.getBFactory().getBean(MessageVersionDao.class);
                // May be null, and then every field of the request keeps its ReqMessageVersion
                // default.
                List<MessageVersion> local_data = messageVersionDao.listVersions(token);
                ReqMessageVersion messageVersionReq = new ReqMessageVersion();
                // 消息类型：101 告警，102 预警，103 报修，104 保养，105 通知
                if (local_data != null) {
                    // Each stored type fills its own field; if a type appears twice, the later
                    // entry wins, and types outside 101–105 are ignored.
                    for (MessageVersion messageVersion : local_data) {
                        if (messageVersion.getType() == 101) {
                            messageVersionReq.setAlarm(messageVersion.getVersion());
                        } else if (messageVersion.getType() == 102) {
                            messageVersionReq.setWarning(messageVersion.getVersion());
                        } else if (messageVersion.getType() == 103) {
                            messageVersionReq.setRepair(messageVersion.getVersion());
                        } else if (messageVersion.getType() == 104) {
                            messageVersionReq.setUpkeep(messageVersion.getVersion());
                        } else if (messageVersion.getType() == 105) {
                            messageVersionReq.setNotice(messageVersion.getVersion());
                        }
                    }
                }

                List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
                // The versions travel as a single parameter built by ReqMessageVersion.toString,
                // so the server format is fixed by that method.
                urlParams.add(new BasicNameValuePair("version", messageVersionReq.toString()));
                urlParams.add(new BasicNameValuePair("userSign", token));

                resData = HttpUtil.getResData(HttpUtil.appendQuery(ApiUrls.MESSAGE_GROUP_URL, urlParams));

                // Any non-zero result code skips all group processing and returns the response
                // unchanged.
                if (resData.getResultCode() == 0) {
                    List<MessageGroupVo> groupVos = parseList(resData.getData(), MessageGroupVo.class);
                    if (groupVos != null && groupVos.size() > 0) {
                        // Stores the same list object the loop iterates, so the iterator.remove
                        // calls below also shrink the list read back later.
                        resData.setTransSparams(groupVos);
                        for (Iterator<MessageGroupVo> iterator = groupVos.iterator(); iterator.hasNext();) {
                            // Becomes true when the local version table already has a row for this
                            // group's type; this decides whether a version row is created.
                            boolean hasVersion = false;
                            MessageGroupVo groupVo = iterator.next();
                            if (local_data != null) {
                                for (MessageVersion messageVersion : local_data) {
                                    if (messageVersion.getType() == groupVo.getType()) {
                                        hasVersion = true;
                                    }
                                }
                            }

                            // Types 101 to 104 are handled the same way and differ only in which
                            // request field supplies the version saved for a type seen for the
                            // first time.
                            if (groupVo.getType() == 101) {
                                if (!hasVersion) {
                                    // For a type with no local row, the saved value is the request
                                    // field, which still holds the ReqMessageVersion default
                                    // because no stored row set it.
                                    messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getAlarm());
                                }
                                // Only a group the server sent empty (count 0, blank text and null
                                // time) is filled from the local database; any other group is kept
                                // exactly as received.
                                if (groupVo.getNum() == 0 && StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                    MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                    List<IndexNotifies> noticeList_unread = messageDao.getUnreadMessages(token, groupVo.getType());
                                    // Unread messages exist: with 3 unread rows the count becomes
                                    // 0 + 3 = 3, and the text and time come from the first unread
                                    // row.
                                    if (noticeList_unread != null && noticeList_unread.size() > 0) {
                                        IndexNotifies noticeMsg = noticeList_unread.get(0);
                                        int group_num = groupVo.getNum();
                                        groupVo.setNum(group_num + noticeList_unread.size());
                                        groupVo.setRecentMes(noticeMsg.getContent());
                                        groupVo.setRtime(noticeMsg.getCtime());
                                    } else {
                                        // No unread rows: the count stays 0 and the text and time
                                        // come from the first stored row of this type.
                                        List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                        if (noticeList != null && noticeList.size() > 0) {
                                            IndexNotifies noticeMsg = noticeList.get(0);
                                            groupVo.setRecentMes(noticeMsg.getContent());
                                            groupVo.setRtime(noticeMsg.getCtime());
                                        } else {
                                            // Nothing stored locally, so the group is removed from
                                            // the result list.
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else if(groupVo.getType() == 102) {
                                if (!hasVersion) {
                                    messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getWarning());
                                }
                                if (groupVo.getNum() == 0 && StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                    MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                    List<IndexNotifies> noticeList_unread = messageDao.getUnreadMessages(token, groupVo.getType());
                                    if (noticeList_unread != null && noticeList_unread.size() > 0) {
                                        IndexNotifies noticeMsg = noticeList_unread.get(0);
                                        int group_num = groupVo.getNum();
                                        groupVo.setNum(group_num + noticeList_unread.size());
                                        groupVo.setRecentMes(noticeMsg.getContent());
                                        groupVo.setRtime(noticeMsg.getCtime());
                                    } else {
                                        List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                        if (noticeList != null && noticeList.size() > 0) {
                                            IndexNotifies noticeMsg = noticeList.get(0);
                                            groupVo.setRecentMes(noticeMsg.getContent());
                                            groupVo.setRtime(noticeMsg.getCtime());
                                        } else {
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else if(groupVo.getType() == 103) {
                                if (!hasVersion) {
                                    messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getRepair());
                                }
                                if (groupVo.getNum() == 0 && StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                    MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                    List<IndexNotifies> noticeList_unread = messageDao.getUnreadMessages(token, groupVo.getType());
                                    if (noticeList_unread != null && noticeList_unread.size() > 0) {
                                        IndexNotifies noticeMsg = noticeList_unread.get(0);
                                        int group_num = groupVo.getNum();
                                        groupVo.setNum(group_num + noticeList_unread.size());
                                        groupVo.setRecentMes(noticeMsg.getContent());
                                        groupVo.setRtime(noticeMsg.getCtime());
                                    } else {
                                        List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                        if (noticeList != null && noticeList.size() > 0) {
                                            IndexNotifies noticeMsg = noticeList.get(0);
                                            groupVo.setRecentMes(noticeMsg.getContent());
                                            groupVo.setRtime(noticeMsg.getCtime());
                                        } else {
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else if (groupVo.getType() == 104) {
                                if (!hasVersion) {
                                    messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getUpkeep());
                                }
                                if (groupVo.getNum() == 0 && StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                    MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                    List<IndexNotifies> noticeList_unread = messageDao.getUnreadMessages(token, groupVo.getType());
                                    if (noticeList_unread != null && noticeList_unread.size() > 0) {
                                        IndexNotifies noticeMsg = noticeList_unread.get(0);
                                        int group_num = groupVo.getNum();
                                        groupVo.setNum(group_num + noticeList_unread.size());
                                        groupVo.setRecentMes(noticeMsg.getContent());
                                        groupVo.setRtime(noticeMsg.getCtime());
                                    } else {
                                        List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                        if (noticeList != null && noticeList.size() > 0) {
                                            IndexNotifies noticeMsg = noticeList.get(0);
                                            groupVo.setRecentMes(noticeMsg.getContent());
                                            groupVo.setRtime(noticeMsg.getCtime());
                                        } else {
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else if (groupVo.getType() == 105) {
                                List<BasicNameValuePair> urlParams3 = new ArrayList<BasicNameValuePair>();
                                urlParams3.add(new BasicNameValuePair("userSign", token));
                                urlParams3.add(new BasicNameValuePair("type", String.valueOf(groupVo.getType())));
                                urlParams3.add(new BasicNameValuePair("version", String.valueOf(messageVersionReq.getNotice())));
                                ResData resData3 = HttpUtil.getResData(HttpUtil.appendQuery(ApiUrls.SHOW_MESSAGE_URL, urlParams3));
                                if (resData3.getResultCode() == 0) {
                                    List<IndexNotifies> listData = parseList(resData3.getData(), IndexNotifies.class);
                                    if (listData != null && listData.size() > 0) {
                                        MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                        for (IndexNotifies data : listData) {
                                            // Only entries strictly newer than the stored version
                                            // are inserted, and entries with a null time are
                                            // skipped. With a stored version of 1000 and times
                                            // 900, 1000 and 1200, only the 1200 entry is written.
                                            if (data.getCtime() != null && data.getCtime() > messageVersionReq.getNotice()) {
                                                messageDao.insertMessage(token, groupVo.getType(),
                                                        data.getId(), data.getTitle(), data.getContent(), data.getState(), data.getCtime().longValue());
                                            }
                                        }
                                        // Sorts the downloaded list in place by IndexNotifies'
                                        // natural ordering; the time of whichever entry sorts
                                        // first becomes the new stored version.
                                        Collections.sort(listData);
                                        IndexNotifies messageEntitie = listData.get(0);
                                        messageVersionDao.saveVersion(token, groupVo.getType(), messageEntitie.getCtime());
                                        // The server's count is replaced by the local unread
                                        // count, which already includes the rows inserted just
                                        // above.
                                        groupVo.setNum(messageDao.getUnreadCount(token, groupVo.getType()));
                                        // The sorted first entry is shown only when the server
                                        // gave neither text nor time for the group.
                                        if (StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                            groupVo.setRecentMes(messageEntitie.getContent());
                                            groupVo.setRtime(messageEntitie.getCtime());
                                        }
                                    } else {
                                        // The server returned no notices: a version row is created
                                        // if missing, and the group is filled from local storage.
                                        if (!hasVersion) {
                                            messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getNotice());
                                        }
                                        MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                        if (StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                            List<IndexNotifies> noticeList_unread = messageDao.getUnreadMessages(token, groupVo.getType());
                                            if (noticeList_unread != null && noticeList_unread.size() > 0) {
                                                IndexNotifies noticeMsg = noticeList_unread.get(0);
                                                // Here the count is set to the unread size, not
                                                // added to the server count.
                                                groupVo.setNum(noticeList_unread.size());
                                                groupVo.setRecentMes(noticeMsg.getContent());
                                                groupVo.setRtime(noticeMsg.getCtime());
                                            } else {
                                                groupVo.setNum(0);
                                                List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                                if (noticeList != null && noticeList.size() > 0) {
                                                    IndexNotifies noticeMsg = noticeList.get(0);
                                                    groupVo.setRecentMes(noticeMsg.getContent());
                                                    groupVo.setRtime(noticeMsg.getCtime());
                                                } else {
                                                    iterator.remove();
                                                }
                                            }
                                        } else {
                                            // The server gave text or time but no new notices, so
                                            // the badge count is forced to 0.
                                            groupVo.setNum(0);
                                        }
                                    }
                                } else {
                                    // The notice request failed: the count is zeroed and only the
                                    // stored messages can supply text, or the group is dropped.
                                    if (!hasVersion) {
                                        messageVersionDao.saveVersion(token, groupVo.getType(), messageVersionReq.getNotice());
                                    }
                                    groupVo.setNum(0);
                                    if (StringUtils.isBlank(groupVo.getRecentMes()) && groupVo.getRtime() == null) {
                                        MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
                                        List<IndexNotifies> noticeList = messageDao.getMessages(token, groupVo.getType());
                                        if (noticeList != null && noticeList.size() > 0) {
                                            IndexNotifies noticeMsg = noticeList.get(0);
                                            groupVo.setRecentMes(noticeMsg.getContent());
                                            groupVo.setRtime(noticeMsg.getCtime());
                                        } else {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }

                        // Reads back the list stored before the loop, which now holds only the
                        // groups that survived the removals.
                        List<MessageGroupVo> resultList = (List<MessageGroupVo>)resData.getTransSparams();
                        if (resultList == null || resultList.size() == 0) {
                            // Hides the index notice when no groups remain or none of them has a
                            // positive count; the result is still delivered to the callback.
                            context.sendBroadcast(new Intent("com.calratro.gdc.index.notice.hidden"));
                        } else {
                            boolean isEmpty = true;
                            for (MessageGroupVo groupVo : resultList) {
                                if (groupVo.getNum() > 0) {
                                    isEmpty = false;
                                    break;
                                }
                            }
                            if (isEmpty) {
                                context.sendBroadcast(new Intent("com.calratro.gdc.index.notice.hidden"));
                            }
                        }
                    } else {
                        // A parse result that is null or empty is turned into code 10000 with a
                        // message, and transSparams stays unset.
                        resData.setResultCode(10000);
                        resData.setResultMessage("\u6682\u65f6\u6ca1\u6709\u67e5\u8be2\u5230\u8bb0\u5f55\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }
            }
            return resData;
        }

        /**
         * Runs on the main thread after the task finishes; the task is unregistered before
         * onResult and onFinished are called, in that order.
         */
        private void deliverResult(ResData result) {
            removeTask(this);
            callback.onResult(result);
            callback.onFinished();
        }

        @Override
        protected void onPostExecute(ResData result) {
            deliverResult(result);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only unregisters and calls onFinished; onResult is never called, so
            // callers must not wait for a result.
            super.onCancelled();
            removeTask(this);
            callback.onFinished();
        }

    }

}
