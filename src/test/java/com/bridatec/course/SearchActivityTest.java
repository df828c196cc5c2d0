/*
 * Drives the search screen against the test backend. A search fills the results list, and a result
 * opens that book's chapter list. Reading a chapter and coming back then highlights that chapter's
 * row. A second chapter list for another book is opened alongside to show that each screen keeps
 * its own rows. setUp starts the backend and sets up GlobalValue with the application before each
 * test, and an empty query only gives a prompt toast.
 */
package com.bridatec.course;

import static com.bridatec.course.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridatec.course.activity.DetailBookActivity;
import com.bridatec.course.activity.ListChapterActivity;
import com.bridatec.course.activity.SearchActivity;
import com.bridatec.course.config.GlobalValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        GlobalValue.constructor(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchOpensTheChaptersAndMarksTheChapterLastRead() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.txtSearch)).setText("CHEUNG");
        search.findViewById(R.id.btnSearhNormal).performClick();
        ListView results = (ListView) search.findViewById(R.id.lsvSearch);
        // The results arrive after the click rather than during it, so the test polls until the
        // two matches for CHEUNG are in the adapter.
        waitUntil(() -> results.getAdapter().getCount() == 2);
        assertEquals(View.GONE, search.findViewById(R.id.lblError).getVisibility());

        // Position 0 is the first result, and the intent it starts must carry book id 1 as the
        // bookId extra.
        results.performItemClick(null, 0, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("bookId"));
        ActivityController<ListChapterActivity> controller =
                Robolectric.buildActivity(ListChapterActivity.class, opened).setup();
        ListChapterActivity chapters = controller.get();
        ListView rows = (ListView) chapters.findViewById(R.id.lsvChapter);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        // A second chapter screen for book 3, built from a copy of the same intent with only
        // bookId changed; its two rows must leave the first screen's three untouched.
        ListView otherRows = (ListView) Robolectric.buildActivity(ListChapterActivity.class,
                new Intent(opened).putExtra("bookId", "3")).setup().get().findViewById(R.id.lsvChapter);
        waitUntil(() -> otherRows.getAdapter().getCount() == 2);
        assertEquals(3, rows.getAdapter().getCount());

        // Clicks the second chapter row, then pauses and stops the list as it would be while the
        // reader covers it.
        rows.performItemClick(null, 1, 1);
        controller.pause().stop();
        Intent read = shadowOf(chapters).getNextStartedActivity();
        Robolectric.buildActivity(DetailBookActivity.class, read).setup().get().onBackPressed();
        // Brings the list back through restart, start and resume as after the reader closes;
        // idling the main looper then runs work posted to the main thread before the row
        // backgrounds are read.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chapters.getResources().getColor(R.color.chapter_current),
                ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
        // A colour of 0 is fully transparent, so the row that was not read last carries no
        // highlight.
        assertEquals(0, ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void emptySearchAsksForAWord() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The query field is left empty, so the click must only give the prompt asking for a
        // search word.
        search.findViewById(R.id.btnSearhNormal).performClick();
        assertEquals(search.getString(R.string.input_key_search), ShadowToast.getTextOfLatestToast());
    }
}
