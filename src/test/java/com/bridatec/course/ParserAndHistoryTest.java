/*
 * Checks that ParserUtility meets malformed or unexpected JSON with no data, giving empty lists
 * and a page count of zero rather than throwing. Also checks that DatabaseUtility's history
 * reports a book as present only once insertHistory has stored that book's id.
 */
package com.bridatec.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridatec.course.database.DatabaseUtility;
import com.bridatec.course.modelmanager.ParserUtility;
import com.bridatec.course.object.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserAndHistoryTest {

    @Test
    public void unreadableAnswersGiveNothing() {
        assertTrue(ParserUtility.parseListNewBooks("<html>").isEmpty());
        assertTrue(ParserUtility.parseListNewBooks("{\"status\":\"ERROR\"}").isEmpty());
        // The only entry lacks an id and the result is empty, so an entry without an id is left
        // out of the list.
        assertTrue(ParserUtility.parseListNewBooks("{\"data\":[{\"title\":\"no id\"}]}").isEmpty());
        assertTrue(ParserUtility.parseListChapters("{\"data\":7}").isEmpty());
        assertEquals(0, ParserUtility.getTotalBookPage("{\"status\":\"SUCCESS\"}"));
    }

    @Test
    public void historyKnowsOnlyTheBooksInsertedIntoIt() {
        Application app = RuntimeEnvironment.getApplication();
        Book book = ParserUtility.parseListNewBooks(
                "{\"data\":[{\"id\":\"5\",\"title\":\"T\",\"author\":\"A\",\"image\":\"I\"}]}").get(0);
        // Checked before the insert so that the later true result can only come from
        // insertHistory.
        assertFalse(DatabaseUtility.checkExistsBook(app, "5"));
        DatabaseUtility.insertHistory(app, book);
        assertTrue(DatabaseUtility.checkExistsBook(app, "5"));
        // Id 6 was never inserted, which shows that storing one book does not make every lookup
        // true.
        assertFalse(DatabaseUtility.checkExistsBook(app, "6"));
    }
}
