/*
 * Binds a cursor of devices into list rows, each showing a device name and its number of stored
 * locations. newView inflates the owners_list layout and keeps an OwnersHolder in the row's tag.
 * bindView takes that holder back and fills it from the current cursor row, so each row's views
 * are looked up only once.
 */
package com.dorlezo.anttheft;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class OwnersAdapter extends CursorAdapter {
    Context context;
    public  AntTheftdb mydb;

    OwnersAdapter(Context _context, Cursor c) {
        super(_context, c);

        context = _context;
    }
    @Override
    public void bindView(View row, Context ctxt, Cursor c) {
        OwnersHolder holder = (OwnersHolder)row.getTag();

        holder.populateFrom(c);
    }

    @Override
    public View newView(Context ctxt, Cursor c, ViewGroup parent) {
        View row = null;
        // With a null cursor nothing is inflated and null is returned.
        if(c!=null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
          row = inflater.inflate(R.layout.owners_list, parent, false);
          OwnersHolder holder = new OwnersHolder(row);
           row.setTag(holder);
        }
        return row;
    }

    public class OwnersHolder {
        private TextView deviceName=null;
        private TextView locationsCount=null;
        private TextView viewAll=null;

        OwnersHolder(View row) {
          deviceName = (TextView)row.findViewById(R.id.deviceName);
          locationsCount=(TextView)row.findViewById(R.id.locationsCount);
            viewAll=(TextView)row.findViewById(R.id.viewAll);

        }

        /**
         * Column 1 of the cursor holds the device name, used both as the label and as the key for
         * the per-device count. The count comes from a helper that is opened and closed on every
         * bind.
         */
        void populateFrom(Cursor c) {
            AntTheftdb mydb= new AntTheftdb(context);
            String locations_count=mydb.unique_deviceLocationsCount(c.getString(1));
           mydb.close();
            deviceName.setText(c.getString(1));
            locationsCount.setText("Locations: "+locations_count);
        }
    }
}
