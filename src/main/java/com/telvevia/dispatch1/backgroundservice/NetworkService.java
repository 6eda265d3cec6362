/*
 * Uploads locally queued field data to the server in background passes, each time the service is
 * started while a network is connected. Each start reads the auth token from the local database. A
 * worker thread then runs the upload steps in a fixed order: job info, case images, task
 * percentages, case messages, driver notes, and finally breakdown notes or their reset, chosen by
 * the IsAdd flag. Each step selects rows whose status column is 0 and sends one request per row
 * through SecurityService. The matching callback class sets that row's status to 1 when the server
 * replies with its id. Job images wait for a successful job save, and an error code of 100 in any
 * callback broadcasts the message and stops the service.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.BreakDownNoteResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveCaseImagesResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveCaseMessageResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveDriverNoteResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveImageResponseCallBack;
import com.telvevia.dispatch1.pojomodels.AtSaltPile;
import com.telvevia.dispatch1.pojomodels.BreakDownSendNoteRequest;
import com.telvevia.dispatch1.pojomodels.BreakdownNoteResponse;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.JobInfo;
import com.telvevia.dispatch1.pojomodels.OnMyWay;
import com.telvevia.dispatch1.pojomodels.SaveAtSaltPileRespomse;
import com.telvevia.dispatch1.pojomodels.SaveDriverNoteResponse;
import com.telvevia.dispatch1.pojomodels.SaveImageInfo;
import com.telvevia.dispatch1.pojomodels.SaveJobInfo;
import com.telvevia.dispatch1.pojomodels.SaveJobInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.SendNote;
import com.telvevia.dispatch1.pojomodels.SendSaltList;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentPojo;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentResponseCallBack;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

/**
 * A started-only service. onStartCommand drives each pass, and the inner callback classes finish
 * it by marking rows as sent. A row left at status 0 after a failed request is picked up again by
 * the next pass.
 */
public class NetworkService extends Service {

    /**
     * Chooses between saveBreakDownNoteToServer and resetBreakDownNotes in each pass. It changes
     * only when a start intent carries the IsAdd extra. A start without that extra reuses the
     * value from this instance's earlier start, and a new instance begins with false.
     */
    private boolean isAdd = false;
    /**
     * Read at each start while online and copied into every request object the row readers build.
     * It is null when the AuthToken query yields no rows.
     */
    private String auth_token;
    /**
     * Set on the worker thread at the start of each pass. Every send step and SendImagesToServer
     * build their URLs from it, so it must be set before the first step runs.
     */
    private Resources resource;
    /**
     * Set once a pass has posted its pending job images, so later job replies of that pass don't
     * post them again. Each pass clears it.
     */
    private boolean jobImagesSent;

    @Override
    public void onCreate() {

        Log.d("Alarm","NetworkService on create..");

        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind, so the service does its work only through
        // start commands and onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // a sticky restart delivers a null intent
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // A missing bundle, or a bundle without IsAdd, leaves isAdd as it was.
        if (null != bundle) {
            if (bundle.containsKey("IsAdd")) {
                isAdd = intent.getBooleanExtra("IsAdd", false);
            }
        }



        // When offline, no token is read and no pass starts. The next start command is the next
        // chance to upload.
        if (isNetworkAvailable()) {

            // The token is read on the calling thread before the worker starts, so every row
            // reader in the pass uses the same value.
            auth_token = getAuth_token();
            uploadData();

        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again.
        return Service.START_STICKY;
    }

    private void uploadData() {

        // Cleared before the thread starts, so the first successful job reply of this pass can
        // post the pending job images.
        jobImagesSent = false;
        // Each pass runs on a new thread, so two starts close together give two threads. The
        // synchronized steps all lock this service instance, so only one of them runs at a time
        // across those threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resource = getResources();
                // Job info goes first because its success callback is what triggers the job image
                // upload.
                saveJobInfo();
                SaveCaseImages();
                saveDriverPercentOnServer();
                saveCommentsMsg();
                saveDriverNoteToServer();
                // With isAdd set, pending breakdown rows are sent with their note text. Otherwise
                // the same rows go to the reset endpoint carrying only route id and token.
                if (isAdd) {

                    saveBreakDownNoteToServer();
                } else {

                    resetBreakDownNotes();
                }

            }
        }).start();
    }
  
  public boolean isNetworkAvailable() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. So both having no
        // network and having one that is not yet connected count as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
  
  @Override
    public void onDestroy() {

        Log.d("Alarm","destory network service");
        super.onDestroy();
    }

    //get all images from database which not upload to server
    private ArrayList<ImagesPojo> getImagsFromDataBase() {

        // The result is an empty list, never null, when no rows match or the query gives no
        // cursor.
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        // Only job images still pending at status 0 are read. Case images share this table and are
        // read by getCaseImagsFromDataBase under a different check type.
        String sql = "Select * from  images  where images_status = 0 and images_check_type = 'jobsdata'";


        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int job_id = cursor.getInt(cursor.getColumnIndex("images_jobId"));
                    int route_id = cursor.getInt(cursor.getColumnIndex("images_routeId"));
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("images_photo"));
                    // Base64.DEFAULT breaks the output into lines, and the server receives the
                    // text exactly as encoded here.
                    String encodedImage = Base64.encodeToString(blob, Base64.DEFAULT);
                    String time = cursor.getString(cursor.getColumnIndex("images_time"));
                    double Lat = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double Long = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String imageType = cursor.getString(cursor.getColumnIndex("images_type"));
                    int id = cursor.getInt(cursor.getColumnIndex("images_id"));

                    ImagesPojo imagesPojo = new ImagesPojo();

                    imagesPojo.setId(id);
                    imagesPojo.setImage(encodedImage);
                    // images_routeId goes to setJobId and images_jobId goes to setTaskId. Keep
                    // this pairing when changing the request.
                    imagesPojo.setJobId(route_id);
                    imagesPojo.setTaskId(job_id);
                    imagesPojo.setImageTime(time);
                    imagesPojo.setLat(Lat);
                    imagesPojo.setLong(Long);
                    imagesPojo.setImageType(imageType);
                    // Uses the token read at the start of the pass, which may be null.
                    imagesPojo.setToken(auth_token);

                    imagesPojosList.add(imagesPojo);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }
        dataBase.closeDatabase();
        return imagesPojosList;
    }

    public String getAuth_token() {

        // Stays null when the table is empty or the query returns no cursor.
        String auth_token = null;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        String AuthSql = "Select  auth_token  from  AuthToken ";
        Cursor cr = database.getData(AuthSql);
        if (null != cr && cr.getCount() > 0) {
            if (cr.moveToFirst()) {
                // Each row overwrites the value, so with several rows the last one read is
                // returned.
                do {

                    // Column 0 is auth_token, the only column selected.
                    auth_token = cr.getString(0);

                } while (cr.moveToNext());

                cr.close();
            }

        }
        database.closeDatabase();
        return auth_token;
    }

    // this method send images to server and get response from server
    private synchronized void SendImagesToServer() {


        // Looked up before the guard, so a repeat call in the same pass still fetches the instance
        // but sends nothing.
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveJobImages);

        // Reads every pending job image, not only those of the job whose save just succeeded, so
        // only the first successful job reply of a pass posts them.
        if (jobImagesSent) {
            return;
        }
        // Set before the images are read, so even an empty read counts as done for this pass.
        // Images stored after this point wait for the next pass.
        jobImagesSent = true;
        ArrayList<ImagesPojo> imagsFromDataBase = getImagsFromDataBase();
        if (null != imagsFromDataBase && imagsFromDataBase.size() > 0) {
            for (ImagesPojo pojo : imagsFromDataBase) {
                // One request per image. SaveImageData marks each image sent by the id the server
                // returns.
                security.saveImage(this, new SaveImageData(), pojo, url, false);
            }
        }

    }



    // broadcast the error message and stop the service
    private void closedactivity(String Msg) {

        // Receivers of this broadcast action read the message from the error_msg extra.
        Intent intent = new Intent("com.telvevia.dispatch1");
        intent.putExtra("error_msg", Msg);
        sendBroadcast(intent);
        // stopSelf without a start id stops the service however many start commands it has
        // received.
        stopSelf();

    }






    /**
     * Completes a job image upload. On a non-empty reply it marks the image with the returned id
     * as sent, so later passes skip it.
     */
    class SaveImageData implements SaveImageResponseCallBack {
        @Override
        public void onSuccess(List<SaveImageInfo> result) {

            if (null != result && result.size() > 0) {

                // Only the first element of the reply is used; it carries the id of the image row
                // to mark.
                SaveImageInfo responseData = result.get(0);
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();

                taskValues.put("images_status", 1);
                String whereClause = "images_id =?";
                String[] whereArgs = {String.valueOf(responseData.getId())};
                Database.updateData(taskValues, " images ", whereClause, whereArgs);
                Database.closeDatabase();
            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveImageData");

            // Only code 100 stops the service. Any other error leaves the row at status 0 for the
            // next pass.
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }

        }

        @Override
        public void onException(Exception exception) {

        }
    }




    /**
     * Completes a job upload by marking the job sent, then gives SendImagesToServer its chance to
     * post the pending job images.
     */
    class SaveJobInfoData implements SaveJobInfoResponseCallBack {

        @Override
        public void onSuccess(List<SaveJobInfo> result) {
            // A null or empty reply changes nothing and posts no images.
            if (null != result && result.size() > 0) {

                SaveJobInfo responseData = result.get(0);
                responseData.getId();
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();
                // job_status_id 1 removes the job from getJobsFromDatabase's selection in later
                // passes.
                taskValues.put("job_status_id", 1);
                String whereClause = "job_id =?";
                String[] whereArgs = {String.valueOf(responseData.getId())};
                Database.updateData(taskValues, " jobs ", whereClause, whereArgs);
                Database.closeDatabase();
                // Runs once per successful job reply. SendImagesToServer posts the pending images
                // only for the first of them in a pass.
                SendImagesToServer();
            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveJobInfoData");
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }

        }

        @Override
        public void onException(Exception exception) {

        }
    }

    /**
     * Sends one SaveJobInfo request per pending job. With no pending jobs nothing is sent and no
     * job reply arrives, so job images stay queued until a pass that has a job to save.
     */
    private synchronized void saveJobInfo() {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveJobInfo);
        ArrayList<JobInfo> jobsFromDatabase = getJobsFromDatabase();

        if (null != jobsFromDatabase && jobsFromDatabase.size() > 0) {
            for (JobInfo pojo : jobsFromDatabase) {
                security.saveJobInfo(this, new SaveJobInfoData(), pojo, url, false);
            }

        }
    }

    /**
     * Builds one JobInfo per job whose job_status_id is 0, turning the integer flag columns into
     * booleans.
     */
    private ArrayList<JobInfo> getJobsFromDatabase() {

        ArrayList<JobInfo> jobsArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  jobs  where job_status_id = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    JobInfo jobInfo = new JobInfo();

                    int isPlowInt = cursor.getInt(cursor.getColumnIndex("job_plow"));
                    int showPlowInt = cursor.getInt(cursor.getColumnIndex("job_show_plow"));
                    boolean isPlow = false;

                    // A show flag of 1 forces the task off even when the task flag is set. For
                    // example, job_show_plow 1 with job_plow 1 sends plow false, while
                    // job_show_plow 0 with job_plow 1 sends true.
                    if (showPlowInt == 1) {

                        isPlow = false;

                    } else if (isPlowInt == 1) {

                        isPlow = true;

                    } else {

                        isPlow = false;
                    }

                    jobInfo.setPlow(isPlow);

                    boolean shovel = false;

                    int isShovelInt = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                    int showShovelInt = cursor.getInt(cursor.getColumnIndex("job_show_shovel"));

                    // Shovel follows the same rule as plow: the show column wins over the value
                    // column.
                    if (showShovelInt == 1) {

                        shovel = false;

                    } else if (isShovelInt == 1) {

                        shovel = true;

                    } else {

                        shovel = false;
                    }

                    jobInfo.setShovel(shovel);

                    String eventType = cursor.getString(cursor.getColumnIndex("job_event_type"));
                    jobInfo.setEventType(eventType);

                    boolean isSalt = false;

                    // An event type of Liquid in any letter case, such as liquid, reads the liquid
                    // salt columns. A null, empty or other event type reads the ordinary salt
                    // columns.
                    if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {

                        int isLiquidInt = cursor.getInt(cursor.getColumnIndex("job_liquid_salt"));
                        int showLiquidInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_salt"));


                        // The show column again wins over the value column. For example, show 1
                        // with value 1 sends salt false.
                        if (showLiquidInt == 1) {

                            isSalt = false;

                        } else if (isLiquidInt == 1) {

                            isSalt = true;

                        } else {

                            isSalt = false;
                        }


                        jobInfo.setSalt(isSalt);

                        // Liquid jobs take sidewalk salt from the liquid sidewalk columns.
                        int sw = cursor.getInt(cursor.getColumnIndex("job_liquid_sidewalk_salt"));

                        int showSWLiquidInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_sidewalk_salt"));

                        boolean isSW = false;

                        if (showSWLiquidInt == 1) {

                            isSW = false;
                        } else if (sw == 1) {

                            isSW = true;

                        } else {

                            isSW = false;
                        }

                        jobInfo.setSideWalkSalt(isSW);


                    } else {

                        // Same rule as the liquid branch, but read from job_salt and
                        // job_show_salt.
                        int isSalInt = cursor.getInt(cursor.getColumnIndex("job_salt"));
                        int showSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_salt"));
                        isSalt = false;

                        if (showSaltInt == 1) {

                            isSalt = false;

                        } else if (isSalInt == 1) {

                            isSalt = true;

                        } else {

                            isSalt = false;
                        }

                        jobInfo.setSalt(isSalt);

                        boolean isSW = false;
                        // Non-liquid jobs take sidewalk salt from job_sidewalk_salting and
                        // job_show_sidewalksalt.
                        int sw = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                        int showSWInt = cursor.getInt(cursor.getColumnIndex("job_show_sidewalksalt"));

                        if (showSWInt == 1) {

                            isSW = false;
                        } else if (sw == 1) {

                            isSW = true;

                        } else {

                            isSW = false;
                        }

                        jobInfo.setSideWalkSalt(isSW);

                    }


                    int isCheckInt = cursor.getInt(cursor.getColumnIndex("job_check"));

                    boolean isCheck;

                    // Only a stored 1 counts as true; 0 or any other value sends false.
                    if (isCheckInt == 1) {
                        isCheck = true;
                    } else {
                        isCheck = false;
                    }

                    jobInfo.setCheck(isCheck);

                    boolean isSupervisorVisit = false;
                    int supervisorVisitInt = cursor.getInt(cursor.getColumnIndex("job_supervisor_visited"));

                    if (supervisorVisitInt == 1) {

                        isSupervisorVisit = true;
                    } else
                        isSupervisorVisit = false;

                    jobInfo.setSupervisorVisited(isSupervisorVisit);

                    // Inch values are sent as stored, as doubles.
                    double JOB_PARKING_INCHES = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                    jobInfo.setParkingInches(JOB_PARKING_INCHES);
                    double JOB_SIDEWALK_INCHES = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));
                    jobInfo.setSideWalkInches(JOB_SIDEWALK_INCHES);

                    int isBrine = cursor.getInt(cursor.getColumnIndex("job_isbrine_selected"));
                    // The brine selection stays an int and is not turned into a boolean like the
                    // other flags.
                    jobInfo.setIsBrine(isBrine);

                    String timeIn = cursor.getString(cursor.getColumnIndex("job_time_in"));
                    jobInfo.setTimeIn(timeIn);
                    String timeOut = cursor.getString(cursor.getColumnIndex("job_time_out"));
                    jobInfo.setTimeOut(timeOut);
                    jobInfo.setToken(auth_token);
                    int id = cursor.getInt(cursor.getColumnIndex("job_id"));
                    // The id of the local job row. SaveJobInfoData expects the reply to carry it
                    // back so it can mark this row.
                    jobInfo.setId(id);

                    jobsArrayList.add(jobInfo);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();
        return jobsArrayList;
    }


    private ArrayList<OnMyWay> getOnMyWay() {

        ArrayList<OnMyWay> onMyWayArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();

        String sql = "Select * from  driver_route_list_table  where driver_route_omw_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    OnMyWay onMyWay = new OnMyWay();

                    String date = cursor.getString(cursor.getColumnIndex("driver_route_omw_date"));
                    onMyWay.setDate(date);

                    double lat = cursor.getDouble(cursor.getColumnIndex("driver_route_lat"));
                    onMyWay.setLat(lat);

                    double lng = cursor.getDouble(cursor.getColumnIndex("driver_route_long"));
                    onMyWay.setLong(lng);

                    int id = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                    onMyWay.setRoutId(id);
                    onMyWay.setToken(auth_token);


                    onMyWayArrayList.add(onMyWay);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();
        return onMyWayArrayList;
    }


    private ArrayList<AtSaltPile> getAtSaltPile() {

        ArrayList<AtSaltPile> atSaltPileArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();

        String sql = "Select * from  driver_route_list_table  where driver_route_sp_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    AtSaltPile atSaltPile = new AtSaltPile();

                    String date = cursor.getString(cursor.getColumnIndex("driver_route_sp_date"));
                    atSaltPile.setDate(date);

                    int id = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                    atSaltPile.setRoutId(id);
                    atSaltPile.setToken(auth_token);


                    atSaltPileArrayList.add(atSaltPile);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();
        return atSaltPileArrayList;
    }


    private ArrayList<UpdateDriverTaskPercentPojo> getSavePercentData() {

        // Reads the four percent columns as strings for each job whose job_pec_upload_status is 0.
        // The same job can also be pending in other steps, since each step keeps its own status
        // column on the jobs row.
        ArrayList<UpdateDriverTaskPercentPojo> updateDriverTaskPercentPojos = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  jobs  where job_pec_upload_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    UpdateDriverTaskPercentPojo percentData = new UpdateDriverTaskPercentPojo();

                    String plow = cursor.getString(cursor.getColumnIndex("job_plow_perc"));
                    percentData.setPlowPct(plow);

                    int id = cursor.getInt(cursor.getColumnIndex("job_id"));
                    percentData.setTaskId(id);

                    percentData.setToken(auth_token);

                    String shovel = cursor.getString(cursor.getColumnIndex("job_shovel_perc"));
                    percentData.setShovelPct(shovel);

                    String salt = cursor.getString(cursor.getColumnIndex("job_salt_perc"));

                    percentData.setSaltPct(salt);

                    String swSalt = cursor.getString(cursor.getColumnIndex("job_swsalt_perc"));

                    percentData.setSwSaltPct(swSalt);

                    updateDriverTaskPercentPojos.add(percentData);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return updateDriverTaskPercentPojos;
    }


    /**
     * One request per pending percent row, each answered through updateDriverTaskPercentData.
     */
    private synchronized void saveDriverPercentOnServer() {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.UpdateDriverTaskPercent);

        ArrayList<UpdateDriverTaskPercentPojo> savePercentData = getSavePercentData();

        if (null != savePercentData && savePercentData.size() > 0) {
            for (UpdateDriverTaskPercentPojo pojo : savePercentData) {
                security.UpdateDriverTaskPercent(this, new updateDriverTaskPercentData(), pojo, url, false);
            }
        }
    }


    /**
     * Marks a job's percentages as uploaded, using the id in the first reply element. Errors other
     * than code 100 leave the job pending for the next pass.
     */
    class updateDriverTaskPercentData implements UpdateDriverTaskPercentResponseCallBack {

        @Override
        public void onSuccess(List<SaveAtSaltPileRespomse> result) {
            if (null != result && result.size() > 0) {

                SaveAtSaltPileRespomse responseData = result.get(0);
                responseData.getId();
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();
                // Only job_pec_upload_status changes, so the job info and note statuses of the
                // same row stay as they are.
                taskValues.put("job_pec_upload_status", 1);
                String whereClause = "job_id =?";
                String[] whereArgs = {String.valueOf(responseData.getId())};
                Database.updateData(taskValues, " jobs ", whereClause, whereArgs);
                Database.closeDatabase();

                Log.d("JobData", "" + responseData);
            }

        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "updateDriverTaskPercentData");
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }

        }

        @Override
        public void onException(Exception exception) {

        }
    }


    /**
     * Pending driver notes come from jobs rows with job_driver_note_status 0. The text sent is the
     * job_supervisor_note column.
     */
    private ArrayList<SendNote> getDriverNote() {

        ArrayList<SendNote> sendNoteArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  jobs  where job_driver_note_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    SendNote DriverNote = new SendNote();

                    String note = cursor.getString(cursor.getColumnIndex("job_supervisor_note"));
                    DriverNote.setNote(note);

                    int id = cursor.getInt(cursor.getColumnIndex("job_id"));
                    DriverNote.setTaskId(id);

                    DriverNote.setToken(auth_token);

                    sendNoteArrayList.add(DriverNote);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return sendNoteArrayList;
    }

    /**
     * Collects pending breakdown notes from route rows with breakdown_status 0, keyed by
     * driver_route_id.
     */
    private ArrayList<BreakDownSendNoteRequest> getBreakDownNote() {

        ArrayList<BreakDownSendNoteRequest> sendNoteArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  driver_route_list_table  where breakdown_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    BreakDownSendNoteRequest BreakDownNote = new BreakDownSendNoteRequest();

                    String note = cursor.getString(cursor.getColumnIndex("breakdown_notes"));
                    BreakDownNote.setBreakdownNote(note);

                    int id = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                    BreakDownNote.setRouteId(id);

                    BreakDownNote.setToken(auth_token);

                    sendNoteArrayList.add(BreakDownNote);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return sendNoteArrayList;
    }

    /**
     * Selects the same rows as getBreakDownNote but leaves the note text unset, since the reset
     * request carries only route id and token.
     */
    private ArrayList<BreakDownSendNoteRequest> getResetBreakDownNote() {

        ArrayList<BreakDownSendNoteRequest> sendNoteArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  driver_route_list_table  where breakdown_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    BreakDownSendNoteRequest BreakDownNote = new BreakDownSendNoteRequest();

                    int id = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                    BreakDownNote.setRouteId(id);

                    BreakDownNote.setToken(auth_token);

                    sendNoteArrayList.add(BreakDownNote);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return sendNoteArrayList;
    }


    /**
     * One request per pending note. SaveDriverNoteData marks each one by the id in the reply.
     */
    private synchronized void saveDriverNoteToServer() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveDriverNote);

        ArrayList<SendNote> driverNote = getDriverNote();

        if (null != driverNote && driverNote.size() > 0) {
            for (SendNote pojo : driverNote) {
                security.SaveDriverNote(this, new SaveDriverNoteData(), pojo, url, false);
            }
        }
    }

    /**
     * Runs only when isAdd is true for this pass.
     */
    private synchronized void saveBreakDownNoteToServer() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveBreakDownNote);

        ArrayList<BreakDownSendNoteRequest> breakDownNotes = getBreakDownNote();

        if (null != breakDownNotes && breakDownNotes.size() > 0) {
            for (BreakDownSendNoteRequest pojo : breakDownNotes) {
                security.SaveBreakDownNote(this, new SaveBreakDownNoteData(), pojo, url, false);
            }
        }
    }

    /**
     * Runs when isAdd is false. It posts to the reset endpoint but reuses SaveBreakDownNoteData,
     * so a successful reset also sets breakdown_status to 1 and the row is not sent again.
     */
    private synchronized void resetBreakDownNotes() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.ResetBreakDownNote);

        ArrayList<BreakDownSendNoteRequest> breakDownNotes = getResetBreakDownNote();

        if (null != breakDownNotes && breakDownNotes.size() > 0) {
            for (BreakDownSendNoteRequest pojo : breakDownNotes) {
                security.SaveBreakDownNote(this, new SaveBreakDownNoteData(), pojo, url, false);
            }
        }
    }

    /**
     * Marks a driver note sent, using the job id the server returns in the first reply element.
     */
    class SaveDriverNoteData implements SaveDriverNoteResponseCallBack {

        @Override
        public void onSuccess(List<SaveDriverNoteResponse> result) {
            if (null != result && result.size() > 0) {

                SaveDriverNoteResponse responseData = result.get(0);

                responseData.getNullableId();
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();
                // Only the note status flag changes; the job's other status columns stay as they
                // are.
                taskValues.put("job_driver_note_status", 1);
                String whereClause = "job_id =?";
                String[] whereArgs = {String.valueOf(responseData.getNullableId())};
                Database.updateData(taskValues, " jobs ", whereClause, whereArgs);
                Database.closeDatabase();

                Log.d("JobData", "" + responseData);
            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveDriverNoteData");
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }
        }

        @Override
        public void onException(Exception exception) {

        }
    }

    /**
     * Handles both save and reset replies. Each successful reply sets breakdown_status to 1 on the
     * route row named by its route id.
     */
    class SaveBreakDownNoteData implements BreakDownNoteResponseCallBack {

        @Override
        public void onSuccess(List<BreakdownNoteResponse> result) {
            if (null != result && result.size() > 0) {

                BreakdownNoteResponse responseData = result.get(0);

                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();
                taskValues.put("breakdown_status", 1);
                String whereClause = "driver_route_id =?";
                String[] whereArgs = {String.valueOf(responseData.getRouteId())};
                Database.updateData(taskValues, " driver_route_list_table ", whereClause, whereArgs);
                Database.closeDatabase();

                Log.d("JobData", "" + responseData);
            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveBreakDownNoteData");
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }
        }

        @Override
        public void onException(Exception exception) {

        }
    }


    private ArrayList<SendSaltList> getSaltBag() {

        ArrayList<SendSaltList> saltList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  saltlist  where saltlist_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {

                    SendSaltList salt = new SendSaltList();

                    int id = cursor.getInt(cursor.getColumnIndex("saltlist_id"));
                    salt.setPrId(id);

                    int quantity = cursor.getInt(cursor.getColumnIndex("saltlist_quantity"));
                    salt.setQuantity(quantity);

                    int taskId = cursor.getInt(cursor.getColumnIndex("saltlist_job_id"));
                    salt.setNullableTaskId(taskId);

                    salt.setToken(auth_token);

                    saltList.add(salt);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return saltList;
    }

    private ArrayList<Cases> getCaseStatus() {

        ArrayList<Cases> caseStatus = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  cases  where case_updated_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {

                    Cases cases = new Cases();

                    int id = cursor.getInt(cursor.getColumnIndex("case_id"));
                    cases.setCaseId(id);

                    String status = cursor.getString(cursor.getColumnIndex("case_status"));
                    cases.setStatus(status);

                    cases.setToken(auth_token);

                    caseStatus.add(cases);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return caseStatus;
    }

    private ArrayList<Cases> getCaseETATimeStatus() {

        ArrayList<Cases> caseStatus = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  cases  where case_updated_status = 0";

        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {

                    Cases cases = new Cases();

                    int id = cursor.getInt(cursor.getColumnIndex("case_id"));
                    cases.setCaseId(id);

                    int etaTime = cursor.getInt(cursor.getColumnIndex("eta_time"));
                    cases.setEtaTimeInMins(etaTime);

                    String status = cursor.getString(cursor.getColumnIndex("case_status"));
                    cases.setStatus(status);

                    cases.setToken(auth_token);

                    caseStatus.add(cases);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return caseStatus;
    }


    /**
     * Builds one CommentMessage per row of comments_table with uploadstatus 0. moveToNext on a new
     * cursor lands on the first row, so no row is skipped.
     */
    private ArrayList<CommentMessage> getCommentsMessages() {

        ArrayList<CommentMessage> commentMessageArrayList = new ArrayList<>();

        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();

        String sql = "Select * from comments_table where uploadstatus = 0";
        Cursor cursor = dataBase.getData(sql);

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {

                    CommentMessage commentMessage = new CommentMessage();

                    int case_id = cursor.getInt(cursor.getColumnIndex("comment_case_id"));
                    commentMessage.setCaseId(case_id);

                    String text = cursor.getString(cursor.getColumnIndex("text_msg"));
                    commentMessage.setText(text);

                    // The comments_time column feeds setType. Keep this mapping when changing the
                    // request.
                    String type = cursor.getString(cursor.getColumnIndex("comments_time"));
                    commentMessage.setType(type);

                    String mdate = cursor.getString(cursor.getColumnIndex("comment_date"));
                    commentMessage.setMDate(mdate);

                    // message_id is the key SaveCaseMessageData later uses to mark the row
                    // uploaded.
                    int messageId = cursor.getInt(cursor.getColumnIndex("message_id"));

                    boolean isSendNotification;
                    int sendNotificationInt = cursor.getInt(cursor.getColumnIndex("comments_send_notification"));

                    // Only a stored 1 turns the notification on.
                    if (sendNotificationInt == 1) {

                        isSendNotification = true;
                    } else {

                        isSendNotification = false;
                    }


                    String location = cursor.getString(cursor.getColumnIndex("comments_case_location"));
                    commentMessage.setLocation(location);

                    commentMessage.setSendNotification(isSendNotification);

                    commentMessage.setMessageId(messageId);

                    commentMessage.setToken(auth_token);

                    commentMessageArrayList.add(commentMessage);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }

        dataBase.closeDatabase();

        return commentMessageArrayList;

    }


    /**
     * One SaveCaseMessage request per pending comment, each answered through SaveCaseMessageData.
     */
    private synchronized void saveCommentsMsg() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveCaseMessage);


        ArrayList<CommentMessage> message = getCommentsMessages();

        if (null != message && message.size() > 0) {
            for (CommentMessage commentMessage : message) {
                security.SaveCaseMessage(this, new SaveCaseMessageData(), commentMessage, url, false);
            }
        }
    }


    /**
     * Marks a comment uploaded when the first reply element carries its message id. A returned id
     * that matches no row updates nothing.
     */
    class SaveCaseMessageData implements SaveCaseMessageResponseCallBack {

        @Override
        public void onSuccess(List<SaveAtSaltPileRespomse> result) {
            if (null != result && result.size() > 0) {

                SaveAtSaltPileRespomse responseData = result.get(0);
                responseData.getId();
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();

                ContentValues taskValues = new ContentValues();
                taskValues.put("uploadstatus", 1);
                String whereClause = "message_id =?";
                String[] whereArgs = {String.valueOf(responseData.getId())};
                Database.updateData(taskValues, "comments_table", whereClause, whereArgs);

                Database.closeDatabase();

                Log.d("JobData", "" + responseData);
            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveCaseMessageData");
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }
        }

        @Override
        public void onException(Exception exception) {

        }
    }


    //get all case images from database which not upload to server
    private ArrayList<ImagesPojo> getCaseImagsFromDataBase() {

        // Same shape as getImagsFromDataBase, but for images with check type singleCasedata. These
        // carry a case id instead of job and route ids.
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String sql = "Select * from  images  where images_status = 0 and images_check_type = 'singleCasedata'";


        Cursor cursor = dataBase.getData(sql);
        cursor.getCount();

        if (null != cursor && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int case_id = cursor.getInt(cursor.getColumnIndex("images_case_Id"));
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("images_photo"));
                    String encodedImage = Base64.encodeToString(blob, Base64.DEFAULT);
                    String time = cursor.getString(cursor.getColumnIndex("images_time"));
                    double Lat = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double Long = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String imageType = cursor.getString(cursor.getColumnIndex("images_type"));

                    int id = cursor.getInt(cursor.getColumnIndex("images_id"));

                    ImagesPojo imagesPojo = new ImagesPojo();

                    imagesPojo.setId(id);
                    imagesPojo.setImage(encodedImage);
                    imagesPojo.setCaseId(case_id);
                    imagesPojo.setImageTime(time);
                    imagesPojo.setLat(Lat);
                    imagesPojo.setLong(Long);
                    imagesPojo.setImageType(imageType);
                    imagesPojo.setToken(auth_token);

                    imagesPojosList.add(imagesPojo);

                } while (cursor.moveToNext());

                cursor.close();
            }

        }
        dataBase.closeDatabase();
        return imagesPojosList;
    }


    /**
     * Case images are sent directly in each pass, unlike job images, which wait for a job save to
     * succeed.
     */
    private synchronized void SaveCaseImages() {


        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.SaveCaseImages);

        ArrayList<ImagesPojo> imagesPojoArrayList = getCaseImagsFromDataBase();
        if (null != imagesPojoArrayList && imagesPojoArrayList.size() > 0) {
            for (ImagesPojo pojo : imagesPojoArrayList) {
                security.SaveCaseImages(this, new SaveCaseImagesData(), pojo, url, false);
            }
        }

    }


    /**
     * Marks a case image sent by the returned image id. It writes the same images_status column
     * that job images use.
     */
    class SaveCaseImagesData implements SaveCaseImagesResponseCallBack {
        @Override
        public void onSuccess(List<SaveImageInfo> result) {

            if (null != result && result.size() > 0) {

                SaveImageInfo responseData = result.get(0);
                SuperVisorDataBase Database = new SuperVisorDataBase(NetworkService.this);
                Database.openDatabase();
                ContentValues taskValues = new ContentValues();
                taskValues.put("images_status", 1);
                String whereClause = "images_id =?";
                String[] whereArgs = {String.valueOf(responseData.getId())};
                Database.updateData(taskValues, " images ", whereClause, whereArgs);
                Database.closeDatabase();

            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "SaveCaseImagesData");
            // As with the other callbacks, code 100 broadcasts the message and stops the service.
            // Other errors leave the image pending for the next pass.
            if (error.getErrorCode() == 100) {
                closedactivity(error.getErrorMessage());
            }

        }

        @Override
        public void onException(Exception exception) {

        }
    }


}
