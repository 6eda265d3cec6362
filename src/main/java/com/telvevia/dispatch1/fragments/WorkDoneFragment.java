/*
 * Lets the user tag how much of plowing, salting, shoveling and sidewalk salting is done on one
 * job, picking 100, 75, 50, 25 or 0, and saves the picks to the local jobs table. onCreateView
 * reads the four tag flags and the job id from the arguments and loads the job. It then builds the
 * spinners through setSpinnerAdapter, preselects any stored percentages and enables each spinner
 * from its flag. The selection listeners copy each choice into a field. Tapping save writes those
 * fields, starts NetworkService and returns through HomeActivity's back stack.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;

/**
 * This Fragment work is for tag work done percentage on particular job
 */
public class WorkDoneFragment extends BaseFragment implements View.OnClickListener {

    private TextView mSavePercent;
    private FragmentNavigation mFragmentNavigation;
    private Spinner mPlowSpinner, mSaltSpinner, mShovelSpinner, mSideWalkSpinner;
    /**
     * Option order for spinners that can be tagged; the preselection loops in onCreateView turn a
     * stored value into a position in this array, so it must stay in step with the adapter built
     * from it.
     */
    private String[] percent = {"100", "75", "50", "25", "0"};
    /**
     * Same values with "0" first, so a spinner on this adapter starts at 0 rather than 100.
     */
    private String[] percent0 = {"0", "100", "75", "50", "25"};
    private int mjobId;
    /**
     * Last value reported by each spinner's listener; these are what the save click writes, and
     * one stays null until its spinner reports a selection.
     */
    private String plowingPercent, saltingPercent, shovelingPercent, sideWalkPercent;
    private Jobs jobs;
    /**
     * Tag flags read from the arguments; 1 allows tagging, and any other value is handled as not
     * allowed.
     */
    private int instance, plowingCheck, saltingCheck, shovelingCheck, swSaltCheck;

    /**
     * Newinstance method
     *
     * @param instance     instance
     * @param plowingCheck   1 if plowing can be tagged
     * @param saltingCheck   1 if salting can be tagged
     * @param shovelingCheck 1 if shoveling can be tagged
     * @param swSaltCheck    1 if sidewalk salting can be tagged
     * @param jobId          job id
     * @return work Done Fragment
     */
    public static WorkDoneFragment newInstance(int instance, int plowingCheck, int saltingCheck, int shovelingCheck, int swSaltCheck, int jobId) {
        // These keys must match the ones onCreateView reads back.
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("PLOWING", plowingCheck);
        args.putInt("SALTING", saltingCheck);
        args.putInt("SHOVELING", shovelingCheck);
        args.putInt("SWSALTING", swSaltCheck);
        args.putInt("JOB_ID", jobId);

        WorkDoneFragment fragment = new WorkDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        // Arguments are read unchecked, so the fragment must be created through newInstance or
        // given the same keys.
        View view = inflater.inflate(R.layout.workdonefragment, container, false);
        Bundle args = getArguments();
        instance = args.getInt("ARGS_INSTANCE");
        plowingCheck = args.getInt("PLOWING");
        saltingCheck = args.getInt("SALTING");
        shovelingCheck = args.getInt("SHOVELING");
        swSaltCheck = args.getInt("SWSALTING");
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow hides the keyboard and then lets HomeActivity pop the back stack, so the
        // host activity must be a HomeActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment.hideKeyboardFrom(getActivity(), toolbar);
                ((HomeActivity) getActivity()).checkBackStack();
            }
        });
        // --set value for textView
        mSavePercent = view.findViewById(R.id.savePercent);
        mSavePercent.setOnClickListener(this);

        // ---Spinner Work
        mPlowSpinner = view.findViewById(R.id.plowSpinner);
        mSaltSpinner = view.findViewById(R.id.saltSpinner);
        mShovelSpinner = view.findViewById(R.id.shovelingSpinner);
        mSideWalkSpinner = view.findViewById(R.id.sideWalkSpinner);
        mjobId = getArguments().getInt("JOB_ID");
        // The job must be loaded before setSpinnerAdapter runs, because that method reads the
        // job's show flags to pick each adapter.
        jobs = getJobEstTime(mjobId);


        setSpinnerAdapter();

        // ---get Percentage assign by user to particular jobs
        String plowing = jobs.getPlowPercent();
        String salting = jobs.getSaltPercent();
        String shoveling = jobs.getShovelPercent();
        String swSalt = jobs.getSWSaltPercent();


        // A job whose show flag is set gets no preselection here. Otherwise a stored value is
        // matched case-insensitively against percent, and only when the flag is 1: a stored "50"
        // matches index 2, so position 2 is selected. A value outside the five options changes
        // nothing, and the spinner stays at position 0.
        if (jobs.isShowPlow()) {
            mPlowSpinner.setEnabled(false);
        } else if (plowing != null) {
            for (int i = 0; i < percent.length; i++) {
                if (percent[i].equalsIgnoreCase(plowing) && plowingCheck == 1) {
                    mPlowSpinner.setSelection(i);
                }
            }
        }

        if (jobs.isShowSalt()) {
            mSaltSpinner.setEnabled(false);
        } else if (salting != null) {
            for (int i = 0; i < percent.length; i++) {
                if (percent[i].equalsIgnoreCase(salting) && saltingCheck == 1) {
                    mSaltSpinner.setSelection(i);
                }
            }
        }

        if (jobs.isShowShovel()) {
            mShovelSpinner.setEnabled(false);
        } else if (shoveling != null) {
            for (int i = 0; i < percent.length; i++) {
                if (percent[i].equalsIgnoreCase(shoveling) && shovelingCheck == 1) {
                    mShovelSpinner.setSelection(i);
                }
            }
        }
        if (jobs.isShowSideWalkSalt()) {
            mSideWalkSpinner.setEnabled(false);
        } else if (swSalt != null) {
            for (int i = 0; i < percent.length; i++) {
                if (percent[i].equalsIgnoreCase(swSalt) && swSaltCheck == 1) {
                    mSideWalkSpinner.setSelection(i);
                }
            }
        }
        // These checks run last and override the setEnabled(false) calls above, so each spinner's
        // final enabled state depends only on its flag.
        if (plowingCheck == 1) {
            mPlowSpinner.setEnabled(true);
        } else {
            mPlowSpinner.setEnabled(false);
        }
        if (saltingCheck == 1) {
            mSaltSpinner.setEnabled(true);
        } else {
            mSaltSpinner.setEnabled(false);
        }
        if (shovelingCheck == 1) {
            mShovelSpinner.setEnabled(true);
        } else {
            mShovelSpinner.setEnabled(false);
        }
        if (swSaltCheck == 1) {
            mSideWalkSpinner.setEnabled(true);
        } else {
            mSideWalkSpinner.setEnabled(false);
        }
        return view;

    }


    /**
     * Method for set adapter Spinner  Spinner
     */
    private void setSpinnerAdapter() {
        // Spinner Drop down elements
        ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, percent);
        // A spinner gets the 100-first adapter only when its job show flag is false and its tag
        // flag is 1; every other case, including unexpected flag values, gets the 0-first adapter.
        ArrayAdapter<String> adapter_state0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, percent0);
        // Drop down layout style - list view with radio button
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        if (jobs.isShowPlow()) {
            mPlowSpinner.setAdapter(adapter_state0);
        } else if (plowingCheck == 0) {
            mPlowSpinner.setAdapter(adapter_state0);
        } else if (plowingCheck == 1) {
            mPlowSpinner.setAdapter(adapter_state);
        } else {
            mPlowSpinner.setAdapter(adapter_state0);
        }
        if (jobs.isShowSalt()) {
            mSaltSpinner.setAdapter(adapter_state0);
        } else if (saltingCheck == 0) {
            mSaltSpinner.setAdapter(adapter_state0);
        } else if (saltingCheck == 1) {
            mSaltSpinner.setAdapter(adapter_state);
        } else {
            mSaltSpinner.setAdapter(adapter_state0);
        }
        if (jobs.isShowShovel()) {
            mShovelSpinner.setAdapter(adapter_state0);
        } else if (shovelingCheck == 0) {
            mShovelSpinner.setAdapter(adapter_state0);
        } else if (shovelingCheck == 1) {
            mShovelSpinner.setAdapter(adapter_state);
        } else {
            mShovelSpinner.setAdapter(adapter_state0);
        }
        if (jobs.isShowSideWalkSalt()) {
            mSideWalkSpinner.setAdapter(adapter_state0);
        } else if (swSaltCheck == 0) {
            mSideWalkSpinner.setAdapter(adapter_state0);
        } else if (swSaltCheck == 1) {
            mSideWalkSpinner.setAdapter(adapter_state);
        } else {
            mSideWalkSpinner.setAdapter(adapter_state0);
        }

        // Creating Item listener Spinners
        mPlowSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getSelectedItem reads from whichever adapter the spinner was given, so position
                // 0 yields "100" on the tagging adapter but "0" on the other.
                mPlowSpinner.setSelection(position);
                plowingPercent = (String) mPlowSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSaltSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSaltSpinner.setSelection(position);
                saltingPercent = (String) mSaltSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mShovelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mShovelSpinner.setSelection(position);
                shovelingPercent = (String) mShovelSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSideWalkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSideWalkSpinner.setSelection(position);
                sideWalkPercent = (String) mSideWalkSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement FragmentNavigation, mFragmentNavigation stays null.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.savePercent:
                // --method for update data in local data base
                savePercentData(plowingPercent, saltingPercent, shovelingPercent, sideWalkPercent);
                // The local update finishes before the service starts; the IsAdd extra is false on
                // this path.
                Intent service = new Intent(getActivity(), NetworkService.class);
                service.putExtra("IsAdd", false);
                getActivity().startService(service);

                Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_SHORT).show();
                ((HomeActivity) getActivity()).checkBackStack();
                break;
        }
    }

    /**
     * method to save data in local data base
     *
     * @param plowingPer   plowing percentage
     * @param saltingper   salting percentage
     * @param shovelingPer shoveling percentage
     * @param swsaltingPer sidewalk salting percentage
     */
    private void savePercentData(String plowingPer, String saltingper, String shovelingPer, String swsaltingPer) {
        // Opens a new database helper for this one update and closes it afterwards.
        SuperVisorDataBase dataBase = new SuperVisorDataBase(getActivity());
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        // Columns are matched by name, so the order of the puts does not matter; a null percentage
        // field is passed on as given.
        contentValues.put("job_plow_perc", plowingPer);
        contentValues.put("job_shovel_perc", shovelingPer);
        contentValues.put("job_salt_perc", saltingper);
        contentValues.put("job_swsalt_perc", swsaltingPer);
        // Each save resets the job's percentage upload status to 0.
        contentValues.put("job_pec_upload_status", 0);
        String id[] = {String.valueOf(mjobId)};
        // Updates only the row whose job_id equals this fragment's job id; the table name is
        // passed with surrounding spaces as the helper receives it.
        dataBase.updateData(contentValues, " jobs ", "job_id =?", id);
        dataBase.closeDatabase();
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the superclass start.
        super.onStart();

    }
}
