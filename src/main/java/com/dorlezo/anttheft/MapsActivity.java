/*
 * Shows stored device locations from the local database on a Google map beside the phone's own
 * position. onCreate wires the views: a header with counts, a device list backed by a cursor, and
 * a per-device location list that is filled when a device is tapped. Tapping a location parses its
 * coordinates from the row text and shows the distance from the last fix held in lat and lng. Once
 * the map is ready it also draws a marker and a line. handleNewLocation feeds those fields from
 * LocationProviderMaps, which onResume connects and onPause disconnects. mMap stays null until the
 * map callback fires, so both paths check it first.
 */
package com.dorlezo.anttheft;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public  class MapsActivity extends FragmentActivity implements  LocationProviderMaps.LocationCallback {
    /**
     * Last known own position. The pair 0,0 means no fix yet, and in that case the distance text
     * and the red line are skipped.
     */
    double lat=0,lng=0;
    TextView devices, totalLocations,viewDevices, dist;
    ListView devicesList,singleDeviceLocationsList;
    Context context=this;
    private GoogleMap mMap;
    AntTheftdb mydb;
    public static final String TAG = MapsActivity.class.getSimpleName();
    private LocationProviderMaps mLocationProvider;
    int totalLocationsCount,uniqueDevicesCount;
    OwnersAdapter ownersAdapter;
    DeviceLocationsAdapter locationsAdapter;
    Cursor singleLocCursor;
    /**
     * Device name from the most recent tap in either list; the delete menu item re-queries the
     * locations with it.
     */
    String name;
    Location myLocation;
    /**
     * Coordinates of the last tapped location. Once they are set, each later tap clears the map
     * before drawing.
     */
    double tempLat=0,tempLng=0;
    AdView mAdView;
    /**
     * Back-press state: it stays 0 until a one-second timer started by the first press sets it to
     * 1, which lets the next press leave.
     */
    int backCount=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_activity);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Shows the banner only after an ad loads, and collapses it with GONE on failure so it
        // takes no space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

        });
        // Starts the asynchronous map request early; mMap stays null until it completes.
        setUpMapIfNeeded();
        devices=(TextView)findViewById(R.id.devices);
        totalLocations=(TextView)findViewById(R.id.totalLocations);
        viewDevices=(TextView)findViewById(R.id.viewDevices);
        dist=(TextView)findViewById(R.id.distance);
        devicesList=(ListView)findViewById(R.id.devicesList);
        // Both lists and the distance label start hidden. The click handlers below switch which
        // panel is visible, one at a time.
        devicesList.setVisibility(View.GONE);
        dist.setVisibility(View.GONE);
        singleDeviceLocationsList=(ListView)findViewById(R.id.singleDeviceLocationsList);
        singleDeviceLocationsList.setVisibility(View.GONE);
        //Database creation
        mydb= new AntTheftdb(this);
        Cursor devicesCursor=mydb.unique_devices();
        // The cursor comes from unique_devices, so each row is one device, and OwnersAdapter reads
        // the device name from column 1.
        ownersAdapter=new OwnersAdapter(this,devicesCursor);
        devicesList.setAdapter(ownersAdapter);
        totalLocationsCount=mydb.totalLocationsCount();
        totalLocations.setText("Total Locations : "+ Integer.toString(totalLocationsCount));
        uniqueDevicesCount=mydb.unique_devices_count();
        devices.setText("Devices : " + Integer.toString(uniqueDevicesCount));
        Log.i(TAG, "onCreate: 1");

        // Initialize the location provider
        mLocationProvider = new LocationProviderMaps(this, this);

        //Actions on clicking View
        viewDevices.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                devicesList.setVisibility(View.VISIBLE);
                singleDeviceLocationsList.setVisibility(View.GONE);
                dist.setVisibility(View.GONE);

            }
        });

       //Actions on clicking a device
        devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> pos, View view, int arg, long id) {
                // The name is read back from the row's own text view rather than from the cursor,
                // and kept in the name field for the later delete re-query.
                TextView deviceName=(TextView)view.findViewById(R.id.deviceName);
               name=deviceName.getText().toString();
                singleLocCursor=mydb.single_deviceLocations(name);
                locationsAdapter=new DeviceLocationsAdapter(context,singleLocCursor);
                singleDeviceLocationsList.setVisibility(View.VISIBLE);
                singleDeviceLocationsList.setAdapter(locationsAdapter);
                devicesList.setVisibility(View.GONE);
                dist.setVisibility(View.GONE);

            }
        });

       //Actions on clicking a location of a device
        singleDeviceLocationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> pos, View view, int arg, long id) {
                TextView deviceName=(TextView)view.findViewById(R.id.deviceName);
               TextView latitude=(TextView)view.findViewById(R.id.latitude);
               TextView longitude=(TextView)view.findViewById(R.id.longitude);
                TextView time=(TextView)view.findViewById(R.id.time);
                name=deviceName.getText().toString();
                String lat1=latitude.getText().toString();
                String lng1=longitude.getText().toString();

                String title=name+"\n"+time.getText().toString();
                // Each text is split at the colon and the part after it is parsed, so "X:32.5"
                // gives 32.5. A text without a colon, or with no number after it, throws here.
                String[] extractlat=lat1.split(":");
                String[] extractlng=lng1.split(":");
                double lat2=Double.parseDouble(extractlat[1]);
                double lng2=Double.parseDouble(extractlng[1]);
                LatLng latLng= new LatLng(lat2,lng2);
                // Location needs a provider string; A and B only label the two points for
                // distanceTo.
                Location mLocation= new Location("A");
                mLocation.setLatitude(lat);
                mLocation.setLongitude(lng);
                Location destLocation= new Location("B");
                destLocation.setLatitude(lat2);
                destLocation.setLongitude(lng2);
                // distanceTo returns meters; for example, an own fix and a target 0.01 degrees of
                // latitude apart give roughly 1110 m. With no own fix the label is hidden instead.
                if ((lat != 0) & (lng != 0)) {
                    double distance = mLocation.distanceTo(destLocation);
                    dist.setVisibility(View.VISIBLE);
            dist.setText(name + "\n" + "Distance: " + distance + "\n" + time.getText().toString());
                }
                else
                    dist.setVisibility(View.GONE);

                // Before the map is ready only the distance is shown.
                if (mMap == null) return;
                // The first tapped location is drawn over whatever is already on the map. When
                // both stored values are nonzero, a tap clears every marker and line, including
                // the own-position marker, so only the newest pair is shown.
                if (tempLat == 0 && tempLng == 0) {
                    tempLat = lat2;
                    tempLng = lng2;
                }
                else if (tempLat != 0 && tempLng != 0){
                        mMap.clear();
                        tempLat = lat2;
                        tempLng = lng2;

                }
                LatLng myLatLng=new LatLng(lat,lng);
                LatLng destLatLng = new LatLng(lat2,lng2);
                // The red geodesic line links the own fix to the target only when a fix exists.
                if (lat != 0 && lng != 0)
                mMap.addPolyline(new PolylineOptions()
                        .add(myLatLng,destLatLng)
                        .width(4)
                        .color(Color.RED)
                        .geodesic(true));
                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .title(name);

                mMap.addMarker(options);
                // Centers on the target first, then animates the zoom to level 13 over 2000 ms.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);

                // Hides both lists to uncover the map, while the distance label stays visible.
                devicesList.setVisibility(View.GONE);
                singleDeviceLocationsList.setVisibility(View.GONE);

            }
        });
        // Long-pressing a location row opens the context menu inflated below; its delete item is
        // handled in onMenuItemSelected.
        registerForContextMenu(singleDeviceLocationsList);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Cursor updateLocations;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // info.id is the row id the CursorAdapter reports for the pressed item, and it is
                // passed straight to del_location.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                        .getMenuInfo();
                long id = info.id;
                mydb.del_location(id);
                // Re-queries with the device name last tapped, then changes to the new cursor,
                // closing the old one, so the deleted row disappears from the list.
                updateLocations=mydb.single_deviceLocations(name);

                Toast.makeText(getBaseContext(), "Location Deleted Successfully " , Toast.LENGTH_LONG).show();
                locationsAdapter.changeCursor(updateLocations);
                break;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the map again if it is still unset when the activity returns.
        setUpMapIfNeeded();
        mLocationProvider.connect();
        // A fresh database helper replaces the one closed in onPause, so later queries and deletes
        // use an open instance.
        mydb = new AntTheftdb(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationProvider.disconnect();
        mydb.close();
    }


    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                // Stores the map once it is ready. Until then mMap stays null and the tap and
                // location handlers return early.
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                }
            });

            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
    }

    /**
     * Called by LocationProviderMaps with each fix. Both branches store the new coordinates, so
     * afterwards lat and lng always equal the latest fix.
     */
    @Override
    public void handleNewLocation(Location location) {
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        myLocation=location;
        if (lat == 0 && lng == 0) {
            // Record the first pair of coordinates
            lat = currentLatitude;
            lng = currentLongitude;
        } else if (lat != currentLatitude || lng != currentLongitude) {
            // Update location coordinates
            lat = currentLatitude;
            lng = currentLongitude;
        }
        // Before the map is ready the fix is only stored.
        if (mMap == null) return;
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .title("My Location");
        // Each fix adds another My Location marker without removing the earlier ones; they go only
        // when a location tap clears the map.
        mMap.addMarker(options);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }
    /**
     * The first press hides the location list and starts a one-second timer. Only a press after
     * the timer finishes reaches the default back handling, and that press resets the counter. A
     * press within the second just hides the list again and starts another timer.
     */
    @Override
    public void onBackPressed(){
        if(backCount==0){
        singleDeviceLocationsList.setVisibility(View.GONE);
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                backCount = 1;
            }
        }.start();
        }
        if(backCount==1)
        {
            backCount=0;
            super.onBackPressed();
        }
    }
    /**
     * Releases the ad view before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

}
