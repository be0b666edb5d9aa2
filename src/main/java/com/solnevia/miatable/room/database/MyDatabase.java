/*
 * Abstract database with accessors for two DAOs and one lazily built instance per process;
 * getInstance uses double-checked locking on a volatile field so that concurrent first callers
 * build only one database.
 */
package com.solnevia.miatable.room.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.solnevia.miatable.room.dao.MemberDao;
import com.solnevia.miatable.room.dao.MessageDao;

public abstract class MyDatabase extends RoomDatabase {

    private static final String TAG = "MyDatabase";
    private static volatile MyDatabase instance;
    public static final String DB_NAME="MiaMessageDatabase";
    public abstract MemberDao getMemberDao();
    public abstract MessageDao getMessageDao();

    public static MyDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MyDatabase.class) {
                if (instance == null) {
                    // Only the context from the first call is used, because later calls return the
                    // stored instance; queries are allowed on the main thread.
                    instance = Room.databaseBuilder(context, MyDatabase.class, DB_NAME).allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}
