/*
 * Stores and looks up opened books in a history table with four text columns. Each public call
 * opens its own connection through the nested SQLiteOpenHelper, runs one statement and closes the
 * connection, so nothing stays open between calls. Reads go through select, which maps every
 * cursor row with an IRowMapper. Writes bind a Book through a ParameterBinder. The table has no
 * key, so a caller that wants one row per book must check checkExistsBook before calling
 * insertHistory.
 */
package com.bridatec.course.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.bridatec.course.object.Book;

import java.util.ArrayList;

/**
 * The reading history: the books that the user opened, in the app's own SQLite database.
 */
public class DatabaseUtility {
    private static final String DATABASE_NAME = "course.db";
    /**
     * Raising this runs onUpgrade, which drops the history table and loses every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE history (id TEXT, title TEXT, author TEXT, image TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS history");
            onCreate(db);
        }
    }

    private static final IRowMapper<Book> BOOK_MAPPER = new IRowMapper<Book>() {
        @Override
        public Book mapRow(Cursor row, int rowNum) {
            Book book = new Book();
            book.setId(CursorParseUtility.getString(row, "id"));
            book.setTitle(CursorParseUtility.getString(row, "title"));
            book.setAuthor(CursorParseUtility.getString(row, "author"));
            book.setImage(CursorParseUtility.getString(row, "image"));
            return book;
        }
    };

    private static final ParameterBinder BOOK_BINDER = new ParameterBinder() {
        @Override
        public void bind(SQLiteStatement statement, Object objParam) {
            Book book = (Book) objParam;
            // Positions 1 to 4 follow the column order in the INSERT. bindString rejects null, so
            // all four fields of the Book must be set.
            statement.bindString(1, book.getId());
            statement.bindString(2, book.getTitle());
            statement.bindString(3, book.getAuthor());
            statement.bindString(4, book.getImage());
        }
    };

    /**
     * True when at least one row has this id. Every matching row is mapped only to test whether
     * the list is empty.
     */
    public static boolean checkExistsBook(Context context, String bookId) {
        return !select(context, "SELECT * FROM history WHERE id = ?", new String[]{bookId},
                BOOK_MAPPER).isEmpty();
    }

    public static void insertHistory(Context context, Book book) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        try {
            SQLiteStatement statement = db.compileStatement(
                    "INSERT INTO history (id, title, author, image) VALUES (?, ?, ?, ?)");
            BOOK_BINDER.bind(statement, book);
            statement.executeInsert();
        } finally {
            // Closes the database even when compiling or executing the insert throws.
            db.close();
        }
    }

    private static <E> ArrayList<E> select(Context context, String sql, String[] args,
                                           IRowMapper<E> mapper) {
        ArrayList<E> rows = new ArrayList<E>();
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // rawQuery binds args to the ? placeholders, so the id is never spliced into the SQL text.
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                rows.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            // The cursor closes before the database. Rows are already copied into new objects, so
            // they outlive both.
            cursor.close();
            db.close();
        }
        return rows;
    }
}
