/*
 * Shows the jobs of one event as pins on a Google map, with a tab that colours them by job status,
 * a tab that colours them by route, and a toggle that overlays crew positions fetched from the
 * server. onAttach stores the context, onCreateView reads the event's route ids and their jobs
 * from the local database into allJobsList, and onMapReady draws the status pins from that list.
 * Each drawing pass clears the map, fills a marker-to-data lookup, fits the camera to the new pins
 * and installs an info-window adapter that finds the tapped marker in those lookups to fill its
 * window, open the job's detail screen or place a call. The isStatus, isRoutes and isShowDrivers
 * flags decide what each redraw shows, and driver pins appear only after the server reply fills
 * the crew spinner and a crew is selected. The current-location button goes from a permission
 * check through a GPS settings prompt to a single marker at the most accurate last known fix.
 */
package com.telvevia.dispatch1.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.SpinnerAdapterCustom;
import com.telvevia.dispatch1.customControl.MapWrapperLayout;
import com.telvevia.dispatch1.customControl.OnInfoWindowElemTouchListener;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.RequestPermissionCallBackListener;
import com.telvevia.dispatch1.pojomodels.CrewTypesData;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.ShowDriverRequest;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponse;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponseCallback;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponseData;
import com.telvevia.dispatch1.service.SecurityService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Of the callbacks this class implements, onMapReady is registered through getMapAsync in
 * onCreateView, and onLocationChanged is called directly by SetMarkerCurrentLocation with a cached
 * fix rather than by a location subscription.
 */
public class DriverRouteMapFragment extends BaseFragment implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startResolutionForResult when the GPS settings dialog is shown, and
     * matched in onActivityResult so that SetLocation is retried after the user accepts.
     */
    public static final int REQUEST_LOCATION = 199;
    /**
     * Assigned only in onMapReady; every drawing method and each tab click handler dereferences
     * it, so they rely on the map having become ready first.
     */
    private GoogleMap mMap;
    private LinearLayout linearRoutes, linear;
    private int instance;
    private Context mContext;
    /**
     * Marker-to-job lookups for the status pins and the route pins. Each is replaced with a new
     * map whenever its drawing method runs, and the info-window adapter tests which lookup holds a
     * tapped marker to choose the window layout and the tap action.
     */
    private HashMap<Marker, Jobs> mMarkersHashMap, mMarkersHashMapForRoutes;
    /**
     * Marker-to-driver lookup for crew position pins, rebuilt by showDriverOnMap on every spinner
     * selection.
     */
    private HashMap<Marker, ShowDriverResponse> mShowDriverMarkersHashMap;
    private TextView infoTitle, infoTitleRoutes;
    private GoogleApiClient googleApiClient;
    ImageButton callBT;
    ImageView nextBT, nextBTRoutes;
    TextView statusTV;
    TextView routesTV;
    TextView showDriversTV;
    private ImageButton currentLocation;
    LocationManager locationManager;
    /**
     * View trees reused as info-window contents: infoWindow serves status jobs and driver pins,
     * infoWindowRoutes serves route jobs. Both are inflated again each time an adapter is
     * installed, so the touch listeners are always bound to the current views.
     */
    private ViewGroup infoWindow, infoWindowRoutes;
    private FragmentNavigation mFragmentNavigation;
    private OnInfoWindowElemTouchListener infoButtonListenerRoutes, infoButtonListener;
    private OnInfoWindowElemTouchListener callButtonListenerRoutes;
    /**
     * Last view returned by the combined adapter in CustomViewForPins; it is returned again when a
     * tapped marker is in none of the lookups.
     */
    private ViewGroup window;
    /**
     * The single current-location marker; onLocationChanged removes the previous one before adding
     * the next, and mMap.clear also drops it.
     */
    Marker now;
    private ImageView infoButton;
    CameraUpdate cameraUpdate;
    /**
     * Shared between the drawing passes; each pass starts a new builder, so bounds never mix pins
     * from an earlier pass.
     */
    LatLngBounds.Builder builder;
    /**
     * Latest camera fit. The map-loaded callbacks read this field when they fire rather than
     * capturing a local, so the most recently computed bounds win.
     */
    CameraUpdate cu;
    private TextView infoSnippet;
    /**
     * Markers added by the last route, driver and status passes, used to build camera bounds and
     * to remove one group of pins without clearing the whole map.
     */
    List<Marker> routeMarkersList;
    List<Marker> driverMarkersList;
    List<Marker> statusMarkersList;
    Jobs jobs;
    private ArrayList<Jobs> mJobsList;
    private int mEventId;
    private String fragmentType;
    /**
     * Every job of the event across all its routes, loaded once in onCreateView; both the status
     * pass and the routes pass draw from it, so switching tabs does not re-read jobs.
     */
    private ArrayList<Jobs> allJobsList = new ArrayList<>();
    private ArrayList<Jobs> allJobsListRouteWise = new ArrayList<>();
    List<Jobs> allJob = new ArrayList<>();
    /**
     * type is set to DRIVERS_FRAGMENT while jobs are loaded and is passed unchanged to every
     * detail screen opened from a pin.
     */
    private String mDriverName, type;
    /**
     * Route id to that route's jobs, refilled by setRoutesMapMakers; on each pass the entry for a
     * route is overwritten, not appended to.
     */
    private HashMap<Integer, List<Jobs>> routeListHM = new HashMap<>();
    private int routeId;
    private MapWrapperLayout mapWrapperLayout;
    Spinner showDriversSpinner;
    /**
     * Driver positions from the last successful server reply; showDriverOnMap filters it by the
     * crew code chosen in the spinner.
     */
    List<ShowDriverResponse> showDriverResponseList = new ArrayList<>();
    /**
     * Which view is active. The tab handlers set isStatus and isRoutes as a pair, so exactly one
     * of them is true at a time, while isShowDrivers toggles the driver overlay on its own.
     */
    boolean isStatus = true;
    boolean isRoutes = false;
    boolean isShowDrivers = false;
    /**
     * Crew choices for the spinner with the All entry at index 0; spinner positions index straight
     * into this list.
     */
    ArrayList<CrewTypesData> crewTypesList;

    /**
     * Packs the three arguments onCreateView reads back. Passing "map_fragment" as type is what
     * makes onCreateView load the event's jobs; any other value leaves the job list empty and the
     * map without job pins.
     */
    public static DriverRouteMapFragment newInstance(int instance, int eventId, String type) {
        Bundle argument = new Bundle();
        argument.putInt("ARGS_INSTANCE", instance);
        argument.putInt("EVENT_ID", eventId);
        argument.putString("map_fragment", type);

        DriverRouteMapFragment fragment = new DriverRouteMapFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext was stored by onAttach, which runs before onCreateView, so the system-service
        // lookup and the database reads below have a context.
        View view = inflater.inflate(R.layout.driver_routes_map_fragment, container, false);
        Bundle bundle = getArguments();
        mEventId = bundle.getInt("EVENT_ID");
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        fragmentType = bundle.getString("map_fragment");
        instance = bundle.getInt("ARGS_INSTANCE");
        mJobsList = new ArrayList<>();
        currentLocation = view.findViewById(R.id.current_location);
        mapWrapperLayout = view.findViewById(R.id.map_relative_layout);
        statusTV = view.findViewById(R.id.status);
        routesTV = view.findViewById(R.id.routes);
        showDriversTV = view.findViewById(R.id.show_drivers);
        showDriversSpinner = view.findViewById(R.id.show_drivers_spinner);
        // Loaded once per view from the local crew table; the spinner adapter and ShowDriverStatus
        // both index into this list by position.
        crewTypesList = getCrewTypeList();

        FragmentManager fm = getChildFragmentManager();
        // Reuses a child map fragment restored under the same tag, so recreating the view does not
        // stack a second map; executePendingTransactions attaches a newly added one straight away,
        // before getMapAsync is called on it.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag("map_fragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.map, mapFragment, "map_fragment");
            ft.commit();
            fm.executePendingTransactions();
        }

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Gathers every route's jobs into allJobsList in route-id order. Example: routes 31 and 47
        // with 3 and 2 jobs give a five-job list whose first three entries come from route 31. An
        // event with no routes leaves the list empty and type unset.
        if (fragmentType.equalsIgnoreCase("map_fragment")) {
            for (int routeId : getRouteId()) {
                List<Jobs> routeList = new ArrayList<>();
                ArrayList<Jobs> jobsList = getJobsFromDatabase(routeId);
                allJobsList.addAll(jobsList);
                type = "DRIVERS_FRAGMENT";
            }
        }

        // The view opens on the status tab with the driver overlay off, matching the pins
        // onMapReady draws first.
        isStatus = true;
        isRoutes = false;
        isShowDrivers = false;
        // Active labels use the header colour and inactive ones the inactive colour; the click
        // handlers below keep the labels in step with the flags.
        statusTV.setTextColor(getResources().getColor(R.color.TextHeaderColor));
        routesTV.setTextColor(getResources().getColor(R.color.colorInactive));
        showDriversTV.setTextColor(getResources().getColor(R.color.colorInactive));

        statusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every pin, including driver pins and the location marker, before
                // ShowDriverStatus redraws. If the overlay is on and a crew is selected,
                // ShowDriverStatus draws the drivers first, and that pass redraws this tab
                // underneath them.
                mMap.clear();
                statusTV.setTextColor(getResources().getColor(R.color.TextHeaderColor));
                routesTV.setTextColor(getResources().getColor(R.color.colorInactive));
                isStatus = true;
                isRoutes = false;
                ShowDriverStatus();
            }
        });

        routesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the status tab with the flags swapped, so the route pins are
                // drawn on the next redraw.
                mMap.clear();
                routesTV.setTextColor(getResources().getColor(R.color.TextHeaderColor));
                statusTV.setTextColor(getResources().getColor(R.color.colorInactive));
                isStatus = false;
                isRoutes = true;
                ShowDriverStatus();
            }
        });

        showDriversTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle. Turning it on only starts the server request; pins appear when the reply
                // fills the spinner and a crew gets selected. Turning it off removes only the
                // driver pins and hides the spinner, leaving job pins in place.
                if (isShowDrivers) {
                    isShowDrivers = false;
                    showDriversTV.setTextColor(getResources().getColor(R.color.colorInactive));
                    removeDriverMarker();
                    showDriversSpinner.setVisibility(View.GONE);
                } else {
                    isShowDrivers = true;
                    addMarkerPin();
                    showDriversTV.setTextColor(getResources().getColor(R.color.TextHeaderColor));
                }
            }
        });

        // Makes this layout's toolbar the activity's action bar with an up arrow; the arrow hands
        // back navigation to HomeActivity, so the host must be that activity for the casts here to
        // hold.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });

        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the crew spinner before centring on the user, but leaves any driver pins
                // on the map.
                showDriversSpinner.setVisibility(View.GONE);
                SetMyCurrentLocation();
            }
        });

        return view;
    }

    @Override

    public void onMapReady(GoogleMap googleMap) {
        // Starts on the status view: clears any pins and draws allJobsList, filled in
        // onCreateView, coloured by job status.
        mMap = googleMap;
        mMap.clear();
        setStatusMapMakers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showDriversServerCall() {
        // Requests crew positions for this event with the filter ALL. The URL is the base-URL
        // resource followed by the endpoint resource, and the reply arrives in a new ShowDriver
        // callback, which fills the spinner.
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.ShowDrivers);
        ShowDriverRequest showDriverRequest = new ShowDriverRequest(getAuth_token(), String.valueOf(mEventId), "ALL");
        security.showDrivers(mContext, new ShowDriver(), showDriverRequest, url, true);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Places the current-location marker from the best last known fix when notified of a
        // connection.
        SetMarkerCurrentLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Getting latitude of the current location
        if (now != null) {
            now.remove();
        }
        // The fix may come from any provider; its coordinates become both the marker position and
        // the new camera centre.
        double latitude = location.getLatitude();

        // Getting longitude of the current location
        double longitude = location.getLongitude();

        // Creating a LatLng object for the current location
        LatLng latLng = new LatLng(latitude, longitude);
        // Centres the camera on the fix first, then animates the zoom to level 15 around that
        // centre.
        now = mMap.addMarker(new MarkerOptions().position(latLng));
        // Showing the current location in Google Map
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // Zoom in the Google Map
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void setStatusMapMakers() {
        // To identify the Marker clicked
        mMarkersHashMap = new HashMap<>();
        statusMarkersList = new ArrayList<>();
        for (Jobs jobsData : allJobsList) {
            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
            // Colour by status, compared without regard to case: ST_IN_PROGRESS is yellow,
            // ST_COMPLETE is green, and every other value, including unknown ones, is grey.
            if (jobsData.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_yellow));
            } else if (jobsData.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_green));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_grey));
            }
            Marker currentMarker = mMap.addMarker(markerOption);
            // Each marker goes into the lookup for the info window and into the list used for
            // bounds.
            mMarkersHashMap.put(currentMarker, jobsData);
            statusMarkersList.add(currentMarker);
        }
        // Bounds enclose every pin; for example, pins at latitudes 40.1 and 40.3 give a box
        // spanning those two latitudes, and the 100-pixel padding is added around it on screen.
        builder = new LatLngBounds.Builder();
        for (Marker m : statusMarkersList) {
            builder.include(m.getPosition());
        }

        // bounds can only be built from at least one point
        if (statusMarkersList.size() > 0) {
            int padding = 100; // offset from edges of the map in pixels
            LatLngBounds bounds = builder.build();
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            // newLatLngBounds needs the map's laid-out size, so the camera move waits for the
            // map-loaded callback. Setting it replaces any earlier callback, and the callback
            // reads cu when it fires.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(cu);
                }
            });
        }
        // Installs the info-window adapter and touch listeners that resolve the pins just drawn.
        CustomViewForPins();
    }

    private void setRoutesMapMakers() {
        // To identify the Marker clicked
        mMarkersHashMapForRoutes = new HashMap<>();
        routeMarkersList = new ArrayList<>();
        // Route ids are read from the database again on each pass; their order fixes each route's
        // colour.
        List<Integer> routeId = getRouteId();
        // First groups allJobsList by route id; jobs whose route id is not in the list are never
        // drawn in this view.
        for (int i = 0; i < routeId.size(); i++) {
            int routeIdlocal = routeId.get(i);
            List<Jobs> routeJobsList = new ArrayList<>();
            for (Jobs jobsData : allJobsList) {
                if (routeIdlocal == jobsData.getRouteListId()) {
                    routeJobsList.add(jobsData);
                }
            }
            routeListHM.put(routeIdlocal, routeJobsList);
        }
        // Colours by the route's position in the id list, not by its id: index 1 blue, 2 brown, 3
        // coral, 4 dark blue, 5 dark green, 6 electric blue, 7 lemon, 8 mauve, 9 orange, and index
        // 0 plus index 10 onward red. Example: ids [31, 47, 52] give route 31 red, 47 blue and 52
        // brown.
        for (int i = 0; i < routeId.size(); i++) {
            int routeIdlocal = routeId.get(i);
            List<Jobs> routeJobsList = routeListHM.get(routeIdlocal);
            if (i == 1) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.blue));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 2) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.brown));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 3) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.coral));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 4) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dark_blue));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 5) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dark_green));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 6) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.electric_blue));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 7) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.lemon));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 8) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mauve));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else if (i == 9) {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.orange));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            } else {
                for (Jobs jobsData : routeJobsList) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.red));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    routeMarkersList.add(currentMarker);
                    mMarkersHashMapForRoutes.put(currentMarker, jobsData);
                }
            }

        }
        // Fits the camera to every route pin, deferred to map load exactly as in the status pass.
        builder = new LatLngBounds.Builder();
        for (Marker m : routeMarkersList) {
            builder.include(m.getPosition());
        }

        // bounds can only be built from at least one point
        if (routeMarkersList.size() > 0) {
            int padding = 100; // offset from edges of the map in pixels
            LatLngBounds bounds = builder.build();
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(cu);
                }
            });
        }
        // Reinstalls the combined adapter so route markers resolve to the route window with its
        // call button.
        CustomViewForPins();
    }

    private void CustomViewForPins() {
        // Prepares the wrapper layout with the map and a value of 59 dp converted to pixels for
        // this screen's density.
        mapWrapperLayout.init(mMap, getPixelsFromDp(mContext, 59));
        // Both layouts are inflated together so that the single adapter below can serve status,
        // route and driver markers from whichever lookup holds them.
        infoWindow = (ViewGroup) ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.marker, null);
        infoTitle = infoWindow.findViewById(R.id.marker_label);
        final TextView address = infoWindow.findViewById(R.id.marker_address);
        linear = infoWindow.findViewById(R.id.marker_layout);
        nextBT = infoWindow.findViewById(R.id.nextBT);

        infoWindowRoutes = (ViewGroup) ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.marker_for_route, null);
        infoTitleRoutes = infoWindowRoutes.findViewById(R.id.marker_label_routes);
        callBT = infoWindowRoutes.findViewById(R.id.phoneButton);
        final TextView addressRoutes = infoWindowRoutes.findViewById(R.id.marker_address_routes);
        linearRoutes = infoWindowRoutes.findViewById(R.id.marker_layout_routes);
        nextBTRoutes = infoWindowRoutes.findViewById(R.id.nextBT_routes);

        // Call button: loads the event's route rows and calls the contact of the row whose id
        // equals the job's route id, or shows a toast when that contact is null. The query returns
        // every route of the event, so this id comparison is what picks the route; a job whose
        // route has no row neither calls nor shows anything.
        callButtonListenerRoutes = new OnInfoWindowElemTouchListener(callBT) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                ArrayList<DriversRouteList> contactNumberList = getContactNumberList(jobs.getRouteListId());
                for (DriversRouteList contactNumber : contactNumberList) {
                    if (jobs.getRouteListId() == contactNumber.getId()) {
                        if (contactNumber.getContact() != null) {
                            CallTelveVia(contactNumber.getContact());
                        } else
                            Toast.makeText(mContext, "Driver does not have contact number", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callBT.setOnTouchListener(callButtonListenerRoutes);

        // Tapping the body of a route window pushes the job's detail screen one level deeper, at
        // instance + 1.
        infoButtonListenerRoutes = new OnInfoWindowElemTouchListener(linearRoutes) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                mFragmentNavigation.pushFragment(MapDetialFragment.newInstance(instance + 1, jobs, mDriverName, type));
            }
        };
        linearRoutes.setOnTouchListener(infoButtonListenerRoutes);

        // The lookup check skips markers that are not status jobs, such as driver pins that share
        // this layout, so tapping their window body does nothing.
        infoButtonListener = new OnInfoWindowElemTouchListener(linear) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                if (mMarkersHashMap != null && mMarkersHashMap.containsKey(marker)) {
                    Jobs jobs = mMarkersHashMap.get(marker);
                    mFragmentNavigation.pushFragment(MapDetialFragment.newInstance(instance + 1, jobs, mDriverName, type));
                }
            }
        };
        linear.setOnTouchListener(infoButtonListener);

        // Returning null from getInfoWindow keeps the default window frame and uses
        // getInfoContents for the inside.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                // Checks the status lookup, then the route lookup, then the driver lookup. Each
                // branch fills the matching layout, passes the marker to its listeners with
                // setMarker and registers the window with the wrapper before it is returned.
                if (mMarkersHashMap != null && mMarkersHashMap.containsKey(marker)) {
                    Jobs jobs = mMarkersHashMap.get(marker);
                    // Shows the text after the first ']' in the job name, so the name must contain
                    // one; for example "[12]Main St" splits into "[12" and "Main St", and "Main
                    // St" becomes the title.
                    String[] splitname = jobs.getName().split("]");
                    infoTitle.setText(splitname[1]);
                    address.setText(jobs.getAddress());
                    infoButtonListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    window = infoWindow;
                } else if (mMarkersHashMapForRoutes != null && mMarkersHashMapForRoutes.containsKey(marker)) {
                    Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                    // Route windows title the job with its driver name instead of the job name.
                    infoTitleRoutes.setText(jobs.getDriverName());
                    addressRoutes.setText(jobs.getAddress());
                    callButtonListenerRoutes.setMarker(marker);
                    infoButtonListenerRoutes.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindowRoutes);
                    window = infoWindowRoutes;
                } else if (mShowDriverMarkersHashMap != null && mShowDriverMarkersHashMap.containsKey(marker)) {
                    ShowDriverResponse driver = mShowDriverMarkersHashMap.get(marker);
                    // Driver window: the title reads "name (type)", the next arrow is hidden, and
                    // the second line is the server timestamp reformatted, or blank when it cannot
                    // be parsed.
                    String title = driver.getDriverName() + " (" +driver.getType()+")";
                    infoTitle.setText(title);
                    nextBT.setVisibility(View.GONE);
                    String time = getFormatedDateAndTime(driver.getTimeStamp());
                    address.setText(time);
                    infoButtonListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    window = infoWindow;
                }
                // A marker in none of the lookups gets the last window shown, or null before any,
                // in which case the default contents are used.
                return window;
            }
        });
    }

    /**
     * Installs an adapter that serves only route markers: getInfoContents reads the route lookup
     * without a membership check, so every tapped marker is expected to be a route job.
     */
    private void CustomViewForPinsForRoutes() {
        mapWrapperLayout.init(mMap, getPixelsFromDp(mContext, 59));

        infoWindowRoutes = (ViewGroup) ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.marker_for_route, null);
        infoTitleRoutes = infoWindowRoutes.findViewById(R.id.marker_label_routes);
        callBT = infoWindowRoutes.findViewById(R.id.phoneButton);
        final TextView address = infoWindowRoutes.findViewById(R.id.marker_address_routes);
        linearRoutes = infoWindowRoutes.findViewById(R.id.marker_layout_routes);
        nextBTRoutes = infoWindowRoutes.findViewById(R.id.nextBT_routes);

        // Same contact lookup and call flow as the route call button in CustomViewForPins.
        callButtonListenerRoutes = new OnInfoWindowElemTouchListener(callBT) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                ArrayList<DriversRouteList> contactNumberList = getContactNumberList(jobs.getRouteListId());
                for (DriversRouteList contactNumber : contactNumberList) {
                    if (jobs.getRouteListId() == contactNumber.getId()) {
                        if (contactNumber.getContact() != null) {
                            CallTelveVia(contactNumber.getContact());
                        } else
                            Toast.makeText(mContext, "This Driver have no contact number", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callBT.setOnTouchListener(callButtonListenerRoutes);

        infoButtonListenerRoutes = new OnInfoWindowElemTouchListener(linearRoutes) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                marker.getTitle();
                Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                mFragmentNavigation.pushFragment(MapDetialFragment.newInstance(instance + 1, jobs, mDriverName, type));
            }
        };
        linearRoutes.setOnTouchListener(infoButtonListenerRoutes);

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                // The looked-up job supplies the driver name and address, and both listeners
                // receive the marker before the window is returned.
                Jobs jobs = mMarkersHashMapForRoutes.get(marker);
                infoTitleRoutes.setText(jobs.getDriverName());
                address.setText(jobs.getAddress());
                callButtonListenerRoutes.setMarker(marker);
                infoButtonListenerRoutes.setMarker(marker);
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindowRoutes);
                return infoWindowRoutes;
            }
        });

    }

    /**
     * Installs an adapter built on the status layout with its next arrow hidden; status jobs get
     * name and address, route markers get no new content, and drivers get their name and type.
     */
    private void CustomViewForShowDrivers() {
        mapWrapperLayout.init(mMap, getPixelsFromDp(mContext, 59));
        infoWindow = (ViewGroup) ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.marker, null);
        infoTitle = infoWindow.findViewById(R.id.marker_label);
        final TextView address = infoWindow.findViewById(R.id.marker_address);
        linear = infoWindow.findViewById(R.id.marker_layout);
        nextBT = infoWindow.findViewById(R.id.nextBT);
        nextBT.setVisibility(View.GONE);

        infoButtonListener = new OnInfoWindowElemTouchListener(linear) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                ShowDriverResponse driver = mShowDriverMarkersHashMap.get(marker);
            }
        };
        linear.setOnTouchListener(infoButtonListener);

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                if (mMarkersHashMap != null && mMarkersHashMap.containsKey(marker)) {
                    Jobs jobs = mMarkersHashMap.get(marker);
                    // Same name split as in CustomViewForPins: the title is the text after the
                    // first ']'.
                    String[] splitname = jobs.getName().split("]");
                    infoTitle.setText(splitname[1]);
                    address.setText(jobs.getAddress());
                    infoButtonListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                } else if (mMarkersHashMapForRoutes != null && mMarkersHashMapForRoutes.containsKey(marker)) {
                    // route markers get no content here
                } else if (mShowDriverMarkersHashMap != null && mShowDriverMarkersHashMap.containsKey(marker)) {
                    ShowDriverResponse driver = mShowDriverMarkersHashMap.get(marker);
                    infoTitle.setText(driver.getDriverName());
                    address.setText(driver.getType());
                    infoButtonListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                }
                // The status layout is returned for every marker, whichever branch ran.
                return infoWindow;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Destroy","Destroy");
        // After the view is torn down, removes a fragment of this class from the R.id.map
        // container of the parent fragment manager, if one is there.
        DriverRouteMapFragment f = (DriverRouteMapFragment)
                getFragmentManager().findFragmentById(R.id.map);
        if (f != null)
            getFragmentManager().beginTransaction().remove(f).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Navigation is optional: a host that does not implement FragmentNavigation leaves it
        // null, and the info-window taps that push detail screens rely on it being set.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        // Stored for the database, inflation, toast and permission calls; cleared again in
        // onDetach.
        mContext = context;
    }

    /**
     * Receives the crew-position reply started by showDriversServerCall and updates the spinner
     * and overlay toggle.
     */
    private class ShowDriver implements ShowDriverResponseCallback {

        @Override
        public void onError(GetError error) {
            // Error code 100 wipes every local table and starts the login screen, finishing the
            // current activity; it runs only while the fragment is still attached. Other error
            // codes and exceptions change nothing on screen.
            if (error.getErrorCode() == 100) {
                if (mContext != null) {
                    SuperVisorDataBase dataBase = new SuperVisorDataBase(getActivity());
                    dataBase.openDatabase();
                    dataBase.deleteDataFromAllTables();
                    dataBase.closeDatabase();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity) mContext).finish();
                }
            }
        }

        @Override
        public void onException(Exception exception) {

        }

        @Override
        public void onSuccess(List<ShowDriverResponseData> result) {
            // Uses the driver list of the first result element, so the reply is expected to hold
            // at least one element.
            showDriverResponseList = result.get(0).getDriverLocations();
            if(mContext != null) {
                // With positions, the spinner appears and gets its adapter, which leads to the
                // selected crew being drawn; with none, the overlay toggle is switched back off,
                // its label greyed and a toast explains why.
                if (showDriverResponseList != null && showDriverResponseList.size() > 0) {
                    showDriversSpinner.setVisibility(View.VISIBLE);
                    SetSpinnerAdapter();
                } else {
                    isShowDrivers = false;
                    showDriversTV.setTextColor(getResources().getColor(R.color.colorInactive));
                    showDriversSpinner.setVisibility(View.GONE);
                    Toast.makeText(mContext, "No Driver Location Found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the event's route ids in query order, which setRoutesMapMakers uses to assign
     * colours; the list is empty when the fragment is detached or the event has no routes.
     */
    private List<Integer> getRouteId() {
        List<Integer> routeId = new ArrayList<>();
        if (mContext != null) {
            SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
            dataBase.openDatabase();
            Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_event_id = " + mEventId);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst())
                    do {
                        // Reads one id per row of the route table for this event; the cursor is
                        // closed once all rows are read.
                        routeId.add(cursor.getInt(cursor.getColumnIndex("driver_route_id")));
                    } while (cursor.moveToNext());
                cursor.close();
            }
            dataBase.closeDatabase();
        }
        return routeId;
    }

    private void SetSpinnerAdapter() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_row, R.id.driverName);
        // The custom adapter shows crewTypesList, so a spinner position is a direct index into it.
        SpinnerAdapterCustom spinnerAdapterCustom = new SpinnerAdapterCustom(mContext, R.layout.spinner_row, crewTypesList);
        showDriversSpinner.setAdapter(spinnerAdapterCustom);
        // A Spinner normally reports its first selection once laid out, so setting the adapter
        // here leads to the All crew being drawn without a tap.
        showDriversSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection rebuilds the driver pins for the chosen crew on top of a freshly
                // redrawn tab.
                CrewTypesData crewTypesData = crewTypesList.get(position);
                showDriverOnMap(crewTypesData);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void addMarkerPin() {
        // Pins come later: the request's reply fills the spinner, and the spinner's selection
        // draws them.
        showDriversServerCall();
    }

    private void showDriverOnMap(CrewTypesData crewTypesData) {
        // Starts a fresh driver lookup and list, then ShowDriverMakerReload clears the map and
        // rebuilds the active tab's job pins so the drivers go on top of them.
        mShowDriverMarkersHashMap = new HashMap<>();
        driverMarkersList = new ArrayList<>();
        ShowDriverMakerReload();
        if(showDriverResponseList != null && showDriverResponseList.size() > 0) {
            for (ShowDriverResponse data : showDriverResponseList) {
                // All draws every driver and picks the icon from the driver's own code; a code not
                // listed keeps the default marker, and several codes share one icon.
                if (crewTypesData.getCode().equalsIgnoreCase("All")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    if (data.getCode().equalsIgnoreCase("CREW_SUPERVISOR")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_REGULAR")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_BACKUP")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_backup));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SPECIAL")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_special_forces));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SALT_P_MNG")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_NTR_AM")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.no_trucks));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_STANDBY")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.standby));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_LOADER")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_loader));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SKIDOPE")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_skid_steer));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SALTTRUC")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_salter));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SEMITRU")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_semi_truck));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_PLOWONL")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_plow_only));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_SIDEWALK")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_sidewalk_crew));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVPLOWT")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_plow_truck));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVSALTT")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_truck));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVSWCREW")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_sw_crew));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVSPMANG")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVLOADOP")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_loader_operator));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVSKSTOP")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_skidsteer_operator));
                    }
                    if (data.getCode().equalsIgnoreCase("CREW_EVSEMITR")) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_semi_truck));
                    }

                    // Every driver under All gets a marker, whatever its code, and is registered
                    // for the info window and bounds.
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SUPERVISOR") && data.getCode().equalsIgnoreCase("CREW_SUPERVISOR")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_REGULAR") && data.getCode().equalsIgnoreCase("CREW_REGULAR")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_BACKUP") && data.getCode().equalsIgnoreCase("CREW_BACKUP")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_backup));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SPECIAL") && data.getCode().equalsIgnoreCase("CREW_SPECIAL")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_special_forces));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SALT_P_MNG") && data.getCode().equalsIgnoreCase("CREW_SALT_P_MNG")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_NTR_AM") && data.getCode().equalsIgnoreCase("CREW_NTR_AM")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.no_trucks));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_STANDBY") && data.getCode().equalsIgnoreCase("CREW_STANDBY")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.standby));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_LOADER") && data.getCode().equalsIgnoreCase("CREW_LOADER")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_loader));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SKIDOPE") && data.getCode().equalsIgnoreCase("CREW_SKIDOPE")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_skid_steer));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SALTTRUC") && data.getCode().equalsIgnoreCase("CREW_SALTTRUC")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_salter));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SEMITRU") && data.getCode().equalsIgnoreCase("CREW_SEMITRU")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_semi_truck));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_PLOWONL") && data.getCode().equalsIgnoreCase("CREW_PLOWONL")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_plow_only));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_SIDEWALK") && data.getCode().equalsIgnoreCase("CREW_SIDEWALK")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sub_sidewalk_crew));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVPLOWT") && data.getCode().equalsIgnoreCase("CREW_EVPLOWT")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_plow_truck));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVSALTT") && data.getCode().equalsIgnoreCase("CREW_EVSALTT")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_truck));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVSWCREW") && data.getCode().equalsIgnoreCase("CREW_EVSWCREW")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_sw_crew));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVSPMANG") && data.getCode().equalsIgnoreCase("CREW_EVSPMANG")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_salt_pile_manager));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVLOADOP") && data.getCode().equalsIgnoreCase("CREW_EVLOADOP")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_loader_operator));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVSKSTOP") && data.getCode().equalsIgnoreCase("CREW_EVSKSTOP")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_skidsteer_operator));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                } else if (crewTypesData.getCode().equalsIgnoreCase("CREW_EVSEMITR") && data.getCode().equalsIgnoreCase("CREW_EVSEMITR")) {
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(data.getLat(), data.getLong()));
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.everest_semi_truck));
                    Marker currentMarker = mMap.addMarker(markerOption);
                    mShowDriverMarkersHashMap.put(currentMarker, data);
                    driverMarkersList.add(currentMarker);
                }
            }
            // Fits the camera to the driver pins. Because cu and the map-loaded callback are
            // overwritten, this replaces the fit the tab pass just set, and the adapter is
            // reinstalled so driver windows resolve. With no matching drivers, the tab's fit and
            // adapter stay.
            if (driverMarkersList != null && driverMarkersList.size() > 0) {
                builder = new LatLngBounds.Builder();
                for (Marker m : driverMarkersList) {
                    builder.include(m.getPosition());
                }
                int padding = 100; // offset from edges of the map in pixels
                LatLngBounds bounds = builder.build();
                cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cu);
                    }
                });
                CustomViewForPins();
            }
        }
    }

    public void SetMyCurrentLocation() {
        // Requests both location permissions with a callback that retries SetLocation once
        // granted.
        checkPermissionForMarshMello(new RequestPermissionCallBackListener() {
            @Override
            public void onPremissionGranted() {
                SetLocation();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Covers a grant already held; SetLocation checks permission itself and does nothing
        // without it.
        SetLocation();
    }

    private void SetLocation() {
        // Check permission
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Keeps the map's built-in location layer off; the position is shown as the fragment's
            // own marker instead.
            mMap.setMyLocationEnabled(false);
            // With the GPS provider off, asks the user to enable location and waits for
            // onActivityResult; otherwise places the marker at once.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Ask the user to turn on location
                enableLoc();
            } else {
                SetMarkerCurrentLocation();
            }
        }
    }

    private void SetMarkerCurrentLocation() {
        // Uses a cached fix only, so the marker appears immediately or a toast reports that none
        // was found.
        Location location = getLastKnownLocation();
        // If we have got the location
        if (location != null) {
            // Call LocationChanged Intent
            onLocationChanged(location);
        } else {
            // Show error Message
            Toast.makeText(mContext, "Unable to find Location", Toast.LENGTH_LONG).show();
        }
    }

    private Location getLastKnownLocation() {
        // Checks every enabled provider and keeps the fix with the smallest accuracy radius; a
        // network fix of 40 m and a GPS fix of 8 m yield the GPS fix. Returns null when no
        // provider has a cached fix.
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // TODO: request the missing location permissions here
            }
            // Providers without a cached fix return null and are skipped.
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            // The first available fix is taken, then replaced only by a strictly smaller radius,
            // so ties keep the earlier provider.
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        if (bestLocation == null) {
            return null;
        }
        return bestLocation;
    }

    private void enableLoc() {

        // Built and connected only once per fragment; later calls reuse it for the settings check.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection simply reconnects; failures are only logged
                            // with their error code.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
        }

        // High accuracy at a 30-second interval, 5 seconds at the fastest, is the request the
        // settings check is made against.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow removes the never option from the system dialog, so the user is asked
        // every time.
        builder.setAlwaysShow(true); //this is the key ingredient

        // The result is handled asynchronously: only RESOLUTION_REQUIRED acts, by showing the
        // system dialog whose answer comes back under REQUEST_LOCATION; success and unavailable
        // settings leave the map unchanged.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            // Ask to turn on GPS automatically
                            status.startResolutionForResult((AppCompatActivity)mContext, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the user turns location on, SetLocation runs again and now finds GPS enabled; any
        // other result or request code leaves the map unchanged.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        SetLocation();
                        break;
                }
                break;
        }
    }

    /**
     * Same pattern as SetMyCurrentLocation: request CALL_PHONE with a callback that places the
     * call, and place it directly when the permission is already granted.
     */
    public void CallTelveVia(final String number) {
        checkPermissionForMarshMello(new RequestPermissionCallBackListener() {
            @Override
            public void onPremissionGranted() {
                callToNumber(number);
            }
        }, Manifest.permission.CALL_PHONE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callToNumber(number);
        }
    }

    public void callToNumber(String number) {
        // ACTION_CALL places the call directly instead of opening the dialler, which is why
        // CALL_PHONE is checked first.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel: " + number));
        startActivity(callIntent);
    }

    /**
     * Reads every route row of the event, pairing each route id with its contact, which may be
     * null. The routeId argument is reassigned in the loop and does not narrow the query, so
     * callers compare ids themselves.
     */
    private ArrayList<DriversRouteList> getContactNumberList(int routeId) {
        List<Integer> routeIdList = new ArrayList<>();
        ArrayList<DriversRouteList> contactNumberList = new ArrayList<>();
        if (mContext != null) {
            SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
            dataBase.openDatabase();
            Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_event_id = " + mEventId);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst())
                    do {
                        routeId = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                        String contactNumber = cursor.getString(cursor.getColumnIndex("driver_route_contact"));
                        DriversRouteList driversRouteList = new DriversRouteList();
                        driversRouteList.setContact(contactNumber);
                        driversRouteList.setId(routeId);
                        contactNumberList.add(driversRouteList);
                    } while (cursor.moveToNext());
                cursor.close();
            }
            dataBase.closeDatabase();
        }
        return contactNumberList;
    }

    private ArrayList<CrewTypesData> getCrewTypeList() {
        // When attached, index 0 is the All entry with code and name both set to All, followed by
        // the crew table rows in query order; when detached the list is empty, without All.
        ArrayList<CrewTypesData> crewTypesList = new ArrayList<>();
        if(mContext != null){
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(mContext);
            superVisorDataBase.openDatabase();
            CrewTypesData crewTypesAllData = new CrewTypesData("All", "All");
            crewTypesList.add(crewTypesAllData);
            Cursor cursor = superVisorDataBase.getData("Select * from  crew ");
            if(cursor != null && cursor.getCount() > 0){
                // On a fresh cursor moveToNext lands on the first row, so this starts at the same
                // row as moveToFirst.
                if(cursor.moveToNext()){
                    do {
                        String crewName = cursor.getString(cursor.getColumnIndex("crew_name"));
                        String crewCode = cursor.getString(cursor.getColumnIndex("crew_code"));
                        // Arguments go in as code then name, matching the All entry, so getCode on
                        // any entry returns the crew code used for filtering.
                        CrewTypesData crewTypesData = new CrewTypesData(crewCode, crewName);
                        crewTypesList.add(crewTypesData);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
            superVisorDataBase.closeDatabase();
        }
        return crewTypesList;
    }

    /**
     * Removes route pins from the map but keeps the list, so the same Marker objects stay
     * referenced until the next routes pass.
     */
    private void removeRoutesMarker(){
        if(routeMarkersList != null && routeMarkersList.size() > 0){
            for(Marker marker : routeMarkersList){
                marker.remove();
            }
        }
    }

    private void removeStatusMarker(){
        if(routeMarkersList != null && routeMarkersList.size() > 0){
            for(Marker marker : statusMarkersList){
                marker.remove();
            }
        }
    }

    /**
     * Removes driver pins only, leaving job pins; the list and the driver lookup keep their
     * entries until showDriverOnMap replaces them.
     */
    private void removeDriverMarker(){
        if(driverMarkersList != null && driverMarkersList.size() > 0){
            for(Marker marker : driverMarkersList){
                marker.remove();
            }
        }
    }

    /**
     * Clears the map and redraws whichever tab is active, so driver pins can be layered on fresh
     * job pins; the tab handlers keep only one of the two flags true.
     */
    private void ShowDriverMakerReload(){
        if(isStatus) {
            mMap.clear();
            setStatusMapMakers();
        }
        if(isRoutes) {
            mMap.clear();
            setRoutesMapMakers();
        }
    }

    /**
     * Priority order: driver pins (which also redraw the active tab), then status, then routes.
     * Driver pins need a crew chosen in the spinner, which has none until a reply fills it.
     */
    private void ShowDriverStatus(){
        // INVALID_POSITION means the spinner has no items yet, for example when the overlay is on
        // but the reply has not arrived; then the active tab is drawn on its own.
        if(isShowDrivers && showDriversSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            mMap.clear();
            int position = showDriversSpinner.getSelectedItemPosition();
            // The spinner position indexes crewTypesList directly, the same list the adapter
            // shows.
            CrewTypesData crewTypesData = crewTypesList.get(position);
            showDriverOnMap(crewTypesData);
        }else if(isStatus){
            mMap.clear();
            setStatusMapMakers();
        }else if(isRoutes) {
            mMap.clear();
            setRoutesMapMakers();
        }
    }
    private String getFormatedDateAndTime(String date){
        // Parses a timestamp of the form yyyy-MM-ddTHH:mm:ss and reformats it as day, short month,
        // year and 12-hour time with AM or PM, in US locale. Text after the seconds is ignored by
        // parse, and the time is read in the device's default time zone.
        DateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy hh:mm a",Locale.US);
        String formatDate = null;
        if(date != null) {
            Date userDate = null;
            try {
                userDate = fullFormat.parse(date);
                formatDate = dateFormat.format(userDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Null when the input is null or cannot be parsed; the parse error is only printed.
        return formatDate;
    }

    /**
     * this is to reset the context.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the server callback and the database helpers see that the fragment is gone and skip
        // their work.
        mContext = null;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 59 dp at density 1.5 is 88.5, and
     * adding 0.5 before truncating gives 89.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
