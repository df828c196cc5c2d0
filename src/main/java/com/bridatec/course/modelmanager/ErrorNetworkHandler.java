/*
 * Turns a Volley failure into a long toast, choosing the message by the class of the error.
 */
package com.bridatec.course.modelmanager;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bridatec.course.R;

public class ErrorNetworkHandler {
    /** Tells the user that a request failed: no connection or a time-out, or a server error. */
    public static void processError(Context context, VolleyError error) {
        // Subclasses of these two also count as connection errors; for example, NoConnectionError
        // extends NetworkError. Any other VolleyError gets error_server.
        int message = error instanceof NetworkError || error instanceof TimeoutError
                ? R.string.error_connection : R.string.error_server;
        Toast.makeText(context, context.getString(message), Toast.LENGTH_LONG).show();
    }
}
