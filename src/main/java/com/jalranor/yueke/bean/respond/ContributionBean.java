/*
 * Holds two int figures and a list of PerformanceDetail entries, each exposed through a public
 * field and a plain getter and setter.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.PerformanceDetail;

import java.util.List;

public class ContributionBean {
    public int total;//累计投稿金额
    public int grade;//月度排名
    public List<PerformanceDetail> list;

    public int getGrade() {
        return grade;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it change this bean's list.
     */
    public List<PerformanceDetail> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setList(List<PerformanceDetail> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
