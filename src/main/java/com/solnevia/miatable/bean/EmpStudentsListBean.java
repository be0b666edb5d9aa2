/*
 * Carries one page of an employee list: a total count, a page count and a list of RoomSubUserBean
 * entries, which toString also prints. Through a Parcel it writes the two ints and then the list,
 * each entry written by RoomSubUserBean's own writeToParcel, and reads them back in the same
 * order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmpStudentsListBean implements Parcelable {
 @Override
 public String toString() {
  return "EmpStudentsListBean{" +
          "total_num=" + total_num +
          ", total_page=" + total_page +
          ", employee_list=" + employee_list +
          '}';
 }

 /**
  * total_num : 0
  * total_page : 0
  * employee_list : [{"user_id":0,"nickname":"string","avatar_url":"string","gender":0}]
  */


 private int total_num;
 private int total_page;
 private List<RoomSubUserBean> employee_list;

 public int getTotal_num() {
  return total_num;
 }

 public void setTotal_num(int total_num) {
  this.total_num = total_num;
 }

 public int getTotal_page() {
  return total_page;
 }

 public void setTotal_page(int total_page) {
  this.total_page = total_page;
 }

 public List<RoomSubUserBean> getEmployee_list() {
  return employee_list;
 }

 public void setEmployee_list(List<RoomSubUserBean> employee_list) {
  this.employee_list = employee_list;
 }

 @Override
 public int describeContents() {
  return 0;
 }

 @Override
 public void writeToParcel(Parcel dest, int flags) {
  dest.writeInt(this.total_num);
  dest.writeInt(this.total_page);
  dest.writeTypedList(this.employee_list);
 }

 public EmpStudentsListBean() {
 }

 /**
  * createTypedArrayList builds each entry with RoomSubUserBean.CREATOR and returns null when a
  * null list was written, so employee_list may be null after unparceling.
  */
 protected EmpStudentsListBean(Parcel in) {
  this.total_num = in.readInt();
  this.total_page = in.readInt();
  this.employee_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
 }

 public static final Creator<EmpStudentsListBean> CREATOR = new Creator<EmpStudentsListBean>() {
  @Override
  public EmpStudentsListBean createFromParcel(Parcel source) {
   return new EmpStudentsListBean(source);
  }

  @Override
  public EmpStudentsListBean[] newArray(int size) {
   return new EmpStudentsListBean[size];
  }
 };
}
