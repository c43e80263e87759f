package com.talvirio.sdk.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Subclasses get no context or database name from this constructor; the version is 1.
     */
    protected BaseDbHelper() {
        super(null, null, 1, new SQLiteDatabase.OpenParams.Builder().build());
    }
}
