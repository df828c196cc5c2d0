/*
 * Each backend call builds a query URL and hands it to one private sendRequest. sendRequest owns
 * the shared Volley queue and the optional dialog, and it forwards the result to the listener.
 * Every call returns at once, and the listener runs later with either onSuccess or onError.
 */
package com.bridatec.course.modelmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bridatec.course.R;
import com.bridatec.course.config.WebServiceConfig;

/**
 * The backend calls. Each is a GET whose body reaches the listener on the main thread; with
 * isProgress a progress dialog shows until the answer or the error arrives.
 */
public class ModelManager {
    /**
     * Created on the first request and reused for every later one.
     */
    private static RequestQueue queue;

    public static void getLastChaptersBook(Context context, int page, boolean isProgress,
                                           ModelManagerListener listener) {
        // page is appended as a plain number; for example, page 2 gives "?page=2".
        sendRequest(context, WebServiceConfig.GET_BOOK_NEW_UPDATE(context) + "?page=" + page,
                isProgress, listener);
    }

    public static void getListChapterByBookId(Context context, String bookId, int page,
                                              boolean isProgress, ModelManagerListener listener) {
        // Uri.encode escapes the id so that characters such as & or spaces can't break the query.
        // For example, id "1" and page 2 give "?book_id=1&page=2".
        sendRequest(context, WebServiceConfig.GET_LAST_CHAPTER_BY_BOOK(context) + "?book_id="
                + Uri.encode(bookId) + "&page=" + page, isProgress, listener);
    }

    public static void searchBooksByKey(Context context, String key, boolean isProgress,
                                        ModelManagerListener listener) {
        sendRequest(context, WebServiceConfig.GET_SEARCH_BOOK(context) + "?key=" + Uri.encode(key),
                isProgress, listener);
    }

    public static void getCountViewBook(Context context, String bookId, boolean isProgress,
                                        ModelManagerListener listener) {
        sendRequest(context, WebServiceConfig.GET_VIEW_BOOK(context) + "?book_id=" + Uri.encode(bookId),
                isProgress, listener);
    }

    private static void sendRequest(Context context, String url, boolean isProgress,
                                    final ModelManagerListener listener) {
        if (queue == null) {
            // The application context keeps the long-lived queue from holding on to an activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // The dialog is shown before the request is queued and is captured by both callbacks, so
        // whichever callback fires dismisses it.
        final ProgressDialog dialog = isProgress
                ? ProgressDialog.show(context, null, context.getString(R.string.loading)) : null;
        queue.add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The body is passed on as the raw String; parsing is left to the listener.
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onError(error);
            }
        }));
    }
}
