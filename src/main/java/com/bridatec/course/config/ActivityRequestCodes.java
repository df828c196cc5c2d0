/*
 * Three distinct int request codes, so a result handler can tell the launches apart.
 */
package com.bridatec.course.config;

public class ActivityRequestCodes {
	public final static int REQUEST_TO_BILLING = 10001;
	public final static int REQUEST_TO_STORE_BACK = 10002;
	public final static int REQUEST_TO_STORE = 10003;
}
