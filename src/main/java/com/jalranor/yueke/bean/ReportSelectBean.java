package com.jalranor.yueke.bean;

import java.util.List;

/**
 * Reasons offered when reporting a mic call.
 */
public class ReportSelectBean {
    public List<String> list;

    public List<String> getList() {
        return list;
    }
}
