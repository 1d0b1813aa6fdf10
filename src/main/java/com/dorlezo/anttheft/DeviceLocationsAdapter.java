/*
 * Fills one list row for each cursor row of device locations, reusing inflated rows through a
 * holder kept in each view's tag. newView inflates the layout once and attaches a LocationHolder.
 * bindView then only copies the cursor's current row into the four labels.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the stored locations of one device (AntTheftdb.single_deviceLocations). The latitude and
 * longitude labels read "Latitude:number", as MapsActivity splits them on ':'.
 */
class DeviceLocationsAdapter extends CursorAdapter {
    /**
     * Must be an Activity, because newView casts it to get the layout inflater.
     */
    Context context;

    DeviceLocationsAdapter(Context _context, Cursor c) {
        super(_context, c);

        context = _context;
    }

    @Override
    public void bindView(View row, Context ctxt, Cursor c) {
        // newView set this tag, so every recycled row already carries its holder and needs no
        // findViewById calls.
        LocationHolder holder = (LocationHolder)row.getTag();

        holder.populateFrom(c);
    }

    @Override
    public View newView(Context ctxt, Cursor c, ViewGroup parent) {
        // Passing the parent with attachToRoot false keeps the layout's own parameters while
        // leaving the list to attach the row.
        View row = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.device_locations_list, parent, false);
        row.setTag(new LocationHolder(row));
        return row;
    }

    class LocationHolder {
        private TextView deviceName;
        private TextView latitude;
        private TextView longitude;
        private TextView time;

        LocationHolder(View row) {
            deviceName = (TextView)row.findViewById(R.id.deviceName);
            latitude = (TextView)row.findViewById(R.id.latitude);
            longitude = (TextView)row.findViewById(R.id.longitude);
            time = (TextView)row.findViewById(R.id.time);
        }

        // Columns: _id, device, latitude, longitude, time.
        void populateFrom(Cursor c) {
            // A null latitude or longitude shows as "Latitude:null", because string concatenation
            // turns null into that text.
            deviceName.setText(c.getString(1));
            latitude.setText("Latitude:" + c.getString(2));
            longitude.setText("Longitude:" + c.getString(3));
            time.setText(c.getString(4));
        }
    }
}
