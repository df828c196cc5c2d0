/*
 * Intent extra keys, each with its own int values: one key carries store or store-later (2 or 1),
 * the other carries redirect or redirect-back (2 or 1). The same number means different things
 * under each key.
 */
package com.bridatec.course.config;

public class ActivityRequestExtras {
	public final static String EXTRA_REQUEST_TO_STORE_TYPE_STORE = "content_type";
	public final static int EXTRA_VAL_REQUEST_TO_STORE_TYPE_STORE = 2;
	public final static int EXTRA_VAL_REQUEST_TO_STORE_TYPE_STORE_LATER = 1;

	public final static int EXTRA_VAL_REQUEST_TO_STORE_TYPE_REDIRECT=2;
	public final static int EXTRA_VAL_REQUEST_TO_STORE_TYPE_REDIRECT_BACK=1;
	public final static String EXTRA_REQUEST_TO_STORE_TYPE_REDIRECT = "redirect_type";
}
