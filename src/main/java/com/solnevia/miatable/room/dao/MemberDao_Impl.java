/*
 * Implements MemberDao by binding SQL against the RoomDatabase. Writes reuse an insertion adapter
 * or a prepared statement and run in a transaction that commits only once the statement has
 * succeeded. The read binds its three filters into a pooled query, walks the cursor and copies
 * each column into a new Member. Each acquired statement, cursor and query is released in a
 * finally block, so an exception still hands them back.
 */
package com.solnevia.miatable.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solnevia.miatable.room.entity.Member;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberDao_Impl implements MemberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Member> __insertionAdapterOfMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUsesBeforeTime;

  public MemberDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfMember = new EntityInsertionAdapter<Member>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that clashes on a unique key before inserting, and
        // nullif passes an id of 0 as NULL, which lets SQLite pick a new row id when id is the
        // integer primary key.
        return "INSERT OR REPLACE INTO `Member`(`id`,`room_id`,`version`,`user_id`,`name`,`avatar`,`time`,`owner`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Member value) {
        stmt.bindLong(1, value.getId());
        if (value.getRoom_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoom_id());
        }
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getUser_id());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        stmt.bindLong(7, value.getTime());
        stmt.bindLong(8, value.getOwner());
      }
    };
    this.__preparedStmtOfDeleteUsesBeforeTime = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Member where time < ?";
        return _query;
      }
    };
  }

  @Override
  public long insertMember(Member member) {
    __db.beginTransaction();
    try {
      // Returns the new row's id; setTransactionSuccessful must run before endTransaction,
      // otherwise the insert is rolled back.
      long _result = __insertionAdapterOfMember.insertAndReturnId(member);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsesBeforeTime(long time) {
    // Acquired before the transaction and released after it in finally, so the compiled statement
    // is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsesBeforeTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Deletes rows whose time is strictly less than the argument: with 1000, a row at 999 goes
      // and a row at 1000 stays.
      _stmt.bindLong(_argIndex, time);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsesBeforeTime.release(_stmt);
    }
  }

  @Override
  public List<Member> getAllMembers(String room_id, long version, long owner) {
    final String _sql = "select * from Member where room_id = ? and version = ? and owner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null room_id is bound as NULL, and since room_id = NULL is never true in SQL, such a call
    // returns an empty list.
    if (room_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, room_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, version);
    _argIndex = 3;
    _statement.bindLong(_argIndex, owner);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow fails at once if
      // a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      // Sized from the row count; when no rows match, the method returns an empty list, not null.
      final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Member _item;
        _item = new Member();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRoom_id;
        _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
        _item.setRoom_id(_tmpRoom_id);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final long _tmpUser_id;
        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
