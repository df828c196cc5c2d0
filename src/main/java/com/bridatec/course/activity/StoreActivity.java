/*
 * Subscription purchase screen. onCreate reads the "content_type" and "redirect_type" extras (both
 * default to 1), sets up the buttons and starts IabHelper setup. Each purchase button launches a
 * subscription purchase flow for its SKU with request code 10001. onActivityResult passes every
 * result to the helper, which reports back through mPurchaseFinishedListener. A successful
 * purchase of either known SKU saves "is_subscribed" as true and restarts the task at
 * MainActivity; Back and "later" also clear the task and open MainActivity.
 */
package com.bridatec.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bridatec.course.BaseActivity;
import com.bridatec.course.R;
import com.bridatec.course.billing_util.IabHelper;
import com.bridatec.course.billing_util.IabResult;
import com.bridatec.course.billing_util.Purchase;

public class StoreActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "Log_" + StoreActivity.class.getSimpleName();

    Button buttonFreePeriod;

    Button button1899;

    Button buttonLater;

    private IabHelper billingHelper;

    /**
     * Called by the helper after handleActivityResult. On failure it only logs, so the user stays
     * on this screen and can try again.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (null == billingHelper) {
                return;
            }

            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
            } else {
                Log.d(TAG, "Purchase successful.");
                // The same two SKUs that SplashActivity checks, so the flag saved here matches
                // what the splash inventory query would compute.
                if (purchase.getSku().equals("monthly_1999") || purchase.getSku().equals("seven_days_free_trial_1999")) {

                    Log.d(TAG, "Infinite gas subscription purchased.");
                    SharedPreferences sharedPreferences = getSharedPreferences("CoursesWingChung", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putBoolean("is_subscribed", true);
                    ed.apply();

                    isSubscribed = true;

                    // finishAffinity closes this activity and those below it in the task, so
                    // MainActivity starts with none of the earlier screens behind it.
                    finishAffinity();
                    startActivity(MainActivity.class);

                } else {

                    // Any other SKU returns RESULT_CANCELED to whichever activity started this one
                    // for a result, such as SearchActivity with request code 10002.
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();

                }
            }
        }
    };

    int templateType = 1;
    int redirectType = 1;
    private boolean isSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        if (null != getActionBar()) {
            getActionBar().hide();
        }

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // templateType must be read before initUI, which uses it to decide whether "later" is
            // shown.
            templateType = extras.getInt("content_type", 1);
            redirectType = extras.getInt("redirect_type", 1);
        }
        initUI();

        // initialize the In-App Billing Helper
        billingHelper = new IabHelper(this, getString(R.string.base64_key));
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

                    // A successful setup only logs here; no inventory query is made on this
                    // screen.
                    if (null != billingHelper) {
                        Log.d(TAG, "Setup successful. Querying inventory.");
                    }

                }
            }

        });
    }

    private void initUI() {
        buttonFreePeriod = (Button) findViewById(R.id.buttonFreePeriod);
        button1899 = (Button) findViewById(R.id.button1899);

        buttonLater = (Button) findViewById(R.id.buttonLater);
        // Template 2 forces a purchase, so "later" is hidden
        if (templateType == 2) {
            buttonLater.setVisibility(View.GONE);
        } else {
            buttonLater.setVisibility(View.VISIBLE);
            buttonLater.setOnClickListener(this);
        }
        buttonFreePeriod.setOnClickListener(this);
        button1899.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // super.onBackPressed finishes this screen, then finishAffinity closes the rest of the
        // task, so MainActivity opens fresh and Back never returns to the screen that opened the
        // store.
        ActivityCompat.finishAffinity(this);
        startActivity(MainActivity.class);

    }

    @Override
    public void onClick(View v) {
        // An empty developer payload is sent with every purchase flow.
        String payload = "";
        switch (v.getId()) {
            case R.id.buttonFreePeriod:
                Log.d(TAG, "Launching purchase flow for subscription.");
                billingHelper.launchPurchaseFlow(this, "seven_days_free_trial_1999",
                        "subs", 10001, mPurchaseFinishedListener, payload);
                break;
            case R.id.button1899:
                Log.d(TAG, "Launching purchase flow for subscription.");
                billingHelper.launchPurchaseFlow(this, "monthly_1999",
                        "subs", 10001, mPurchaseFinishedListener, payload);
                break;
            case R.id.buttonLater:
                // "Later" reuses the Back behaviour, so it also clears the task and opens
                // MainActivity.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode: " + resultCode + " data: " + data);
        // Every result goes to the helper; it is how the purchase flow started with request code
        // 10001 reaches mPurchaseFinishedListener.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
