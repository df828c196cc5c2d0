/*
 * Binds the values of one parameter object onto a compiled SQLite statement.
 */
package com.bridatec.course.database;

import android.database.sqlite.SQLiteStatement;

public interface ParameterBinder {
    void bind(SQLiteStatement statement, Object objParam);
}
