package com.talvirio.sdk.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Subclasses get no context, database name or version from this constructor.
     */
    protected BaseDbHelper() {
        super(null, null, 0, (SQLiteDatabase.OpenParams) null);
    }
}
