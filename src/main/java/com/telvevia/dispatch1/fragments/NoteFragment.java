/*
 * Shows one job's details screen: location, notes, estimated work times, site-map images and three
 * horizontal strips of job photos (time in, time out, supervisor), each filled from the local
 * SuperVisorDataBase. onCreateView reads the arguments set by newInstance and fills the text and
 * the site-map strip. onActivityCreated then stores the activity as context and asks the server,
 * through SecurityService, for photo and site-map counts. onResume rebuilds the photo strips from
 * the database, and the inner callback classes take the server replies, write downloaded rows to
 * the database and refresh the strips and labels. The checkCountImage flag and the server and
 * local count fields are shared between the count callback and the strip methods, and they decide
 * which number each label shows; the context field is null before onActivityCreated and after
 * onDetach, and the count queries, updateNote, deleteImages and most callbacks skip their work
 * while it is null.
 */
package com.telvevia.dispatch1.fragments;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.SiteMapImageRecycleAdapter;
import com.telvevia.dispatch1.adapter.SupervisorImageAdapter;
import com.telvevia.dispatch1.adapter.TimeInImagesRecycleAdapter;
import com.telvevia.dispatch1.adapter.TimeOutImagesRecycleAdapter;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.GetImageCountResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetJobImagesResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetLocationMapImageCountResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetLocationMapImagesResponseCallBak;
import com.telvevia.dispatch1.interfaces.RequestPremissionCallBackListener;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.GetJobImagesResponse;
import com.telvevia.dispatch1.pojomodels.GetLocationMapImageCountResponse;
import com.telvevia.dispatch1.pojomodels.GetSiteMapCount;
import com.telvevia.dispatch1.pojomodels.ImageCount;
import com.telvevia.dispatch1.pojomodels.ImageCountResponse;
import com.telvevia.dispatch1.pojomodels.ImageJobs;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.JobsImagesList;
import com.telvevia.dispatch1.pojomodels.SiteMapImages;
import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.serviceimpl.DownloadSiteImages;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves six controls: map, directions, add note, site-map download, supervisor
 * camera and download-all. The close button has its own anonymous listener.
 */
public class NoteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onActivityCreated and set back to null in onDetach. Null checks on it decide
     * whether late server callbacks still touch the database and views.
     */
    private Context context;
    private TextView mCloseTV, mLoctionTV, mNoteDispTV, mDriverNote, mSupervisorNote, textTimeOut, mSupervisorTV;
    private LinearLayout mAddNotes, mDirectionHere;
    private ImageView mMaps, mSupervisorPlus;
    /**
     * instance is only passed on to MapFragment.newInstance. mJobId keys every server request made
     * here and most local queries.
     */
    private int instance, mJobId;
    private FragmentNavigation mFragmentNavigation;
    private TextView mPlowEstTime, mShovelEstTime, mSaltEstTime, sitemap, mTextTimeIn;
    private Resources resource;
    private String mtimein, mTimeOut, fragmentType;
    private RecyclerView mSiteMapRecycleView, mRecycleTimeInPics, mRecycleTimeOutPics, mRecycleSupervisorPics;
    private  ArrayList<SiteMapImages> mSiteMapImages;
    private ArrayList<ImagesPojo> mTimeInImages, mTimeOutImages, mSupervisorImages;
    private Button mDownloadSiteMap;
    /**
     * jobs is loaded through getJobEstTime(mJobId) and supplies the notes, estimates and
     * helper-driver check. jobsData arrives in the arguments and goes to the map, the camera
     * intent, the directions address and the local count and delete queries.
     */
    private Jobs jobs, jobsData;
    private RelativeLayout mDonloadAllImages;
    private ProgressBar mProgressBar;

    /**
     * Supervisor photo counts. The local part is the job's images_status 0 rows of type V, and the
     * server part comes from the image-count reply. Their sum is shown in the Supervisor label.
     */
    private int mSupervisorLocalCount, mSupervisorServerCount;

    /**
     * The same server/local split for time-in (S) and time-out (F) photos. While checkCountImage
     * is true, each strip method recomputes its total as the local status-0 count plus the last
     * server count.
     */
    private int mTimeInCount = 0, mTimeOutCount = 0, mSupervisorCount = 0, mServerTimeInCount = 0, mLocalTimeInCount = 0, mServerTimeOutCount = 0, mLocalTimeOutCount = 0;
    /**
     * Set true when the image-count reply arrives; while true, the labels show summed counts
     * instead of the number of rows read from the database. Cleared after a full download, or when
     * local status-1 rows already cover the server total.
     */
    boolean checkCountImage;

    /**
     * Packs every value onCreateView reads into the argument bundle. putSerializable requires Jobs
     * to be Serializable, so the job survives fragment recreation along with the other arguments.
     */
    public static NoteFragment newInstance(int instance, String location, String note, int mJobId, Jobs jobsData, String fragment_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_INSTANCE", instance);
        bundle.putString("LOCATION", location);
        bundle.putString("NOTE", note);
        bundle.putInt("JOB_ID", mJobId);
        bundle.putString("Status_Fragment",fragment_type);
        bundle.putSerializable("JOB_DATA", jobsData);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.notefragment, container, false);
        resource = getResources();
        // The arguments must be those set by newInstance. With no bundle, getInt throws, and with
        // no Status_Fragment, the equalsIgnoreCase check below throws.
        Bundle bundle = getArguments();
        instance = bundle.getInt("ARGS_INSTANCE");
        String location = bundle.getString("LOCATION");
        String note = bundle.getString("NOTE");
        mJobId = bundle.getInt("JOB_ID");
        fragmentType = bundle.getString("Status_Fragment");
        jobsData = (Jobs) bundle.getSerializable("JOB_DATA");
        // The note and estimate code below uses jobs without a null check, so a job row must exist
        // for mJobId.
        jobs = getJobEstTime(mJobId);
        mAddNotes = view.findViewById(R.id.addNotes);
        mAddNotes.setOnClickListener(this);
        mPlowEstTime = view.findViewById(R.id.plowing_time_TV);
        mSupervisorPlus = view.findViewById(R.id.supervisorPlus);
        mSupervisorTV = view.findViewById(R.id.supervisor);
        mProgressBar = view.findViewById(R.id.progressBar);
        mDonloadAllImages = view.findViewById(R.id.donloadAllImages);
        sitemap = view.findViewById(R.id.sitemap);
        mSiteMapImages = new ArrayList<>();
        mTimeInImages = new ArrayList<>();
        mTimeOutImages = new ArrayList<>();
        mSupervisorImages = new ArrayList<>();
        mSiteMapRecycleView = view.findViewById(R.id.siteMapImageRecycle);
        mRecycleTimeInPics = view.findViewById(R.id.timeInImagesRecycle);
        mRecycleTimeOutPics = view.findViewById(R.id.timeOutImages);
        mRecycleSupervisorPics = view.findViewById(R.id.supervisorRecycle);
        mDirectionHere = view.findViewById(R.id.directionHere);
        mDriverNote = view.findViewById(R.id.Driver_note_TV);
        mSupervisorNote = view.findViewById(R.id.Supervisor_note_TV);
        mShovelEstTime = view.findViewById(R.id.shoveling_time_TV);
        mSaltEstTime = view.findViewById(R.id.parking_salting_time_TV);
        mTextTimeIn = view.findViewById(R.id.textTimeIn);
        textTimeOut = view.findViewById(R.id.textTimeOut);
        mDownloadSiteMap = view.findViewById(R.id.download_siteMap);
        mCloseTV = view.findViewById(R.id.close);
        mCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host is HomeActivity; checkBackStack there decides how the screen is
                // closed.
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.checkBackStack();
            }
        });
        mLoctionTV = view.findViewById(R.id.location);
        mNoteDispTV = view.findViewById(R.id.NoteDisp);
        mLoctionTV.setText(location);
        // A null note leaves whatever text the layout defines.
        if (note != null) {
            mNoteDispTV.setText(note);
        }
        mMaps = view.findViewById(R.id.maps);
        mMaps.setOnClickListener(this);
        String driverNotes = jobs.getDriverNote();
        // The driver note is trimmed before display, and a missing note shows as blank. A missing
        // supervisor note shows a prompt instead.
        if (driverNotes != null) {
            driverNotes = driverNotes.trim();
            mDriverNote.setText(driverNotes);
        } else {
            mDriverNote.setText("");
        }
        String supervisorNote = jobs.getSupervisorNote();
        if (supervisorNote != null) {
            supervisorNote = supervisorNote.trim();
            mSupervisorNote.setText(supervisorNote);
        } else {
            mSupervisorNote.setText("Please Enter Notes*");
        }
        mDownloadSiteMap.setOnClickListener(this);
        mDonloadAllImages.setOnClickListener(this);
        mDirectionHere.setOnClickListener(this);
        mSupervisorPlus.setOnClickListener(this);
        mtimein = getJobTimeInStatus(mJobId);
        mTimeOut = getJobTimeOutStatus(mJobId);

        // Only the EDIT_HISTORY type locks the add-note, map and supervisor-camera controls. Every
        // other type, including other casings, enables them again.
        if (fragmentType.equalsIgnoreCase("EDIT_HISTORY")) {
            mAddNotes.setEnabled(false);
            mMaps.setEnabled(false);
            mSupervisorPlus.setEnabled(false);

        }else{
            mAddNotes.setEnabled(true);
            mMaps.setEnabled(true);
            mSupervisorPlus.setEnabled(true);
        }

        // context is still null here (see onActivityCreated), so setSiteMapImages uses the
        // activity. Site maps stored by an earlier download show straight away.
        setSiteMapImages();
        EstTime();
        return view;
    }

    private void setSiteMapImages(){
        // The label counts only rows already stored locally. GetLocationMapImageCountData may
        // later overwrite it with a larger server count. When the list is empty, no adapter is
        // set, so an earlier strip stays as it was.
        mSiteMapImages = getSitemapImages(mJobId);
        sitemap.setText("Sitemap Images(" + mSiteMapImages.size() + ")");
         if (mSiteMapImages != null && mSiteMapImages.size() > 0 & getActivity() != null) {
             SiteMapImageRecycleAdapter mSiteMapRecycleAdapter = new SiteMapImageRecycleAdapter(getActivity(), mSiteMapImages);
            final LinearLayoutManager layoutManagermenu = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mSiteMapRecycleView.setLayoutManager(layoutManagermenu);
            mSiteMapRecycleView.setAdapter(mSiteMapRecycleAdapter);
            mSiteMapRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each estimate is stored in hours and shown with whole minutes. 1.5 gives 60 * 1.5 = 90.0,
     * whose text "90.0" splits at the dot to "90", so the label reads "1.5 h (90min)". For 0.33
     * the minutes come out near 19.8 and are cut, not rounded, to "19".
     */
    private void EstTime() {

        double plowTimeDB =jobs.getEstPlow();
        double shovelTimeDB =jobs.getEstShovel();
        double saltTimeDB =jobs.getEstSalt();
        String eventType = jobs.getEventType();
        double estLiquidSalt = jobs.getEstLqdSalt();

        // An estimate of exactly zero is treated as not set and shown as N/A.
        if (plowTimeDB != 0.00) {
            double min = 60 * plowTimeDB;
            String minutes = min + "";
            String[] separated = minutes.split("\\.");
            mPlowEstTime.setText(plowTimeDB + " h (" + separated[0] + "min)");

        } else {

            mPlowEstTime.setText("N/A");
        }

        if (shovelTimeDB != 0.00) {
            double min = 60 * shovelTimeDB;
            String minutes = min + "";
            String[] separated = minutes.split("\\.");
            mShovelEstTime.setText(shovelTimeDB + " h (" + separated[0] + "min)");
        } else {

            mShovelEstTime.setText("N/A");
        }

        // For a Liquid event, the salt label shows the liquid-salt estimate instead of the regular
        // salt estimate. Any other or empty event type uses getEstSalt.
        if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
            if (estLiquidSalt != 0.00) {
                double min = 60 * estLiquidSalt;
                String minutes = min + "";
                String[] separated = minutes.split("\\.");
                mSaltEstTime.setText(estLiquidSalt + " h (" + separated[0] + "min)");
            } else {

                mSaltEstTime.setText("N/A");
            }
        } else {
            if (saltTimeDB != 0.00) {
                double min = 60 * saltTimeDB;
                String minutes = min + "";
                String[] separated = minutes.split("\\.");
                mSaltEstTime.setText(saltTimeDB + " h (" + separated[0] + "min)");
            } else {

                mSaltEstTime.setText("N/A");
            }
        }
    }

    @Override
    public void onResume() {
            // The three photo strips are reread from the database on every resume, so rows added
            // while the fragment was off screen show on return. context is already set by
            // onActivityCreated at this point, so the adapters can be built.
            setTimeInImages();
            setTimeOutImages();
            setSupervisorImages();
        super.onResume();
    }

    private void setTimeInImages() {
        // "S" selects time-in photos, matching the images_type 'S' used by getJobImagesCountStart.
        mTimeInImages = getImagsFromDataBase(mJobId, "S");
        // With the flag set, the label adds the local status-0 count to the server figure. Server
        // 3 plus local 1 reads "Time In(4)". Without it, the label is just the number of rows
        // listed.
        if (checkCountImage) {
            mLocalTimeInCount = getJobImagesCountStart(jobsData.getId());
            mTimeInCount = mLocalTimeInCount + mServerTimeInCount;
            mTextTimeIn.setText("Time In(" + mTimeInCount + ")");
        } else {
            mTextTimeIn.setText("Time In(" + mTimeInImages.size() + ")");
        }
        // A new adapter is built on every call from the fresh list. When the list is empty or the
        // fragment is detached, the previous adapter is left in place.
        if (mTimeInImages != null && mTimeInImages.size() > 0 & context != null) {
            TimeInImagesRecycleAdapter mtimeInRecycleAdapter = new TimeInImagesRecycleAdapter(context, mTimeInImages);
            final LinearLayoutManager layoutManagermenu = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecycleTimeInPics.setLayoutManager(layoutManagermenu);
            mRecycleTimeInPics.setAdapter(mtimeInRecycleAdapter);
            mtimeInRecycleAdapter.notifyDataSetChanged();

        }
    }

    private void setSupervisorImages() {
        // "V" selects supervisor photos, the same type the supervisor camera button passes to
        // CameraActivity.
        mSupervisorImages = getImagsFromDataBase(mJobId, "V");
        if (checkCountImage) {
            mSupervisorLocalCount = getJobImagesCountSupervisor(jobsData.getId());
            mSupervisorCount = mSupervisorLocalCount + mSupervisorServerCount;
            mSupervisorTV.setText("Supervisor(" + mSupervisorCount + ")");
        } else {
            mSupervisorTV.setText("Supervisor(" + mSupervisorImages.size() + ")");
        }
        if (mSupervisorImages != null && mSupervisorImages.size() > 0 & context != null) {
            SupervisorImageAdapter mSupervisorAdapter = new SupervisorImageAdapter(context, mSupervisorImages);
            final LinearLayoutManager layoutManagermenu = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecycleSupervisorPics.setLayoutManager(layoutManagermenu);
            mRecycleSupervisorPics.setAdapter(mSupervisorAdapter);
            mSupervisorAdapter.notifyDataSetChanged();

        }
    }

    private void setTimeOutImages() {
        // "F" selects time-out photos, matching images_type 'F' in getJobImagesCountFinish.
        mTimeOutImages = getImagsFromDataBase(mJobId, "F");
        if (checkCountImage) {
            mLocalTimeOutCount = getJobImagesCountFinish(jobsData.getId());
            mTimeOutCount = mLocalTimeOutCount + mServerTimeOutCount;
            textTimeOut.setText("Time Out(" + mTimeOutCount + ")");
        } else {
            textTimeOut.setText("Time Out(" + mTimeOutImages.size() + ")");
        }
        if (mTimeOutImages != null && mTimeOutImages.size() > 0 && context != null) {
            TimeOutImagesRecycleAdapter mtimeOutRecycleAdapter = new TimeOutImagesRecycleAdapter(context, mTimeOutImages);
            final LinearLayoutManager layoutManagermenu = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecycleTimeOutPics.setLayoutManager(layoutManagermenu);
            mRecycleTimeOutPics.setAdapter(mtimeOutRecycleAdapter);
            mtimeOutRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mFragmentNavigation stays null when the host does not implement FragmentNavigation, and
        // the map click needs it.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maps:
                // Pushes the map screen with "NOTE_FRAGMENT" as its origin and the job from the
                // arguments.
                mFragmentNavigation.pushFragment(MapFragment.newInstance(instance, 0, "NOTE_FRAGMENT", jobsData, null));
                break;
            case R.id.directionHere:
                HomeActivity homeActivity = (HomeActivity) getActivity();
                // The start point is the device position held by HomeActivity's mLocationFinder,
                // and the destination is the job address. ACTION_VIEW lets the system choose which
                // app opens the Google Maps URL.
                double lat = homeActivity.mLocationFinder.getLatitude();
                double lon = homeActivity.mLocationFinder.getLongitude();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?libraries=weather&saddr=" + lat + "," + lon + "&daddr=" + jobsData.getAddress()));
                startActivity(intent);
                break;
            case R.id.addNotes:
                // Notes can be added only when the job has no helper driver name. Otherwise the
                // tap does nothing.
                if (jobs.getHelpForDriverName() == null) {
                    addNotes();
                }
                break;
            case R.id.download_siteMap:
                // The button is disabled before the request, so further taps do nothing while it
                // runs. A non-empty reply hides it in GetLocationMapImagesData.
                mDownloadSiteMap.setEnabled(false);
                DownloadSiteMapImages(mJobId);
                break;

            case R.id.supervisorPlus:
                ((HomeActivity) getActivity()).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                    @Override
                    public void onPremissionGranted() {
                        Toast.makeText(getActivity(), "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                        SaveAllJobOpenCamera("V");
                    }
                }, android.Manifest.permission.CAMERA, android.Manifest.permission.FLASHLIGHT);
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                    SaveAllJobOpenCamera("V");
                }
                break;
            case R.id.donloadAllImages:
                // The job's existing status-1 image rows are removed before the fresh download is
                // requested, and GetJobImagesData then inserts the server list.
                deleteImages();
                getJobsImage();
                break;
        }
    }

    /**
     * The result goes to the host activity's onActivityResult with request code 1002, not to this
     * fragment. The extras tell CameraActivity which screen launched it, which image type to save
     * and which job the image belongs to.
     */
    private void SaveAllJobOpenCamera(String start_image) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("activity", "NOTE");
        intent.putExtra("image_type", start_image);
        intent.putExtra("jobs_data_edit", jobsData);
        intent.putExtra("image_check_type", "jobsdata");
        getActivity().startActivityForResult(intent, 1002);
    }

    /**
     * Passes this.context, which is set only after onActivityCreated. The only caller here is a
     * button click, which comes after that.
     */
    public void DownloadSiteMapImages(int mJobId) {
        GetLocationMapImagesData getLocationMapImagesData = new GetLocationMapImagesData();
        String url = this.resource.getString(R.string.base_url) + this.resource.getString(R.string.GetLocationMapImages);
        GetSiteMapCount getSiteMapCount = new GetSiteMapCount();
        getSiteMapCount.setToken(getAuth_token());
        getSiteMapCount.setTaskId(mJobId);
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        security.GetLocationMapImages(this.context, getLocationMapImagesData, getSiteMapCount, url, false);
    }

    /**
     * Opens a dialog with a text field. A non-empty entry replaces the shown supervisor note,
     * saves it locally and starts NetworkService; an empty entry shows a toast and closes the
     * dialog without saving.
     */
    private void addNotes() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.addnotes_dialog, null);
        final EditText noteEditText = dialogView.findViewById(R.id.noteEditText);
        Button addNotesBT = dialogView.findViewById(R.id.Add_comment);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        addNotesBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String noteDriver = noteEditText.getText().toString();
                if (noteDriver != null && noteDriver.length() > 0) {
                    // The view is updated before the database write, so the new text shows even
                    // when updateNote skips the write because context is null.
                    mSupervisorNote.setText(noteDriver);
                    updateNote(noteDriver);
                    // NetworkService is started with IsAdd false only after the local row has been
                    // updated.
                    Intent intent = new Intent(getActivity(), NetworkService.class);
                    intent.putExtra("IsAdd", false);
                    getActivity().startService(intent);
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please fill note", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }
        });

        Button Cancle = dialogView.findViewById(R.id.cancle);
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Writes the note into the jobs row whose job_id matches mJobId and resets
     * job_driver_note_status to 0. Nothing is written while the fragment is detached.
     */
    private void updateNote(String note) {
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            ContentValues values = new ContentValues();
            values.put("job_supervisor_note", note);
            values.put("job_driver_note_status", 0);
            String whereClause = "job_id =?";
            String whereArgs[] = new String[]{String.valueOf(mJobId)};
            superVisorDataBase.updateData(values, " jobs ", whereClause, whereArgs);
            superVisorDataBase.closeDatabase();
        }
    }

    /**
     * Asks the server how many site-map images the job has. GetLocationMapImageCountData compares
     * the answer with local rows to decide whether to offer the download.
     */
    private void getSiteMapCount() {
        GetLocationMapImageCountData getLocationMapImageCountData = new GetLocationMapImageCountData();
        String url = this.resource.getString(R.string.base_url) + this.resource.getString(R.string.GetLocationMapImageCount);
        GetSiteMapCount getSiteMapCount = new GetSiteMapCount();
        getSiteMapCount.setToken(getAuth_token());
        getSiteMapCount.setTaskId(mJobId);
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        security.GetLocationMapImageCount(context, getLocationMapImageCountData, getSiteMapCount, url, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // context is set before both requests so their callbacks pass the context checks. Both
        // requests fire on every activity creation.
        this.context = getActivity();
        getImageCount();
        getSiteMapCount();
        super.onActivityCreated(savedInstanceState);
    }

     /**
      * Each count helper opens its own database connection, runs a single count(*) query and
      * returns 0 when detached or when no row comes back. synchronized makes the helpers run one
      * at a time on this fragment.
      */
     synchronized public int getSiteImagesCount(int mJobId) {
         int count = 0;
         if (context != null) {
             SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
             superVisorDataBase.openDatabase();
             String select = "Select count (*) from " + " siteimages " + " where location_job_id" + " = " + mJobId;
             Cursor mCursor = superVisorDataBase.getData(select);
             if (mCursor != null && mCursor.getCount() > 0) {
                 if (mCursor.moveToFirst()) {
                     count = mCursor.getInt(0);
                     mCursor.close();
                 }
             }
             superVisorDataBase.closeDatabase();
         }
        return count;
    }

    /**
     * Counts the job's images_status 1 rows, which the image-count callback compares with the
     * server's total. deleteImages clears the same set of rows.
     */
    synchronized public int getJobImagesCount(int mJobId) {
        int count = 0;
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            String select = "Select count (*) from " + " images " + " where images_jobId" + " = " + mJobId
                    + " and " + "images_status" + " = " + 1;
            Cursor mCursor = superVisorDataBase.getData(select);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    count = mCursor.getInt(0);
                    mCursor.close();
                }
            }
            superVisorDataBase.closeDatabase();
        }
        return count;
    }

    /**
     * Local time-in count: the job's images_status 0 rows of type S, added to the server time-in
     * count.
     */
    synchronized public int getJobImagesCountStart(int mJobId) {
        int count = 0;
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            String select = "Select count (*) from " + " images " + " where images_jobId" + " = " + mJobId
                    + " and " + "images_status" + " = " + 0 + " and " + "images_type" + " = " + "'S'";
            Cursor mCursor = superVisorDataBase.getData(select);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    count = mCursor.getInt(0);
                    mCursor.close();
                }
            }
            superVisorDataBase.closeDatabase();
        }
        return count;
    }

    /**
     * Local time-out count: the job's images_status 0 rows of type F.
     */
    synchronized public int getJobImagesCountFinish(int mJobId) {

        int count = 0;
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            String select = "Select count (*) from " + " images " + " where images_jobId" + " = " + mJobId
                    + " and " + "images_status" + " = " + 0 + " and " + "images_type" + " = " + "'F'";
            Cursor mCursor = superVisorDataBase.getData(select);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    count = mCursor.getInt(0);
                    mCursor.close();
                }
            }
            superVisorDataBase.closeDatabase();
        }
        return count;
    }

    /**
     * Local supervisor count: the job's images_status 0 rows of type V.
     */
    synchronized public int getJobImagesCountSupervisor(int mJobId) {
        int count = 0;
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            String select = "Select count (*) from " + " images " + " where images_jobId" + " = " + mJobId
                    + " and " + "images_status" + " = " + 0 + " and " + "images_type" + " = " + "'V'";
            Cursor mCursor = superVisorDataBase.getData(select);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    count = mCursor.getInt(0);
                    mCursor.close();
                }
            }
            superVisorDataBase.closeDatabase();
        }
        return count;
    }

    /**
     * Requests the job's image counts with image type "A". The reply is handled by
     * GetImageCountData, which sets checkCountImage and the server count fields.
     */
    private void getImageCount() {
        GetImageCountData getImageCountData = new GetImageCountData();
        String url = this.resource.getString(R.string.base_url) + this.resource.getString(R.string.GetImageCount);
        ImageCount imageCount = new ImageCount();
        imageCount.setToken(getAuth_token());
        imageCount.setTaskId(mJobId);
        imageCount.setImageType("A");
        boolean isServiceRunning = false;
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        security.GetImageCount(getActivity(), getImageCountData, imageCount, url, isServiceRunning);
    }


    /**
     * Shows the progress bar and requests the job's image list with type "A". GetJobImagesData
     * hides the bar on a non-empty reply or on an error.
     */
    private void getJobsImage() {
        mProgressBar.setVisibility(View.VISIBLE);
        GetJobImagesData imageData = new GetJobImagesData();
        String url = this.resource.getString(R.string.base_url) + this.resource.getString(R.string.GetJobImages);
        ImageJobs mimageJobs = new ImageJobs();
        mimageJobs.setToken(getAuth_token());
        mimageJobs.setTaskId(mJobId);
        mimageJobs.setImageType("A");
        boolean isServiceRunning = false;
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        security.GetJobImages(getActivity(), imageData, mimageJobs, url, isServiceRunning);
    }

    /**
     * Stores a downloaded image list locally and switches the labels back to counting database
     * rows.
     */
    class GetJobImagesData implements GetJobImagesResponseCallBack {
        @Override
        public void onSuccess(List<GetJobImagesResponse> response) {
            if (response != null && response.size() > 0) {
                mProgressBar.setVisibility(View.GONE);
                // Only the first response element is read, and its image list supplies all rows.
                GetJobImagesResponse image = response.get(0);
                ArrayList<JobsImagesList> jobsImagesLists = image.getImageslist();
                if (context != null) {
                    if (jobsImagesLists != null && jobsImagesLists.size() > 0) {
                        List<ContentValues> contentValues = new ArrayList<>();
                        for (JobsImagesList jobsImages : jobsImagesLists) {
                            contentValues.add(getImagesContentValues(jobsImages));
                        }
                        // All rows go to the images table in a single insertData call, using one
                        // open connection.
                        if (contentValues.size() > 0) {
                            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
                            superVisorDataBase.openDatabase();
                            superVisorDataBase.insertData(contentValues, " images ");
                            superVisorDataBase.closeDatabase();

                        }
                    }
                    // With the flag cleared, the strip methods label each strip with its listed
                    // row count. The download-all control is then hidden.
                    checkCountImage = false;
                    setTimeInImages();
                    setTimeOutImages();
                    setSupervisorImages();
                    mDonloadAllImages.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(GetError error) {
            if (context != null) {
                mProgressBar.setVisibility(View.GONE);
                // Error code 100 leads to closedactivity, which wipes local data and returns to
                // login. Other codes are ignored, as they are in the other callbacks.
                if (error.getErrorCode() == 100) {
                    closedactivity(error.getErrorMessage());
                }
            }
        }

        @Override
        public void onException(Exception e) {

        }
    }


    /**
     * Saves downloaded site-map images into the database and reloads the site-map strip from
     * there.
     */
    class GetLocationMapImagesData implements GetLocationMapImagesResponseCallBak {
        @Override
        public void onSuccess(List<DownloadSiteImages> response) {
            if (response != null && response.size() > 0) {
                DownloadSiteImages image = response.get(0);
                ArrayList<SiteMapImages> jobsImagesLists = image.getImageslist();
                if (context != null) {
                    SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
                    superVisorDataBase.openDatabase();
                    // An empty list leaves the download button visible but still disabled from the
                    // click. A non-empty list is saved row by row over one open connection, then
                    // the strip is rebuilt and the button hidden.
                    if (jobsImagesLists.size() > 0 && jobsImagesLists.size() != 0) {
                        for (SiteMapImages jobsImages : jobsImagesLists) {
                            saveSiteMapImagesInDataBase(superVisorDataBase, jobsImages);
                        }
                        setSiteMapImages();
                        mDownloadSiteMap.setVisibility(View.GONE);
                    }
                    superVisorDataBase.closeDatabase();
                }
            }
        }

        @Override
        public void onError(GetError error) {
                if (context != null) {
                    if (error.getErrorCode() == 100) {
                        closedactivity(error.getErrorMessage());
                    }
                }
        }

        @Override
        public void onException(Exception e) {
        }
    }

    /**
     * Takes the server's image totals, fills the server count fields and shows the download-all
     * control when the server has more images than are stored locally. Integer.parseInt throws
     * NumberFormatException if a count is null or not a decimal integer.
     */
    class GetImageCountData implements GetImageCountResponseCallBack {
        @Override
        public void onSuccess(List<ImageCountResponse> response) {
            if (response != null && response.size() > 0) {
                if (context != null) {
                    ImageCountResponse imageCountResponse = response.get(0);
                    String totalImages = imageCountResponse.getTotalImages();
                    int totalImage = Integer.parseInt(totalImages);
                    int localCount = getJobImagesCount(mJobId);
                    checkCountImage = true;

                    String startCount = imageCountResponse.getStartImageCount();
                    mServerTimeInCount = Integer.parseInt(startCount);
                    String finishCount = imageCountResponse.getFinishImageCount();
                    String superVisorCount = imageCountResponse.getSuperVisorImageCount();
                    // mLocalTimeInCount can still be 0 here if no strip method has run with the
                    // flag set. The next onResume recomputes it.
                    mTimeInCount = mServerTimeInCount + mLocalTimeInCount;
                    mServerTimeOutCount = Integer.parseInt(finishCount);
                    // Time Out starts from the server figure alone. setTimeOutImages adds the
                    // local count when it next runs with the flag set.
                    mTimeOutCount = Integer.parseInt(finishCount);
                    mSupervisorServerCount = Integer.parseInt(superVisorCount);
                    mSupervisorCount = mSupervisorServerCount + mSupervisorLocalCount;
                    mTextTimeIn.setText("Time In(" + mTimeInCount + ")");
                    textTimeOut.setText("Time Out(" + mTimeOutCount + ")");
                    mSupervisorTV.setText("Supervisor(" + mSupervisorCount + ")");
                    // The server total is compared with the local status-1 rows. A total of 5
                    // against 2 stored shows the control; 5 against 5 hides it and clears the
                    // flag, so the labels fall back to row counts.
                    if (totalImage > localCount) {
                        mDonloadAllImages.setVisibility(View.VISIBLE);
                    } else {
                        mDonloadAllImages.setVisibility(View.GONE);
                        checkCountImage = false;
                    }
                }
            }

        }

        @Override
        public void onError(GetError error) {
            if (context != null) {
                if (error.getErrorCode() == 100) {
                    closedactivity(error.getErrorMessage());
                }
            }
        }

        @Override
        public void onException(Exception e) {

        }
    }

    /**
     * Shows the site-map download button only when the server reports more images than the local
     * siteimages table holds. Server 4 against local 1 sets the label to "Sitemap Images(4)" and
     * shows the button.
     */
    class GetLocationMapImageCountData implements GetLocationMapImageCountResponseCallBack {
        @Override
        public void onSuccess(List<GetLocationMapImageCountResponse> response) {
            if (response != null && response.size() > 0) {
                GetLocationMapImageCountResponse getSiteMap = response.get(0);
                Log.d("GetLocationMap", "" + getSiteMap.getCount());
                // getSiteImagesCount returns 0 while detached, so any positive server count counts
                // as greater here.
                if (getSiteMap.getCount() > getSiteImagesCount(mJobId)) {
                    sitemap.setText("Sitemap Images(" + getSiteMap.getCount() + ")");
                    mDownloadSiteMap.setVisibility(View.VISIBLE);
                } else {
                    mDownloadSiteMap.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(GetError error) {
            if (context != null) {
                if (error.getErrorCode() == 100) {
                    closedactivity(error.getErrorMessage());
                }
            }
        }

        @Override
        public void onException(Exception e) {
        }
    }

    /**
     * A dialog that cannot be dismissed. Its OK button wipes every local table, opens
     * LoginActivity, finishes the host and cancels all notifications.
     */
    private void closedactivity(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("Driver App");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tables are cleared before the login screen starts, so no job data is left
                // when the next session begins.
                SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
                superVisorDataBase.openDatabase();
                superVisorDataBase.deleteDataFromAllTables();
                superVisorDataBase.closeDatabase();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Deletes the rows with images_status 1 for jobsData's id. These are the rows
     * getJobImagesCount compares with the server total.
     */
    private void deleteImages() {
        if (context != null) {
            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(context);
            superVisorDataBase.openDatabase();
            String whereClause = "images_jobId =? and " + "images_status" + " =? ";
            String whereArgs[] = new String[]{String.valueOf(jobsData.getId()), String.valueOf(1)};
            superVisorDataBase.deleteData(" images ", whereClause, whereArgs);
            superVisorDataBase.closeDatabase();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
