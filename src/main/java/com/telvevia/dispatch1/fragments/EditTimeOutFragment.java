/*
 * Lets a crew member review the salt items recorded for a job, mark whether brine was used, and
 * then save and move on to the camera. onCreateView reads the job id, route id, address and
 * serialized Jobs from the arguments, loads the salt list and hands it to TimeOutRecycleAdapter
 * with this fragment as its UpdateSaltQuantity callback. The adapter reports selection changes
 * through changeState, which enables or disables the save button; the yes and no buttons set the
 * brine flag. Saving writes every salt row and the brine flag to SuperVisorDataBase, opens
 * CameraActivity for result 1003 and starts NetworkService. mContext is set in onAttach and
 * cleared in onDetach, so work that uses it needs the fragment attached.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.TimeOutRecycleAdapter;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.RequestPremissionCallBackListener;
import com.telvevia.dispatch1.interfaces.UpdateSaltQuantity;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;

import java.util.ArrayList;

/**
 * Implements UpdateSaltQuantity so the salt list adapter can call back into this fragment when
 * quantities or selections change.
 */
public class EditTimeOutFragment extends BaseFragment implements View.OnClickListener,UpdateSaltQuantity{

    private RelativeLayout mBrineType;
    private RecyclerView mRecycleBrineType;
    private Button mNoBT,mYesBT,mSaveSaltButton;
    private int value = 0,value1 =0;
    private Context mContext;
    /**
     * isBrineSeclected is 0 for no and 1 for yes and starts at 0, so a save without touching
     * either button stores no brine.
     */
    private int mJobId,isBrineSeclected=0,mRoutId;
    private Jobs mJobsData;
    /**
     * Filled by saltlist and read at save time and by checkState, so the selection flags on its
     * items decide what gets saved and whether saving is allowed.
     */
    private ArrayList<SaltlistPojo> saltlistPojoArrayList;
    private TimeOutRecycleAdapter timeOutRecycleAdapter;
    private String mJobAddress;
    /**
     * Changed only by changeState; the save button's click does nothing while this is false.
     */
    private boolean isSaveCheck;
    private FragmentNavigation mFragmentNavigation;

    /**
     * The keys written here must match those read back in onCreateView. The Jobs value goes in
     * with putSerializable, so it travels in the arguments as a Serializable.
     */
    public static EditTimeOutFragment newInstance(int instance, int jobId, int routID, String
            JobAddress, Jobs job_edit_data)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_INSTANCE", instance);
        bundle.putInt("JOB_ID", jobId);
        bundle.putInt("ROUTE_ID", routID);
        bundle.putString("JOB_ADDRESS", JobAddress);
        bundle.putSerializable("JOBS", job_edit_data);

        EditTimeOutFragment fragment = new EditTimeOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.edittimeoutfragment, container, false);
        Bundle bundle = getArguments();
        // getArguments returns null unless the fragment was built through newInstance, so creating
        // it any other way fails here.
        mJobId = bundle.getInt("JOB_ID");
        mRoutId = bundle.getInt("ROUTE_ID");
        mJobAddress = bundle.getString("JOB_ADDRESS");
        mJobsData = (Jobs) bundle.getSerializable("JOBS");
        mBrineType = view.findViewById(R.id.brineType);
        mRecycleBrineType = view.findViewById(R.id.recycleTimeOut);
        mYesBT = view.findViewById(R.id.button_yes);
        mNoBT = view.findViewById(R.id.no_button);
        mSaveSaltButton = view.findViewById(R.id.Save_BT);
        saltlistPojoArrayList = new ArrayList<>();

        // onAttach runs before onCreateView, so mContext is already the host here; the host must
        // be an AppCompatActivity, and a HomeActivity for the navigation click.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity)mContext).getSupportActionBar().setTitle("");
        ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((HomeActivity)mContext).checkBackStack();
            }
        });

        // The brine option is only shown for Everest crews
        String  crewType= getCrewTypeFromDatabase();
        // contains is a case-sensitive substring test, so any crew type string that includes the
        // text matches.
        boolean everest = crewType.contains("Everest");
        if(everest){
            mBrineType.setVisibility(View.VISIBLE);
        }else {
            mBrineType.setVisibility(View.GONE);

        }

        // The list and adapter are set up before the click listeners, so the list is never
        // empty-handed when Save is pressed.
        saltlist();
        mYesBT.setOnClickListener(this);
        mNoBT.setOnClickListener(this);
        mSaveSaltButton.setOnClickListener(this);

        return view;

    }

    /**
     * Loads the salt rows for this job and route through getSaltList and shows them in a vertical
     * list, with this fragment passed as the adapter's callback.
     */
    private void saltlist() {

        saltlistPojoArrayList = getSaltList(mJobId, mRoutId);
        timeOutRecycleAdapter = new TimeOutRecycleAdapter(mContext,saltlistPojoArrayList,this);
        mRecycleBrineType.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleBrineType.setAdapter(timeOutRecycleAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        // A host that is not FragmentNavigation leaves mFragmentNavigation null while mContext is
        // still set.
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
         // Yes and No work as a pair: the pressed button takes the header color with white text
         // and the other goes back to the default colors.
         switch (view.getId()){
             case R.id.no_button:
                 mYesBT.setBackgroundColor(getResources().getColor(R.color.button_yes_back));
                 mNoBT.setBackgroundColor(getResources().getColor(R.color.TextHeaderColor));
                 mNoBT.setTextColor(getResources().getColor(R.color.Text_White));
                 isBrineSeclected = 0;
                 mYesBT.setTextColor(getResources().getColor(R.color.button_yes));
                 break;
             case R.id.button_yes:
                 mYesBT.setBackgroundColor(getResources().getColor(R.color.TextHeaderColor));
                 mNoBT.setBackgroundColor(getResources().getColor(R.color.button_yes_back));
                 mYesBT.setTextColor(getResources().getColor(R.color.Text_White));
                 mNoBT.setTextColor(getResources().getColor(R.color.button_yes));
                 isBrineSeclected = 1;
                 break;
             case R.id.Save_BT:
             // Save is gated by isSaveCheck; the permission helper gets a callback that runs the
             // save sequence once CAMERA and FLASHLIGHT are granted.
             if (isSaveCheck) {
                 ((HomeActivity)mContext).checkPermissionForMarshMello(new
                                                                               RequestPremissionCallBackListener
                                                                               () {
                     @Override public void onPremissionGranted() {
                         for (SaltlistPojo data:saltlistPojoArrayList) {

                             // Unselected items are saved with quantity 0, so an item showing 3
                             // but not selected is stored as 0.
                             if (!data.isSelected()){
                                 data.setQuantity(0);
                             }
                             saveSalt(data);

                         }


                         // The brine flag is written after the salt rows, and only then is the
                         // camera opened with image type "F".
                         updateBrine();
                         Toast.makeText(mContext,
                                        "Starting Camera Please wait..",
                                        Toast.LENGTH_LONG).show();
                         SaveAllJobOpenCamera("F");
                         // NetworkService is started with IsAdd set to false.
                         Intent mServiceIntent = new Intent(mContext, NetworkService.class);
                         mServiceIntent.putExtra("IsAdd", false);
                         mContext.startService(mServiceIntent);


                     }
                 },"android.permission.CAMERA","android.permission.FLASHLIGHT");

             // The same save sequence also runs inline here whenever CAMERA is already granted at
             // click time.
             if (ActivityCompat.checkSelfPermission(mContext,"android.permission.CAMERA")==PackageManager.PERMISSION_GRANTED) {
                 for (SaltlistPojo data:saltlistPojoArrayList) {

                     if (!data.isSelected()){
                         data.setQuantity(0);
                     }
                     saveSalt(data);

                 }


                 updateBrine();
                 Toast.makeText(mContext,
                                "Starting Camera Please wait..",
                                Toast.LENGTH_LONG).show();
                 SaveAllJobOpenCamera("F");
                 Intent mServiceIntent = new Intent(mContext, NetworkService.class);
                 mServiceIntent.putExtra("IsAdd", false);
                 mContext.startService(mServiceIntent);

             }
             }
                 break;
             default:
                 break;
             }
    }



    /**
     * Writes the current yes/no choice into job_isbrine_selected for the jobs row whose job_id
     * equals the id of the Jobs object from the arguments. It opens and closes its own database
     * helper.
     */
    private void updateBrine() {
        SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(this.mContext);
        superVisorDataBase.openDatabase();
        ContentValues iseBrineSelectedArgument = new ContentValues();
        iseBrineSelectedArgument.put("job_isbrine_selected",isBrineSeclected);
        String[] jobId = new String[]{String.valueOf(mJobsData.getId())};
        superVisorDataBase.updateData(iseBrineSelectedArgument, " jobs ", "job_id =?",jobId);
        superVisorDataBase.closeDatabase();
    }

    /**
     * Starts the camera from the host activity with request code 1003, so the result goes to the
     * activity's onActivityResult and not to this fragment.
     */
    private void SaveAllJobOpenCamera(String type) {
        Intent i = new Intent(mContext, CameraActivity.class);

        i.putExtra("image_type", type);
        i.putExtra("activity","EDITFRAGMENT");
        i.putExtra("jobs_data_edit",mJobsData);
        i.putExtra("image_check_type","jobsdata");

        ((AppCompatActivity) mContext).startActivityForResult(i, 1003);

    }

    /**
     * Adapter callbacks pass "Add" for an increase and null for a decrease into
     * updateSaltQuantity.
     */
    @Override
    public void addQuantity(int position) {
        updateSaltQuantity(position,"Add");
    }

    @Override
    public void reduceQuantity(int position) {
        updateSaltQuantity(position,null);
    }

    /**
     * true always enables saving. false disables it only when checkState finds no selected item,
     * so with two items selected, deselecting one keeps Save enabled.
     */
    @Override
    public void changeState(boolean enable) {
        if (enable){
            mSaveSaltButton.setEnabled(true);
            isSaveCheck = true;
            mSaveSaltButton.setBackgroundColor(mContext.getResources().getColor(R.color
                                                                                        .button_green));
        }else {
           boolean isClick = checkState();

           if (!isClick){
               isSaveCheck = false;
               mSaveSaltButton.setEnabled(false);
               mSaveSaltButton.setBackgroundColor(mContext.getResources().getColor(R.color
                                                                                           .button_checkIce));
           }
        }
    }

    /**
     * Returns true at the first selected item; an empty list gives false.
     */
    private boolean checkState() {

        for (SaltlistPojo saltPojo:saltlistPojoArrayList) {

            if (saltPojo.isSelected()) {
               return true;
            }

        }
        return false;
    }


    private void updateSaltQuantity(int position, String type) {

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it stores the quantity and resets
     * saltlist_status to 0 for the row matching this job and the item's id, opening a new database
     * helper for each item.
     */
    private void saveSalt(SaltlistPojo saltlistPojo) {

        if (mContext!=null){
            SuperVisorDataBase db = new SuperVisorDataBase(mContext);
            db.openDatabase();

            ContentValues values = new ContentValues();
            values.put("saltlist_quantity",saltlistPojo.getQuantity());
            values.put("saltlist_status",0);
            String[] whereArgs = new String[]{String.valueOf(mJobId),String.valueOf(saltlistPojo.getId())};
            db.updateData(values," saltlist ","saltlist_job_id =? and saltlist_id =? ",whereArgs);
            db.closeDatabase();
        }

    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mContext here is what the null checks in saveSalt rely on.
        mContext = null;
    }
}
