/*
 * Turns JSON response bodies into Book and Chapter lists and reads the page count. Each list
 * parser reads the top-level "data" array and builds one object per element. On any JSONException
 * the partial list is cleared, so callers get either every item or none.
 */
package com.bridatec.course.modelmanager;

import android.util.Log;

import com.bridatec.course.object.Book;
import com.bridatec.course.object.Chapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the backend's answers. JSON that can't be read gives an empty list or 0.
 */
public class ParserUtility {
    private static final String TAG = "Log_ParserUtility";

    public static ArrayList<Book> parseListNewBooks(String json) {
        ArrayList<Book> books = new ArrayList<Book>();
        try {
            // Throws when the body isn't a JSON object or has no "data" array, and that lands in
            // the catch.
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                Book book = new Book();
                // id is the only required field: getString throws when it is missing and drops the
                // whole page. The opt calls fall back to an empty string or 0.
                book.setId(item.getString("id"));
                book.setTitle(item.optString("title"));
                book.setAuthor(item.optString("author"));
                book.setImage(item.optString("image"));
                book.setBillingType(item.optInt("billing_type"));
                book.setType(item.optInt("type"));
                book.setTitleChapter(item.optString("title_chapter"));
                book.setBookMark(item.optInt("bookmark"));
                books.add(book);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Books can't be read: " + e.getMessage());
            // Clearing also discards the items parsed before the failing one. For example, a bad
            // fourth element empties a list that already held three books.
            books.clear();
        }
        return books;
    }

    public static ArrayList<Chapter> parseListChapters(String json) {
        ArrayList<Chapter> chapters = new ArrayList<Chapter>();
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                Chapter chapter = new Chapter();
                // Both fields are optional, so only a non-object element or a missing array can
                // fail this parse.
                chapter.setTitle(item.optString("title"));
                chapter.setContent(item.optString("content"));
                chapters.add(chapter);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Chapters can't be read: " + e.getMessage());
            chapters.clear();
        }
        return chapters;
    }

    public static int getTotalBookPage(String json) {
        try {
            // Reads "allpage" from the top-level object. A missing or non-numeric value gives 0.
            return new JSONObject(json).getInt("allpage");
        } catch (JSONException e) {
            Log.e(TAG, "Page count can't be read: " + e.getMessage());
            return 0;
        }
    }
}
