/*
 * Persists MessageInfo rows and answers list, page and count queries over them through the
 * DbManager from PhoneDatabaseUtils.UserDbUtils(). Messages fall into two groups by msgType: value
 * 1 forms the today group, and every other value forms the remind and system group. Each group has
 * a paged list, a total count and an unread count based on isRead=0. Unlike the other DAOs it is
 * created with new and holds a Context, and none of its methods calls another. Errors are caught
 * and turned into false, null or a zero count.
 */
package com.dortatra.dao;

import android.content.Context;
import android.database.Cursor;

import com.dortatra.smartutils.entity.MessageInfo;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 对消息表的操作，添加，删除，查询等.
 *
 */
public class MessageInfoDao {

    public static final int DEV_TYPE_SWITCH = 102;
    public static final int DEV_TYPE_LIGHT = 103;
    public static final int DEV_TYPE_CURTAIN = 104;
    public static final int DEV_TYPE_AIRCON = 105;
    public static final int DEV_TYPE_DOOR = 106;

    private Context mContext = null;

    public MessageInfoDao(Context context) {
        mContext = context;
    }

    /**
     * 添加一条记录
     */
    public boolean add(MessageInfo msgInfo) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(msgInfo);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 多条插入操作
     */
    public boolean addAll(List<MessageInfo> list) {
        // Starts true and turns false on the first DbException. Rows saved before the failure stay
        // saved, and the rest of the list is skipped.
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            for (MessageInfo msgInfo : list) {
                db.save(msgInfo);
            }
        } catch (DbException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按消息类型删除
     */
    public void deleteMessageByMsgType(int msgType) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes every message with this msgType.
            db.delete(MessageInfo.class,
                    WhereBuilder.b("msgType", "=", msgType));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除对应sysMsgType的信息
     */
    public void deleteMessageBySysMsgType(int sysMsgType) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes every message with this sysMsgType.
            db.delete(MessageInfo.class,
                    WhereBuilder.b("sysMsgType", "=", sysMsgType));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条信息
     */
    public void deleteMessageById(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.deleteById(MessageInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息
     */
    public List<MessageInfo> getMessageInfoList(Date time, String msgType) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<MessageInfo> list = null;
        try {
            // Matches rows whose time equals the given date OR whose msgType equals the given
            // value, so either condition alone is enough for a row to be returned.
            list = db.selector(MessageInfo.class).
                    where("time", "=", time).
                    or(WhereBuilder.b("msgType", "=", msgType)).
                    findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询所有信息
     */
    public List<MessageInfo> getMessageInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<MessageInfo> msgInfos = null;
        try {
            msgInfos = db.findAll(MessageInfo.class);
            if (msgInfos != null) {
                msgInfos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return msgInfos;
    }

    /**
     * 分页查询今日信息
     */
    public List<MessageInfo> getTodayMessageByPage(int pageIndex, int count) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<MessageInfo> list = null;
        try {
            // Newest first by createDate, since the true flag asks xUtils for descending order.
            // The offset count*pageIndex makes pageIndex zero-based: pageIndex 2 with count 20
            // skips 40 rows and returns rows 41 to 60.
            list = db.selector(MessageInfo.class).
                    where("msgType", "=", 1).
                    orderBy("createDate", true).
                    limit(count).
                    offset(count * pageIndex).
                    findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分页查询预警和系统消息
     */
    public List<MessageInfo> getRemindMessageByPage(int pageIndex, int count) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<MessageInfo> list = null;

        try {
            // Same paging and ordering as the today query but over every msgType other than 1;
            // null on any exception.
            list = db.selector(MessageInfo.class).
                    where("msgType", "!=", 1).
                    orderBy("createDate", true).
                    limit(count).
                    offset(count * pageIndex).
                    findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过ID查询信息
     */
    public MessageInfo getMessageById(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        MessageInfo msgInfo = null;
        try {
            // The message with this id, or null when none matches or the query throws.
            msgInfo = db.selector(MessageInfo.class).where("id", "=", id).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgInfo;
    }

    /**
     * 获取今日看看信息总数
     */
    public int getTodayMessageCount() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        int count = 0;
        try {
            // Reads the single count column from the first result row. With no row or an
            // exception, the initial 0 is returned.
            Cursor result = db.execQuery("select count(id) from MessageInfo where msgType=1");
            if (result != null && result.moveToNext()) {
                count = result.getInt(0);
                result.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * 获取今天未读信息数量
     */
    public int getTodayMessageUnReadCount() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        int count = 0;
        try {
            // Same as the today total but counts only unread rows (isRead=0).
            Cursor result = db.execQuery("select count(id) from MessageInfo where msgType=1 and isRead=0");
            if (result != null && result.moveToNext()) {
                count = result.getInt(0);
                result.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * 获取提醒和系统信息总数
     */
    public int getRemindMessageCount() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        int count = 0;
        try {
            // Counts every message whose msgType is not 1.
            Cursor result = db.execQuery("select count(id) from MessageInfo where msgType!=1");
            if (result != null && result.moveToNext()) {
                count = result.getInt(0);
                result.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }

    }

    /**
     * 获取提醒和系统信息未读数量总数
     */
    public int getRemindMessageUnReadCount() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        int count = 0;
        try {
            // Counts unread messages whose msgType is not 1.
            Cursor result = db.execQuery("select count(id) from MessageInfo where msgType!=1 and isRead=0");
            if (result != null && result.moveToNext()) {
                count = result.getInt(0);
                result.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * 将信息设置为已读，不管信息是什么类型（today,remind,system）
     */
    public boolean setMessageRead(int id) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        // The int id is concatenated into the statement. true means execNonQuery did not throw,
        // even if no row had that id.
        String sql = "update MessageInfo set isRead=1 where id=" + id;
        try {
            db.execNonQuery(sql);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据网关ID获取信息列表
     *
     * @param boxId 网关ID
     * @return 信息列表
     */
    public List<MessageInfo> getMsgInfoListByBoxId(String boxId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<MessageInfo> msgInfoList = null;
        try {
            // All messages of one box, or null when the query fails.
            msgInfoList = db.selector(MessageInfo.class).where("boxId", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return msgInfoList;
    }
}
