/*
 * Signs a supervisor in and fills the local database before opening the home screen. On creation
 * it prefills the user id from the login table and asks for location permissions. When Play
 * services are present, it fetches a messaging registration id in the background into regid. login
 * validates both fields, then sends a Login request through SecurityService with this activity as
 * the callback. onSuccess stores the token and login data, then SnowInfoRequest fetches the snow
 * info; its SnowingInfoData callback writes every list to the database off the main thread, starts
 * HomeActivity and finishes.
 */
package com.telvevia.dispatch1;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.customControl.ProgressBar;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.LoginResponseCallback;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.AuthenticationData;
import com.telvevia.dispatch1.pojomodels.BrineType;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.CrewTypesData;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.Login;
import com.telvevia.dispatch1.pojomodels.LoginResponse;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.pojomodels.Storms;
import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the LoginResponseCallback for the login call only; the later snow info call reports to
 * the inner SnowingInfoData instead.
 */
public class LoginActivity extends BaseActivity implements LoginResponseCallback{

    private EditText mUserId;
    private EditText mUserPassword;
    private Button mSignIn;
    private Validation validation;
    private GoogleCloudMessaging googleCloudMessaging;
    /**
     * Set by getRegId's background task; until that task succeeds it is null, and login sends
     * whatever value it holds at the moment of the tap.
     */
    private String regid;
    /**
     * Shown when login sends a request and hidden by whichever callback ends the chain: an error
     * or exception from either call, or the final step after the database is written.
     */
    private ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // inits must run first, because setUsernamePassword writes into the mUserId field that
        // inits looks up.
        inits();
        setUsernamePassword();
        validation=new Validation();
        checkPermissionForMarshMello(this,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission
                .ACCESS_COARSE_LOCATION);
        // Without Play services no registration id is requested, so regid stays null for every
        // sign-in from this screen.
        if (!checkPlayServices()){
            Toast.makeText(this,"This device doesn't support Play services, App will not work " +
                    "normally",Toast.LENGTH_LONG).show();
        }else{
            getRegId();
        }
    }

    public void getRegId(){
        // Registration does network I/O, so it runs in doInBackground rather than on the main
        // thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The messaging instance is created on the first call and reused on later
                    // ones.
                    if (googleCloudMessaging == null) {
                        googleCloudMessaging = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    // If register throws IOException, regid keeps its earlier value, which is null
                    // when no registration has succeeded.
                    regid =  googleCloudMessaging.register("YOUR_GCM_SENDER_ID");
                    Log.d("deviceId", regid);
                    msg = "Device registered, registration ID=" + regid;
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    void inits() {
        progressBar = new ProgressBar(this);
        mUserId = findViewById(R.id.driverUserId);
        mUserPassword = findViewById(R.id.driverPassword);
        // The default typeface is set explicitly, and PasswordTransformationMethod masks the typed
        // characters.
        mUserPassword.setTypeface(Typeface.DEFAULT);
        mUserPassword.setTransformationMethod(new PasswordTransformationMethod());
        mSignIn = findViewById(R.id.signIn);
        // The Next key on the user id field moves focus to the password field; any other action
        // returns false and gets the default handling.
        mUserId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mUserPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Next on the password field submits the form: focus goes back to the user id field, the
        // keyboard is hidden and login runs just as the button does.
        mUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mUserId.requestFocus();
                    hideKeyboardFrom(LoginActivity.this,mSignIn);
                    login();
                    return true;
                }
                return false;
            }
        });
        mSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }


    /**
     * Checks run in a fixed order, so each call gives exactly one dialog or one request: both
     * fields missing, then the password, then the user id, then connectivity. For example, an
     * empty user id with a valid password passes the first two tests and gets only the username
     * dialog.
     */
    private void login()
    {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        boolean hasUserId = validation.isNotEmpty(mUserId);
        String userpassword=mUserPassword.getText().toString().trim();
        // The password is trimmed before validation and again when the request is built, so
        // surrounding spaces are neither counted nor sent.
        boolean hasPassword= validation.isValidPassword(userpassword );
        if(!hasUserId && !hasPassword)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style
                    .AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage("Please enter username and password");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
        else
        if(!hasPassword)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style
                    .AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage("Please enter your password");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
        else
        if(!hasUserId)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style
                    .AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage("Please enter your username");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }

        else if (isnetworkavailable())
        {
            progressBar.showProgress();
            String userIdLogin = mUserId.getText().toString().trim();
            String userPassordLogin = mUserPassword.getText().toString().trim();
            String url =getResources().getString(R.string.base_url)+ getResources().getString(R.string.login_call);
            // The request carries the typed credentials, the platform name Android, the
            // registration id from getRegId and the role SUPERVISOR.
            Login loginobject = new Login(userIdLogin,userPassordLogin,"Android",regid,"SUPERVISOR");
            // This activity is passed as the LoginResponseCallback, so the reply arrives in
            // onError, onException or onSuccess below.
            security.login(this, this,loginobject , url,false);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style
                    .AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage("Please Check your Internet Connection");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }

    }

    @Override
    public void onError(GetError error) {
        // The inherited ErrorOccured reports the server error, and hiding the progress bar lets
        // the user try again.
        ErrorOccured(error);
        progressBar.hideProgress();

    }

    @Override
    public void onException(Exception exception) {
        progressBar.hideProgress();
        // A transport failure shows the exception's message in a dialog whose Ok button only
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Error");
        builder.setMessage(exception.getMessage());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override

    public void onSuccess(List<LoginResponse> result) {
        LoginResponse response = result.get(0);
        saveUserDetailInDatabase(response);
        String userIdLogin = mUserId.getText().toString();
        // The password is not kept on the device; the user types it at each sign-in.
        saveLoginData(userIdLogin,regid,response,null);
        SnowInfoRequest();
    }


    /**
     * Writes the token as one row to the AuthToken table through a database handle that is opened
     * and closed within this call.
     */
    private void saveUserDetailInDatabase(LoginResponse response) {
        SuperVisorDataBase database = new SuperVisorDataBase(LoginActivity.this);
        database.openDatabase();
        ContentValues values = new ContentValues();
        values.put(" auth_token ", response.getToken());
        database.insertData(values, " AuthToken ");
        database.closeDatabase();
    }

    /**
     * Second step of sign-in: it builds the snow info URL from the same base URL, sends the token,
     * and lets SnowingInfoData handle the reply.
     */
    private void SnowInfoRequest() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String token=getAuth_token();
        String url =getResources().getString(R.string.base_url)+ getResources().getString(R.string.GetSnowInfo);
        AuthenticationData authenticationData = new AuthenticationData(token);
        security.snowInfo(this,new SnowingInfoData(), authenticationData, url, false);

    }

    /**
     * Handles the snow info reply. Only a non-empty success result leads on to the home screen.
     * Errors and exceptions both hide the progress bar, and the error path also reports through
     * ErrorOccured.
     */
    class SnowingInfoData implements SnowingInfoResponseCallBack {
        @Override
        public void onError(GetError error) {
            Log.d("errorData","SnowingInfoData");
            progressBar.hideProgress();
            ErrorOccured(error);
        }
        @Override
        public void onException(Exception exception) {
            progressBar.hideProgress();
        }

        @Override
        public void onSuccess(List<SnowingInfo> result) {
            // A null or empty list ends here and the screen is not left.
            if(result != null && result.size() > 0) {
            final SnowingInfo response = result.get(0);
                // The sync timestamp and GPS interval are saved on the main thread before the
                // database work starts.
                saveTimeStmp(response.getSynchronizationTimeStamp(),response.getGPSTimeInterval());
            // The bulk inserts run in doInBackground with their own database handle. Navigation
            // waits for onPostExecute, so HomeActivity opens only after every table has been
            // written.
            new AsyncTask<Void,Void,Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    SuperVisorDataBase dataBase=new SuperVisorDataBase(LoginActivity.this);
                    dataBase.openDatabase();
                    saveDataInDataBase(dataBase, response);
                    dataBase.closeDatabase();
                    return null;
                }
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    progressBar.hideProgress();
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // The background alarm starts after HomeActivity is launched, and finish
                    // removes the login screen from the back stack.
                    startBackgroundAlarm();
                    finish();
                }
            }.execute();
                Log.d("Responce",""+response);
            }
        }
    }

    /**
     * Turns each list in the snow info into ContentValues through its matching helper and inserts
     * each list as one batch into its own table. A list that is null or empty is skipped, so a
     * reply missing a section leaves that table untouched. The caller opens the database before
     * this call and closes it afterwards.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase,SnowingInfo response) {
        ArrayList<Storms> storms = response.getStorms();
        ArrayList<Events> eventsArrayList=response.getEvents();
        ArrayList<DriversRouteList> driversRouteLists=response.getDriversRouteList();
        ArrayList<Jobs> jobsArrayList=response.getJobs();
        ArrayList<Cases> casesArrayList=response.getCases();
        ArrayList<CommentMessage> commentMessageArrayList=response.getMessages();
        ArrayList<BrineType> brineTypeArrayList=response.getBrineInfo();
        List<CrewTypesData> CrewTypes = response.getCrewTypes();
        if (CrewTypes != null && CrewTypes.size() > 0) {
            ContentValues contentValues;
            List<ContentValues> crewTypesList = new ArrayList<ContentValues>();

            for (CrewTypesData crewTypesData : CrewTypes) {
                contentValues = getCrewTypesContentValues(crewTypesData);
                crewTypesList.add(contentValues);
            }
            if (crewTypesList.size() > 0) {
                dataBase.insertData(crewTypesList, " crew ");
            }
        }
        if (storms != null && storms.size() > 0)
        {
            ContentValues contentValues;
            List<ContentValues> stormValues = new ArrayList<ContentValues>();

            for (Storms storm : storms)
            {
                contentValues = getStormsContentValues(storm);
                stormValues.add(contentValues);
            }
            if (stormValues.size() > 0)
            {
                dataBase.insertData(stormValues, " stroms ");
            }
        }
        if (eventsArrayList != null && eventsArrayList.size() > 0)
        {
            List<ContentValues> eventValues = new ArrayList <ContentValues>();

            for (Events events : eventsArrayList)
            {
                ContentValues  contentValues = saveEventsList(events);
                eventValues.add(contentValues);
            }
            if (eventValues.size() > 0)
            {
                dataBase.insertData(eventValues, " events ");
            }
        }
        if (driversRouteLists != null && driversRouteLists.size() > 0)
        {
            ContentValues contentValues;
            List<ContentValues> driversRouteValues = new ArrayList<ContentValues>();
            for (DriversRouteList driverRoute : driversRouteLists)
            {
                Log.d("DriversRouteTemp",""+driverRoute.getTemp());
                contentValues = getDriverRouteContentValues(driverRoute);
                driversRouteValues.add(contentValues);
            }
            if (driversRouteValues.size() > 0)
            {

                dataBase.insertData(driversRouteValues, " driver_route_list_table ");
            }
        }
        if(jobsArrayList!=null && jobsArrayList.size()>0)
        {
            ContentValues contentValues;
            List<ContentValues> jobContentValues = new ArrayList <ContentValues>();
            List<ContentValues> saltContentValues = new ArrayList <ContentValues>();
            for(Jobs jobs:jobsArrayList)
            {
                Log.d("JobStatus","Job status is " + jobs.getStatus());
                contentValues = getJobContentValues(jobs);
                jobContentValues.add(contentValues);
                // Each salt row is tagged with its job's route list id so it can be tied back to
                // that job. getSaltList must return a list, because it is iterated without a null
                // check.
                for(SaltlistPojo saltlistPojo : jobs.getSaltList())
                {
                    contentValues = getSaltContentValues(saltlistPojo,jobs.getRouteListId());
                    saltContentValues.add(contentValues);
                }
            }
            // Jobs and salt rows go in as two separate batches, jobs first.
            if(jobContentValues.size() > 0){
                dataBase.insertData(jobContentValues," jobs ");
            }
            if(saltContentValues.size() > 0){
                dataBase.insertData(saltContentValues," saltlist ");
            }

        }
        if(casesArrayList!=null && casesArrayList.size()>0)
        {
            ContentValues contentValues;
            List<ContentValues> caseContentValues = new ArrayList <ContentValues>();
            for(Cases cases:casesArrayList)
            {
                Log.d("Cases","Cases status is " + cases.getStatus());
                contentValues = getCasesContentValues(cases);
                caseContentValues.add(contentValues);
            }
            if(caseContentValues.size() > 0)
            {
                dataBase.insertData(caseContentValues," cases ");
            }
        }
        if(commentMessageArrayList!=null && commentMessageArrayList.size()>0) //messages
        {
            ContentValues contentValues;
            List<ContentValues> messageContentValues = new ArrayList <ContentValues>();
            for(CommentMessage commentMessage:commentMessageArrayList)
            {
                    contentValues = getCommentsMeassegesContentValues(commentMessage);
                    messageContentValues.add(contentValues);
            }
            if(messageContentValues.size()>0) {
                dataBase.insertData(messageContentValues, "comments_table");
            }
        }

        if(brineTypeArrayList!=null && brineTypeArrayList.size()>0)
        {
            ContentValues contentValues;
            List<ContentValues> brineContentValues = new ArrayList <ContentValues>();
            for(BrineType brineType : brineTypeArrayList)
            {
                contentValues = getBrineContentValues(brineType);
                brineContentValues.add(contentValues);
            }
            if(brineContentValues.size()>0)
            {
                dataBase.insertData(brineContentValues, " brine ");
            }
        }
    }


    /**
     * Reports whether the login table holds at least one row, which decides whether a stored user
     * id can be prefilled.
     */
    private boolean loginTableStatus() {
        SuperVisorDataBase database = new SuperVisorDataBase(LoginActivity.this);
        database.openDatabase();
        Cursor cursor = database.getData(Constants.SELECT_WITH_START + Constants.FROM + " login ");
        boolean response=false;
        if (cursor.getCount() > 0) {
            response = true;
        }
        cursor.close();
        database.closeDatabase();
        return response;
    }
    /**
     * Called from onCreate after inits, so mUserId already exists when it is filled.
     */
    private void setUsernamePassword() {
        if(loginTableStatus()) {
            SuperVisorDataBase dataBase = new SuperVisorDataBase(LoginActivity.this);
            dataBase.openDatabase();
            Cursor cursor;
            String username = null;
            cursor = dataBase.getData("Select * from  login ");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                // The loop reads every row and keeps the last user id it sees. With rows a then b,
                // the field shows b.
                do {
                    username = cursor.getString(cursor.getColumnIndex("user_id"));
                }
                while (cursor.moveToNext());
                cursor.close();

            }
            // Only the user id is filled in: the password is never stored.
            if (username != null) {
                mUserId.setText("" + username);
                mUserId.setSelection(mUserId.getText().length());
            }
            dataBase.closeDatabase();
        }

    }
}
