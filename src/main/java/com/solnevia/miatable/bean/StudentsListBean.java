/*
 * Adds student_list to the fields it inherits, so one reply fills both the inherited employee
 * paging data and the students. toString prints the student list first and then embeds the
 * parent's toString.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 学员/助教列表: EmpStudentsListBean (total_num, total_page, employee_list) 加上学员列表
 * student_list : [{"user_id":0,"nickname":"string","avatar_url":"string","gender":0}]
 */
public class StudentsListBean extends EmpStudentsListBean {
    private List<RoomSubUserBean> student_list;

    public List<RoomSubUserBean> getStudent_list() {
        return student_list;
    }

    public StudentsListBean() {
    }

    @Override
    public String toString() {
        return "StudentsListBean{" +
                "student_list=" + student_list +
                ", " + super.toString() +
                '}';
    }
}
