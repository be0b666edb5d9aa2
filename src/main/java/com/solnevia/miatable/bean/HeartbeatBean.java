/*
 * One class serves both requests in two directions. last_msg_seq is set before a ping and read
 * back from its reply, timestamp is only read, and start_seq and end_seq are only set, for a
 * pull.msg request.
 */
package com.solnevia.miatable.bean;

/**
 * ping 与 pull.msg 的数据
 * last_msg_seq : 0 (ping 发出本地序号, 回包带服务端最新序号)
 * timestamp : 0 (ping 回包, 服务器时间 ms)
 * start_seq : 0 (pull.msg 拉取起点)
 * end_seq : 0 (pull.msg 拉取终点)
 */
public class HeartbeatBean {
    private int last_msg_seq;
    private long timestamp;
    private int start_seq;
    private int end_seq;

    public int getLast_msg_seq() {
        return last_msg_seq;
    }

    public void setLast_msg_seq(int last_msg_seq) {
        this.last_msg_seq = last_msg_seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setStart_seq(int start_seq) {
        this.start_seq = start_seq;
    }

    public void setEnd_seq(int end_seq) {
        this.end_seq = end_seq;
    }

    public HeartbeatBean() {
    }
}
