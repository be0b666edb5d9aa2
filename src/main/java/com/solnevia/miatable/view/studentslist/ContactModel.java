package com.solnevia.miatable.view.studentslist;

/**
 * 通讯录数据模型（名单页面只持有引用）。
 */
public class ContactModel {
}
