/*
 * Turns the cursor's current row, given its row number, into one object.
 */
package com.bridatec.course.database;

import android.database.Cursor;

public interface IRowMapper<E> {
	E mapRow(Cursor rSet, int rowNum);
}
