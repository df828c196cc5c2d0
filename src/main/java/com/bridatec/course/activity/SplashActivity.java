/*
 * Startup screen that sends the user on according to subscription state. onCreate starts crash
 * reporting, sets up GlobalValue, starts LocalNotificationService and, after SPLASH_DURATION,
 * creates an IabHelper, waits for its setup and then queries the inventory. The inventory callback
 * counts the user as subscribed when either of two subscription SKUs has a purchase, saves that
 * under "is_subscribed" (the key SearchActivity and StoreActivity also use) and only then calls
 * startNextActivity. That method opens StoreActivity or MainActivity and finishes this screen. If
 * setup or the query fails, only a log line is written and no next screen is opened.
 */
package com.bridatec.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bridatec.course.BaseActivity;
import com.bridatec.course.LocalNotificationService;
import com.bridatec.course.R;
import com.bridatec.course.billing_util.IabHelper;
import com.bridatec.course.billing_util.IabResult;
import com.bridatec.course.billing_util.Inventory;
import com.bridatec.course.billing_util.Purchase;
import com.bridatec.course.config.GlobalValue;

public class SplashActivity extends BaseActivity {


    public static final String TAG = "Log_" + SplashActivity.class.getName();


    /**
     * Milliseconds for postDelayed: 2000 gives a two-second wait before billing setup begins.
     */
    private static final int SPLASH_DURATION = 2000;
    SharedPreferences sharedPreferences;

    private IabHelper billingHelper;

    private boolean isSubscribed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        GlobalValue.constructor(this);

        setContentView(R.layout.activity_splash);

        GlobalValue.constructor(this);
        startService(new Intent(this, LocalNotificationService.class));
        // Kept in a final local so the anonymous Runnable and listeners can pass it to IabHelper
        // and getString.
        final Context activity = this;
        // The Handler is created in onCreate on the main thread, so run() executes on that thread
        // once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // initialize the In-App Billing Helper
                billingHelper = new IabHelper(activity, activity.getString(R.string.base64_key));

                // Initialize the listener for acquiring the purchase information
                final IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
                        new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result,
                                                                 Inventory inventory) {


                                Log.d(TAG, "Query inventory finished.");
                                if (null != billingHelper) {
                                    if (result.isFailure()) {
                                        Log.e(TAG, "Failed to query inventory: " + result);
                                    } else {
                                        Log.d(TAG, "Query inventory was successful.");

                                        // A null result is treated as no purchase for that SKU.
                                        Purchase sevenDaysSubscription= inventory.getPurchase("seven_days_free_trial_1999");

                                        boolean isfakePurchase = sevenDaysSubscription != null;
                                        Log.d(TAG, "User is " + (isfakePurchase ? "SUBSCRIPTION_SKU_7_DAYS" : "NOT SUBSCRIPTION_SKU_7_DAYS"));
                                        if (null != sevenDaysSubscription) {
                                            Log.d(TAG, sevenDaysSubscription.getDeveloperPayload());
                                        }

                                        Purchase oneMonthSubscription = inventory.getPurchase("monthly_1999");
                                        boolean isOneMonthPurchase = oneMonthSubscription != null;
                                        Log.d(TAG, "User is " + (isOneMonthPurchase ? "SUBSCRIPTION_SKU_1M" : "NOT SUBSCRIPTION_SKU_1M"));
                                        if (null != oneMonthSubscription) {
                                            Log.d(TAG, oneMonthSubscription.getDeveloperPayload());
                                        }

                                        sharedPreferences = getSharedPreferences("CoursesWingChung", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor ed = sharedPreferences.edit();
                                        // Subscribed when at least one of the two purchases is
                                        // non-null; for example, no trial purchase but a monthly
                                        // one gives true.
                                        if (null == oneMonthSubscription && null == sevenDaysSubscription) {
                                            ed.putBoolean("is_subscribed", false);
                                            isSubscribed = false;
                                        } else {
                                            ed.putBoolean("is_subscribed", true);
                                            isSubscribed = true;
                                        }
                                        // apply() updates the in-memory preferences at once and
                                        // writes to disk later, so screens opened next in this
                                        // process already read the new value.
                                        ed.apply();

                                        Log.d(TAG, "Initial inventory query finished; enabling main UI.");

                                        // startNextActivity branches on isSubscribed, so it must
                                        // run after the assignment above.
                                        startNextActivity();
                                    }
                                }

                            }
                        };
                // set up the billing helper
                billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "Setup finished.");

                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            Log.e(TAG, "Problem setting up in-app billing: " + result);
                            return;
                        } else {

                            if (null != billingHelper) {
                                Log.d(TAG, "Setup successful. Querying inventory.");
                                // The inventory query starts only after a successful setup; its
                                // listener was built beforehand so it can be passed here.
                                billingHelper.queryInventoryAsync(mGotInventoryListener);
                            }

                        }
                    }

                });


            }
        }, SPLASH_DURATION);

    }
    private void startNextActivity() {

        if (!isSubscribed) {
            Intent intent = new Intent(this, StoreActivity.class);
            // StoreActivity reads this extra into redirectType.
            intent.putExtra("redirect_type", 2);
            startActivity(intent);
        } else {
            startActivity(MainActivity.class);
        }
        // Finishing means Back from the next screen cannot return to the splash.
        finish();
    }


}
