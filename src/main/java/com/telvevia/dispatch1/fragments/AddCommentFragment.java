/*
 * Screen for adding a supervisor comment to one case, or for opening the camera for it.
 * newInstance packs the case id and location into the arguments, and onCreateView reads them,
 * wires the cancel, photo and send buttons, and loads the case and its job. The click handlers use
 * the case status, and the camera launch passes the job along. Sending stores the comment locally,
 * starts NetworkService and leaves through the host's back stack. The host must be a HomeActivity,
 * because cancel, send and the photo permission request all cast the context to it.
 */
package com.telvevia.dispatch1.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.Validation;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.RequestPremissionCallBackListener;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.Jobs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddCommentFragment extends BaseFragment implements View.OnClickListener {
    private int instance;
    private Button mAddPhoto;
    private EditText mCommentEditText;

    private TextView mCancelTextView;
    private Button mSendMSG;
    private Context mContext;
    private FragmentNavigation mFragmentNavigation;

    Validation validation;


    private int caseId;
    String mCaseLocation;
    public static AddCommentFragment newInstance(int instance, int caseId, String location) {
        // These keys must match the ones read back in onCreateView.
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("CASE_ID", caseId);
        args.putString("CASE_LOCATION", location);
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Jobs jobs;
    private Cases cases;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_comment,container,false);
        mAddPhoto = view.findViewById(R.id.addPhoto);
        mSendMSG = view.findViewById(R.id.sendAdd);
        Bundle args = getArguments();
        instance = args.getInt("ARGS_INSTANCE");
        caseId = args.getInt("CASE_ID");

        mCaseLocation = args.getString("CASE_LOCATION");
        validation = new Validation();
        mCancelTextView = view.findViewById(R.id.cancel);
        mCommentEditText = view.findViewById(R.id.commentEditText);

        mCancelTextView.setOnClickListener(this);
        mAddPhoto.setOnClickListener(this);
        mSendMSG.setOnClickListener(this);

       // Loaded here because onClick reads cases.getStatus() and SaveAllJobDetial passes jobs to
       // the camera; the job is looked up by the case's job number.
       cases= getCases(caseId);

        jobs =getJobsForCases(cases.getJobNumber());


        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mFragmentNavigation stays null when the host does not implement FragmentNavigation.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        mContext = context;

    }

    @Override
    public void onStart() {
        super.onStart();

    }
    /**
     * Opens a new database helper for each insert and closes it afterwards. The row is marked
     * newcomment_status 1, uploadstatus 0 and comments_send_notification 1. The type argument goes
     * into the comments_time column, so the "SUPERVISOR" passed by addComment is stored there.
     */
    private void insertCommentInTable(int Id,String textMsg,String currentTime,String empName,String type,String location)
    {
        SuperVisorDataBase driverDataBase =new SuperVisorDataBase(getContext());
        driverDataBase.openDatabase();

        ContentValues contentValues =new ContentValues();

        contentValues.put("comment_case_id", Id);
        contentValues.put("comment_date", currentTime);
        contentValues.put("text_msg", textMsg);
        contentValues.put("newcomment_status",1);
        contentValues.put("uploadstatus", 0);
        contentValues.put("emp_name", empName);
        contentValues.put("comments_time", type);
        contentValues.put("comments_case_location", location);
        contentValues.put("comments_send_notification", 1);
        driverDataBase.insertData(contentValues, "comments_table");
        driverDataBase.closeDatabase();
    }
    private void addComment()
    {

        // The comment is saved only when validation.isNotEmpty returns true. Otherwise a toast is
        // shown and nothing is stored.
        boolean hasComment=validation.isNotEmpty(mCommentEditText);
        if(hasComment)
        {
            String addComment=mCommentEditText.getText().toString();
            String currentTime = getCurrentDateTime();
            // caseId and mCaseLocation come from the fragment arguments, which ties the row to the
            // case this screen was opened for.
            insertCommentInTable(caseId, addComment, currentTime, getDriverNameFromDatabase(), "SUPERVISOR", mCaseLocation);
            hideKeyboardFrom(mContext, mSendMSG);
            // Started only after the insert has returned, so the new row is already in
            // comments_table when the service starts.
            Intent intent=new Intent(mContext, NetworkService.class);
            intent.putExtra("IsAdd", false);
            mContext.startService(intent);
            ((HomeActivity) mContext).checkBackStack();
        }
        else
        {
            Toast.makeText(mContext, "There are no comments yet on this issue.", Toast.LENGTH_SHORT).show();

        }

    }
    private String getCurrentDateTime()
    {
        // Pattern at second resolution; the actual formatting is handed to
        // getCurrentFinalDateTime.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
       return getCurrentFinalDateTime(dateFormat);
    }




    @SuppressLint("SimpleDateFormat")
    @Override
    public String getCurrentTime() {
        // The .000 is literal text because digits are not SimpleDateFormat pattern letters, so
        // every result ends in .000 whatever the real milliseconds are.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000");
        Date date = new Date();
        return dateFormat.format(date);
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.cancel:
                hideKeyboardFrom(mContext,mCancelTextView);
                ((HomeActivity)mContext).checkBackStack();
                break;
            case R.id.addPhoto:
                // Photos and sending are both blocked when the status equals CA_ST_CLOSED,
                // compared ignoring case; on a closed case these clicks do nothing.
                if(!cases.getStatus().equalsIgnoreCase("CA_ST_CLOSED")) {
                    ((HomeActivity) mContext).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                        @Override
                        public void onPremissionGranted() {
                            Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                            SaveAllJobDetial("C");
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
                    // Only CAMERA is checked here, although FLASHLIGHT was requested above as
                    // well.
                    if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                        SaveAllJobDetial("C");
                    }
                }
                break;
            case R.id.sendAdd:
                if(!cases.getStatus().equalsIgnoreCase("CA_ST_CLOSED")) {
                    addComment();
                }
                break;
        }
    }
    /**
     * Gives CameraActivity the job object, the case id and fixed tags that name this screen as the
     * caller and the capture as single-case data; both calls pass "C" as type.
     */
    private void SaveAllJobDetial(String type) {
        Intent intent = new Intent(mContext,CameraActivity.class);
          intent.putExtra("activity", "addcommentactivity");
        intent.putExtra("image_type", type);
        intent.putExtra("jobs_data_edit", jobs);
        intent.putExtra("image_check_type", "singleCasedata");
        intent.putExtra("case_id",caseId);
        mContext.startActivity(intent);
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; onAttach sets it again if the fragment is reattached.
        mContext = null;
    }
}
