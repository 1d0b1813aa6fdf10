/*
 * Robolectric test that drives MapsActivity from stored rows to the map and back to a deletion. It
 * seeds the locations table, builds the activity, then opens the device list and picks a device to
 * fill the second list. It feeds a GPS fix, clicks a stored location and reads back the markers,
 * camera target and line kept by GoogleMap. Last, it deletes a row through the context-menu path.
 * The order matters: the fix must arrive before the click, because the line is drawn from the fix
 * to the picked point.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Builds the row from the adapter, not from the list's children, and passes the adapter's own
     * id to performItemClick, so the activity's item listener gets the same position and id as a
     * tap would give. It returns the row so that its fields can be read.
     */
    private static View click(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    /**
     * Works on any view: the decor view for the activity-wide counters, or an adapter row for
     * per-row fields.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDevicesShowsLocationsOnTheMapAndDeletes() {
        Context app = RuntimeEnvironment.getApplication();
        // Three rows, two for Phone and one for Tablet, give the expected totals of 3 locations
        // and 2 devices, and 2 locations for Phone. Coordinates are inserted as text.
        new AntTheftdb(app).getWritableDatabase().execSQL("INSERT INTO locations (device, latitude,"
                + " longitude, time) VALUES ('Phone', '12.5', '77.5', 'Mon 10:00'),"
                + " ('Tablet', '13.0', '78.0', 'Mon 11:00'), ('Phone', '12.6', '77.6', 'Mon 12:00')");
        // setup() runs create, start and resume, so the activity reads the rows inserted just
        // above.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals("Total Locations : 3", text(maps.getWindow().getDecorView(), R.id.totalLocations));
        assertEquals("Devices : 2", text(maps.getWindow().getDecorView(), R.id.devices));

        ListView devices = maps.findViewById(R.id.devicesList);
        assertEquals(View.GONE, devices.getVisibility());
        maps.findViewById(R.id.viewDevices).performClick();
        assertEquals(View.VISIBLE, devices.getVisibility());
        assertEquals(2, devices.getAdapter().getCount());
        // Assumes the activity's query puts Phone first.
        View phone = devices.getAdapter().getView(0, null, devices);
        assertEquals("Phone", text(phone, R.id.deviceName));
        assertEquals("Locations: 2", text(phone, R.id.locationsCount));

        // Picking Phone fills the second list with Phone's two rows only.
        click(devices, 0);
        ListView locations = maps.findViewById(R.id.singleDeviceLocationsList);
        assertEquals(View.VISIBLE, locations.getVisibility());
        assertEquals(2, locations.getAdapter().getCount());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.0);
        fix.setLongitude(77.0);
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the activity before the map is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the lambda store the map. SupportMapFragment here calls back at
        // once, so map[0] is set by the next line.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        assertEquals("My Location", map[0].getMarkers().get(0).getTitle());

        // Position 1 is the Mon 12:00 row at (12.6, 77.6). Clicking it adds a second marker titled
        // with the device, moves the camera there, draws a red line from the fix at 12.0 to 12.6,
        // and shows the name, distance and time on three lines.
        View picked = click(locations, 1);
        assertEquals("Latitude:12.6", text(picked, R.id.latitude));
        assertEquals("Phone", map[0].getMarkers().get(1).getTitle());
        assertEquals(12.6, map[0].getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(12.6, map[0].getCameraTarget().latitude, 1e-9);
        assertEquals(77.6, map[0].getCameraTarget().longitude, 1e-9);
        assertEquals(Color.RED, map[0].getPolylines().get(0).getColor());
        assertEquals(12.0, map[0].getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(12.6, map[0].getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
        TextView distance = maps.findViewById(R.id.distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertTrue(distance.getText().toString().startsWith("Phone\nDistance: "));
        assertTrue(distance.getText().toString().endsWith("\nMon 12:00"));

        // The menu info pairs position 0 with the id of the first Phone row, so the delete handler
        // has to work from these values.
        long id = locations.getAdapter().getItemId(0);
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(picked, 0, id);
        // The dynamic proxy answers only getItemId and getMenuInfo. Every other call returns null,
        // which throws on unboxing if the method returns a primitive, so the handler must call
        // nothing else.
        MenuItem delete = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
                new Class<?>[]{MenuItem.class}, (proxy, method, args) ->
                        method.getName().equals("getItemId") ? R.id.menu_delete
                                : method.getName().equals("getMenuInfo") ? info : null);
        // Activity routes FEATURE_CONTEXT_MENU selections to onContextItemSelected, and true means
        // the item was handled.
        assertTrue(maps.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete));
        assertEquals(1, locations.getAdapter().getCount());
        // The database returns the count as a String, so "1" confirms that the row is gone from
        // storage as well as from the adapter.
        assertEquals("1", new AntTheftdb(app).unique_deviceLocationsCount("Phone"));
    }
}
