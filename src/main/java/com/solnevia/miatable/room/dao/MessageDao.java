/*
 * Room access to stored chat messages: insert or replace one message, delete one sender's messages
 * in a room version for an owner, delete all of them, delete those older than a time, and list a
 * room version's messages for an owner.
 */
package com.solnevia.miatable.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solnevia.miatable.room.entity.Message;

import java.util.List;

@Dao
public interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertMessage(Message message);

    @Query("delete from Message where room_id = :room_id and version = :version and sender_id = :sender_id and owner = :owner")
    void deleteMessageByUser(String room_id, long version, long sender_id, long owner);

    @Query("delete from Message")
    void deleteAllMessages();

    @Query("delete from Message where time < :time")
    void deleteMessagesBeforeTime(long time);

    @Query("select * from Message where room_id = :room_id and version = :version and owner = :owner")
    List<Message> getMessageInfo(String room_id, long version, long owner);
}
