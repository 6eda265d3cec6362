/*
 * Shows one job on a map together with its details, with buttons for directions and, from the jobs
 * screen, for editing. newInstance packs the instance, the serializable job, the driver name and a
 * screen type into the arguments. onCreateView uses the passed job only for its id: it loads the
 * job again through getJobEstTime, and that copy feeds the marker, the buttons and allValues.
 * allValues fills the texts and the tick icons. The MapView receives each lifecycle call the
 * fragment gets, and the host activity must be a HomeActivity, whose location finder gives the
 * start point for directions.
 */
package com.telvevia.dispatch1.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MapDetialFragment extends BaseFragment {
    GoogleMap map;
    MapView mapView;
    private Context mContext;
    private Jobs jobsView;
    private FragmentNavigation mFragmentNavigation;

    private LinearLayout mDirectionMap;
    private Jobs jobsData;
    private int instance;
    private String mDriverName, fragmentType;
    private ImageView mSupervisorVisited, mCheckicek, mSalt, mPlow, mSideWalk, mshoveling;
    private TextView jobAddress, mParkingInches, mTimeIn, mTimeOut;
    private TextView driverName, mJobLocation;
    private TextView jobName, jobNote, mEditScreen, mSideWalInches;

    public static MapDetialFragment newInstance(int instance, Jobs jobsData,String driverName,String type) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putSerializable("JOB_DATA", jobsData);
        args.putString("DRIVER_NAME",driverName);
        args.putString("maps_fragment",type);
        MapDetialFragment fragment = new MapDetialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_detail_screen, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((HomeActivity)mContext).checkBackStack();

            }
        });
        mapView = view.findViewById(R.id.mapView);
        // The MapView needs its onCreate with the saved state before getMap is called below. The
        // later lifecycle methods forward the rest of the calls.
        mapView.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        jobsData = (Jobs) bundle.getSerializable("JOB_DATA");
        instance = bundle.getInt("ARGS_INSTANCE");

        mDriverName=bundle.getString("DRIVER_NAME");
        fragmentType=bundle.getString("maps_fragment");
        jobAddress = view.findViewById(R.id.address);
        mJobLocation = view.findViewById(R.id.location);
        mDirectionMap = view.findViewById(R.id.DirectionMap);
        jobName = view.findViewById(R.id.name);
        mEditScreen = view.findViewById(R.id.editScreen);
        jobNote = view.findViewById(R.id.NoteDisp);
        driverName = view.findViewById(R.id.driverName);
        mPlow = view.findViewById(R.id.plowing_time_image);
        mshoveling = view.findViewById(R.id.shoveling_time_Image);
        mSalt = view.findViewById(R.id.parking_salting_time_Image);
        mSideWalk = view.findViewById(R.id.sidewalk_salting_time_Image);
        mCheckicek = view.findViewById(R.id.check_for_ice_Image);
        mSupervisorVisited = view.findViewById(R.id.supervisor_visited_Image);
        mParkingInches = view.findViewById(R.id.parking_inches_TV);
        mSideWalInches = view.findViewById(R.id.sidewalk_inches_TV);
        mTimeIn = view.findViewById(R.id.Time_In_TV);
        mTimeOut = view.findViewById(R.id.Time_Out_TV);

        // Every later read uses jobsView, the job returned for this id, not the passed jobsData.
        jobsView = getJobEstTime(jobsData.getId());
        // Only the type "JOBS_FRAGMENT", in any letter case, shows the edit button; any other
        // value hides it.
        if(fragmentType.equalsIgnoreCase("JOBS_FRAGMENT")) {
            mEditScreen.setVisibility(View.VISIBLE);
        }else{
            mEditScreen.setVisibility(View.GONE);
        }
        // The device position is read once, when the view is created. The directions click uses
        // these captured values, so it starts from where the device was when the screen opened.
        double latitude = ((HomeActivity) mContext).mLocationFinder.getLatitude();
        double longitude = ((HomeActivity) mContext).mLocationFinder.getLongitude();
        mDirectionMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a view intent for a maps URI whose start is the captured coordinates and
                // whose destination is the job address, inserted as it is.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?libraries=weather&saddr=" + latitude + "," + longitude + "&daddr=" + jobsView.getAddress()));

                startActivity(intent);
            }
        });

        mEditScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the edit screen one instance level deeper, with the reloaded job, its
                // route list id and the driver name passed in.
                mFragmentNavigation.pushFragment(EditJobFragment.newInstance(instance + 1, jobsView, "jobs",jobsView.getRouteListId(),mDriverName,0));
            }
        });

        map = mapView.getMap();
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Without a location permission only the my-location layer is left off; the job is still
        // shown.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        try {
            // Map helpers such as BitmapDescriptorFactory need this initialization before the
            // marker icons below are made. A failure is only logged.
            MapsInitializer.initialize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Centres the camera on the job's coordinates at zoom level 11.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(jobsView.getLatitude(), jobsView.getLongitude()), 11));
        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(jobsView.getLatitude(), jobsView.getLongitude()));
        // The status is compared ignoring case: "ST_IN_PROGRESS" gives a yellow pin, "ST_COMPLETE"
        // a green pin, and any other status a grey pin.
        if (jobsView.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_yellow));
        } else if (jobsView.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_green));
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_grey));
        }
        map.addMarker(markerOption);
        allValues();
        return view;
    }

    /**
     * Copies the job's fields into the views. A null address or note leaves the layout's own text
     * in place.
     */
    private void allValues() {

        String jobaddress = jobsView.getAddress();
        if (jobaddress != null) {
            jobAddress.setText(jobaddress);
        }
        String note = jobsView.getJobDescription();
        if (note != null) {
            jobNote.setText(note);
        }
        // A substitute driver's name wins when it is non-null and non-empty; otherwise the
        // assigned driver's name is shown.
        if(jobsView.getSubstitutedByDriverName()!=null&&!jobsView.getSubstitutedByDriverName().equalsIgnoreCase("")) {
            driverName.setText(jobsView.getSubstitutedByDriverName());
        }else{
            driverName.setText(jobsView.getDriverName());
        }
        // Each task follows the same rule: when its show flag is true the icon is disabled
        // whatever the done flag says, and otherwise the done flag picks tick or disabled. For
        // example, isShowPlow true with isPlow true still gives the disabled icon.
        if (jobsView.isShowPlow()) {
            mPlow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
        } else {
            if (jobsView.isPlow()) {
                mPlow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
            } else {
                mPlow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            }
        }
        if (jobsView.isShowShovel()) {
            mshoveling.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
        } else {
            if (jobsView.isShovel()) {
                mshoveling.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
            } else {
                mshoveling.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            }
        }
        String eventType = jobsView.getEventType();
        // For a "Liquid" event, in any letter case, the two salt icons follow the liquid-salt
        // flags. For an empty, null or other event type they follow the regular salt flags.
        if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase(
                "Liquid")) {
            if (jobsView.isShowLqdSalt()) {
                mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            } else {
                if (jobsView.isLqdSalt()) {
                    mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
                } else {
                    mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
                }
            }
            if (jobsView.isShowLqdSwSalt()) {
                mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            } else {
                if (jobsView.isLqdSwSalt()) {
                    mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
                } else {
                    mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
                }
            }
        } else {

            if (jobsView.isShowSalt()) {
                mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            } else {
                if (jobsView.isSalt()) {
                    mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
                } else {
                    mSalt.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
                }
            }
            if (jobsView.isShowSideWalkSalt()) {
                mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
            } else {
                if (jobsView.isSideWalkSalt()) {
                    mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
                } else {
                    mSideWalk.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
                }
            }
        }


        // Check-for-ice and supervisor-visited have no show flag, so only their done flag picks
        // the icon.
        if (jobsView.isCheck()) {
            mCheckicek.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));
        } else {
            mCheckicek.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
        }
        if (jobsView.isSupervisorVisited()) {
            mSupervisorVisited.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick));

        } else {
            mSupervisorVisited.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.client_app_tick_disabled));
        }
        double parkingInches = jobsView.getParkingInches();

        // A positive value is printed with Double's default text, so 2.5 shows "2.5". Zero or a
        // negative value shows "0.00".
        if (parkingInches > 0) {
            mParkingInches.setText("" + parkingInches);
        } else {
            mParkingInches.setText("0.00");
        }
        double sidewalkInches = jobsView.getSidewalkInches();

        if (sidewalkInches > 0) {
            mSideWalInches.setText("" + sidewalkInches);
        } else {
            mSideWalInches.setText("0.00");
        }
        String timeIn = jobsView.getTimeIn();
        if (timeIn != null) {
            // The time is the text after the first 'T', read as 24-hour time and shown in 12-hour
            // form. For example, "T14:05:00" shows "02:05 PM". Trailing text after the seconds is
            // ignored by the parse; a value that cannot be parsed is only logged and leaves the
            // view's text unchanged.
            String finalTime = timeIn.split("T")[1];
            DateFormat Format = new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                Date date = Format.parse(finalTime);
                String formatTime = timeFormat.format(date);
                mTimeIn.setText("" + formatTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTimeIn.setText("None");
        }
        String timeOut = jobsView.getTimeOut();
        if (timeOut != null) {
            // Uses the same 24-hour to 12-hour conversion as the time-in value, with the same
            // handling when parsing fails.
            String finalTime = timeOut.split("T")[1];
            DateFormat Format = new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                Date date = Format.parse(finalTime);
                String formatTime = timeFormat.format(date);
                mTimeOut.setText("" + formatTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTimeOut.setText("None");
        }
        // the job name shown is the part after the first ']'
        String name = jobsView.getName();
        // A name with no ']' or nothing after it is shown whole. A second ']' cuts the shown name,
        // so "[7]A]B" shows "A".
        String[] splitname = name.split("]");
        jobName.setText(splitname.length > 1 ? splitname[1] : name);
        // Shown as the service level and location type joined by a comma and a space.
        mJobLocation.setText(jobsView.getServiceLevel() + ", " + jobsView.getLocationType());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) mFragmentNavigation = (FragmentNavigation) context;
        this.mContext = context;
    }


    @Override
    public void onResume() {
        // The map resumes before the fragment's own resume; pause, destroy and low-memory are
        // forwarded after the super call.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the Context here means any use of mContext after detach finds null.
        mContext = null;

    }
}
