/*
 * Checks where the splash screen sends the user after its delay, depending on which SKUs IabHelper
 * reports as bought. It also checks that the splash starts LocalNotificationService, which posts
 * one notification that reopens the splash. launch builds the splash from a launcher intent, lets
 * two seconds of main-looper time pass and returns the activity it started. tearDown clears the
 * paid SKUs, which IabHelper keeps in a static set, so one test's purchase does not leak into the
 * next.
 */
package com.bridatec.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridatec.course.activity.MainActivity;
import com.bridatec.course.activity.SplashActivity;
import com.bridatec.course.activity.StoreActivity;
import com.bridatec.course.billing_util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        IabHelper.setPaidForTest(null);
    }

    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Two seconds of main-looper time must be enough for the splash to move on, since it is
        // then expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void unpaidUserIsSentToTheStore() {
        Intent next = launch();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        // A redirect_type of 2 is what the store must receive from the splash; 0 is only the
        // default returned when the extra is absent.
        assertEquals(2, next.getIntExtra("redirect_type", 0));
    }

    @Test
    public void subscriberGoesToTheBookList() {
        // Marks this SKU as bought, so IabHelper's inventory query and purchase flow report it as
        // owned from here on.
        IabHelper.setPaidForTest("monthly_1999");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The subscription is kept in the CoursesWingChung preferences under is_subscribed, which
        // reads as false when missing.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("CoursesWingChung",
                Context.MODE_PRIVATE).getBoolean("is_subscribed", false));
    }

    @Test
    public void splashPostsTheUpdatedBooksNotification() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedService();
        // Robolectric only records started services, so the test runs the service itself from the
        // recorded intent; startCommand(0, 1) passes no flags and start id 1.
        ServiceController<LocalNotificationService> service =
                Robolectric.buildService(LocalNotificationService.class, started).create().startCommand(0, 1);

        NotificationManager manager = splash.getSystemService(NotificationManager.class);
        assertEquals(1, manager.getActiveNotifications().length);
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        assertEquals(splash.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent keeps the intent it wraps, and that intent must open
        // the splash screen again.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // After handling the command, the service must also have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
