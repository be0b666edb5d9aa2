/*
 * Room entity for one cached message, accessed through getters and setters. Unlike Member, its key
 * is a long. Two fields are renamed to snake_case columns with ColumnInfo, while the others keep
 * their field names as column names.
 */
package com.solnevia.miatable.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 聊天消息缓存 (表 Message). 读写见 MessageDao_Impl; id 为 0 时插入自动生成.
 */
@Entity
public class Message {
    /**
     * A long key allows generated ids beyond the int range. A value of 0 lets Room assign the id
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String room_id;
    private long version;
    private int type;
    private String content;
    private long time;
    private long owner;
    /**
     * In the table this column is sender_id, not senderId. SQL written against the table must use
     * the column name, while Java code uses the getter.
     */
    @ColumnInfo(name = "sender_id")
    private long senderId;
    /**
     * Likewise stored as receiver_id.
     */
    @ColumnInfo(name = "receiver_id")
    private long receiverId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Room builds instances with this constructor and then fills them through the setters.
     */
    public Message() {
    }
}
