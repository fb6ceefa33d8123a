/*
 * Feeds box messages in as the push path would, by handing DataParserUtil.saveMessage a
 * com.dortatra.push.message intent built by arrive(). It then checks MsgManagerActivity,
 * MessageDetailActivity and the main screen's red dot. shown() counts message rows, and
 * MessageInfoDao is read directly to check read flags and deletion. The counter sent gives each
 * new message a later createDate, and the tests expect the newest message first.
 */
package com.dortatra.hyappcheap;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortatra.dao.MessageInfoDao;
import com.dortatra.hyappcheap.activity.MainActivity;
import com.dortatra.hyappcheap.activity.MessageDetailActivity;
import com.dortatra.hyappcheap.activity.MsgManagerActivity;
import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.util.DataParserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Messages: the box's messages as the push path stores them (DataParserUtil.saveMessage, the parser of the
 * "com.dortatra.push.message" intent), the message screen (list, pull to refresh, detail marks read, delete)
 * and the home page's red dot.
 */
public class MessagesTest extends AppTest {
    private static final String PHONE = "13800000084";
    /**
     * Counts the messages made during a test, so createDate rises by 1000 ms per message, across
     * arrive() calls too.
     */
    private int sent;

    /** Messages of the box arrive: the intent the push path hands to DataParserUtil. */
    private void arrive(int count, String title) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("msgType", 2);
            m.addProperty("alertType", 7);
            // A single message keeps its title as given; several get their index appended, e.g. 21
            // messages run from 消息0 to 消息20.
            m.addProperty("title", title + (count > 1 ? i : ""));
            m.addProperty("content", "客厅门磁触发");
            m.addProperty("createDate", 1700000000000L + ++sent * 1000L);
            list.add(m);
        }
        // The list saveMessage returns must have one entry per message in the intent's messageList
        // JSON.
        assertEquals(count, DataParserUtil.saveMessage(host.app,
                new Intent("com.dortatra.push.message").putExtra("messageList", list.toString())).size());
        // Lets the main looper run what the save queued before the test looks at the screens.
        host.settle(300);
    }

    private ListView list() {
        return ((PullToRefreshListView) host.find("pull_refresh_list")).getRefreshableView();
    }

    private int shown() {
        ListView list = list();
        // The adapter has two rows that are not messages, hence the minus 2; with no adapter set
        // yet, nothing is shown.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private int redDot(MainActivity main) {
        return main.findViewById(R.id.imgRedBot).getVisibility();
    }

    @Test
    public void messagesAreListedReadAndDeleted() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        arrive(1, "防盗报警");
        host.click("常用");
        MainActivity main = (MainActivity) host.top();
        host.click("imgGoMsg");
        assertTrue(host.top() instanceof MsgManagerActivity);
        assertEquals(1, shown());
        arrive(1, "燃气报警");
        assertEquals(2, shown());

        // Position 1 is the first message row; it holds the newest message, 燃气报警.
        host.pick("pull_refresh_list", 1);
        assertTrue(host.top() instanceof MessageDetailActivity);
        assertTrue(host.describe().contains("燃气报警"));
        // The first page from the DAO starts with the newest message, the one just opened, which
        // must now be marked read.
        MessageInfo opened = new MessageInfoDao(host.app).getRemindMessageByPage(0, 20).get(0);
        assertEquals(1, opened.getIsRead());

        host.click("layDelMsg");
        host.click("确定");
        assertTrue(host.top() instanceof MsgManagerActivity);
        assertEquals(null, new MessageInfoDao(host.app).getMessageById(opened.getId()));
        // Tapping the pull-down label refreshes the list so it drops the deleted message.
        host.click("下拉刷新");
        host.settle(500);
        assertEquals(1, shown());

        host.back();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(View.GONE, redDot(main));
    }

    @Test
    public void moreThanAPageLoadsOnPullUpAndTheRedDotFollowsTheUnread() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        arrive(21, "消息");
        host.click("常用");
        MainActivity main = (MainActivity) host.top();
        host.click("imgGoMsg");
        // A page holds 20 messages, so the 21st only appears after the pull-up load.
        assertEquals(20, shown());
        list().setSelection(20); // scrolled to the end
        host.settle(100);
        host.click("上拉加载更多");
        host.settle(500);
        assertEquals(21, shown());
        list().setSelection(21);
        host.settle(100);
        host.click("上拉加载更多"); // on the last page: nothing more, nothing twice
        host.settle(500);
        assertEquals(21, shown());

        MessageInfoDao dao = new MessageInfoDao(host.app);
        // Marks the newest 20 read directly in the DAO, leaving only the oldest message unread.
        for (MessageInfo m : dao.getRemindMessageByPage(0, 20)) {
            dao.setMessageRead(m.getId());
        }
        host.pick("pull_refresh_list", 1);
        // Back returns to the message list; the main screen's dot, read while that screen is
        // behind, still shows for the one unread message.
        host.back();
        assertEquals(View.VISIBLE, redDot(main));
        // Row 21 is the oldest message; opening it leaves nothing unread, so the dot hides.
        host.pick("pull_refresh_list", 21);
        assertEquals(View.GONE, redDot(main));
    }
}
