/*
 * Checks, against a fresh in-memory SQLite database, which maps from table names to column lists
 * the tests expect ll's a method to accept.
 */
package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class llTest {

    private SQLiteDatabase database;

    @Before
    public void makeDatabase() {
        // A null path gives an in-memory database that is dropped again in closeDatabase.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE events (name TEXT, id INTEGER PRIMARY KEY, time INTEGER)");
        database.execSQL("CREATE TABLE sessions (id INTEGER, start INTEGER)");
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    private static HashMap<String, List<String>> tables(List<String> events, List<String> sessions) {
        HashMap<String, List<String>> tables = new HashMap<>();
        tables.put("events", events);
        tables.put("sessions", sessions);
        return tables;
    }

    @Test
    public void tablesWithExactlyTheExpectedColumnsPass() {
        // The expected column order differs from the CREATE TABLE order, yet the check is expected
        // to pass.
        assertTrue(new ll("db", tables(Arrays.asList("id", "name", "time"), Arrays.asList("id", "start"))).a(database));
    }

    @Test
    public void aMissingOrExtraColumnOrTableFails() {
        List<String> events = Arrays.asList("id", "name", "time");
        // "sessions" lacks "start". The next line adds an extra "end" column, and the line after
        // that names a table that does not exist.
        assertFalse(new ll("db", tables(events, Arrays.asList("id"))).a(database));
        assertFalse(new ll("db", tables(events, Arrays.asList("end", "id", "start"))).a(database));
        HashMap<String, List<String>> withMissingTable = tables(events, Arrays.asList("id", "start"));
        withMissingTable.put("reports", Arrays.asList("id"));
        assertFalse(new ll("db", withMissingTable).a(database));
    }
}
