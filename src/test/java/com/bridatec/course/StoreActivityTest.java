/*
 * Checks the store screen with the bought SKUs under the test's control. A purchase the billing
 * helper does not report as paid changes nothing. A paid one sets is_subscribed and opens the book
 * list. Later opens the book list but is hidden when the screen is opened with content_type 2.
 * open builds the activity with a single int extra, isSubscribed reads the flag from the
 * CoursesWingChung preferences, and tearDown clears the paid SKUs between tests.
 */
package com.bridatec.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridatec.course.activity.MainActivity;
import com.bridatec.course.activity.StoreActivity;
import com.bridatec.course.billing_util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @After
    public void tearDown() {
        IabHelper.setPaidForTest(null);
    }

    private StoreActivity open(String key, int value) {
        Intent intent = new Intent().putExtra(key, value);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private boolean isSubscribed(Context context) {
        return context.getSharedPreferences("CoursesWingChung", Context.MODE_PRIVATE)
                .getBoolean("is_subscribed", false);
    }

    @Test
    public void unpaidPurchaseLeavesTheUserUnsubscribed() {
        StoreActivity store = open("redirect_type", 2);
        store.findViewById(R.id.buttonFreePeriod).performClick();
        // No SKU is marked paid, so every purchase flow IabHelper runs here ends as cancelled with
        // no purchase.
        store.findViewById(R.id.button1899).performClick();
        assertFalse(isSubscribed(store));
        assertFalse(store.isFinishing());
        // Null means no activity was started, so the user stays on the store.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseSubscribesAndOpensTheBooks() {
        // The free-period button must buy this SKU; marking it paid first makes that purchase
        // succeed.
        IabHelper.setPaidForTest("seven_days_free_trial_1999");
        StoreActivity store = open("redirect_type", 2);
        store.findViewById(R.id.buttonFreePeriod).performClick();
        assertTrue(isSubscribed(store));
        assertEquals(MainActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterOpensTheBooksUnlessTheStoreIsForced() {
        StoreActivity store = open("redirect_type", 2);
        store.findViewById(R.id.buttonLater).performClick();
        assertTrue(store.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // Opened with content_type 2 instead of redirect_type, the store must hide Later so the
        // user cannot skip it.
        assertEquals(View.GONE, open("content_type", 2).findViewById(R.id.buttonLater).getVisibility());
    }
}
