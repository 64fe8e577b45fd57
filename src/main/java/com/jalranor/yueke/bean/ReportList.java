package com.jalranor.yueke.bean;

/**
 * Report reasons of /v2/report/report-list: {"ret": int, "msg": "...", "data": ["...", ...]}.
 */
public class ReportList extends ResultArray<String> {
}
