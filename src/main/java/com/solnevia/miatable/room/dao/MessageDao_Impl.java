/*
 * Implements MessageDao by binding SQL against the RoomDatabase. The insert goes through an
 * insertion adapter, and each of the three deletes reuses its own prepared statement. Every write
 * runs in a transaction that commits only once the statement succeeds and rolls back otherwise.
 * The read binds three filters into a pooled query and copies each cursor row into a new Message.
 * Statements, cursors and queries are released in finally blocks so that failures still return
 * them.
 */
package com.solnevia.miatable.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solnevia.miatable.room.entity.Message;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesBeforeTime;

  public MessageDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE drops a row that clashes on a unique key before inserting, and nullif
        // sends an id of 0 as NULL, so SQLite assigns a fresh row id when id is the integer
        // primary key.
        return "INSERT OR REPLACE INTO `Message`(`id`,`room_id`,`version`,`type`,`content`,`time`,`owner`,`sender_id`,`receiver_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getId());
        if (value.getRoom_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoom_id());
        }
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        stmt.bindLong(6, value.getTime());
        stmt.bindLong(7, value.getOwner());
        stmt.bindLong(8, value.getSenderId());
        stmt.bindLong(9, value.getReceiverId());
      }
    };
    this.__preparedStmtOfDeleteMessageByUser = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Message where room_id = ? and version = ? and sender_id = ? and owner = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesBeforeTime = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Message where time < ?";
        return _query;
      }
    };
  }

  @Override
  public long insertMessage(Message message) {
    __db.beginTransaction();
    try {
      // Returns the inserted row's id; setTransactionSuccessful has to precede endTransaction or
      // the insert is rolled back.
      long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessageByUser(String room_id, long version, long sender_id, long owner) {
    // Acquired before the transaction and released after it in finally, so the compiled statement
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null room_id nothing matches, because room_id = NULL is never true, so no rows are
      // deleted.
      if (room_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, room_id);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, version);
      _argIndex = 3;
      // All four filters must match: room "a", version 3, sender 7 and owner 1 removes only sender
      // 7's rows in that room version for owner 1.
      _stmt.bindLong(_argIndex, sender_id);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, owner);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByUser.release(_stmt);
    }
  }

  @Override
  public void deleteAllMessages() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    __db.beginTransaction();
    try {
      // No arguments: every Message row is removed in one transaction, which rolls back if the
      // delete throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  @Override
  public void deleteMessagesBeforeTime(long time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesBeforeTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Strict comparison: with 1000, a row at 999 is deleted and a row at 1000 stays.
      _stmt.bindLong(_argIndex, time);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesBeforeTime.release(_stmt);
    }
  }

  @Override
  public List<Message> getMessageInfo(String room_id, long version, long owner) {
    final String _sql = "select * from Message where room_id = ? and version = ? and owner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null room_id is bound as NULL, which matches no row in SQL, so the result is an empty
    // list.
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
      // Indexes are resolved once before the loop; getColumnIndexOrThrow fails straight away if
      // the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfSenderId = _cursor.getColumnIndexOrThrow("sender_id");
      final int _cursorIndexOfReceiverId = _cursor.getColumnIndexOrThrow("receiver_id");
      // Sized from the row count; with no matches, an empty list is returned rather than null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRoom_id;
        _tmpRoom_id = _cursor.getString(_cursorIndexOfRoomId);
        _item.setRoom_id(_tmpRoom_id);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        _item.setOwner(_tmpOwner);
        final long _tmpSender_id;
        _tmpSender_id = _cursor.getLong(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSender_id);
        final long _tmpReceiver_id;
        _tmpReceiver_id = _cursor.getLong(_cursorIndexOfReceiverId);
        _item.setReceiverId(_tmpReceiver_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
