/*
 * Gives fragments shared helpers for local SQLite data access, date formatting, network checks,
 * dialogs and runtime permission requests. Most read helpers open the SuperVisorDataBase held in a
 * field created in onAttach, run one query, copy cursor columns into pojo objects and close the
 * database again, so onAttach must run before any of them. The ContentValues builders only map
 * pojos to column values for a caller to insert or update. The update and exists helpers take a
 * SuperVisorDataBase from the caller, do not open or close it, and leave that to the caller. The
 * exists helpers compare an incoming object with the stored row column by column, so a false
 * result means no stored row matches that state. Booleans are stored as 1 or 0 throughout, and a
 * read flag is true only for a stored 1.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.RequestPermissionCallBackListener;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.JobsImagesList;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SiteMapImages;
import com.telvevia.dispatch1.pojomodels.Storms;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every helper that uses the database field throws NullPointerException if it runs before onAttach
 * has assigned it, since each one calls openDatabase or getData on that field.
 */
public class BaseFragment extends Fragment {
    /**
     * Built in onAttach from the attaching context; the read helpers below open it before their
     * query and close it after, instead of keeping it open between calls.
     */
    private SuperVisorDataBase database;
    private Context mContext;
    /**
     * Public cache of the last token read by getAuth_token; an empty AuthToken table leaves its
     * earlier value in place.
     */
    public String auth_token;
    /**
     * Assigned by checkPermissionForMarshMello; each call replaces the listener stored by the
     * previous one.
     */
    private RequestPermissionCallBackListener requestListener;

    // Doubles single quotes so a value can be placed inside a quoted SQL literal; null stays null.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads every row of AuthToken and keeps the first column of the last row, so with several
     * rows the final one wins. With no rows it returns whatever auth_token already held, which is
     * null on a fresh fragment.
     */
    public String getAuth_token() {
        database.openDatabase();
        // Only column 0 is selected, so cr.getString(0) below is the auth_token value.
        Cursor cr = database.getData("Select  auth_token  from  AuthToken ");
        if (cr != null && cr.getCount() > 0) {
            if (cr.moveToFirst()) {
                do {
                    auth_token = cr.getString(0);
                } while (cr.moveToNext());

                cr.close();
            }
        }
        database.close();
        return auth_token;
    }
    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no active network, which gives false. It
     * goes through getActivity(), so the fragment must be attached.
     */
    public boolean isnetworkavailable() {
        boolean flag = false;
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onAttach(Context context) {
        // A new database helper is made on each attach, bound to the context this fragment is
        // attaching to.
        database = new SuperVisorDataBase(context);
        mContext = context;
        super.onAttach(context);
    }

    /**
     * Reads driver_route_approved_pay from the first row with this route id. A stored 1 gives
     * true; 0, any other number, a NULL column (which getInt reads as 0) or a missing route gives
     * false.
     */
    protected boolean isCheckPaymentApproved(int routId) {
        boolean checkPayment = false;
        database.openDatabase();

        // The route id is an int spliced into the SQL, so it needs no quoting.
        Cursor mCursor = database.getData("Select *  from  driver_route_list_table  where driver_route_id = " + routId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                int payment = mCursor.getInt(mCursor.getColumnIndex("driver_route_approved_pay"));
                checkPayment = payment == 1;
                mCursor.close();
            }
        }
        database.closeDatabase();
        return checkPayment;
    }

    /**
     * Shows a fixed error dialog whose Ok button has no listener and only dismisses it; it needs
     * an attached activity for the builder.
     */
    public void internetErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Error");
        builder.setMessage("Please Check your Internet Connection");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * Turns a timestamp written as yyyy-MM-dd'T'HH:mm:ss into MM/dd/yyyy and drops the time.
     * DateFormat.parse(String) only needs the start of the text to match, so a trailing fraction
     * or zone suffix is ignored. A null date, or text whose start does not match, returns null;
     * the ParseException is printed, not rethrown.
     */
    public String getFormatedDate(String date) {

        // Both formats are created per call with Locale.US, so month and digit handling does not
        // follow the device locale and no SimpleDateFormat instance is shared between threads.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String formatDate = null;

        if (date != null) {
            Date parseDate = null;
            try {
                parseDate = originalFormat.parse(date);
                formatDate = targetFormat.format(parseDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return formatDate;
    }

    /**
     * Shows the message carried by the GetError in an error dialog; error must not be null. The Ok
     * listener cancels the dialog, which also closes it.
     */
    public void ErrorOccured(GetError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Error");
        builder.setMessage(error.getErrorMessage());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Fills a DriversRouteList from the first row with this route id: the OMW and SP dates,
     * temperature, salt, brine amount and type, and the pay-approved flag, true only for a stored
     * 1. When no row matches, the object keeps whatever defaults its constructor sets.
     */
    public DriversRouteList getDriverRoute(int driverRoutId) {
        DriversRouteList routeList = new DriversRouteList();
        double salt, brine;
        int temp;
        String brineType, omwDate, spDate;

        database.openDatabase();

        // The same route-id lookup as isCheckPaymentApproved, but here more columns are copied
        // from the row.
        Cursor mCursor = database.getData("Select *  from  driver_route_list_table  where driver_route_id = " + driverRoutId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                omwDate = mCursor.getString(mCursor.getColumnIndex("driver_route_omw_date"));
                routeList.setOMW_Date(omwDate);
                spDate = mCursor.getString(mCursor.getColumnIndex("driver_route_sp_date"));
                routeList.setSP_Date(spDate);
                temp = mCursor.getInt(mCursor.getColumnIndex("driver_route_temp"));
                routeList.setTemp(temp);
                salt = mCursor.getDouble(mCursor.getColumnIndex("driver_route_salt"));
                routeList.setSalt(salt);
                brine = mCursor.getDouble(mCursor.getColumnIndex("driver_route_brine_used"));
                routeList.setBrine(brine);
                brineType = mCursor.getString(mCursor.getColumnIndex("driver_route_brine_type"));
                routeList.setBrineType(brineType);
                boolean isApproved = mCursor.getInt(mCursor.getColumnIndex("driver_route_approved_pay")) == 1;
                routeList.setApprovedPay(isApproved);
                mCursor.close();
            }
        }
        database.closeDatabase();

        return routeList;
    }

    /**
     * Gives the current local time as yyyy-MM-dd'T'HH:mm:ss.000. The dot and zeros are not pattern
     * letters, so the milliseconds print as the literal .000 whatever the real value. The default
     * locale and time zone apply.
     */
    public String getCurrentFinalDateTime() {


        DateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000");
        return getCurrentFinalDateTime(requiredFormat);
    }
    /**
     * Gives the current local date as yyyy-MM-dd, using the default locale and time zone.
     */
    public String getCurrentDate() {

        DateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return requiredFormat.format(date);
    }

    /**
     * Formats the present moment with the caller's DateFormat, so pattern, locale and time zone
     * all come from that object.
     */
    public String getCurrentFinalDateTime(DateFormat requiredFormat) {
        Date date = new Date();
        return requiredFormat.format(date);
    }

    /**
     * Returns login_rolename from the last row of login. It returns null when the table is empty
     * or the column is NULL.
     */
    protected String getRoleNameFromDatabase() {
        String roleName = null;
        database.openDatabase();


        Cursor mCursor = database.getData("Select * from  login ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    roleName = mCursor.getString(mCursor.getColumnIndex("login_rolename"));


                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return roleName;
    }
    /**
     * Same pattern as getRoleNameFromDatabase: returns login_crew_type from the last login row, or
     * null.
     */
    protected String getCrewTypeFromDatabase() {
       String crewType = null;
        database.openDatabase();


        Cursor mCursor = database.getData("Select * from  login ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    crewType = mCursor.getString(mCursor.getColumnIndex("login_crew_type"));


                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return crewType;
    }

    /**
     * Lists the salt entries of one job on one route; a row must match both ids. The route id
     * serves only as a filter and is not copied into the pojos. An empty list, never null, comes
     * back when nothing matches.
     */
    public ArrayList<SaltlistPojo> getSaltList(int jobId, int routeId) {
        ArrayList<SaltlistPojo> saltlistPojoArrayList = new ArrayList<>();
        database.openDatabase();
        // Both ids are ints joined with AND, so, for example, job 12 on route 3 gives the
        // condition saltlist_job_id = 12 and saltlist_route_id = 3.
        Cursor cursor = database.getData("Select * from  saltlist  where saltlist_job_id = " + jobId + " and saltlist_route_id = " + routeId);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int saltListId = cursor.getInt(cursor.getColumnIndex("saltlist_id"));
                    int salJobId = cursor.getInt(cursor.getColumnIndex("saltlist_job_id"));
                    String saltName = cursor.getString(cursor.getColumnIndex("saltlist_name"));
                    String saltNullAble = cursor.getString(cursor.getColumnIndex("saltlist_nullable_id"));
                    int saltQuantity = cursor.getInt(cursor.getColumnIndex("saltlist_quantity"));
                    SaltlistPojo saltlistPojo = new SaltlistPojo(saltListId, salJobId, saltName, saltNullAble, saltQuantity);
                    saltlistPojoArrayList.add(saltlistPojo);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return saltlistPojoArrayList;
    }

    /**
     * Gives the current local time in 12-hour form with an AM/PM marker; the marker text depends
     * on the default locale.
     */
    public String getCurrentTime() {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Returns the case_id of the first case whose case_job_number equals the argument. It returns
     * 0 when none match, so a caller cannot tell a stored id of 0 from a missing case.
     */
    public int checkCasesId(int Id) {
        int caseId = 0;
        database.openDatabase();
        Cursor cursor = database.getData("Select * from  cases  where case_job_number = " + Id);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                caseId = cursor.getInt(cursor.getColumnIndex("case_id"));
                cursor.close();
            }
        }
        database.closeDatabase();

        return caseId;
    }

    /**
     * Returns job_time_in for the job; if several rows share the job id, the last one read wins.
     * The result is null when the job is absent or the column is unset.
     */
    public String getJobTimeInStatus(int jobId) {
        String timeOut = null;
        database.openDatabase();

        Cursor mCursor = database.getData("Select * from  jobs  where job_id = " + jobId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {

                    timeOut = mCursor.getString(mCursor.getColumnIndex("job_time_in"));


                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return timeOut;
    }

    /**
     * Same as getJobTimeInStatus but for job_time_out.
     */
    public String getJobTimeOutStatus(int jobId) {
        String timeOut = null;
        database.openDatabase();

        Cursor mCursor = database.getData("Select * from  jobs  where job_id = " + jobId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {

                    timeOut = mCursor.getString(mCursor.getColumnIndex("job_time_out"));


                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return timeOut;
    }

    /**
     * Returns true when at least one case exists for this driver name and job number. escapeSql
     * doubles any apostrophe in the name, so a name containing a quote still matches its stored
     * form. A null name becomes the text null inside the quotes.
     */
    protected boolean checkCaseButton(String drivername, int caseJobNo) {
        boolean isCaseThere = false;
        database.openDatabase();

        Cursor cursor = database.getData("Select * from  cases  where case_driver_name = " + "'" + escapeSql(drivername) + "'" + " and case_job_number = " + caseJobNo);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                isCaseThere = true;
                cursor.close();
            }
        }
        database.closeDatabase();
        return isCaseThere;
    }

    /**
     * Loads the whole job row into a Jobs object, including notes, liquid-salt fields, event type
     * and the supervisor-visited flag, which getJobsForCases and getJobsFromDatabase do not read.
     * Each flag column becomes true only for a stored 1. A missing job leaves the Jobs at its
     * constructor defaults.
     */
    public Jobs getJobEstTime(int jobId) {
        Jobs jobs = new Jobs();
        database.openDatabase();
        Cursor cursor = database.getData("Select * from  jobs  where job_id = " + jobId);

        // The finally block closes the cursor even when a getColumnIndex or getter call throws
        // partway through the row.
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0)
                    if (cursor.moveToFirst()) {
                        double EstSaltLiquid = cursor.getDouble(cursor.getColumnIndex("job_liquid_estimated_salt"));
                        jobs.setEstLqdSalt(EstSaltLiquid);
                        String jobEvent = cursor.getString(cursor.getColumnIndex("job_event_type"));
                        jobs.setEventType(jobEvent);
                        String liquitSaltPrec = cursor.getString(cursor.getColumnIndex("job_liquid_salt_perc"));
                        jobs.setLqdSaltPercent(liquitSaltPrec);
                        String liquitSidewalksaltPerc = cursor.getString(cursor.getColumnIndex("Job_liquid_sidewalk_salt_perc"));
                        jobs.setLqdSWSaltPercent(liquitSidewalksaltPerc);
                        double estPlow = cursor.getDouble(cursor.getColumnIndex("job_estimated_plow_time"));
                        jobs.setEstPlow(estPlow);
                        double estShovel = cursor.getDouble(cursor.getColumnIndex("job_estimated_shovel_time"));
                        jobs.setEstShovel(estShovel);
                        double estSalt = cursor.getDouble(cursor.getColumnIndex("job_estimated_salt_time"));
                        jobs.setEstSalt(estSalt);
                        String plowPer = cursor.getString(cursor.getColumnIndex("job_plow_perc"));
                        jobs.setPlowPercent(plowPer);
                        String shovelPer = cursor.getString(cursor.getColumnIndex("job_shovel_perc"));
                        jobs.setShovelPercent(shovelPer);
                        String saltPer = cursor.getString(cursor.getColumnIndex("job_salt_perc"));
                        jobs.setSaltPercent(saltPer);
                        String swPer = cursor.getString(cursor.getColumnIndex("job_swsalt_perc"));
                        jobs.setSWSaltPercent(swPer);
                        String driverNote = cursor.getString(cursor.getColumnIndex("job_driver_note"));
                        jobs.setDriverNote(driverNote);
                        String supervisorNote = cursor.getString(cursor.getColumnIndex("job_supervisor_note"));
                        jobs.setSupervisorNote(supervisorNote);
                        String jobName = cursor.getString(cursor.getColumnIndex("job_name"));
                        jobs.setName(jobName);
                        String helpBydriver = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                        jobs.setHelpByDriverName(helpBydriver);
                        int jobId1 = cursor.getInt(cursor.getColumnIndex("job_id"));
                        jobs.setId(jobId1);
                        int jobDeleted = cursor.getInt(cursor.getColumnIndex("job_deleted"));
                        jobs.setJobDeleted(jobDeleted);
                        int jobInternalId = cursor.getInt(cursor.getColumnIndex("job_internal_id"));
                        jobs.setJobInternalid(jobInternalId);
                        int routeId = cursor.getInt(cursor.getColumnIndex("job_route_id"));
                        jobs.setRouteListId(routeId);
                        String timeIn = cursor.getString(cursor.getColumnIndex("job_time_in"));
                        jobs.setTimeIn(timeIn);
                        String timeOut = cursor.getString(cursor.getColumnIndex("job_time_out"));
                        jobs.setTimeOut(timeOut);
                        String serviceLevel = cursor.getString(cursor.getColumnIndex("job_service_level"));
                        jobs.setServiceLevel(serviceLevel);
                        String driverName = cursor.getString(cursor.getColumnIndex("job_driver_name"));
                        jobs.setDriverName(driverName);
                        String locationType = cursor.getString(cursor.getColumnIndex("job_location_type"));
                        jobs.setLocationType(locationType);
                        String address = cursor.getString(cursor.getColumnIndex("job_address"));
                        jobs.setAddress(address);
                        double lati = cursor.getDouble(cursor.getColumnIndex("job_latitude"));
                        jobs.setLatitude(lati);
                        double longti = cursor.getDouble(cursor.getColumnIndex("job_longitude"));
                        jobs.setLongitude(longti);
                        double parkInches = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                        jobs.setParkingInches(parkInches);
                        double sideWalkInches = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));
                        jobs.setSidewalkInches(sideWalkInches);
                        double estPlowTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_plow_time"));
                        jobs.setEstPlow(estPlowTime);
                        double estSaltTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_salt_time"));
                        jobs.setEstSalt(estSaltTime);
                        double estShovelTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_shovel_time"));
                        jobs.setEstShovel(estShovelTime);
                        String description = cursor.getString(cursor.getColumnIndex("job_description"));
                        jobs.setJobDescription(description);
                        String status = cursor.getString(cursor.getColumnIndex("job_status"));
                        jobs.setStatus(status);
                        String SubBYDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_by_driver_name"));
                        jobs.setSubstitutedByDriverName(SubBYDriverName);
                        String SubfDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_for_driver_name"));
                        jobs.setSubstitutionForDriverName(SubfDriverName);
                        String helpDriver = cursor.getString(cursor.getColumnIndex("job_help_for"));
                        jobs.setHelpForDriverName(helpDriver);
                        int jobCheck = cursor.getInt(cursor.getColumnIndex("job_check"));
                        boolean check = jobCheck == 1;
                        jobs.setCheck(check);
                        int supervisorVisitedInt = cursor.getInt(cursor.getColumnIndex("job_supervisor_visited"));
                        boolean supervisorVisited = supervisorVisitedInt == 1;
                        jobs.setSupervisorVisited(supervisorVisited);
                        int plowInt = cursor.getInt(cursor.getColumnIndex("job_plow"));
                        boolean plow = plowInt == 1;
                        jobs.setPlow(plow);
                        int shovelInt = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                        boolean shovel = shovelInt == 1;
                        jobs.setShovel(shovel);
                        int saltInt = cursor.getInt(cursor.getColumnIndex("job_salt"));
                        boolean salt = saltInt == 1;
                        jobs.setSalt(salt);
                        int sideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                        boolean sideWalk = sideWalkSaltInt == 1;
                        jobs.setSideWalkSalt(sideWalk);
                        int showPlowInt = cursor.getInt(cursor.getColumnIndex("job_show_plow"));
                        boolean showPlow = showPlowInt == 1;
                        jobs.setShowPlow(showPlow);
                        int showSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_salt"));
                        boolean showSalt = showSaltInt == 1;
                        jobs.setShowSalt(showSalt);
                        int showShovelInt = cursor.getInt(cursor.getColumnIndex("job_show_shovel"));
                        boolean showShovel = showShovelInt == 1;
                        jobs.setShowShovel(showShovel);
                        int showSideWalInt = cursor.getInt(cursor.getColumnIndex("job_show_sidewalksalt"));
                        boolean showSideWalkSalt = showSideWalInt == 1;
                        jobs.setShowSideWalkSalt(showSideWalkSalt);
                        int jobactive = cursor.getInt(cursor.getColumnIndex("job_deleted"));
                        boolean isActiveJob = jobactive == 1;
                        jobs.setActive(isActiveJob);
                        int liquidShowSideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_sidewalk_salt"));
                        boolean showLiquidSideWalkSalt = liquidShowSideWalkSaltInt == 1;
                        jobs.setShowLqdSwSalt(showLiquidSideWalkSalt);

                        int liquidShowSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_salt"));
                        boolean showLiquidSalt = liquidShowSaltInt == 1;
                        jobs.setShowLqdSalt(showLiquidSalt);

                        int liquidSaltInt = cursor.getInt(cursor.getColumnIndex("job_liquid_salt"));
                        boolean liquidSalt = liquidSaltInt == 1;
                        jobs.setLqdSalt(liquidSalt);

                        int liquidSideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_liquid_sidewalk_salt"));
                        boolean liquidSideWalkSalt = liquidSideWalkSaltInt == 1;
                        jobs.setLqdSwSalt(liquidSideWalkSalt);
                    }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        database.closeDatabase();
        return jobs;
    }


    /**
     * Returns job_status of the job, taking the last row if several share the id, or null when
     * absent.
     */
    public String getJobStatus(int jobId) {
        String jobStatus = null;
        database.openDatabase();

        Cursor mCursor = database.getData("Select * from  jobs  where job_id = " + jobId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {

                    jobStatus = mCursor.getString(mCursor.getColumnIndex("job_status"));


                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return jobStatus;
    }


    /**
     * Static, so it works from any context without a fragment instance. It hides the soft keyboard
     * of the window the view is attached to, passing 0 as the flags.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lists the cases whose case_supervisor_name equals the driver_name stored in login and whose
     * case_driver_name equals the argument. Both names are quoted through escapeSql.
     */
    protected ArrayList<Cases> getCasesList(String DriverName) {
        // This runs before this method's own openDatabase call, because getDriverNameFromDatabase
        // does its own openDatabase and closeDatabase pair.
        String driverNameFromDatabase = getDriverNameFromDatabase();
        ArrayList<Cases> casesArrayList = new ArrayList<>();

        database.openDatabase();


        // In SQLite each upper(case_status) = '...' term is 1 on a match and 0 otherwise, and DESC
        // puts 1 first. Statuses therefore sort CA_ST_INPROG, CA_ST_NEW, CA_ST_ETAREP,
        // CA_ST_FINISH, CA_ST_CANCEL, then any other value, with case ignored. Inside each group,
        // case_date sorts descending as stored. Example: rows with ca_st_new, CA_ST_FINISH and
        // CA_ST_INPROG come back as CA_ST_INPROG, ca_st_new, CA_ST_FINISH.
        Cursor cursor = database.getData("Select * from  cases  where case_supervisor_name = " + "'" + escapeSql(driverNameFromDatabase) + "'" + " and case_driver_name = " + "'" + escapeSql(DriverName) + "'" + " ORDER BY " +

                " upper(case_status) = 'CA_ST_INPROG'"
                + " DESC, " + " upper(case_status) = 'CA_ST_NEW'"
                + " DESC, " + " upper(case_status) = 'CA_ST_ETAREP'"
                + " DESC, " + " upper(case_status) = 'CA_ST_FINISH'"
                + " DESC, " + " upper(case_status) = 'CA_ST_CANCEL'"
                + " DESC, " + "case_date" + " DESC ");


        // Each row becomes a new Cases object. Description, driver and job number are not read
        // here, unlike getCases.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Cases cases = new Cases();
                    int caseId = cursor.getInt(cursor.getColumnIndex("case_id"));
                    cases.setCaseId(caseId);
                    String location = cursor.getString(cursor.getColumnIndex("case_location"));
                    cases.setLocation(location);
                    String caseAddress = cursor.getString(cursor.getColumnIndex("case_address"));
                    cases.setAddress(caseAddress);
                    String caseNumber = cursor.getString(cursor.getColumnIndex("case_number"));
                    cases.setCaseNumber(caseNumber);
                    String caseDate = cursor.getString(cursor.getColumnIndex("case_date"));
                    cases.setCaseDate(caseDate);
                    String caseType = cursor.getString(cursor.getColumnIndex("case_type"));
                    cases.setType(caseType);
                    String caseSummary = cursor.getString(cursor.getColumnIndex("case_summary"));
                    cases.setCaseSummary(caseSummary);
                    String caseStatus = cursor.getString(cursor.getColumnIndex("case_status"));
                    cases.setStatus(caseStatus);
                    String caseOwner = cursor.getString(cursor.getColumnIndex("case_owner"));
                    cases.setOwner(caseOwner);
                    String eventName = cursor.getString(cursor.getColumnIndex("case_event_name"));
                    cases.setEventName(eventName);
                    String stormName = cursor.getString(cursor.getColumnIndex("case_storm_name"));
                    cases.setStromName(stormName);
                    String Priority=cursor.getString(cursor.getColumnIndex("cases_Priority"));
                    cases.setPriority(Priority);
                    casesArrayList.add(cases);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return casesArrayList;
    }

    /**
     * Returns driver_name from the last login row, or null. getCasesList uses this value as the
     * supervisor name filter.
     */
    protected String getDriverNameFromDatabase() {
        String driverName = null;
        database.openDatabase();

        Cursor mCursor = database.getData("Select driver_name from  login ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    driverName = mCursor.getString(mCursor.getColumnIndex("driver_name"));

                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return driverName;
    }
      /**
       * Counts this driver's cases whose status is not CA_ST_CLOSED. The name is bound as a query
       * argument instead of being spliced into the SQL, so it needs no escaping.
       */
      protected int  getCaseCount(String driverName) {
          int caseCount=0;
        database.openDatabase();

        // COUNT(*) always returns one row, so 0 here means the driver has no open cases rather
        // than a missing result. Rows whose status is NULL are not counted, because NULL != text
        // is not true in SQL.
        Cursor cursor = database.getData("SELECT COUNT(*) AS openCasesCount FROM  cases  where case_status != 'CA_ST_CLOSED' and case_driver_name = ?", new String[]{driverName});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                // Column 0 is the COUNT(*) value named openCasesCount.
                caseCount = cursor.getInt(0);
                cursor.close();
            }
        }
          database.closeDatabase();
        return caseCount;
    }


    /**
     * Loads one case by case_id, including description, driver name and job number, which the list
     * query skips. An unknown id returns a Cases left at its constructor defaults.
     */
    protected Cases getCases(int caseId) {
        Cases cases = new Cases();
        database.openDatabase();

        Cursor cursor = database.getData("Select * from  cases  where case_id = " + caseId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String location = cursor.getString(cursor.getColumnIndex("case_location"));
                cases.setLocation(location);
                String caseAddress = cursor.getString(cursor.getColumnIndex("case_address"));
                cases.setAddress(caseAddress);
                String caseNumber = cursor.getString(cursor.getColumnIndex("case_number"));
                // Logs the case number under the tag caseNumber11; a null number logs as the text
                // null.
                Log.d("caseNumber11", "" + caseNumber);
                cases.setCaseNumber(caseNumber);
                int caseJobNumber = cursor.getInt(cursor.getColumnIndex("case_job_number"));
                cases.setJobNumber(caseJobNumber);
                String caseDate = cursor.getString(cursor.getColumnIndex("case_date"));
                cases.setCaseDate(caseDate);
                String caseType = cursor.getString(cursor.getColumnIndex("case_type"));
                cases.setType(caseType);
                String caseSummary = cursor.getString(cursor.getColumnIndex("case_summary"));
                cases.setCaseSummary(caseSummary);
                String caseStatus = cursor.getString(cursor.getColumnIndex("case_status"));
                cases.setStatus(caseStatus);
                String caseOwner = cursor.getString(cursor.getColumnIndex("case_owner"));
                cases.setOwner(caseOwner);
                String caseDescription = cursor.getString(cursor.getColumnIndex("case_description"));
                cases.setDescription(caseDescription);
                String caseDriverName = cursor.getString(cursor.getColumnIndex("case_driver_name"));
                cases.setDriver(caseDriverName);
                String eventName = cursor.getString(cursor.getColumnIndex("case_event_name"));
                cases.setEventName(eventName);
                String stormName = cursor.getString(cursor.getColumnIndex("case_storm_name"));
                cases.setStromName(stormName);

                cursor.close();
            }
        }
        database.closeDatabase();
        return cases;
    }


    /**
     * Returns every comment of one case, sorted descending by the stored comment_date text. Text
     * order matches time order only when the dates are zero-padded and written most significant
     * part first.
     */
    protected ArrayList<CommentMessage> getCommentMessage(int caseId) {
        ArrayList<CommentMessage> commentMessageArrayList = new ArrayList<>();
        database.openDatabase();
        Cursor cursor = database.getData("Select * from comments_table where comment_case_id = " + caseId + " ORDER BY comment_date desc");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    CommentMessage commentMessage = new CommentMessage();
                    int messageId = cursor.getInt(cursor.getColumnIndex("message_id"));
                    commentMessage.setMessageId(messageId);
                    int caseID = cursor.getInt(cursor.getColumnIndex("comment_case_id"));
                    commentMessage.setCaseId(caseID);
                    String textMessage = cursor.getString(cursor.getColumnIndex("text_msg"));
                    commentMessage.setText(textMessage);
                    String msgDate = cursor.getString(cursor.getColumnIndex("comment_date"));
                    commentMessage.setMDate(msgDate);
                    // The comments_time column fills the message type, the same column
                    // getCommentsMeassegesContentValues writes getType into.
                    String type = cursor.getString(cursor.getColumnIndex("comments_time"));
                    commentMessage.setType(type);
                    String empName = cursor.getString(cursor.getColumnIndex("emp_name"));
                    commentMessage.setEmpName(empName);
                    commentMessageArrayList.add(commentMessage);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return commentMessageArrayList;
    }

    /**
     * Returns one comment of the case. With no ORDER BY, SQLite decides which matching row comes
     * first. A case with no comments gives an empty CommentMessage rather than null.
     */
    protected CommentMessage getMessage(int caseId) {
        CommentMessage commentMessage = new CommentMessage();
        database.openDatabase();
        Cursor cursor = database.getData("Select * from comments_table where comment_case_id = " + caseId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                int messageId = cursor.getInt(cursor.getColumnIndex("message_id"));
                commentMessage.setMessageId(messageId);
                int caseID = cursor.getInt(cursor.getColumnIndex("comment_case_id"));
                commentMessage.setCaseId(caseID);
                String textMessage = cursor.getString(cursor.getColumnIndex("text_msg"));
                commentMessage.setText(textMessage);
                String msgDate = cursor.getString(cursor.getColumnIndex("comment_date"));
                commentMessage.setMDate(msgDate);
                String type = cursor.getString(cursor.getColumnIndex("comments_time"));
                commentMessage.setType(type);
                String empName = cursor.getString(cursor.getColumnIndex("emp_name"));
                commentMessage.setEmpName(empName);

                cursor.close();
            }
        }
        database.closeDatabase();
        return commentMessage;
    }

    /**
     * Finds a job by job_internal_id, the number getJobContentValues parses out of the job name on
     * insert, rather than by job_id. It copies fewer columns than getJobEstTime; notes,
     * liquid-salt fields and the show-liquid flags are not read.
     */
    protected Jobs getJobsForCases(int jobNumber) {
        Jobs jobs = new Jobs();
        database.openDatabase();
        // If several jobs share the internal id, only the first row returned is used.
        Cursor cursor = database.getData("Select * from  jobs  where job_internal_id = " + jobNumber);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                String jobName = cursor.getString(cursor.getColumnIndex("job_name"));
                jobs.setName(jobName);
                String helpBydriver = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                jobs.setHelpByDriverName(helpBydriver);
                String helpBydriverId = cursor.getString(cursor.getColumnIndex("job_help_by_driver_id"));
                jobs.setHelpByDriverId(helpBydriverId);
                int jobId = cursor.getInt(cursor.getColumnIndex("job_id"));
                jobs.setId(jobId);
                int jobDeleted = cursor.getInt(cursor.getColumnIndex("job_deleted"));
                jobs.setJobDeleted(jobDeleted);

                int jobInternalId = cursor.getInt(cursor.getColumnIndex("job_internal_id"));
                jobs.setJobInternalid(jobInternalId);

                int routeId = cursor.getInt(cursor.getColumnIndex("job_route_id"));
                jobs.setRouteListId(routeId);

                String timeIn = cursor.getString(cursor.getColumnIndex("job_time_in"));
                jobs.setTimeIn(timeIn);

                String timeOut = cursor.getString(cursor.getColumnIndex("job_time_out"));
                jobs.setTimeOut(timeOut);

                String serviceLevel = cursor.getString(cursor.getColumnIndex("job_service_level"));
                jobs.setServiceLevel(serviceLevel);

                String driverName = cursor.getString(cursor.getColumnIndex("job_driver_name"));
                jobs.setDriverName(driverName);


                String locationType = cursor.getString(cursor.getColumnIndex("job_location_type"));
                jobs.setLocationType(locationType);

                String address = cursor.getString(cursor.getColumnIndex("job_address"));
                jobs.setAddress(address);

                double lati = cursor.getDouble(cursor.getColumnIndex("job_latitude"));
                jobs.setLatitude(lati);

                double longti = cursor.getDouble(cursor.getColumnIndex("job_longitude"));
                jobs.setLongitude(longti);


                double parkInches = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                jobs.setParkingInches(parkInches);

                double sideWalkInches = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));
                jobs.setSidewalkInches(sideWalkInches);

                double estPlowTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_plow_time"));
                jobs.setEstPlow(estPlowTime);

                double estSaltTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_salt_time"));
                jobs.setEstSalt(estSaltTime);

                double estShovelTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_shovel_time"));
                jobs.setEstShovel(estShovelTime);

                String description = cursor.getString(cursor.getColumnIndex("job_description"));
                jobs.setJobDescription(description);

                String plowPerc = cursor.getString(cursor.getColumnIndex("job_plow_perc"));
                jobs.setPlowPercent(plowPerc);

                String shovelPerc = cursor.getString(cursor.getColumnIndex("job_shovel_perc"));
                jobs.setShovelPercent(shovelPerc);

                String saltPerc = cursor.getString(cursor.getColumnIndex("job_salt_perc"));
                jobs.setSaltPercent(saltPerc);

                String swSaltPerc = cursor.getString(cursor.getColumnIndex("job_swsalt_perc"));
                jobs.setSWSaltPercent(swSaltPerc);

                String status = cursor.getString(cursor.getColumnIndex("job_status"));
                jobs.setStatus(status);

                String SubBYDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_by_driver_name"));
                jobs.setSubstitutedByDriverName(SubBYDriverName);

                String SubfDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_for_driver_name"));
                jobs.setSubstitutionForDriverName(SubfDriverName);

                String helpDriver = cursor.getString(cursor.getColumnIndex("job_help_for"));
                jobs.setHelpForDriverName(helpDriver);


                int jobCheck = cursor.getInt(cursor.getColumnIndex("job_check"));
                boolean check = jobCheck == 1;
                jobs.setCheck(check);


                int plowInt = cursor.getInt(cursor.getColumnIndex("job_plow"));
                boolean plow = plowInt == 1;
                jobs.setPlow(plow);

                int shovelInt = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                boolean shovel = shovelInt == 1;
                jobs.setShovel(shovel);

                int saltInt = cursor.getInt(cursor.getColumnIndex("job_salt"));
                boolean salt = saltInt == 1;
                jobs.setSalt(salt);
                int sideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                boolean sideWalk = sideWalkSaltInt == 1;
                jobs.setSideWalkSalt(sideWalk);

                int showPlowInt = cursor.getInt(cursor.getColumnIndex("job_show_plow"));
                boolean showPlow = showPlowInt == 1;
                jobs.setShowPlow(showPlow);

                int showSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_salt"));
                boolean showSalt = showSaltInt == 1;
                jobs.setShowSalt(showSalt);

                int showShovelInt = cursor.getInt(cursor.getColumnIndex("job_show_shovel"));
                boolean showShovel = showShovelInt == 1;
                jobs.setShowShovel(showShovel);

                int showSideWalInt = cursor.getInt(cursor.getColumnIndex("job_show_sidewalksalt"));
                boolean showSideWalkSalt = showSideWalInt == 1;
                jobs.setShowSideWalkSalt(showSideWalkSalt);
                int jobactive = cursor.getInt(cursor.getColumnIndex("job_deleted"));
                boolean isActiveJob = jobactive == 1;
                jobs.setActive(isActiveJob);

                cursor.close();

            }
        }
        database.closeDatabase();
        return jobs;
    }
    /**
     * Returns the site-map images of a job, one pojo per row, with the image kept as the Base64
     * text it was stored as. An empty list comes back when there are none.
     */
    public ArrayList<SiteMapImages> getSitemapImages(int jobId) {

        ArrayList<SiteMapImages> siteMapImages = new ArrayList<>();
        database.openDatabase();

        Cursor cursor = database.getData("Select * from  siteimages  where location_job_id = " + jobId);
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    SiteMapImages mapImages = new SiteMapImages();
                    String images = cursor.getString(cursor.getColumnIndex("location_map_images"));
                    mapImages.setBase64ImageString(images);
                    int jod_id = cursor.getInt(cursor.getColumnIndex("location_job_id"));
                    mapImages.setTaskId(jod_id);
                    siteMapImages.add(mapImages);

                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return siteMapImages;
    }

    /**
     * Loads the stored photos of one job that have the given image type, and carries the route id
     * from images_routeId into the task id.
     */
    public ArrayList<ImagesPojo> getImagsFromDataBase(int jobId, String mImagetype) {
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        database.openDatabase();
        Cursor cursor = database.getData("Select * from  images  where images_jobId = " + jobId + " and images_type = '" + escapeSql(mImagetype) + "'");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    int imageJobId = cursor.getInt(cursor.getColumnIndex("images_jobId"));
                    int imageRouteId = cursor.getInt(cursor.getColumnIndex("images_routeId"));
                    // The BLOB is re-encoded with Base64.DEFAULT, which inserts line breaks, so
                    // the text is not byte-identical to a NO_WRAP encoding of the same photo.
                    String encodedImage = Base64.encodeToString(cursor.getBlob(cursor.getColumnIndex("images_photo")), Base64.DEFAULT);
                    String imageDateTime = cursor.getString(cursor.getColumnIndex("images_time"));
                    double imageLat = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double imageLong = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String imageType = cursor.getString(cursor.getColumnIndex("images_type"));
                    int imageId = cursor.getInt(cursor.getColumnIndex("images_id"));
                    int uploadedStatus = cursor.getInt(cursor.getColumnIndex("images_status"));
                    ImagesPojo imagesPojo = new ImagesPojo();
                    imagesPojo.setId(imageId);
                    imagesPojo.setImage(encodedImage);
                    imagesPojo.setUploadedImageStatus(uploadedStatus);
                    imagesPojo.setJobId(imageJobId);
                    imagesPojo.setTaskId(imageRouteId);
                    imagesPojo.setImageTime(imageDateTime);
                    imagesPojo.setLat(imageLat);
                    imagesPojo.setLong(imageLong);
                    imagesPojo.setImageType(imageType);
                    // Each row calls getAuth_token, which runs its own AuthToken query through the
                    // same database field while this cursor is still being read.
                    imagesPojo.setToken(getAuth_token());

                    imagesPojosList.add(imagesPojo);

                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return imagesPojosList;
    }
    /**
     * Inserts one siteimages row through the given database and keeps the image as Base64 text,
     * unlike the images table, which holds decoded bytes. Opening and closing the database are
     * left to the caller.
     */
    public void saveSiteMapImagesInDataBase(SuperVisorDataBase dataBase, SiteMapImages siteMapImages) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_map_images", siteMapImages.getBase64ImageString());
        contentValues.put("location_job_id", siteMapImages.getTaskId());
        dataBase.insertData(contentValues, " siteimages ");
    }

    @NonNull
    public ContentValues getImagesContentValues(JobsImagesList jobsData) {
        ContentValues values = new ContentValues();
        values.put("images_jobId", jobsData.getTaskId());
        byte[] data = Base64.decode(jobsData.getBase64ImageString(), Base64.DEFAULT);
        values.put("images_photo", data);
        values.put("images_time", jobsData.getImageDate());
        values.put("images_Lat", jobsData.getLatitude());
        values.put("images_Long", jobsData.getLongitude());
        values.put("images_type", jobsData.getJobImagetype());
        values.put("images_status", 1);
        return values;
    }

    /**
     * Lists the jobs of one route with a reduced set of columns. Show flags, liquid-salt fields,
     * notes and the deleted flag are not read, so they stay at the Jobs defaults. An empty list
     * comes back when the route has no jobs.
     */
    protected ArrayList<Jobs> getJobsFromDatabase(int driverrouteId) {
        ArrayList<Jobs> jobsArrayList = new ArrayList<>();
        database.openDatabase();
        Cursor cursor = database.getData("Select * from  jobs  where job_route_id = " + driverrouteId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Jobs jobs = new Jobs();
                    String jobName = cursor.getString(cursor.getColumnIndex("job_name"));

                    jobs.setName(jobName);
                    String helpBydriver = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                    jobs.setHelpByDriverName(helpBydriver);
                    String helpBydriverId = cursor.getString(cursor.getColumnIndex("job_help_by_driver_id"));
                    jobs.setHelpByDriverId(helpBydriverId);

                    int jobId = cursor.getInt(cursor.getColumnIndex("job_id"));
                    jobs.setId(jobId);
                    int jobInternalId = cursor.getInt(cursor.getColumnIndex("job_internal_id"));
                    jobs.setJobInternalid(jobInternalId);

                    int routeId = cursor.getInt(cursor.getColumnIndex("job_route_id"));
                    jobs.setRouteListId(routeId);

                    String timeIn = cursor.getString(cursor.getColumnIndex("job_time_in"));
                    jobs.setTimeIn(timeIn);

                    String timeOut = cursor.getString(cursor.getColumnIndex("job_time_out"));
                    jobs.setTimeOut(timeOut);

                    String serviceLevel = cursor.getString(cursor.getColumnIndex("job_service_level"));
                    jobs.setServiceLevel(serviceLevel);

                    String driverName = cursor.getString(cursor.getColumnIndex("job_driver_name"));
                    jobs.setDriverName(driverName);


                    String locationType = cursor.getString(cursor.getColumnIndex("job_location_type"));
                    jobs.setLocationType(locationType);

                    String address = cursor.getString(cursor.getColumnIndex("job_address"));
                    jobs.setAddress(address);

                    double lati = cursor.getDouble(cursor.getColumnIndex("job_latitude"));
                    jobs.setLatitude(lati);

                    double longti = cursor.getDouble(cursor.getColumnIndex("job_longitude"));
                    jobs.setLongitude(longti);

                    double parkInches = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                    jobs.setParkingInches(parkInches);

                    double sideWalkInches = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));
                    jobs.setSidewalkInches(sideWalkInches);

                    double estPlowTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_plow_time"));
                    jobs.setEstPlow(estPlowTime);

                    double estSaltTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_salt_time"));
                    jobs.setEstSalt(estSaltTime);

                    double estShovelTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_shovel_time"));
                    jobs.setEstShovel(estShovelTime);

                    String description = cursor.getString(cursor.getColumnIndex("job_description"));
                    jobs.setJobDescription(description);

                    String plowPerc = cursor.getString(cursor.getColumnIndex("job_plow_perc"));
                    jobs.setPlowPercent(plowPerc);

                    String shovelPerc = cursor.getString(cursor.getColumnIndex("job_shovel_perc"));
                    jobs.setShovelPercent(shovelPerc);

                    String saltPerc = cursor.getString(cursor.getColumnIndex("job_salt_perc"));
                    jobs.setSaltPercent(saltPerc);

                    String swSaltPerc = cursor.getString(cursor.getColumnIndex("job_swsalt_perc"));
                    jobs.setSWSaltPercent(swSaltPerc);

                    String status = cursor.getString(cursor.getColumnIndex("job_status"));
                    jobs.setStatus(status);

                    String SubBYDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_by_driver_name"));
                    jobs.setSubstitutedByDriverName(SubBYDriverName);

                    String SubfDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_for_driver_name"));
                    jobs.setSubstitutionForDriverName(SubfDriverName);

                    int jobCheck = cursor.getInt(cursor.getColumnIndex("job_check"));
                    boolean check = jobCheck == 1;
                    jobs.setCheck(check);

                    int plowInt = cursor.getInt(cursor.getColumnIndex("job_plow"));
                    boolean plow = plowInt == 1;
                    jobs.setPlow(plow);

                    int shovelInt = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                    boolean shovel = shovelInt == 1;
                    jobs.setShovel(shovel);

                    int saltInt = cursor.getInt(cursor.getColumnIndex("job_salt"));
                    boolean salt = saltInt == 1;
                    jobs.setSalt(salt);
                    int sideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                    boolean sideWalk = sideWalkSaltInt == 1;
                    jobs.setSideWalkSalt(sideWalk);
                    jobsArrayList.add(jobs);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        database.closeDatabase();
        return jobsArrayList;
    }



    /**
     * On API 23 (M) and later, asks for the given permissions unless every one of them is already
     * granted. Below API 23 it does nothing. The listener is stored before the version check, so
     * it is replaced even on older devices.
     */
    public void checkPermissionForMarshMello(RequestPermissionCallBackListener requestListener, String... premissions)
    {

        this.requestListener = requestListener;
        int buildVersion = Build.VERSION.SDK_INT;
        Log.d("TAG","Build.VERSION.SDK_INT: "+buildVersion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllPremissionsGranted = true;
            boolean isrequestPermissionRationale = false;


            for(String premission : premissions)
            {
                // The loop stops at the first permission not granted, since one is enough to need
                // a request.
                int status = ContextCompat.checkSelfPermission(getActivity(), premission);
                if(status != PackageManager.PERMISSION_GRANTED)
                {
                    isAllPremissionsGranted = false;
                    break;
                }

            }

            if(!isAllPremissionsGranted)
            {


                for(String premission : premissions)
                {
                    // shouldShowRequestPermissionRationale is true after the user has denied a
                    // permission without choosing not to be asked again. One such permission sends
                    // the flow to the settings dialog instead of a new request.
                    boolean isAnyPremissionDenied = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),premission);


                    if(isAnyPremissionDenied)
                    {
                        isrequestPermissionRationale = true;
                        break;
                    }
                }
                if(isrequestPermissionRationale )
                {
                    showCustomPermissionDialog();


                }else
                {
                    // The request goes through the activity, so the result arrives in the
                    // activity's onRequestPermissionsResult. The request code is the number of
                    // permissions asked for; for example, two permissions give code 2.
                    ActivityCompat.requestPermissions( getActivity(),premissions, premissions.length);

                }
            }
        }

    }
    /**
     * The only button opens this app's details page in system settings, using a package: URI built
     * from the activity's package name. With no negative button, the dialog closes only through
     * back or a touch outside it.
     */
    private void showCustomPermissionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Dialog");
        builder.setMessage("We need to verify your location for application.Please provide Location premission");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });



        builder.show();
    }
    /**
     * Builds values for a stroms row, whose columns are spelt strom_. The mobile date goes into
     * strom_date and strom_newly_added is set to 1.
     */
    public ContentValues getStormsContentValues(Storms storms) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("strom_id", storms.getId());
        contentValues.put("strom_name", storms.getStormName());
        contentValues.put("strom_status", storms.getStatus());
        contentValues.put("strom_date", storms.getMobileDate());
        contentValues.put("strom_newly_added", 1);
        return contentValues;
    }

    /**
     * Returns true when any events row has this id; only event_id is selected because just the row
     * count is used.
     */
    protected boolean checkEventThere(int evntId) {
        boolean isEventThere = false;
        database.openDatabase();
        Cursor mCursor = database.getData("Select event_id from  events  where event_id = " + evntId);
        if (mCursor != null && mCursor.getCount() > 0) {
            isEventThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isEventThere;
    }

    /**
     * Rewrites only the stored event's status and sets event_newly_added to 1. The row is picked
     * by event_id, which is passed as a bound argument.
     */
    public void updateEvent(Events events, SuperVisorDataBase dataBase) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("event_status", events.getStatus());
        contentValues.put("event_newly_added", 1);

        String selection = "event_id =?";
        String whereArgs[] = {String.valueOf(events.getId())};

        dataBase.updateData(contentValues, " events ", selection, whereArgs);
    }

    /**
     * A job counts as present only for this job id on this route; the same job id on another route
     * does not match.
     */
    protected boolean checkJobThere(int jobId, int routeId) {
        boolean isJobThere = false;
        database.openDatabase();
        Cursor mCursor = database.getData("Select * from  jobs  where job_id = " + jobId + " and job_route_id = " + routeId);
        if (mCursor != null && mCursor.getCount() > 0) {
            isJobThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isJobThere;
    }

    /**
     * Any mode other than JOB_INSERT takes the update branch of getJobContentValues. The row is
     * chosen by job id and route id together, so the same job id on another route is left alone.
     */
    public void updateJobs(Jobs jobs, SuperVisorDataBase dataBase) {
        ContentValues contentValues = getJobContentValues(jobs, "JOB_UPDATE");
        String selection = "job_id =? and job_route_id =? ";
        String whereArgs[] = {String.valueOf(jobs.getId()), String.valueOf(jobs.getRouteListId())};
        dataBase.updateData(contentValues, " jobs ", selection, whereArgs);
        Log.d("Jobs", "Jobs is updated in data Base");

    }

    @NonNull
    public ContentValues getJobContentValues(Jobs jobs, String jobInsert) {
        ContentValues contentValues = new ContentValues();
        String status = jobs.getStatus();
        String address = jobs.getAddress();
        String substitutionForDriverName = jobs.getSubstitutionForDriverName();
        String substitutedByDriverName = jobs.getSubstitutedByDriverName();
        String helpForDriverName = jobs.getHelpForDriverName();
        if (jobInsert.equalsIgnoreCase("JOB_INSERT")) {
            contentValues.put("job_status", status);
            // job_status_id is set to 1 on every insert, whatever the status text is.
            contentValues.put("job_status_id", 1);
            contentValues.put("job_address", address);
            contentValues.put("job_driver_name", jobs.getDriverName());
            contentValues.put("job_route_id", jobs.getRouteListId());
            contentValues.put("job_help_driver_id", jobs.getHelpForDriverId());
            contentValues.put("job_help_by_driver_id", jobs.getHelpByDriverId());
            contentValues.put("job_help_for", helpForDriverName);
            contentValues.put("job_help_by_driver_name", jobs.getHelpByDriverName());
            contentValues.put("job_substitution_for_driver_id", jobs.getSubstitutionForDriverId());
            contentValues.put("job_substitution_for_driver_name", substitutionForDriverName);
            contentValues.put("job_substitution_by_driver_id", jobs.getSubstitutedByDriverId());
            contentValues.put("job_substitution_by_driver_name", substitutedByDriverName);
            int plow = jobs.isPlow() ? 1 : 0;
            int shovel = jobs.isShovel() ? 1 : 0;
            int salt = jobs.isSalt() ? 1 : 0;
            int sidewalkSalt = jobs.isSideWalkSalt() ? 1 : 0;
            int check = jobs.isCheck() ? 1 : 0;
            int supervisorVisited = jobs.isSupervisorVisited() ? 1 : 0;
            int liquidSalt = jobs.isLqdSalt() ? 1 : 0;
            int liquidSideWalkSalt = jobs.isLqdSwSalt() ? 1 : 0;
            // The show flags are stored the other way round from the work flags: isShowPlow() true
            // writes 0 and false writes 1. jobExists uses the same mapping, so its comparisons
            // line up with rows written here.
            int showPlow = jobs.isShowPlow() ? 0 : 1;
            int showSalt = jobs.isShowSalt() ? 0 : 1;
            int showShovel = jobs.isShowShovel() ? 0 : 1;
            int showSideWalkSalt = jobs.isShowSideWalkSalt() ? 0 : 1;
            int showLiquidSalt = jobs.isShowLqdSalt() ? 0 : 1;
            int showLiquidSideWalkSalt = jobs.isShowLqdSwSalt() ? 0 : 1;
            contentValues.put("job_show_liquid_salt", showLiquidSalt);
            contentValues.put("job_show_liquid_sidewalk_salt", showLiquidSideWalkSalt);
            contentValues.put("job_liquid_salt", liquidSalt);
            contentValues.put("job_liquid_sidewalk_salt", liquidSideWalkSalt);
            contentValues.put("job_liquid_salt_perc", jobs.getLqdSaltPercent());
            contentValues.put("Job_liquid_sidewalk_salt_perc", jobs.getLqdSWSaltPercent());
            contentValues.put("job_event_type", jobs.getEventType());
            contentValues.put("job_liquid_estimated_salt", Double.valueOf(jobs.getEstLqdSalt()));
            contentValues.put("job_show_plow", showPlow);
            contentValues.put("job_show_salt", showSalt);
            contentValues.put("job_show_shovel", showShovel);
            contentValues.put("job_show_sidewalksalt", showSideWalkSalt);
            contentValues.put("job_plow", plow);
            contentValues.put("job_shovel", shovel);
            contentValues.put("job_salt", salt);
            contentValues.put("job_sidewalk_salting", sidewalkSalt);
            contentValues.put("job_check", check);
            contentValues.put("job_supervisor_visited", supervisorVisited);
            contentValues.put("job_parking_inches", Double.valueOf(jobs.getParkingInches()));
            contentValues.put("job_sidewalk_inches", Double.valueOf(jobs.getSidewalkInches()));
            contentValues.put("job_time_in", jobs.getTimeIn());
            contentValues.put("job_time_out", jobs.getTimeOut());
            contentValues.put("job_version", jobs.getVersion());
            contentValues.put("job_driver_id", jobs.getDriverId());
            contentValues.put("job_latitude", Double.valueOf(jobs.getLatitude()));
            contentValues.put("job_longitude", Double.valueOf(jobs.getLongitude()));
            contentValues.put("job_estimated_plow_time", Double.valueOf(jobs.getEstPlow()));
            contentValues.put("job_estimated_shovel_time", Double.valueOf(jobs.getEstShovel()));
            contentValues.put("job_estimated_salt_time", Double.valueOf(jobs.getEstSalt()));
            contentValues.put("job_description", jobs.getJobDescription());
            contentValues.put("job_location_type", jobs.getLocationType());
            contentValues.put("job_service_level", jobs.getServiceLevel());
            contentValues.put("job_plow_perc", jobs.getPlowPercent());
            contentValues.put("job_shovel_perc", jobs.getShovelPercent());
            contentValues.put("job_salt_perc", jobs.getSaltPercent());
            contentValues.put("job_swsalt_perc", jobs.getSWSaltPercent());
            contentValues.put("job_driver_note", jobs.getDriverNote());
            contentValues.put("job_supervisor_note", jobs.getSupervisorNote());
            contentValues.put("job_approve_for_pay_status", jobs.getPayApproved());
            contentValues.put("job_site_map", jobs.getSiteMap());
            contentValues.put("job_id", jobs.getId());
            contentValues.put("job_new_added", 1);
            contentValues.put("job_name", jobs.getName());

            // The internal id is the number between the fifth character and "]" of the job name.
            String name = jobs.getName();
            // Worked example: for the name [JOB-17] Lot, index 5 is '1' and ']' sits at index 7,
            // so substring(5, 7) gives 17. A name without ']' makes indexOf return -1 and
            // substring throw StringIndexOutOfBoundsException. Non-digit text makes parseInt throw
            // NumberFormatException, and a null name throws NullPointerException.
            String substring = name.substring(5, name.indexOf("]"));
            contentValues.put("job_internal_id", Integer.parseInt(substring));
            String jobDescription = jobs.getJobDescription();
            if (jobDescription != null)
                jobDescription = jobs.getJobDescription().trim();
            // ContentValues keeps one value per key, so this put replaces the untrimmed
            // description written above with the trimmed one; a null description stays null.
            contentValues.put("job_description", jobDescription);
            // The driver note is written to job_driver_note_status as well as to job_driver_note.
            contentValues.put("job_driver_note_status", jobs.getDriverNote());

        } else {
            // The update set leaves out ids, route, driver, estimates, the supervisor note,
            // supervisor-visited and the internal id, so updateJobs never changes those columns.
            // It still sets job_new_added to 1.
            int plow = jobs.isPlow() ? 1 : 0;
            int shovel = jobs.isShovel() ? 1 : 0;
            int salt = jobs.isSalt() ? 1 : 0;
            int sidewalkSalt = jobs.isSideWalkSalt() ? 1 : 0;
            int check = jobs.isCheck() ? 1 : 0;
            int showPlow = jobs.isShowPlow() ? 0 : 1;
            int showSalt = jobs.isShowSalt() ? 0 : 1;
            int showShovel = jobs.isShowShovel() ? 0 : 1;
            int showSideWalkSalt = jobs.isShowSideWalkSalt() ? 0 : 1;
            int liquidSalt = jobs.isLqdSalt() ? 1 : 0;
            int liquidSideWalkSalt = jobs.isLqdSwSalt() ? 1 : 0;
            int showLiquidSalt = jobs.isShowLqdSalt() ? 0 : 1;
            int showLiquidSideWalkSalt = jobs.isShowLqdSwSalt() ? 0 : 1;
            contentValues.put("job_show_liquid_salt", showLiquidSalt);
            contentValues.put("job_show_liquid_sidewalk_salt", showLiquidSideWalkSalt);
            contentValues.put("job_liquid_salt", liquidSalt);
            contentValues.put("job_liquid_sidewalk_salt", liquidSideWalkSalt);
            contentValues.put("job_liquid_salt_perc", jobs.getLqdSaltPercent());
            contentValues.put("Job_liquid_sidewalk_salt_perc", jobs.getLqdSWSaltPercent());
            contentValues.put("job_event_type", jobs.getEventType());
            contentValues.put("job_liquid_estimated_salt", Double.valueOf(jobs.getEstLqdSalt()));
            contentValues.put("job_show_plow", showPlow);
            contentValues.put("job_show_salt", showSalt);
            contentValues.put("job_show_shovel", showShovel);
            contentValues.put("job_show_sidewalksalt", showSideWalkSalt);
            contentValues.put("job_parking_inches", Double.valueOf(jobs.getParkingInches()));
            contentValues.put("job_sidewalk_inches", Double.valueOf(jobs.getSidewalkInches()));
            contentValues.put("job_time_in", jobs.getTimeIn());
            contentValues.put("job_time_out", jobs.getTimeOut());
            contentValues.put("job_plow", plow);
            contentValues.put("job_shovel", shovel);
            contentValues.put("job_salt", salt);
            contentValues.put("job_sidewalk_salting", sidewalkSalt);
            contentValues.put("job_check", check);
            contentValues.put("job_status", status);
            contentValues.put("job_address", address);
            contentValues.put("job_driver_note", jobs.getDriverNote());
            contentValues.put("job_new_added", 1);
            contentValues.put("job_substitution_for_driver_name", substitutionForDriverName);
            contentValues.put("job_substitution_by_driver_name", substitutedByDriverName);
            contentValues.put("job_help_for", helpForDriverName);
            String helpByDriverName = jobs.getHelpByDriverName();
            contentValues.put("job_help_by_driver_name", helpByDriverName);
            Log.d("Jobs", "HelpDriver " + helpByDriverName);
        }

        return contentValues;
    }

    /**
     * Returns true when a storm with this id and this status is already stored, and false for a
     * new id or a changed status. It uses the caller's database and does not close it. A null
     * status becomes the quoted text null in the query.
     */
    private boolean stormExists(Storms storm, SuperVisorDataBase database) {

        String query = "Select * from  stroms  where strom_id = " + storm.getId() + " and strom_status = " + "'" + escapeSql(storm.getStatus()) + "'";



        Cursor resultCursor = database.getData(query);
        if (resultCursor == null || resultCursor.getCount() <= 0) {

            return false;
        }
        resultCursor.close();
        return true;

    }

    /**
     * Like stormExists, but for events: matches on event id and status, so a status change returns
     * false.
     */
    public boolean eventExists(Events event, SuperVisorDataBase database) {
        String query = "Select * from  events  where event_id = " + event.getId() + " and event_status = " + "'" + escapeSql(event.getStatus()) + "'";


        Cursor resultCursor = database.getData(query);
        if (resultCursor == null || resultCursor.getCount() <= 0) {

            return false;
        }
        resultCursor.close();
        return true;
    }

    /**
     * Checks whether a stored row already holds this job's state: id, status, work and show flags,
     * depths, times, address, driver note and the substitution and help names. Route, estimates,
     * description and liquid percentages are not compared, so a change only there still returns
     * true, and a row with the same id on another route can match.
     */
    public boolean jobExists(Jobs job, SuperVisorDataBase database) {

        // These mappings must match getJobContentValues, including the inverted show flags, or an
        // unchanged job would never be found.
        int plow = job.isPlow() ? 1 : 0;
        int shovel = job.isShovel() ? 1 : 0;
        int salt = job.isSalt() ? 1 : 0;
        int sidewalkSalt = job.isSideWalkSalt() ? 1 : 0;
        int check = job.isCheck() ? 1 : 0;
        int liquidSalt = job.isLqdSalt() ? 1 : 0;
        int liquidSideWalkSalt = job.isLqdSwSalt() ? 1 : 0;
        int showPlow = job.isShowPlow() ? 0 : 1;
        int showSalt = job.isShowSalt() ? 0 : 1;
        int showShovel = job.isShowShovel() ? 0 : 1;
        int showSideWalkSalt = job.isShowSideWalkSalt() ? 0 : 1;
        int showLiquidSalt = job.isShowLqdSalt() ? 0 : 1;
        int showLiquidSideWalkSalt = job.isShowLqdSwSalt() ? 0 : 1;
        // The doubles are spliced in with Java's Double.toString, so 3 becomes 3.0 and 2.5 stays
        // 2.5, and SQLite compares them as numbers.
        String query = "Select * from  jobs  where job_id = " + job.getId() + " and job_status = " + "'" + escapeSql(job.getStatus()) + "'" + " and job_plow = " + plow + " and job_shovel = " + shovel + " and job_salt = " + salt + " and job_sidewalk_salting = " + sidewalkSalt + " and job_check = " + check + " and job_show_salt = " + showSalt + " and job_show_plow = " + showPlow + " and job_show_shovel = " + showShovel + " and job_show_sidewalksalt = " + showSideWalkSalt + " and job_show_liquid_salt = " + showLiquidSalt + " and job_show_liquid_sidewalk_salt = " + showLiquidSideWalkSalt + " and job_liquid_salt = " + liquidSalt + " and job_liquid_sidewalk_salt = " + liquidSideWalkSalt + " and job_parking_inches = " + job.getParkingInches() + " and job_sidewalk_inches = " + job.getSidewalkInches();

        // Each nullable text field below adds either an equality on its escaped value or IS NULL,
        // because = NULL is never true in SQL.
        String driverNote = job.getDriverNote();
        if(driverNote != null){
            query = query + " and job_driver_note = "+"'" + escapeSql(driverNote) + "'";
        }else{
            query = query + " and job_driver_note IS NULL ";
        }
        String timeIn = job.getTimeIn();
        if(timeIn != null){
            query = query + " and job_time_in = "+"'" + escapeSql(timeIn) + "'";
        }else{
            query = query + " and job_time_in IS NULL ";
        }
        String timeOut = job.getTimeOut();
        if(timeOut != null){
            query = query + " and job_time_out = "+"'" + escapeSql(timeOut) + "'";
        }else{
            query = query + " and job_time_out IS NULL ";
        }
        String address = job.getAddress();
        if(address != null){
            query = query + " and job_address = "+"'" + escapeSql(address) + "'";
        }else{
            query = query + " and job_address IS NULL ";
        }
        String substitutionForDriverName = job.getSubstitutionForDriverName();
        if(substitutionForDriverName != null){
            query = query + " and job_substitution_for_driver_name = "+"'" + escapeSql(substitutionForDriverName)+ "'";
        }else{
            query = query + " and job_substitution_for_driver_name IS NULL ";
        }
        String substitutedByDriverName = job.getSubstitutedByDriverName();
        if(substitutedByDriverName != null){
            query = query + " and job_substitution_by_driver_name = "+"'" +escapeSql(substitutedByDriverName)+ "'";
        }else{
            query = query + " and job_substitution_by_driver_name IS NULL ";
        }
        String helpForDriverName = job.getHelpForDriverName();
        if(helpForDriverName != null){
            query = query + " and job_help_for = "+"'" +escapeSql(helpForDriverName)+ "'";
        }else{
            query = query + " and job_help_for IS NULL ";
        }
        Log.d("Job","help by is " +job.getHelpByDriverName());
        String helpByDriverName = job.getHelpByDriverName();
        if(helpByDriverName != null){
            query = query + " and job_help_by_driver_name = "+"'" +escapeSql(helpByDriverName)+ "'";
        }else{
            query = query + " and job_help_by_driver_name IS NULL ";
        }


        // A null cursor or zero rows both mean no stored row holds this exact state.
        Cursor resultCursor = database.getData(query);
        if (resultCursor == null || resultCursor.getCount() <= 0) {

            return false;
        }
        resultCursor.close();
        return true;
    }

    /**
     * Compares a case's ids and text fields with the stored row. Priority and case number add IS
     * NULL when null. Every later text field is skipped when null, so a null owner, status, driver
     * or similar matches any stored value.
     */
    public boolean caseExists(Cases cases, SuperVisorDataBase database) {

        String query = "Select * from  cases  where case_id = " + cases.getCaseId() + " and case_event_id = " + cases.getEventId() + " and case_job_id = " + cases.getJobId() + " and case_job_number = " + cases.getJobNumber();

        String priority = cases.getPriority();
        if (priority != null) {
            query = query + " and cases_Priority = " + "'" + escapeSql(priority) + "'";
        } else {
            query = query + " and cases_Priority IS NULL ";
        }

        String caseNumber = cases.getCaseNumber();
        if (caseNumber != null) {
            query = query + " and case_number = " + "'" + escapeSql(caseNumber) + "'";
        } else {
            query = query + " and case_number IS NULL ";
        }
        String owner = cases.getOwner();
        if (owner != null) {
            query = query + " and case_owner = " + "'" + escapeSql(owner) + "'";
        }

        if(cases.getStatus() != null){
            query = query + " and case_status = "+"'" + escapeSql(cases.getStatus()) + "'";
        }

        String location = cases.getLocation();
        if(location != null){
            query = query + " and case_location = "+"'" + escapeSql(location) + "'";
        }
        String description = cases.getDescription();
        if(description != null){
            query = query + " and case_description = "+"'" + escapeSql(description) + "'";
        }
        String driver = cases.getDriver();
        if(driver != null){
            query = query + " and case_driver_name = "+"'" +escapeSql(driver)+ "'";
        }
        String supervisor = cases.getSupervisor();
        if(supervisor != null){
            query = query + " and case_supervisor_name = "+"'" + escapeSql(supervisor) + "'";
        }
        String address = cases.getAddress();
        if(address != null){
            query = query + " and case_address = "+"'" + escapeSql(address) + "'";
        }

        // The storm title is compared against case_title, the column getCaseContentValues writes
        // it to.
        String stromTitle = cases.getStromTitle();
        if(stromTitle != null){
            query = query + " and case_title = "+"'" + escapeSql(stromTitle) + "'";
        }
        String type = cases.getType();
        if(type != null){
            query = query + " and case_type = "+"'" + escapeSql(type) + "'";
        }
        String caseDate = cases.getCaseDate();
        if(caseDate != null){
            query = query + " and case_date = "+"'" + escapeSql(caseDate) + "'";
        }
        String stromName = cases.getStromName();
        if(stromName != null){
            query = query + " and case_storm_name = "+"'" + escapeSql(stromName) + "'";
        }
        String eventName = cases.getEventName();
        if(eventName != null){
            query = query + " and case_event_name = "+"'" + escapeSql(eventName) + "'";
        }

        Cursor resultCursor = database.getData(query);
        if (resultCursor == null || resultCursor.getCount() <= 0) {

            return false;
        }
        resultCursor.close();
        return true;
    }
    /**
     * Treats a comment as stored when any row has the same comment_date, whatever its case or
     * text, so two comments with identical dates count as one. A null date becomes the quoted text
     * null.
     */
    public boolean messageExists(CommentMessage message, SuperVisorDataBase database) {

        String query = "Select * from comments_table where comment_date = " + "'" + escapeSql(message.getMDate())+"'";


        Cursor resultCursor = database.getData(query);
        if (resultCursor == null || resultCursor.getCount() <= 0) {

            return false;
        }
        resultCursor.close();
        return true;
    }

    @NonNull
    public ContentValues getSaltContentValues(SaltlistPojo saltList, int routeId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("saltlist_id", saltList.getId());
        contentValues.put("saltlist_job_id", saltList.getJobId());
        contentValues.put("saltlist_name", saltList.getName());
        contentValues.put("saltlist_nullable_id", saltList.getNullableId());
        contentValues.put("saltlist_quantity", Double.valueOf(saltList.getQuantity()));
        contentValues.put("saltlist_route_id", routeId);


        return contentValues;
    }

    /**
     * Overwrites the stored route picked by driver_route_id, including the brine amount and type
     * that getDriverRouteContentValues leaves out. Shovelers-activated, approved-pay and breakdown
     * go in as 1 or 0, and the route name lands in the job_driver_name column.
     */
    public void updateRoutes(DriversRouteList driverRoute, SuperVisorDataBase dataBase) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("driver_route_id", driverRoute.getId());
        contentValues.put("driver_route_status", driverRoute.getStatus());
        int shoveleractived = driverRoute.isShovelersActivated() ? 1 : 0;
        int approvedPay = driverRoute.isApprovedPay() ? 1 : 0;
        int isBreakDown = driverRoute.isBreakdown() ? 1 : 0;
        contentValues.put("driver_route_shovelers_activited", shoveleractived);
        contentValues.put("driver_route_omw_date", driverRoute.getOMW_Date());
        contentValues.put("driver_route_event_id", driverRoute.getEventId());
        contentValues.put("driver_route_sp_date", driverRoute.getSP_Date());
        contentValues.put("driver_route_temp", Double.valueOf(driverRoute.getTemp()));

        contentValues.put("driver_route_salt", Double.valueOf(driverRoute.getSalt()));
        contentValues.put("driver_route_brine_used", Double.valueOf(driverRoute.getBrine()));
        contentValues.put("driver_route_brine_type", driverRoute.getBrineType());
        contentValues.put("driver_route_contact", driverRoute.getContact());
        contentValues.put("driver_route_clock_in", driverRoute.getClockIn());
        contentValues.put("driver_route_clock_out", driverRoute.getClockOut());
        contentValues.put("driver_route_approved_pay", approvedPay);
        contentValues.put("job_driver_name", driverRoute.getName());
        contentValues.put("breakdown_is", isBreakDown);
        contentValues.put("breakdown_notes", driverRoute.getBreakdownNote());
        contentValues.put("breakdown_is", isBreakDown);

        String selection = "driver_route_id =?";
        String whereArgs[] = {String.valueOf(driverRoute.getId())};


        dataBase.updateData(contentValues, " driver_route_list_table ", selection, whereArgs);
    }

    /**
     * Returns true only for a stored route with the same id, salt, temperature and brine that also
     * has driver_route_save_status = 1. Any difference, or a row not marked with save status 1,
     * returns false. Salt and brine are spliced in as Java double text.
     */
    public boolean driverRouteExists(DriversRouteList driverRoute, SuperVisorDataBase database) {
        String query = "Select driver_route_id from  driver_route_list_table  where driver_route_id = " + driverRoute.getId() + " and driver_route_salt = " + driverRoute.getSalt() + " and driver_route_temp = " + driverRoute.getTemp() + " and driver_route_brine_used = " + driverRoute.getBrine()+" and driver_route_save_status = 1";

        Cursor mCursor = database.getData(query);

        if (mCursor == null || mCursor.getCount() <= 0) {
            return false;
        }
        mCursor.close();
        return true;
    }

    /**
     * Checks only that the route id exists, using the caller's database, which it leaves open.
     */
    protected boolean checkRoutThere(int routId, SuperVisorDataBase database) {

        boolean isRouteThere = false;
        Cursor mCursor = database.getData("Select driver_route_id from  driver_route_list_table  where driver_route_id = " + routId);
        if (mCursor != null && mCursor.getCount() > 0) {
            isRouteThere = true;
            mCursor.close();
        }

        return isRouteThere;
    }

    @NonNull
    public ContentValues getDriverRouteContentValues(DriversRouteList driversRouteList) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("driver_route_id", driversRouteList.getId());
        contentValues.put("driver_route_status", driversRouteList.getStatus());
        int shoveleractived = driversRouteList.isShovelersActivated() ? 1 : 0;
        int approvedPay = driversRouteList.isApprovedPay() ? 1 : 0;
        int isBreakDown = driversRouteList.isBreakdown() ? 1 : 0;
        contentValues.put("driver_route_shovelers_activited", shoveleractived);
        contentValues.put("driver_route_omw_date", driversRouteList.getOMW_Date());
        contentValues.put("driver_route_event_id", driversRouteList.getEventId());
        contentValues.put("driver_route_sp_date", driversRouteList.getSP_Date());
        contentValues.put("driver_route_temp", Double.valueOf(driversRouteList.getTemp()));
        contentValues.put("driver_route_salt", Double.valueOf(driversRouteList.getSalt()));

        contentValues.put("driver_route_contact", driversRouteList.getContact());
        contentValues.put("driver_route_clock_in", driversRouteList.getClockIn());
        contentValues.put("driver_route_clock_out", driversRouteList.getClockOut());
        contentValues.put("job_driver_name", driversRouteList.getName());
        contentValues.put("driver_route_approved_pay", approvedPay);
        contentValues.put("breakdown_is", isBreakDown);
        contentValues.put("breakdown_notes", driversRouteList.getBreakdownNote());
        return contentValues;
    }

    /**
     * Builds, but does not write, the values of one events row, with event_newly_added set to 1.
     */
    public ContentValues saveEventsList(Events events) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", events.getId());
        contentValues.put("event_name", events.getEventName());
        contentValues.put("event_status", events.getStatus());
        contentValues.put("event_date", events.getDate());
        contentValues.put("event_stroms_id", events.getStormId());
        contentValues.put("event_invoice_status", events.getInvStatus());
        contentValues.put("event_newly_added", 1);
        contentValues.put("event_mobile_name", events.getMobEventName());
        return contentValues;
    }
    /**
     * Returns true when any case has this id; unlike the helpers that take a database argument, it
     * opens and closes the field database itself.
     */
    protected boolean checkCaseThere(int caseId) {
        boolean isCase = false;
        database.openDatabase();
        Cursor mCursor = database.getData("Select case_id from  cases  where case_id = " + caseId);
        if (mCursor != null && mCursor.getCount() > 0) {

            isCase = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isCase;
    }

    /**
     * Uses the update mode, so case_id is not among the values and the matched row keeps its key.
     */
    public void updateCases(Cases cases, SuperVisorDataBase dataBase) {
        ContentValues contentValues = getCasesContentValues(cases, "update");
        String selection = "case_id =?";
        String whereArgs[] = {String.valueOf(cases.getCaseId())};

        dataBase.updateData(contentValues, " cases ", selection, whereArgs);
    }

    @NonNull
    public ContentValues getCasesContentValues(Cases cases, String Check) {
        ContentValues contentValues = getCaseContentValues(cases);
        if(Check.equalsIgnoreCase("insert")){
            contentValues.put("case_id", cases.getCaseId());
        }
        return contentValues;
    }

    @NonNull
    private ContentValues getCaseContentValues(Cases cases) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("case_number", cases.getCaseNumber());
        contentValues.put("case_owner", cases.getOwner());
        contentValues.put("case_status", cases.getStatus());
        contentValues.put("case_location", cases.getLocation());
        contentValues.put("case_description", cases.getDescription());
        contentValues.put("case_driver_name", cases.getDriver());
        contentValues.put("case_supervisor_name", cases.getSupervisor());

        contentValues.put("case_event_id", cases.getEventId());
        contentValues.put("case_job_id", cases.getJobId());
        contentValues.put("case_job_number", cases.getJobNumber());
        contentValues.put("case_address", cases.getAddress());
        contentValues.put("case_title", cases.getStromTitle());
        contentValues.put("case_type", cases.getType());
        contentValues.put("case_date", cases.getCaseDate());
        contentValues.put("case_event_name", cases.getEventName());
        contentValues.put("case_storm_name", cases.getStromName());
        contentValues.put("case_newly_add", 1);
        contentValues.put("case_summary", cases.getCaseSummary());
        contentValues.put("cases_Priority", cases.getPriority());
        return contentValues;
    }

    @NonNull
    public ContentValues getCommentsMeassegesContentValues(CommentMessage commentMessage) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("message_id", commentMessage.getMessageId());
        contentValues.put("comment_case_id", commentMessage.getCaseId());
        contentValues.put("text_msg", commentMessage.getText());
        contentValues.put("comment_date", commentMessage.getMDate());
        contentValues.put("emp_name", commentMessage.getEmpName());
        contentValues.put("comments_time", commentMessage.getType());
        return contentValues;
    }


    /**
     * Sets sync_time through the two-argument updateData, which is given no row selection here.
     */
    private void updateTimeStmp(SuperVisorDataBase dataBase, String timeStmp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_time", timeStmp);
        dataBase.updateData(contentValues, " time_stmp ");
    }

    /**
     * Deletes the salt row that matches both the job id and the entry id of the pojo, with both
     * passed as bound arguments rather than spliced into the SQL.
     */
    public void deleteSaltBags(SuperVisorDataBase dataBase, SaltlistPojo saltlistPojo) {
        String selection = "saltlist_job_id =? and saltlist_id =? ";
        String whereArgs[] = {String.valueOf(saltlistPojo.getJobId()), String.valueOf(saltlistPojo.getId())};

        dataBase.deleteData(" saltlist ", selection, whereArgs);
    }
}
