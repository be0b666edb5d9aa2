/*
 * Concrete database over the Member and Message tables. createOpenHelper wires a version-1
 * callback into the helper from the configuration's factory. That callback creates both tables
 * plus a schema identity row on first creation and drops the tables on request. On a migrated file
 * it checks the live columns against the expected ones, and on open it keeps the handle and starts
 * invalidation tracking before running registered callbacks. Each DAO getter lazily builds one
 * instance under a lock on this object, and clearAllTables empties both tables in one transaction,
 * then compacts the file.
 */
package com.solnevia.miatable.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solnevia.miatable.room.dao.MemberDao;
import com.solnevia.miatable.room.dao.MemberDao_Impl;
import com.solnevia.miatable.room.dao.MessageDao;
import com.solnevia.miatable.room.dao.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Set on the first getMemberDao call; volatile so the unlocked fast-path read sees a fully built
  // instance.
  private volatile MemberDao _memberDao;

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the open helper checks the two strings after the delegate against the
    // identity stored in the file when opening an existing database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a rerun harmless, and AUTOINCREMENT keeps SQLite from reusing the id
        // of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Member` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_id` TEXT, `version` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `time` INTEGER NOT NULL, `owner` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_id` TEXT, `version` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `sender_id` INTEGER NOT NULL, `receiver_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single identity row, and INSERT OR REPLACE overwrites it instead of
        // adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"849b8da7d257ca9ba780f4071ddf5feb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Member`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered; otherwise each runs in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and user callbacks run, so they can already
        // query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column gives name, type, NOT NULL flag and primary-key position: 1 for id, 0 for
        // every other column.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(8);
        _columnsMember.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMember.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0));
        _columnsMember.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsMember.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsMember.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMember.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsMember.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMember.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMember = new TableInfo("Member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "Member");
        // TableInfo equality compares columns, foreign keys and indices. Any mismatch, such as a
        // missing column or changed nullability, aborts opening and reports both schemas.
        if (! _infoMember.equals(_existingMember)) {
          throw new IllegalStateException("Migration didn't properly handle Member(com.solnevia.miatable.room.entity.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // Same check for Message: nine columns, no foreign keys, no indices.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessage.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0));
        _columnsMessage.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMessage.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsMessage.put("sender_id", new TableInfo.Column("sender_id", "INTEGER", true, 0));
        _columnsMessage.put("receiver_id", new TableInfo.Column("receiver_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.solnevia.miatable.room.entity.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "849b8da7d257ca9ba780f4071ddf5feb", "5fd2698b86d350a7c91064e7a804ed0c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configuration's factory, so the SQLite implementation chosen on
    // the builder applies here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are watched for change notifications.
    return new InvalidationTracker(this, "Member","Message");
  }

  @Override
  public void clearAllTables() {
    // The base-class thread check runs before anything is written, so a rejected call leaves both
    // tables untouched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Member`");
      _db.execSQL("DELETE FROM `Message`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws; the transaction rolls back unless it was marked successful.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM; the returned
      // cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MemberDao getMemberDao() {
    // Double-checked: the unlocked read covers the usual case, and the locked re-check keeps two
    // threads from each building a DAO.
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    // Same lazy, locked construction as getMemberDao, sharing the lock on this database object.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
