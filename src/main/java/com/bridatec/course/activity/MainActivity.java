/*
 * Hosts the updated-books fragment full screen and reports from a stored flag whether the user has
 * a subscription.
 */
package com.bridatec.course.activity;

import android.content.Context;
import android.os.Bundle;

import com.bridatec.course.BaseActivity;
import com.bridatec.course.config.SharedPreferencesConfig;
import com.bridatec.course.fragment.UpdatedBookFragment;

/**
 * The home screen: the updated books.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation. After a restore the fragment manager brings the fragment back
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new UpdatedBookFragment()).commit();
		}
	}

	/**
	 * Returns false until the flag has been stored.
	 */
	public boolean isSubscribed() {
		return getSharedPreferences(SharedPreferencesConfig.SHARED_PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(SharedPreferencesConfig.isSubscribed, false);
	}
}
