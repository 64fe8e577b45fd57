/*
 * Holds a list of SingListBean entries with two ints, micStatus and mid. The list stays null until
 * it is set, so code that iterates it must check for null.
 */
package com.jalranor.yueke.bean;

import java.util.List;

public class SingResponseBean {


    public List<SingListBean> list;
    public int micStatus;
    public int mid;

    public List<SingListBean> getList() {
        return list;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public int getMid() {
        return mid;
    }

    public void setList(List<SingListBean> list) {
        this.list = list;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }



}
