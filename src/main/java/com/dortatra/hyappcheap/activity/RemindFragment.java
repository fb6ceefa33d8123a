/*
 * Shows locally stored reminder messages in a pull-to-refresh list, loaded in pages of 20 by a
 * background task. Pulling down reloads the first page and replaces the list; pulling up appends
 * the next page until the page count is reached. Bus events either clear the list or reload it
 * after a push message. Tapping an item opens its detail, marks it read and posts an event so the
 * unread count elsewhere is refreshed.
 */
package com.dortatra.hyappcheap.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.MessageAdapter;
import com.dortatra.hyappcheap.base.BaseFragment;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.dao.MessageInfoDao;
import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.util.EventInfo;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description: 提醒界面
 */
@ContentView(R.layout.fragment_remind)
public class RemindFragment extends BaseFragment {

    private static final String TAG = "RemindFragment";

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;

    private MessageInfoDao messageInfoDao = null;
    private Context mContext = null;

    private MessageAdapter messageAdapter;
    private List<MessageInfo> messageInfoList;

    // 分页
    private static final int mPageSize = 20;
    /**
     * mPageCount comes from calcPageCount; mCurrentPageIndex is passed as the first argument to
     * getRemindMessageByPage.
     */
    private int mPageCount = 0;
    private int mCurrentPageIndex = 0;

    // 消息上的红线
    @ViewInject(R.id.remindLine)
    private View remindLine;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HyLogger.d(TAG, "onViewCreated");

        // 注册事件监听器
        EventBus.getDefault().register(this);
        mContext = getActivity();
        messageInfoDao = new MessageInfoDao(mContext);
        // Enables both pull directions, so both callbacks below can fire.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                HyLogger.e("TAG", "onPullDownToRefresh");
                // Index 0 makes onPostExecute replace the list instead of appending.
                mCurrentPageIndex = 0;
                //更新
                new LoadDataAsync().execute(mCurrentPageIndex, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HyLogger.e("TAG", "onPullUpToRefresh");
                // On the last page the index does not advance, and nothing more is requested.
                if (mCurrentPageIndex + 1 < mPageCount) {
                    ++mCurrentPageIndex;
                } else {
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                //更新
                new LoadDataAsync().execute(mCurrentPageIndex, mPageSize);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are shifted by one against messageInfoList: position 1 reads element
                // 0.
                MessageInfo messageInfo = messageInfoList.get(position - 1);
                if (messageInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", messageInfo.getId());
                    CommonUtil.startActivity(mContext, MessageDetailActivity.class, bundle);
                    messageInfoDao.setMessageRead(messageInfo.getId());//设置消息为已读
                    //更新首页消息未读数目
                    EventBus.getDefault().post(new EventInfo("update_alert_message_unread_count"));
                }
            }
        });

        // Cleared so a recreated view does not reuse a list or adapter from the previous view.
        messageAdapter = null;
        messageInfoList = null;

        calcPageCount();
        mCurrentPageIndex = 0;
        new LoadDataAsync().execute(mCurrentPageIndex, mPageSize);

    }

    private void calcPageCount() {

        int messageCount = messageInfoDao.getRemindMessageCount();
        // Rounds up: 21 messages give 20/20 + 1 = 2 pages, 20 give 1; zero messages give -1/20 + 1
        // = 1, since integer division truncates toward zero.
        mPageCount = (messageCount - 1) / mPageSize + 1;

        // The red line shows only when at least one reminder message exists.
        if (messageCount <= 0) {
            remindLine.setVisibility(View.INVISIBLE);
        } else {
            remindLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消注册事件监听器
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventInfo event) {
        if (event.getEventType() == null) {
            return;
        }

        String eventType = event.getEventType();
        // Clearing empties the shown list and recomputes paging but starts no reload.
        if (eventType.equals("clear_alert_message")) {
            HyLogger.d(TAG, "EventInfo.ACTION_CLEAR_ALERT_MESSAGE");

            //clear
            if (messageInfoList != null) {
                messageInfoList.clear();
            }
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }

            calcPageCount();
            mCurrentPageIndex = 0;
        } else if (eventType.equals("com.dortatra.push.message")) {
            HyLogger.d(TAG, "Constans.ACTION_WIT_PUSH_MESSAGE");
            //更新
            calcPageCount();
            mCurrentPageIndex = 0;
            // A push message reloads from the first page, then asks listeners to refresh the
            // unread count.
            new LoadDataAsync().execute(mCurrentPageIndex, mPageSize);

            EventBus.getDefault().post(new EventInfo("update_alert_message_unread_count"));
        }
    }

    /**
     * Takes [page index, page size]; the index is kept in mHeadIndex so onPostExecute knows
     * whether to replace or append.
     */
    private class LoadDataAsync extends AsyncTask<Integer, Void, List<MessageInfo>> {
        private int mHeadIndex;

        @Override
        protected void onPostExecute(List<MessageInfo> result) {
            super.onPostExecute(result);

            HyLogger.d(TAG, "onPostExecute");

            // For index 0 the result replaces the list even when null; later pages are appended
            // only when both lists exist.
            if (mHeadIndex == 0) {
                messageInfoList = result;
            } else if (result != null && messageInfoList != null) {
                for (MessageInfo messageInfo : result) {
                    messageInfoList.add(messageInfo);
                }
            }

            // A new adapter is built and set after every load, whichever branch ran above.
            messageAdapter = new MessageAdapter(mContext, messageInfoList);
            mPullRefreshListView.setAdapter(messageAdapter);

            // pull complete
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        protected List<MessageInfo> doInBackground(Integer... params) {

            HyLogger.d(TAG, "doInBackground");

            int headIndex = params[0];
            int pageSize = params[1];
            mHeadIndex = headIndex;

            try {
                // Any exception is printed and null is returned, which onPostExecute must handle.
                return messageInfoDao.getRemindMessageByPage(headIndex, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
