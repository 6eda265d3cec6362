/*
 * Does the same background request as a HTTP GET or POST that is parsed from a JSON envelope, with
 * Result deciding between Data and an error object. It has no context, no progress dialog and no
 * cancellation flag, and uses a 300000 ms timeout. doInBackground records its outcome in
 * isSuccess, responseList, errorObject and driverException. onPostExecute reads those fields to
 * call one listener method.
 */
package com.telvevia.dispatch1.asyncTask;

import android.os.AsyncTask;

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
 * The listener receives a List<T>, which may be null.
 */
public class SupervisorAsyncTaskService<T> extends AsyncTask<String, Integer, List<T>> {
    private String url;
    private String requestPayload;
    private Class<T> type;
    /**
     * Used only when type is null, as set by the Type constructor.
     */
    private Type responseType;
    private List<T> responseList;
    private TaskCompletedListner<T> taskCompletedListner;
    private GetError errorObject;
    private Exception driverException;
    private String requestType;
    private String result;
    private boolean isSuccess;

    /**
     * requestType is matched case-insensitively against HTTPUtils.HTTP_POST and HTTP_GET.
     * requestString is used only for POST.
     */
    public SupervisorAsyncTaskService(TaskCompletedListner<T> listener, Class<T> type, String requestURL, String requestString, String requestType) {
        taskCompletedListner = listener;
        this.type = type;
        url = requestURL;
        requestPayload = requestString;
        this.requestType = requestType;
    }

    // For a payload that a class alone can't describe, such as a list: Data is parsed with this type.
    public SupervisorAsyncTaskService(TaskCompletedListner<T> listener, Type responseType, String requestURL, String requestString, String requestType) {
        // A null class routes parsing through responseType.
        this(listener, (Class<T>) null, requestURL, requestString, requestType);
        this.responseType = responseType;
    }

    @Override
    protected void onPreExecute() {
        // Does only the base class work, so nothing is shown while the request runs.
        super.onPreExecute();
    }

    @Override
    protected List<T> doInBackground(String... params) {
        // 300000 ms is five minutes, used for both the read and the connect timeout.
        int timeoutConnection = 300000;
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
                        // "Result" matches "Success" in any letter case. With a Class given, a
                        // single Data object is wrapped into a one-element list.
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
                            // The error object is parsed from the entire body, not from Data.
                            errorObject = gson.fromJson(result, GetError.class);
                        }
                    } catch (final Exception exception) {
                        isSuccess = false;
                        driverException = exception;
                    }
                } else {
                    // An empty or null body is reported as success, with responseList possibly null.
                    isSuccess = true;
                }
            } catch (final Exception ex) {
                isSuccess = false;
                driverException = ex;
            }
        }
        // Passed to onPostExecute as its result argument.
        return responseList;
    }

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        // Success takes priority, then a server error object, then the stored exception.
        if (isSuccess) {
            taskCompletedListner.onSuccess(result);
        } else if (errorObject != null) {
            taskCompletedListner.onError(errorObject);
        } else {
            taskCompletedListner.onException(driverException);
        }
    }
}
