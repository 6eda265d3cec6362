/*
 * Robolectric tests for SuperVisorDataBase on the app's own schema. They cover table names with
 * and without surrounding spaces, single and list inserts, updates with and without a where
 * clause, deleting several ids, clearing every table, and several instances opened and closed at
 * once, including from a worker thread. setUp opens one instance that the tests share and tearDown
 * closes it. Meanwhile TestSupport's query and count open instances of their own and see the same
 * stored data.
 */
package com.telvevia.dispatch1.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SuperVisorDataBaseTest {

    private Context context;
    /**
     * Opened in setUp and closed in tearDown. The last test closes and reopens it so that
     * tearDown's close still matches an open.
     */
    private SuperVisorDataBase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new SuperVisorDataBase(context);
        db.openDatabase();
    }

    @After
    public void tearDown() {
        db.closeDatabase();
    }

    @Test
    public void paddedAndBareTableNamesWork() {
        ContentValues token = new ContentValues();
        // A column key padded with spaces still lands in auth_token, as the later query reads
        // "abc" from that column.
        token.put(" auth_token ", "abc");
        db.insertData(token, " AuthToken ");
        db.insertData(job(1, 10), " jobs ");
        ContentValues comment = new ContentValues();
        comment.put("message_id", 5);
        comment.put("text_msg", "hello");
        db.insertData(comment, "comments_table");

        // The doubled spaces in the SQL are ignored by SQLite.
        assertEquals("abc", query("Select  auth_token  from  AuthToken "));
        assertEquals(1, count(db, " jobs "));
        assertEquals("hello", query("Select text_msg from comments_table"));

        // "?" is bound from the args array: "1" deletes the row with job_id 1.
        db.deleteData(" jobs ", "job_id =?", new String[]{"1"});
        db.deleteData("comments_table", "message_id =?", new String[]{"5"});
        assertEquals(0, count(db, " jobs "));
        assertEquals(0, count(db, "comments_table"));

        // An empty result is a cursor, never null.
        Cursor empty = db.getData("Select * from  cases ");
        assertNotNull(empty);
        assertEquals(0, empty.getCount());
        empty.close();
    }

    @Test
    public void listInsertAddsEveryRowAndSkipsRepeatedKey() {
        List<ContentValues> crews = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContentValues crew = new ContentValues();
            crew.put("crew_code", "CREW_" + i);
            crew.put("crew_name", "Crew " + i);
            crews.add(crew);
        }
        // The list insert stores all three rows in one call.
        db.insertData(crews, " crew ");
        assertEquals(3, count(db, " crew "));

        // message_id is INTEGER PRIMARY KEY: a synced message arriving again is skipped, the rest go in.
        List<ContentValues> messages = new ArrayList<>();
        // The third id repeats the first, so of 7, 8 and 7 only two rows go in, and the call
        // throws nothing.
        for (int id : new int[]{7, 8, 7}) {
            ContentValues message = new ContentValues();
            message.put("message_id", id);
            message.put("comment_case_id", 3);
            messages.add(message);
        }
        db.insertData(messages, "comments_table");
        assertEquals(2, count(db, "comments_table"));
    }

    @Test
    public void updateWithoutWhereChangesAllRowsWithWhereOnlyMatching() {
        ContentValues stamp = new ContentValues();
        stamp.put("sync_time", "old");
        db.insertData(stamp, " time_stmp ");
        // Two identical rows are inserted, so the update below must change both.
        db.insertData(stamp, " time_stmp ");
        ContentValues newStamp = new ContentValues();
        newStamp.put("sync_time", "new");
        db.updateData(newStamp, " time_stmp ");
        // Both rows now read 'new', so no row was left with 'old'.
        assertEquals(2, count(db, "time_stmp where sync_time = 'new'"));

        db.insertData(Arrays.asList(job(1, 10), job(2, 10), job(3, 20)), " jobs ");
        ContentValues status = new ContentValues();
        status.put("job_status", "done");
        // Only job 2 on route 10 matches. Job 1 shares the route and job 3 shares nothing, so
        // neither changes.
        db.updateData(status, " jobs ", "job_id =? and job_route_id =? ", new String[]{"2", "10"});
        assertEquals("done", query("Select job_status from  jobs  where job_id = 2"));
        assertEquals(1, count(db, "jobs where job_status = 'done'"));
    }

    @Test
    public void deleteMultipleDataDeletesEachId() {
        db.insertData(Arrays.asList(job(1, 10), job(2, 10), job(3, 10)), " jobs ");
        List<ContentValues> maps = new ArrayList<>();
        for (int jobId : new int[]{1, 2, 3}) {
            ContentValues map = new ContentValues();
            map.put("location_job_id", jobId);
            maps.add(map);
        }
        db.insertData(maps, " siteimages ");

        // The same where clause is applied once per id, so deleting 1 and 3 out of 1, 2 and 3
        // leaves only 2.
        db.deleteMultipleData(" jobs ", "job_id =? ", Arrays.asList(1, 3));
        db.deleteMultipleData(" siteimages ", "location_job_id =? ", Arrays.asList(1, 3));

        assertEquals(1, count(db, "jobs where job_id = 2"));
        assertEquals(1, count(db, " jobs "));
        assertEquals(1, count(db, "siteimages where location_job_id = 2"));
        assertEquals(1, count(db, " siteimages "));
    }

    @Test
    public void deleteDataFromAllTablesKeepsTheSchema() {
        // Counting the tables in sqlite_master before and after shows that the wipe empties tables
        // without dropping them.
        int tablesBefore = count(db, "sqlite_master where type='table'");
        db.insertData(job(1, 10), " jobs ");
        ContentValues login = new ContentValues();
        login.put("user_id", "u");
        db.insertData(login, " login ");
        ContentValues token = new ContentValues();
        token.put("auth_token", "abc");
        db.insertData(token, " AuthToken ");

        db.deleteDataFromAllTables();

        assertEquals(0, count(db, " jobs "));
        assertEquals(0, count(db, " login "));
        assertEquals(0, count(db, " AuthToken "));
        assertEquals(tablesBefore, count(db, "sqlite_master where type='table'"));
        // An insert right after the wipe works, so the tables are still usable.
        db.insertData(job(4, 10), " jobs ");
        assertEquals(1, count(db, " jobs "));
    }

    @Test
    public void closingOneInstanceDoesNotBreakAnother() throws Exception {
        db.insertData(job(1, 10), " jobs ");
        // This cursor stays open while another instance opens and closes. The getCount below shows
        // it still works.
        Cursor open = db.getData("Select * from  jobs ");

        // Another instance opened and closed, and one closed twice, while db is in use.
        SuperVisorDataBase other = new SuperVisorDataBase(context);
        other.openDatabase();
        other.closeDatabase();
        // close after closeDatabase closes this instance a second time.
        other.close();
        assertEquals(1, open.getCount());
        open.close();
        db.insertData(job(2, 10), " jobs ");

        // An instance opened inside its own open/close pair, and one reopened after closing.
        db.openDatabase();
        db.closeDatabase();
        assertEquals(2, count(db, " jobs "));
        other.openDatabase();
        assertEquals(2, count(other, " jobs "));
        other.closeDatabase();

        // A worker thread keeps its instance while this thread opens and closes others.
        final SuperVisorDataBase worker = new SuperVisorDataBase(context);
        worker.openDatabase();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < 50; i++) {
                        ContentValues storm = new ContentValues();
                        storm.put("strom_id", i);
                        // Each insert is a one-item list, giving 50 separate writes while the main
                        // thread opens and closes other instances.
                        worker.insertData(Arrays.asList(storm), " stroms ");
                    }
                } catch (Throwable e) {
                    // A Throwable on the worker thread would not fail the test, so it is kept here
                    // and checked after join.
                    failure.set(e);
                } finally {
                    // The worker's instance is closed even when an insert throws.
                    worker.closeDatabase();
                }
            }
        });
        thread.start();
        // Meanwhile the test thread opens, reads and closes 50 short-lived instances.
        for (int i = 0; i < 50; i++) {
            SuperVisorDataBase ui = new SuperVisorDataBase(context);
            ui.openDatabase();
            ui.getData("Select * from  stroms ").close();
            ui.closeDatabase();
        }
        thread.join();
        assertNull(failure.get());
        // All 50 worker inserts are stored; strom_id 0 to 49 are distinct values.
        assertEquals(50, count(db, " stroms "));

        // Once every instance is closed, a new one opens the same data again.
        db.closeDatabase();
        SuperVisorDataBase later = new SuperVisorDataBase(context);
        later.openDatabase();
        assertEquals(50, count(later, " stroms "));
        later.closeDatabase();
        // db is reopened so that tearDown's closeDatabase matches an open.
        db.openDatabase();
    }

    /**
     * Sets only job_id and job_route_id; every other column is left to the schema.
     */
    private static ContentValues job(int jobId, int routeId) {
        ContentValues values = new ContentValues();
        values.put("job_id", jobId);
        values.put("job_route_id", routeId);
        return values;
    }
}
