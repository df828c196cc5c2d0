/*
 * Builds the backend endpoint URLs. Each method reads the server base address from the string
 * resource server_backend_link through the given Context, appends API_LINK_PATH and then a fixed
 * endpoint name, and returns a new string on every call, so nothing is cached. The Context is used
 * only for that resource lookup.
 */
package com.bridatec.course.config;

import android.content.Context;

import com.bridatec.course.R;

public final class WebServiceConfig {
    /**
     * This field is public and not final, so reassigning it changes every URL built afterwards. It
     * starts with a slash, so a base link that ends in a slash gives a doubled slash.
     */
    public static String API_LINK_PATH = "/backend/web/index.php/api/";
    public static String GET_BOOK(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "book";
    }

    public static String GET_BOOK_NEW_UPDATE(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "book_new_update";
    }

    public static String GET_TOP_VIEW(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "top_view";
    }

    public static String GET_LAST_CHAPTER_BY_BOOK(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "last_chapter_by_book";
    }

    public static String GET_VIEW_BOOK(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "view_book";
    }

    public static String GET_CATEGORY(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "category";
    }

    public static String GET_BOOK_BY_CATEGORY(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "book_by_category";
    }

    /**
     * Every method here shares the GET_ prefix, including add-comment and feedback. These methods
     * only build strings and do not choose an HTTP method.
     */
    public static String GET_ADD_COMMENT(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "addcomment";
    }

    public static String GET_COMMENT(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "comment";
    }

    public static String GET_SEARCH_CHAPTER(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "search_chapter";
    }

    public static String GET_SEARCH_BOOK(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "searchbook";
    }

    public static String GET_SEARCH_QUOTE(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "search_quote";
    }

    public static String GET_FEEDBACK(Context ct) {
        return ct.getString(R.string.server_backend_link) + API_LINK_PATH + "feedback";
    }


}
