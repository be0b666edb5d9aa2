/*
 * Room entity for a cached room member. Room maps each private field to a column of the same name
 * and accesses it through the matching getter and setter. Room builds instances with the public
 * no-argument constructor and then calls the setters.
 */
package com.solnevia.miatable.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 房间成员缓存 (表 Member). 读写见 MemberDao_Impl; id 为 0 时插入自动生成.
 */
@Entity
public class Member {
    /**
     * An int key, so generated ids are limited to the int range, unlike Message's long key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String room_id;
    private long version;
    private long user_id;
    private String name;
    private String avatar;
    private long time;
    private long owner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    /**
     * Room needs this constructor to build rows read from the table.
     */
    public Member() {
    }
}
