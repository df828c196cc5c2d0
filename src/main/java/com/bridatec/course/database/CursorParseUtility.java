/*
 * Reads typed values by column name from the Cursor's current row, returning defaults instead of
 * throwing errors. Each getter returns its default (empty string, false or 0) and writes a debug
 * log when the cursor or the name is null, when the name is empty, or when getColumnIndex returns
 * -1. Otherwise the Cursor must already be positioned on a row.
 */
package com.bridatec.course.database;

import android.database.Cursor;

import com.bridatec.course.util.Logger;

public class CursorParseUtility {
    private static String TAG = "Log_CursorParseUtility";
    /**
     * A SQL NULL value also gives the empty string, so callers never get null back.
     */
    public static String getString(Cursor row, String columName) {
        String returnVal = "";
        if (row == null || columName == null || columName.equalsIgnoreCase("")
                || row.getColumnIndex(columName) == -1) {
            Logger.d(TAG, "No ColumnName found :" + columName);
        } else {
            returnVal = row.getString(row.getColumnIndex(columName)) != null ? row
                    .getString(row.getColumnIndex(columName)) : "";
        }
        return returnVal;
    }

	/**
	 * The result is true only for the text "1", with case ignored; for example, "0", "true" and
	 * NULL all give false.
	 */
	public static boolean getBoolean(Cursor row, String columName) {
        boolean returnVal = false;
        if (row == null || columName == null || columName.equalsIgnoreCase("")
                || row.getColumnIndex(columName) == -1) {
            Logger.d(TAG, "No ColumnName found :" + columName);
        } else {
            returnVal = row.getString(row.getColumnIndex(columName)) != null ? row
                    .getString(row.getColumnIndex(columName)).equalsIgnoreCase(
                            "1") : false;
        }
        return returnVal;
    }

	public static double getDouble(Cursor row, String columName) {
        double returnVal = 0;
        if (row == null || columName == null || columName.equalsIgnoreCase("")
                || row.getColumnIndex(columName) == -1) {
            Logger.d(TAG, "No ColumnName found :" + columName);
        } else {
            returnVal = row.getColumnIndex(columName) != -1 ? row
                    .getDouble(row.getColumnIndex(columName)) : 0;
        }
        return returnVal;
    }

    /**
     * Unlike getString, this does not map NULL to a default; as in getDouble, the result is
     * whatever the Cursor returns for a null column.
     */
    public static int getInt(Cursor row, String columName) {
        int returnVal = 0;
        if (row == null || columName == null || columName.equalsIgnoreCase("")
                || row.getColumnIndex(columName) == -1) {
            Logger.d(TAG, "No ColumnName found :" + columName);
        } else {
            returnVal = row.getColumnIndex(columName) != -1 ? row
                    .getInt(row.getColumnIndex(columName)) : 0;
        }
        return returnVal;
    }

}
