/*
 * Orders users by pinyin_index so that "@" comes before every other index and "#" after every
 * other index. All other indexes follow String compareTo order, and equal indexes compare as 0.
 */
package com.solnevia.miatable.view.studentslist;

import com.solnevia.miatable.bean.RoomSubUserBean;

import java.util.Comparator;

/**
 * 排序规则
 */
public class PinyinComparator implements Comparator<RoomSubUserBean> {

    @Override
    public int compare(RoomSubUserBean join_user_1, RoomSubUserBean join_user_2) {
        if (join_user_1.getPinyin_index().equals(join_user_2.getPinyin_index())) {
            return 0;
        } else if (join_user_1.getPinyin_index().equals("@") || join_user_2.getPinyin_index().equals("#")){
            return -1;
        } else if (join_user_1.getPinyin_index().equals("#") || join_user_2.getPinyin_index().equals("@")) {
            return 1;
        } else {
            return join_user_1.getPinyin_index().compareTo(join_user_2.getPinyin_index());
        }
    }

}
