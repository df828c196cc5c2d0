/*
 * Callers implement this once per request, and Volley invokes one of the two methods.
 */
package com.bridatec.course.modelmanager;

import com.android.volley.VolleyError;

/**
 * Result of a ModelManager call: onSuccess gets the response body as a String.
 */
public interface ModelManagerListener {
    void onSuccess(Object object);

    void onError(VolleyError error);
}
