/*
 * Shows jobs as status-coloured pins on a Google map and opens a job's detail screen from its
 * pin's info window. onCreateView reads the arguments, attaches a child SupportMapFragment if none
 * is found by tag, and asks for the map. In that same call it fills mJobsList, either with every
 * job of a route from the database or with the one job passed in. onMapReady adds one marker per
 * job and records each marker's job in mMarkersHashMap. It then fits the camera to all pins and
 * installs the info window, whose touch listener and adapter read that shared map to find the job
 * behind a marker.
 */
package com.telvevia.dispatch1.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.customControl.MapWrapperLayout;
import com.telvevia.dispatch1.customControl.OnInfoWindowElemTouchListener;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapFragment extends BaseFragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    private Context mContext;
    private FragmentNavigation mFragmentNavigation;
    private int mRouteId, instance;
    private MapWrapperLayout mapWrapperLayout;
    /**
     * Each marker added in onMapReady is mapped to the job it was built from; the info window
     * adapter and the click listener look jobs up here by marker.
     */
    private HashMap<Marker, Jobs> mMarkersHashMap;
    private ArrayList<Jobs> mJobsList;
    private String type;
    private String mDriverName;
    private String fragmentType;
    private ViewGroup infoWindow;
    private TextView infoTitle;
    private TextView infoSnippet;
    private ImageView infoButton;
    private OnInfoWindowElemTouchListener infoButtonListener;
    private LinearLayout linear;
    LatLngBounds.Builder builder;
    /**
     * Kept as a field so the anonymous onMapLoaded callback can animate to it after onMapReady has
     * returned.
     */
    CameraUpdate cu;
    Jobs jobs;

    /**
     * Packs the arguments under the keys onCreateView reads. routId is used only when activity is
     * "JOBS_FRAGMENT"; for any other value the serialized jobs object is shown instead.
     */
    public static MapFragment newInstance(int instance, int routId, String activity, Jobs jobs, String DriverName) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("route_id_type", routId);
        args.putString("maps_fragment", activity);
        args.putSerializable("JOB_DATA", jobs);
        args.putString("DRIVER_NAME", DriverName);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps, container, false);
        Bundle bundle = getArguments();
        mRouteId = bundle.getInt("route_id_type");
        fragmentType = bundle.getString("maps_fragment");
        mDriverName = bundle.getString("DRIVER_NAME");
        instance = bundle.getInt("ARGS_INSTANCE");
        mJobsList = new ArrayList<>();
        mMarkersHashMap = new HashMap<>();
        mapWrapperLayout = view.findViewById(R.id.map_relative_layout);
        FragmentManager fm = getChildFragmentManager();
        // Looking the child up by tag reuses a map fragment the child manager already holds, so a
        // second map is not stacked into R.id.map.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.map, mapFragment, "mapFragment");
            ft.commit();
            // Runs the commit at once, so the new child is attached before getMapAsync is called
            // on it.
            fm.executePendingTransactions();
        }

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        if (fragmentType.equalsIgnoreCase("JOBS_FRAGMENT")) {
            mJobsList = getJobsFromDatabase(mRouteId);
            type = "JOBS_FRAGMENT";
        } else {
            jobs = (Jobs) bundle.getSerializable("JOB_DATA");
            mJobsList.add(jobs);
            type = "JOB_DATA";
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Removes any markers left from an earlier map-ready pass before the pins are added again.
        mMap.clear();
        List<Marker> markersList = new ArrayList<>();
        for (Jobs jobsData : mJobsList) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(new LatLng(jobsData.getLatitude(), jobsData.getLongitude()));
            // The status check ignores case: ST_IN_PROGRESS gets a yellow pin, ST_COMPLETE a green
            // one, and any other status a grey one.
            if (jobsData.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_yellow));
            } else if(jobsData.getStatus().equalsIgnoreCase("ST_COMPLETE")){
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_green));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_grey));
            }
            Marker currentMarker = mMap.addMarker(markerOption);
             mMarkersHashMap.put(currentMarker, jobsData);
            markersList.add(currentMarker);
        }
        builder = new LatLngBounds.Builder();
        for (Marker m : markersList) {
            builder.include(m.getPosition());
        }
        // build() needs at least one included point, so a route with no jobs leaves the camera
        // where it is.
        if (markersList.size() > 0) {
            // newLatLngBounds takes its padding in pixels, so 100 px are kept free around the
            // fitted pins.
            int padding =100;
            LatLngBounds bounds = builder.build();
            cu = CameraUpdateFactory.newLatLngBounds(bounds,padding);
            // A bounds camera update needs the map view to have a size, so the animation waits
            // until the map has loaded.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.animateCamera(cu);
                }
            });
        }

        // Needs mMap, so it runs only after the map has been assigned above.
        CustomViewForPins();
    }

    /**
     * Multiplies by the screen density and adds 0.5 so the cast rounds to nearest. For example, 59
     * dp at density 2.0 gives 118.5, which truncates to 118 px.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void CustomViewForPins() {
        // 39 + 20 = 59 dp is converted to pixels for the wrapper; mContext must still be attached
        // here.
        mapWrapperLayout.init(mMap, getPixelsFromDp(mContext, 39 + 20));
        // One info window view is inflated and then reused for every marker. The cast needs the
        // host to be an AppCompatActivity.
        infoWindow = (ViewGroup) ((AppCompatActivity) mContext).getLayoutInflater().inflate(
                R.layout.marker, null);
        infoTitle = infoWindow.findViewById(R.id.marker_label);
        final TextView address = infoWindow.findViewById(R.id.marker_address);
        linear = infoWindow.findViewById(R.id.marker_layout);
        // Touches on the info window's layout go to this listener. A confirmed click resolves the
        // marker that was last set on it and pushes the detail fragment one level deeper, passing
        // the driver name and the source type.
        infoButtonListener = new OnInfoWindowElemTouchListener(linear) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Jobs jobs = mMarkersHashMap.get(marker);
                mFragmentNavigation.pushFragment(MapDetialFragment.newInstance(instance + 1, jobs, mDriverName, type));
            }
        };
        linear.setOnTouchListener(infoButtonListener);
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                Jobs jobs = mMarkersHashMap.get(marker);
                // Title shows the part of the job name after the first ']'
                String[] splitname = jobs.getName().split("]");
                // Needs a ']' in the name with text after it. For example, "[12] Main St" splits
                // into "[12" and " Main St", and the title becomes " Main St", leading space
                // included.
                infoTitle.setText(splitname[1]);
                address.setText(jobs.getAddress());
                // Binds the touch listener to the marker whose window is being drawn, so a click
                // opens that marker's job.
                infoButtonListener.setMarker(marker);
                // The wrapper is given the current marker and the shared window view.
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Destroy", "Destroy");
        MapFragment f = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        if (f != null)
            getFragmentManager().beginTransaction().remove(f).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mFragmentNavigation stays null when the host does not implement FragmentNavigation.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; CustomViewForPins reads mContext, so it must run while the fragment
        // is attached.
        mContext = null;
    }
}
