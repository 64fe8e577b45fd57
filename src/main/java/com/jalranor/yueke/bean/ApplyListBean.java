package com.jalranor.yueke.bean;

//申请列表
public class ApplyListBean {
}
