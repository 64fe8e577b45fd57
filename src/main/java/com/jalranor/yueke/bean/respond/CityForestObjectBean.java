/*
 * Holds a list of CityForestListBean entries plus two ints, next and searchShow, each with a
 * getter and setter.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.CityForestListBean;

import java.util.List;

public class CityForestObjectBean {

    public int next;
    public int searchShow;
    public List<CityForestListBean> list;

    public List<CityForestListBean> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    /**
     * The accessors for searchShow are named getSearch_show and setSearch_show. Renaming the field
     * does not rename them, so keep both sides in step by hand.
     */
    public int getSearch_show() {
        return searchShow;
    }

    public void setList(List<CityForestListBean> list) {
        this.list = list;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setSearch_show(int searchShow) {
        this.searchShow = searchShow;
    }
}
