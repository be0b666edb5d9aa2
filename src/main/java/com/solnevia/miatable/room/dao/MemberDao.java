/*
 * Room access to stored room members: insert or replace one member, drop rows older than a time,
 * and list one room version's members for one owner.
 */
package com.solnevia.miatable.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solnevia.miatable.room.entity.Member;

import java.util.List;

@Dao
public interface MemberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertMember(Member member);

    @Query("delete from Member where time < :time")
    void deleteUsesBeforeTime(long time);

    @Query("select * from Member where room_id = :room_id and version = :version and owner = :owner")
    List<Member> getAllMembers(String room_id, long version, long owner);
}
