/*
 * Wraps one int, search_show, which the constructor sets and the getter reads.
 */
package com.jalranor.yueke.bean;

public class SearchStatusBean {

    public int search_show;

    public SearchStatusBean(int search_show) {
        this.search_show = search_show;
    }

    public int getSearch_show() {

        return search_show;
    }

}
