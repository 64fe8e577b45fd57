/*
 * Holds three lists of AppointmentInfo (list, noticeList and selfList) plus an int next, as public
 * fields with plain getters and setters.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.AppointmentInfo;

import java.util.List;

public class AppointmentRespondBean {

    public List<AppointmentInfo> list;
    public int next;
    public List<AppointmentInfo> noticeList;
    public List<AppointmentInfo> selfList;

    /**
     * The getters return the stored list itself, not a copy, so a change a caller makes to the
     * returned list shows up in this bean.
     */
    public List<AppointmentInfo> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public List<AppointmentInfo> getNoticeList() {
        return noticeList;
    }

    public List<AppointmentInfo> getSelfList() {
        return selfList;
    }

    public void setList(List<AppointmentInfo> list) {
        this.list = list;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setNoticeList(List<AppointmentInfo> noticeList) {
        this.noticeList = noticeList;
    }

    public void setSelfList(List<AppointmentInfo> selfList) {
        this.selfList = selfList;
    }
}
