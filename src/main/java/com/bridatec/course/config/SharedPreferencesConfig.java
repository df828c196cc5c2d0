/*
 * Names of the shared preferences file, the key for the subscription flag, and two subscription
 * product ids.
 */
package com.bridatec.course.config;

public class SharedPreferencesConfig {
	public final static String SHARED_PREFERENCES = "CoursesWingChung";
	public final static String isSubscribed = "is_subscribed";
	public final static String SUBSCRIPTION_SKU_7_DAYS = "seven_days_free_trial_1999";
	public final static String SUBSCRIPTION_SKU_1M = "monthly_1999";
}
