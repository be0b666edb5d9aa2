/*
 * Reply to pull.msg that carries pushed messages fetched after the fact. getMsg_list stays null
 * unless the reply supplies msg_list. Each entry's method name decides how its untyped data is
 * read.
 */
package com.solnevia.miatable.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * pull.msg 回包: 补拉的推送消息
 * msg_list : [{"method":"room.member.join","data":{}}]
 */
public class PullMsgBean {
    private List<MsgListBean> msg_list;

    public List<MsgListBean> getMsg_list() {
        return msg_list;
    }

    public PullMsgBean() {
    }

    public static class MsgListBean {
        private String method;
        /**
         * 与实时推送一样交给监听者, 监听者把它当 JsonObject 读取
         */
        private JsonObject data;

        public String getMethod() {
            return method;
        }

        public JsonObject getData() {
            return data;
        }

        public MsgListBean() {
        }
    }
}
