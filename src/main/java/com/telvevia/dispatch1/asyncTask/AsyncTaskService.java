/*
 * Runs one HTTP GET or POST in the background, unwraps a JSON reply whose "Result" field decides
 * the outcome, and hands the parsed "Data" to a listener on the main thread. onPreExecute builds a
 * progress dialog and shows it only when asked. doInBackground fills isSuccess, responseList,
 * errorObject and driverException. onPostExecute then reads those fields to call exactly one of
 * onSuccess, onError or onException, and hides the dialog. Either a Class (one object wrapped in a
 * one-element list) or a reflective Type (parsed directly) drives Gson parsing.
 */
package com.telvevia.dispatch1.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvevia.dispatch1.customControl.ProgressBar;
import com.telvevia.dispatch1.interfaces.TaskCompletedListner;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.utils.HTTPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Results reach the listener as a List<T>, which may be null.
 */
public class AsyncTaskService<T> extends AsyncTask<String, Integer, List<T>> {
    private Context context;
    private String url;
    private String requestPayload;
    private Class<T> type;
    /**
     * Set only by the Type constructor, and read only when type is null.
     */
    private Type responseType;
    private List<T> responseList;
    private ProgressBar progressDialog;
    private TaskCompletedListner<T> taskCompletedListner;
    private GetError errorObject;
    private Exception driverException;
    private String requestType;
    private String result;
    private boolean isSuccess;
    /**
     * Cleared by onCancelled and checked once at the start of doInBackground, so a request that
     * has already begun still runs to the end.
     */
    private boolean runOperation = true;
    private boolean isProgressVisible;

    /**
     * requestType is compared case-insensitively with HTTPUtils.HTTP_POST and HTTP_GET, and
     * requestString is sent only for POST. Any other requestType sends nothing, leaving result
     * null, which is then treated as success.
     */
    public AsyncTaskService(Context activityContext, TaskCompletedListner<T> listener, Class<T> type, String requestURL, String requestString, String requestType, boolean isProgressVisible) {
        taskCompletedListner = listener;
        context = activityContext;
        this.type = type;
        url = requestURL;
        requestPayload = requestString;
        this.requestType = requestType;
        this.isProgressVisible = isProgressVisible;
    }

    // For a payload that a class alone can't describe, such as a list: Data is parsed with this type.
    public AsyncTaskService(Context activityContext, TaskCompletedListner<T> listener, Type responseType, String requestURL, String requestString, String requestType, boolean isProgressVisible) {
        // Passing a null class makes doInBackground take the responseType branch.
        this(activityContext, listener, (Class<T>) null, requestURL, requestString, requestType, isProgressVisible);
        this.responseType = responseType;
    }

    @Override
    protected void onCancelled() {
        runOperation = false;
        // onPostExecute is skipped for a cancelled task, so the dialog is dismissed here.
        progressDialog.hideProgress();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog object is built even when it isn't shown, so the later hideProgress calls
        // have an object to act on.
        progressDialog = new ProgressBar(context);
        if (isProgressVisible) {
            progressDialog.showProgress();
        }
    }

    @Override
    protected List<T> doInBackground(String... params) {
        if (runOperation) {
            // 60000 ms, or 60 seconds, is used for both the read and the connect timeout.
            int timeoutConnection = 60000;
            URL connectionURL = null;
            try {
                connectionURL = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A missing or malformed URL is reported to the listener through onException.
                driverException = e;
                return responseList;
            }
            HttpURLConnection urlConnection = null;
            {
                try {
                    urlConnection = (HttpURLConnection) connectionURL.openConnection();
                    urlConnection.setReadTimeout(timeoutConnection);
                    urlConnection.setConnectTimeout(timeoutConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (requestType.equalsIgnoreCase(HTTPUtils.HTTP_POST)) {
                        result = HTTPUtils.httpPost(urlConnection, requestPayload);
                    } else if (requestType.equalsIgnoreCase(HTTPUtils.HTTP_GET)) {
                        result = HTTPUtils.httpGet(urlConnection);
                    }
                    if (result != null && !result.isEmpty()) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonobject = new JSONObject(result);
                            // "Success" matches in any letter case, so
                            // {"Result":"success","Data":...} takes this branch. With a Class
                            // given, the Data text becomes a one-element list.
                            if (jsonobject.getString("Result").equalsIgnoreCase("Success")) {
                                String callResult = jsonobject.getString("Data");
                                isSuccess = true;
                                if (type != null) {
                                    T singleObject = gson.fromJson(callResult, type);
                                    responseList = new ArrayList<T>();
                                    responseList.add(singleObject);
                                } else {
                                    responseList = gson.fromJson(callResult, responseType);
                                }
                            } else {
                                isSuccess = false;
                                // The whole body, not just Data, is parsed into the error object
                                // that reaches onError.
                                errorObject = gson.fromJson(result,
                                        GetError.class);
                            }
                        } catch (final Exception exception) {
                            Log.d("Exception", "" + exception);
                            isSuccess = false;
                            driverException = exception;
                        }
                    } else {
                        // A null or empty body counts as success, and the listener receives
                        // whatever responseList holds, which may be null.
                        isSuccess = true;
                    }
                } catch (final Exception ex) {
                    Log.d("Exception", "" + ex);
                    isSuccess = false;
                    driverException = ex;
                }
            }
        }
        // This value becomes the result argument of onPostExecute.
        return responseList;
    }

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        // Success is checked first, then a server-reported error, and only then a caught
        // exception.
        if (isSuccess) {
            taskCompletedListner.onSuccess(result);
        } else if (errorObject != null) {
            taskCompletedListner.onError(errorObject);
        } else {
            taskCompletedListner.onException(driverException);
        }
        // Hides the dialog after the listener has run.
        progressDialog.hideProgress();
    }
}
