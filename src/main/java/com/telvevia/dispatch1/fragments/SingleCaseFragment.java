/*
 * Shows one case with its comment thread and lets the driver add comments or reply with an ETA.
 * onCreateView loads the case, its comments and its linked job, and writes case_newly_add = 0 for
 * the case. It then calls the host's updateCount and lists the comments in a RecyclerView. A case
 * that is both new and an ETA request opens a wheel picker of 18 durations. Sending a choice
 * writes the status and minutes to the cases table, inserts a driver comment row, and puts the
 * same message at the top of the displayed list. etapickerItem and actualtime are kept
 * index-aligned, because the wheel's current item indexes both. The host is cast to
 * AppCompatActivity and HomeActivity, so it must be both.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.SingleCaseMessageRecycleAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.widgit.ArrayWheelAdapter;
import com.telvevia.dispatch1.widgit.OnWheelScrollListener;
import com.telvevia.dispatch1.widgit.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SingleCaseFragment extends BaseFragment implements View.OnClickListener {
    private int instance;
    private FragmentNavigation mFragmentNavigation;
    private Context mContext;
    private TextView mAddComment;
    private ArrayList<CommentMessage> commentMessageArrayList;
    private SingleCaseMessageRecycleAdapter mSingleCaseAdapter;
    private CommentMessage commentMessageData;
    private RecyclerView mRecyleCaseList;
    private int caseId;
    private Cases cases;
    private TextView mCancel;
    private RelativeLayout mSetEtaRl;
    private Button mShowetaBT;
    private WheelView mEtapicker;
    /**
     * Set true when the picker opens, and false when an ETA is sent or the picker is cancelled.
     */
    private boolean istimeropen;
    private Animation spinneranimation;
    private Animation spinneranimationfadeup;
    private boolean wheelScrolled;
    /**
     * Wheel labels. Entry j is the text form of actualtime.get(j), and setEtaTime fills all 18.
     */
    String etapickerItem[] = new String[18];
    /**
     * Minute values appended by setEtaTime in the same order as the labels.
     */
    ArrayList<Integer> actualtime = new ArrayList<>();
    private int pos;
    private String driver;
    private Button mStartBT;
    private Button mSendETA;
    private Jobs jobs;
    private Button mFinishBT;
    private int mJobNumber;

    /**
     * Only the back-stack depth and the case id are passed; everything else is loaded from the
     * database in onCreateView.
     */
    public static SingleCaseFragment newInstance(int instance, int caseId) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("CASE_ID", caseId);
        SingleCaseFragment fragment = new SingleCaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singlecasefragment, container, false);
        Bundle bundle = getArguments();
        instance = bundle.getInt("ARGS_INSTANCE");
        caseId = bundle.getInt("CASE_ID");
        commentMessageArrayList = new ArrayList<>();
        mAddComment = view.findViewById(R.id.Add_comment);
        mSetEtaRl = view.findViewById(R.id.setDailyLimitRL);
        mRecyleCaseList = view.findViewById(R.id.singlecase_recycle);
        mCancel = view.findViewById(R.id.Cancel_text);
        mShowetaBT = view.findViewById(R.id.showetaBT);
        mEtapicker = view.findViewById(R.id.etapicker);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });
        cases = getCases(caseId);
        // The new flag is cleared in the database before the host's updateCount is called.
        updateNewLYCases(caseId);
        ((HomeActivity) mContext).updateCount();
        commentMessageArrayList = getCommentMessage(caseId);
        commentMessageData = getMessage(caseId);
        // This job is attached to the camera intent built in SaveAllJobOpenCamera.
        jobs = getJobsForCases(cases.getJobNumber());
        driver = cases.getDriver();
        mSingleCaseAdapter = new SingleCaseMessageRecycleAdapter(getContext(), cases, commentMessageArrayList,driver);
        mRecyleCaseList.setAdapter(mSingleCaseAdapter);
        mRecyleCaseList.setLayoutManager(new LinearLayoutManager(mContext));
        mAddComment.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mShowetaBT.setOnClickListener(this);
        // Comments can be added unless the case status is CA_ST_CLOSED, compared ignoring case. A
        // closed case also gets the dimmed text colour.
        if (!cases.getStatus().equalsIgnoreCase("CA_ST_CLOSED")) {
            mAddComment.setEnabled(true);
            mAddComment.setTextColor(mContext.getResources().getColor(R.color.TextHeaderColor));
        }else{
            mAddComment.setEnabled(false);
            mAddComment.setTextColor(mContext.getResources().getColor(R.color.text_Area));
        }
        setEtaTime();
        return view;
    }

    private void setEtaTime() {
        // The picker is built only when the status is CA_ST_NEW and the type is CA_RE_ETA;
        // otherwise this method does nothing.
        if (cases.getStatus().equalsIgnoreCase("CA_ST_NEW") && cases.getType().equalsIgnoreCase("CA_RE_ETA")) {
            // The first six entries step by 10 minutes from 10 to 60. Whole hours get only an hour
            // part, so 60 gives "1hr " with a trailing space, and 10 gives "10min".
            int i = 10;
            for (int j = 0; j < 6; j++) {
                int hr = i / 60;
                int min = i % 60;
                String time = "";
                if (hr != 0) {
                    time += hr + "hr ";
                }
                if (min != 0) {
                    time += min + "min";
                }
                etapickerItem[j] = time;
                actualtime.add(i);
                i = i + 10;
            }
            // The remaining twelve entries step by 15 minutes from 75 to 240. For example, 75
            // becomes "1hr 15min" and 240 becomes "4hr ".
            i=75;
            for (int j = 6; j < 18; j++) {
                int hr = i / 60;
                int min = i % 60;
                String time = "";
                if (hr != 0) {
                    time += hr + "hr ";
                }
                if (min != 0) {
                    time += min + "min";
                }
                etapickerItem[j] = time;
                actualtime.add(i);
                i = i + 15;
            }
            // The picker is shown once all 18 labels are filled, as the wheel reads every one.
            istimeropen = true;
            mCancel.setVisibility(View.VISIBLE);
            mAddComment.setVisibility(View.INVISIBLE);
            ArrayWheelAdapter<String> etaadapter = new ArrayWheelAdapter<String>(mContext, etapickerItem);
            mEtapicker.setViewAdapter(etaadapter);
            mEtapicker.setCurrentItem(0);
            mEtapicker.setVisibleItems(4);
            // Cyclic, so scrolling past the last entry wraps back to the first.
            mEtapicker.setCyclic(true);
            mEtapicker.addScrollingListener(scrolledListener);
            Animation bottomup = AnimationUtils.loadAnimation(mContext,
                    R.anim.bottomup);
            mSetEtaRl.startAnimation(bottomup);
            mSetEtaRl.setVisibility(View.VISIBLE);
            // The local pos shadows the field. Item 0 is selected, so the button first reads "Send
            // ETA : 10min".
            int pos = mEtapicker.getCurrentItem();
            mShowetaBT.setText("Send ETA : " + etapickerItem[pos] );
            Log.d("EtaMin", "" + String.valueOf(actualtime.get(pos)));
            spinneranimation = AnimationUtils.loadAnimation(mContext, R.anim.fade);
            spinneranimation.setFillEnabled(true);
            spinneranimation.setFillAfter(true);
        }
    }
    /**
     * When a scroll ends, the button text follows the wheel's current item, so the label shown
     * always matches what updateETAStatus will send.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            int pos = mEtapicker.getCurrentItem();
            mShowetaBT.setText("Send ETA : " +  etapickerItem[pos]);
            Log.d("EtaMin", "" + String.valueOf(actualtime.get(pos)));
        }
    };

    @Override
    public void onResume() {
        // Redraws the rows from the adapter's data each time the fragment comes back to the front.
        if (mSingleCaseAdapter != null) {
            mSingleCaseAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        this.mContext = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Add_comment:
                // Opens the comment editor one level deeper, passing the case id and the case's
                // location.
                mFragmentNavigation.pushFragment(AddCommentFragment.newInstance(instance + 1, caseId, cases.getLocation()));
                break;
            case R.id.showetaBT:
                updateETAStatus("ETA_TIME");
                // Once sent, the picker closes as Cancel closes it.
            case R.id.Cancel_text:
                istimeropen = false;
                mSetEtaRl.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                mAddComment.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * "ETA_TIME" stores the wheel's minutes with status CA_ST_ETAREP. "START" stores CA_ST_INPROG,
     * and any other value stores CA_ST_FINISH; both of these also push the new status into the
     * adapter. Each path sets case_updated_status to 0, updates the case row by case_id, and
     * inserts a matching comment.
     */
    public void updateETAStatus(String etaStatus) {
        pos = mEtapicker.getCurrentItem();
        // The timestamp has second precision and no zone. The same value is used for the database
        // row and the displayed message.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentTime = getCurrentFinalDateTime(dateFormat);
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        String text;
        if (etaStatus.equalsIgnoreCase("ETA_TIME")){
            // For example, wheel position 6 writes the text "ETA : 1hr 15min" and eta_time 75.
            text = "ETA : " +  etapickerItem[pos];
            int etaTime = actualtime.get(pos);
            contentValues.put("case_status", "CA_ST_ETAREP");
            contentValues.put("eta_time", etaTime);
        } else {
            if (etaStatus.equalsIgnoreCase("START")){
                contentValues.put("case_status", "CA_ST_INPROG");
                text = "Case Started";
                mSingleCaseAdapter.status("CA_ST_INPROG");
                mSingleCaseAdapter.notifyDataSetChanged();

            }else{
                text = "Case Finished";
                contentValues.put("case_status", "CA_ST_FINISH");
                mSingleCaseAdapter.status("CA_ST_FINISH");
                mSingleCaseAdapter.notifyDataSetChanged();

            }
        }
        contentValues.put("case_updated_status", 0);
        String[] id = {String.valueOf(caseId)};
        dataBase.updateData(contentValues, " cases ",
                "case_id =?", id);

        // The comment is stored under the case's driver with type "DRIVER" and upload status 0.
        insertMessage(dataBase,caseId,text,currentTime,cases.getDriver(),"DRIVER",0);
        CommentMessage message = new CommentMessage();
        message.setCaseId(caseId);
        message.setMDate(currentTime);
        message.setText(text);
        message.setEmpName(cases.getDriver());
        message.setType("DRIVER");
        // Inserting at index 0 shows the new message first without reloading comments from the
        // database.
        commentMessageArrayList.add(0,message);
        mSingleCaseAdapter.notifyDataSetChanged();
        dataBase.closeDatabase();
    }

    /**
     * Starts the camera through the host activity with request code 1002, so the result is
     * delivered to the activity's onActivityResult rather than to this fragment's.
     */
    private void SaveAllJobOpenCamera(String image_type) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("activity", "SingleFragment");
        intent.putExtra("image_type", image_type);
        intent.putExtra("jobs_data_edit", jobs);
        intent.putExtra("image_check_type", "singleCasedata");
        intent.putExtra("case_id", caseId);
        ((AppCompatActivity) mContext).startActivityForResult(intent, 1002);
    }

    /**
     * Inserts one row into comments_table; the type argument is written to the comments_time
     * column.
     */
    public void insertMessage(SuperVisorDataBase dataBase,int caseID,String text,String time,String name,String type,int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("comment_case_id", caseID);
        contentValues.put("text_msg", text);
        contentValues.put("comment_date", time);
        contentValues.put("emp_name", name);
        contentValues.put("comments_time", type);
        contentValues.put("uploadstatus", status);
        dataBase.insertData(contentValues, "comments_table");
    }

    /**
     * Clears and refills the existing list object instead of replacing it, so the list handed to
     * the adapter in onCreateView picks up the reloaded comments.
     */
    public void updateCaseMessage() {
        ArrayList<CommentMessage> messageList = getCommentMessage(caseId);
        commentMessageArrayList.clear();
        commentMessageArrayList.addAll(messageList);
        mSingleCaseAdapter.notifyDataSetChanged();
    }

    /**
     * Sets case_newly_add to 0 for the one case row, opening and closing its own database
     * connection.
     */
    private void updateNewLYCases(int caseid) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("case_newly_add", 0);
        String[] id = {String.valueOf(caseid)};
        dataBase.updateData(contentValues, " cases ",
                "case_id =?", id);
        dataBase.closeDatabase();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; every database helper and cast above needs mContext, so they must run
        // while the fragment is attached.
        mContext = null;
    }

}
