/*
 * Drives MainActivity end to end against the local server under Robolectric. Each test opens the
 * screen with openMain, which waits for the first page to fill the grid. Each test then acts
 * through real touch events and item clicks. It waits on the main looper until adapter counts,
 * started intents, log lines or shared state show the expected outcome. Together they cover paging
 * and refresh, the grid and list switch, opening a book together with its history row, and the
 * subscription gate.
 */
package com.bridatec.course;

import static com.bridatec.course.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridatec.course.activity.DetailBookActivity;
import com.bridatec.course.activity.MainActivity;
import com.bridatec.course.activity.StoreActivity;
import com.bridatec.course.config.GlobalValue;
import com.bridatec.course.fragment.UpdatedBookFragment;
import com.bridatec.course.object.Book;
import com.bridatec.course.pulltorefresh.library.PullToRefreshGridView;
import com.bridatec.course.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        // The field is static and so survives across tests. Resetting it makes every test start in
        // grid mode, which openMain's lookup of grvBook relies on.
        UpdatedBookFragment.isGridView = true;
    }

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    private void openMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        grid = ((PullToRefreshGridView) main.findViewById(R.id.grvBook)).getRefreshableView();
        // The first page is expected to hold six books.
        waitUntil(() -> grid.getAdapter().getCount() == 6);
    }

    private Intent nextStarted() throws Exception {
        // Waits until some activity was started, then removes its intent from the queue so that
        // the next call sees only later starts.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Sends a down, a move and an up at x 50 within 100 ms. The tests use 300 to 100 at the end of
     * a list to load more, and 100 to 300 at the top to refresh.
     */
    static void pull(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static void scrollTo(AbsListView view, int position) {
        view.setSelection(position);
        // Gives the looper 100 ms of time so that the layout for the new selection runs before the
        // next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Covers loading more at the end, a pull-to-refresh at the top while the user keeps scrolling,
     * and a load-more whose answer arrives after the activity is gone.
     */
    @Test
    public void updatedBooksPageOnAndRefresh() throws Exception {
        openMain();
        View pull = main.findViewById(R.id.grvBook);
        scrollTo(grid, 5);
        pull(pull, 300, 100);
        // The second page brings the total to 8.
        waitUntil(() -> grid.getAdapter().getCount() == 8);

        scrollTo(grid, 0);
        pull(pull, 100, 300);
        grid.scrollListBy(300); // scrolled while the refresh is pending
        // A refresh replaces the 8 books with the first page's 6, and scrolling before the answer
        // arrives must not stop that.
        waitUntil(() -> grid.getAdapter().getCount() == 6);

        scrollTo(grid, 5);
        pull(pull, 300, 100);
        waitUntil(() -> grid.getAdapter().getCount() == 8);
        scrollTo(grid, 7);
        // This pull asks for a page past the last one.
        pull(pull, 300, 100);
        controller.pause().stop().destroy(); // left before the "no more" message
        // One second of looper time lets the pending answer be delivered after destruction, and
        // the more_data toast is still expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.more_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeButtonSwitchesBetweenGridAndList() throws Exception {
        openMain();
        View change = main.findViewById(R.id.btnChange);
        // One click switches to the list, and a second click switches back to the grid.
        change.performClick();
        View pull = main.findViewById(R.id.lsvBook);
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.grvBook).getVisibility());
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // In list mode the adapter also counts a header row, so position 6 lies at the end of the
        // first page.
        scrollTo(list, 6);
        pull(pull, 300, 100);
        waitUntil(() -> list.getAdapter().getCount() == 9); // 8 books and the header row
        change.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.lsvBook).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.grvBook).getVisibility());
    }

    @Test
    public void openingABookShowsItsNewestChapterAndKeepsOneHistoryRow() throws Exception {
        openMain();
        // Grid position 1 is a book that opens straight into the reader at chapter index 2.
        grid.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals("Wing Chun Foundations", detail.getStringExtra("bookTitle"));
        assertEquals("2", detail.getStringExtra("pageIndex"));
        // Started here because Robolectric only records the intent. The chapter title shows that
        // GlobalValue.currentChapter was set before the start.
        DetailBookActivity reader = Robolectric.buildActivity(DetailBookActivity.class, detail).setup().get();
        assertEquals("First Form Drills",
                ((TextView) reader.findViewById(R.id.lblChapterTitle)).getText().toString());
        // Waits for the log line from the view-count request for book 1.
        waitUntil(() -> ShadowLog.getLogsForTag("Log_UpdatedBookFragment").stream()
                .anyMatch(log -> log.msg.startsWith("Book 1 viewed")));

        // Reflection reaches the fragment's private book list to raise bookMark. The list-mode tap
        // below must still open an existing chapter, so pageIndex is still expected to be 2.
        Field books = UpdatedBookFragment.class.getDeclaredField("arrBooks");
        books.setAccessible(true);
        ((ArrayList<Book>) books.get(main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content))).get(1).setBookMark(3); // past its 3 chapters
        main.findViewById(R.id.btnChange).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lsvBook)).getRefreshableView();
        // List position 2 is the same book, because the header row takes position 0.
        list.performItemClick(null, 2, 2);
        detail = nextStarted();
        assertEquals("Wing Chun Foundations", detail.getStringExtra("bookTitle"));
        assertEquals("2", detail.getStringExtra("pageIndex"));
        // Emptying the shared chapter list makes the third tap fetch the chapters again, so the
        // test can see that request finish.
        GlobalValue.arrChapter.clear();
        list.performItemClick(null, 2, 2);
        controller.pause().stop().destroy(); // left before the chapters arrive
        waitUntil(() -> !GlobalValue.arrChapter.isEmpty());
        // The chapters arrived after destruction, so no reader start is expected.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Opens the app's database file directly. After three opens of book 1, history still holds
        // exactly one row with id 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("course.db").getPath(), null, 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "history", "id = ?", new String[]{"1"}));
    }

    @Test
    public void subscriptionBooksOpenForSubscribersOnly() throws Exception {
        openMain();
        // Grid position 0 is a subscription book. Without the flag, the tap goes to StoreActivity
        // with content_type 2.
        grid.performItemClick(null, 0, 0);
        Intent store = nextStarted();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("content_type", 0));

        // Sets is_subscribed to true in the CoursesWingChung preferences. commit writes it
        // synchronously, before the screen reopens.
        main.getSharedPreferences("CoursesWingChung", Context.MODE_PRIVATE).edit()
                .putBoolean("is_subscribed", true).commit();
        // A fresh MainActivity, where the same tap is now made as a subscriber and is expected to
        // open the reader.
        openMain();
        grid.performItemClick(null, 0, 0);
        assertEquals("Sticking Hands Practice", nextStarted().getStringExtra("bookTitle"));
    }
}
