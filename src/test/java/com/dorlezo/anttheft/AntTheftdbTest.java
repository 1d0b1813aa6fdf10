/*
 * Runs AntTheftdb on a fresh Robolectric database seeded with three location rows, two for device
 * A and one for B. The tests check the counts and grouping, deletion by _id, and the at row's
 * "none" default and picture update.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntTheftdbTest {
    private AntTheftdb db;

    @Before
    public void storeLocations() {
        db = new AntTheftdb(RuntimeEnvironment.getApplication());
        // A single INSERT gives A one row before B's and one after, so grouping and per-device
        // filtering are both exercised.
        db.getWritableDatabase().execSQL("INSERT INTO locations (device, latitude, longitude, time)"
                + " VALUES ('A', '1.5', '2.5', 't1'), ('B', '3.5', '4.5', 't2'), ('A', '5.5', '6.5', 't3')");
    }

    @Test
    public void countsLocationsByDeviceAndInAll() {
        assertEquals(3, db.totalLocationsCount());
        assertEquals(2, db.unique_devices_count());
        assertEquals("2", db.unique_deviceLocationsCount("A"));
        assertEquals("1", db.unique_deviceLocationsCount("B"));
        // A name holding quoted SQL matches no row, which shows the name is bound as a plain
        // value.
        assertEquals("0", db.unique_deviceLocationsCount("A' OR '1'='1"));
        Cursor devices = db.unique_devices();
        assertEquals(2, devices.getCount());
        devices.moveToFirst();
        // Groups come sorted by device, so A is first.
        assertEquals("A", devices.getString(1));
        devices.close();
    }

    @Test
    public void deletesOneLocationById() {
        Cursor a = db.single_deviceLocations("A");
        assertEquals(2, a.getCount());
        a.moveToFirst();
        // The first A row's _id is read by name and deleted. The test then checks that the other A
        // row survives with its own latitude.
        long first = a.getLong(a.getColumnIndexOrThrow("_id"));
        a.moveToNext();
        String secondLat = a.getString(2);
        a.close();
        db.del_location(first);
        Cursor left = db.single_deviceLocations("A");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals(secondLat, left.getString(2));
        left.close();
        assertEquals(2, db.totalLocationsCount());
    }

    @Test
    public void atRowStartsWithoutPictureAndTakesANewOne() {
        Cursor at = db.atDetails();
        at.moveToFirst();
        // On a fresh database, column 11, the picture, holds "none".
        assertEquals("none", at.getString(11));
        String id = at.getString(0);
        at.close();
        db.updatePicture("/sdcard/at.jpg", id);
        at = db.atDetails();
        at.moveToFirst();
        assertEquals("/sdcard/at.jpg", at.getString(11));
        at.close();
    }
}
