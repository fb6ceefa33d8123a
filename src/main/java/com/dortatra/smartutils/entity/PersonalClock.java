/*
 * Holds one PersonalClock row: the box it belongs to, who set it (nickname), the reminder text,
 * when it fires and its repeat settings. The fields are stored through plain accessors and written
 * by PersonClockDao.add.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A personal reminder clock.
 */
@Table(name = "PersonalClock")
public class PersonalClock extends EntityBase {
    @Column(name = "boxId")
    private String boxId;
    /**
     * An int flag that starts at 0 on a new object. Setters accept any int.
     */
    @Column(name = "read")
    private int read;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "message")
    private String message;
    /**
     * A free String. This class fixes no time format.
     */
    @Column(name = "triggerTime")
    private String triggerTime;
    /**
     * repeat and repeatDate are separate columns. Nothing here keeps them consistent with each
     * other.
     */
    @Column(name = "repeat")
    private int repeat;
    @Column(name = "repeatDate")
    private String repeatDate;

    public PersonalClock() {
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }
}
