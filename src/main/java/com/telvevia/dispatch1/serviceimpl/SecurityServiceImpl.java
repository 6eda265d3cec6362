/*
 * Turns each remote call of the dispatch service into a background HTTP request. Each implemented
 * method picks a response class and turns its request object into a JSON string with one shared
 * Gson instance. It then hands the context, callback, response class, url, body, HTTP method and
 * loader flag to a new AsyncTaskService and starts it. Results come back through the callback
 * passed in, never as a return value. Every implemented call sends a POST with a JSON body except
 * snowInfo, which sends a GET with the token in the query string. Several endpoints share a
 * response class, so changing one of those classes affects all of them.
 */
package com.telvevia.dispatch1.serviceimpl;

import android.content.Context;
import android.os.AsyncTask;

import com.telvevia.dispatch1.asyncTask.AsyncTaskService;
import com.telvevia.dispatch1.interfaces.BreakDownNoteResponseCallBack;
import com.telvevia.dispatch1.interfaces.DriverListCallback;
import com.telvevia.dispatch1.interfaces.GetEventsForStormHistoryResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetImageCountResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetJobImagesResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetLocationMapImageCountResponseCallBack;
import com.telvevia.dispatch1.interfaces.GetLocationMapImagesResponseCallBak;
import com.telvevia.dispatch1.interfaces.GetStormListHistoryResponseCallBak;
import com.telvevia.dispatch1.interfaces.LoginResponseCallback;
import com.telvevia.dispatch1.interfaces.LogoutCallBack;
import com.telvevia.dispatch1.interfaces.SaveCaseImagesResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveCaseMessageResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveDriverNoteResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveImageResponseCallBack;
import com.telvevia.dispatch1.interfaces.SaveSaltTempInfoResponseCallBack;
import com.telvevia.dispatch1.interfaces.SnowRefreshResponseCallBack;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.interfaces.SubstitueDriverForRouteCallback;
import com.telvevia.dispatch1.pojomodels.AddHelpDriverRequest;
import com.telvevia.dispatch1.pojomodels.AuthenticationData;
import com.telvevia.dispatch1.pojomodels.BreakDownSendNoteRequest;
import com.telvevia.dispatch1.pojomodels.BreakdownNoteResponse;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.DriversHistoryPojo;
import com.telvevia.dispatch1.pojomodels.EventsHistory;
import com.telvevia.dispatch1.pojomodels.GetDriverListRequest;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponseList;
import com.telvevia.dispatch1.pojomodels.GetEventStormsByRoutesRequest;
import com.telvevia.dispatch1.pojomodels.GetJobImagesResponse;
import com.telvevia.dispatch1.pojomodels.GetLocationMapImageCountResponse;
import com.telvevia.dispatch1.pojomodels.GetSiteMapCount;
import com.telvevia.dispatch1.pojomodels.HistroyResponse;
import com.telvevia.dispatch1.pojomodels.ImageCount;
import com.telvevia.dispatch1.pojomodels.ImageCountResponse;
import com.telvevia.dispatch1.pojomodels.ImageJobs;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.JobInfo;
import com.telvevia.dispatch1.pojomodels.JobsHistoryList;
import com.telvevia.dispatch1.pojomodels.Login;
import com.telvevia.dispatch1.pojomodels.LoginResponse;
import com.telvevia.dispatch1.pojomodels.Logout;
import com.telvevia.dispatch1.pojomodels.PullSnowingInfoRequest;
import com.telvevia.dispatch1.pojomodels.RefreshRequest;
import com.telvevia.dispatch1.pojomodels.SaveAtSaltPileRespomse;
import com.telvevia.dispatch1.pojomodels.SaveDriverNoteResponse;
import com.telvevia.dispatch1.pojomodels.SaveImageInfo;
import com.telvevia.dispatch1.pojomodels.SaveJobInfo;
import com.telvevia.dispatch1.pojomodels.SaveJobInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.SaveMaterialPojo;
import com.telvevia.dispatch1.pojomodels.SendNote;
import com.telvevia.dispatch1.pojomodels.ShowDriverRequest;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponseCallback;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponseData;
import com.telvevia.dispatch1.pojomodels.SnowRefresh;
import com.telvevia.dispatch1.pojomodels.SnowRefreshResponse;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.pojomodels.StromsHistoryToken;
import com.telvevia.dispatch1.pojomodels.SubstitueDriverForRouteResponse;
import com.telvevia.dispatch1.pojomodels.SubstituteDriverForRouteRequest;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentPojo;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentResponseCallBack;
import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.utils.HTTPUtils;
import com.google.gson.Gson;

/**
 * Implements SecurityService with one method per endpoint. The caller always supplies the url, so
 * this class holds no addresses and only chooses the body, the reply type and the HTTP method.
 * Each call builds a fresh task object, so no request state carries over between calls; the Gson
 * field is the only shared state.
 */
public class SecurityServiceImpl implements SecurityService {
    /**
     * One Gson instance serialises every request body. Gson is thread-safe, so calls made from
     * different threads can share it without locking. Each request POJO's field names become the
     * JSON keys, so renaming a field changes what the server receives.
     */
    private Gson gson = new Gson();

    @Override
    public void login(Context cxt, LoginResponseCallback callback, Login login, String url, boolean isShowLoader) {
        // The class literal tells the task which type to parse the reply into. It also fixes the
        // result type that the LoginResponseCallback is given.
        Class<LoginResponse> pojoCls = LoginResponse.class;
        String jsonData = gson.toJson(login);
        // Every call in this class passes the same argument order: context, callback, response
        // class, url, JSON body, HTTP method, then the flag for showing a loader.
        AsyncTaskService<LoginResponse> asyncTask = new AsyncTaskService<LoginResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        // execute() only starts the task and this method returns nothing, so callers must wait for
        // the callback instead of reading results after the call.
        asyncTask.execute();
    }

    @Override
    public void snowInfo(Context cxt, SnowingInfoResponseCallBack callback, AuthenticationData authenticationData, String url, boolean isShowLoader) {
        Class<SnowingInfo> pojoCls = SnowingInfo.class;
        // This GET sends no body; all of its input travels in the url.
        String jsonData = null;
        // The query string is built by hand. With url "base" and token "t1", the steps give
        // "base?", then "base?token=", then "base?token=t1".
        String tonkenUrl = url + "?";

        String token = authenticationData.getToken();
        tonkenUrl = tonkenUrl + "token=";
        // The url parameter is reassigned here, so the task gets the url with the token added
        // rather than the caller's original value.
        url = tonkenUrl + token;

        // HTTP_GET here is the only non-POST method used anywhere in this class.
        AsyncTaskService<SnowingInfo> asyncTask = new AsyncTaskService<SnowingInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_GET, isShowLoader);
        asyncTask.execute();
    }

    @Override
    public void Logout(Context cxt, LogoutCallBack callback, AuthenticationData authenticationData, String url, boolean isShowLoader) {
        Class<Logout> pojoCls = Logout.class;
        // Logout sends the whole AuthenticationData object as its body, whereas snowInfo reads
        // only the token from the same type.
        String jsonData = gson.toJson(authenticationData);
        AsyncTaskService<Logout> asyncTask = new AsyncTaskService<Logout>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        asyncTask.execute();
    }

    @Override
    public void GetSnowingInfoRefresh(Context cxt, SnowRefreshResponseCallBack callback, SnowRefresh snowRefresh, String url, boolean isShowLoader) {

        // The reply is parsed into SnowRefreshResponse, not the SnowingInfo used by the other
        // snowing-info calls, so this call needs its own callback type.
        Class<SnowRefreshResponse> pojoCls = SnowRefreshResponse.class;
        String jsonData = gson.toJson(snowRefresh);
        AsyncTaskService<SnowRefreshResponse> asyncTask = new AsyncTaskService<SnowRefreshResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        asyncTask.execute();
    }

    @Override
    public void SnowingInfoBGRefresh(Context cxt, SnowingInfoResponseCallBack callback, RefreshRequest refreshRequest, String url, boolean isShowLoader) {
        // snowInfo, GetEventStormsByRoutes, pullStrom and pullSnowingInfo use the same SnowingInfo
        // reply and SnowingInfoResponseCallBack as this method. Only the request body and the url
        // tell these calls apart.
        Class<SnowingInfo> pojoCls = SnowingInfo.class;
        String jsonData = gson.toJson(refreshRequest);
        AsyncTaskService<SnowingInfo> asyncTask = new AsyncTaskService<SnowingInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        asyncTask.execute();

    }

    @Override
    public void getDriverList(Context cxt, DriverListCallback callback, GetDriverListRequest getDriverListRequest, String url, boolean isLoading) {
        // The loader flag is named isLoading here, but it fills the same constructor slot as
        // isShowLoader in login.
        Class<GetDriverListResponseList> pojoCls = GetDriverListResponseList.class;
        String jsonData = gson.toJson(getDriverListRequest);
        AsyncTaskService<GetDriverListResponseList> asyncTask = new AsyncTaskService<GetDriverListResponseList>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void GetStormListHistory(Context context, GetStormListHistoryResponseCallBak getStormListHistoryResponseCallBak, StromsHistoryToken stromsHistoryToken, String url, boolean isLoading) {
        // GetEventsForStormHistory, GetHistoryRoutes and GetSnowingInfoHistory also parse their
        // replies into HistroyResponse, although this call takes a different callback interface.
        Class<HistroyResponse> pojoCls = HistroyResponse.class;
        String jsonData = gson.toJson(stromsHistoryToken);
        AsyncTaskService<HistroyResponse> driverAsyncTask = new AsyncTaskService<HistroyResponse>(context, getStormListHistoryResponseCallBak, pojoCls,
                url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void SaveCaseImages(Context context, SaveCaseImagesResponseCallBack saveCaseImagesResponseCallBack, ImagesPojo imagesPojo, String url, boolean isLoading) {
        // Uses the same ImagesPojo request and SaveImageInfo reply as saveImage; only the callback
        // interface and the url differ.
        Class<SaveImageInfo> pojoCls = SaveImageInfo.class;
        String jsonData = gson.toJson(imagesPojo);
        AsyncTaskService<SaveImageInfo> driverAsyncTask = new AsyncTaskService<SaveImageInfo>(context,
                saveCaseImagesResponseCallBack, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void substitueDriverForRoute(Context cxt, SubstitueDriverForRouteCallback callback, SubstituteDriverForRouteRequest substituteDriverForRouteRequest, String url, boolean isLoading) {
        // addHelpDriver shares this reply type and callback interface, so one callback
        // implementation can handle both the substitute and the help-driver replies.
        Class<SubstitueDriverForRouteResponse> pojoCls = SubstitueDriverForRouteResponse.class;
        String jsonData = gson.toJson(substituteDriverForRouteRequest);
        AsyncTaskService<SubstitueDriverForRouteResponse> asyncTask = new AsyncTaskService<SubstitueDriverForRouteResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void GetEventsForStormHistory(Context cxt, GetEventsForStormHistoryResponseCallBack callback, EventsHistory eventsHistory, String url, boolean isLoading) {
        // Shares its callback interface with GetHistoryRoutes and GetSnowingInfoHistory. The three
        // calls differ only in the request object they serialise.
        Class<HistroyResponse> pojoCls = HistroyResponse.class;
        String jsonData = gson.toJson(eventsHistory);
        AsyncTaskService<HistroyResponse> driverAsyncTask = new AsyncTaskService<HistroyResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void GetHistoryRoutes(Context cxt, GetEventsForStormHistoryResponseCallBack callback, DriversHistoryPojo driversHistoryPojo, String url, boolean isLoading) {
        // The body is built from DriversHistoryPojo, but the reply type and callback are the same
        // as for the storm and event history calls.
        Class<HistroyResponse> pojoCls = HistroyResponse.class;
        String jsonData = gson.toJson(driversHistoryPojo);
        AsyncTaskService<HistroyResponse> driverAsyncTask = new AsyncTaskService<HistroyResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void GetSnowingInfoHistory(Context cxt, GetEventsForStormHistoryResponseCallBack callback, JobsHistoryList jobsHistoryList, String url, boolean isLoading) {
        // The JobsHistoryList body is the only thing that sets this call apart from the other two
        // calls that use GetEventsForStormHistoryResponseCallBack.
        Class<HistroyResponse> pojoCls = HistroyResponse.class;
        String jsonData = gson.toJson(jobsHistoryList);
        AsyncTaskService<HistroyResponse> driverAsyncTask = new AsyncTaskService<HistroyResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void GetLocationMapImages(Context cxt, GetLocationMapImagesResponseCallBak callback, GetSiteMapCount count, String url, boolean isLoading) {
        // DownloadSiteImages has no import, so it resolves from this same package. This call posts
        // the same GetSiteMapCount body as GetLocationMapImageCount but parses the reply into
        // DownloadSiteImages instead of a count response.
        Class<DownloadSiteImages> pojoCls = DownloadSiteImages.class;
        String jsonData = gson.toJson(count);
        AsyncTaskService<DownloadSiteImages> driverAsyncTask = new AsyncTaskService<DownloadSiteImages>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void GetLocationMapImageCount(Context cxt, GetLocationMapImageCountResponseCallBack callback, GetSiteMapCount count, String url, boolean isLoading) {
        Class<GetLocationMapImageCountResponse> pojoCls = GetLocationMapImageCountResponse.class;
        String jsonData = gson.toJson(count);
        AsyncTaskService<GetLocationMapImageCountResponse> driverAsyncTask = new AsyncTaskService<GetLocationMapImageCountResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        // This is the only call in the class that passes AsyncTask.THREAD_POOL_EXECUTOR. With
        // AsyncTask, plain execute() puts tasks on one serial queue, while this executor lets the
        // count request run in parallel with other requests instead of waiting behind them.
        driverAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void GetImageCount(Context cxt, GetImageCountResponseCallBack callback, ImageCount imageCount, String url, boolean isLoading) {
        Class<ImageCountResponse> pojoCls = ImageCountResponse.class;
        String jsonData = gson.toJson(imageCount);
        // The diamond operator infers ImageCountResponse as the type argument, which matches the
        // spelled-out form used in the other methods.
        AsyncTaskService<ImageCountResponse> driverAsyncTask = new AsyncTaskService<>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void GetJobImages(Context cxt, GetJobImagesResponseCallBack callback, ImageJobs imageJobs, String url, boolean isLoading) {
        // The reply parses into GetJobImagesResponse, and the ImageJobs request is serialised
        // unchanged as the body.
        Class<GetJobImagesResponse> pojoCls = GetJobImagesResponse.class;
        String jsonData = gson.toJson(imageJobs);
        AsyncTaskService<GetJobImagesResponse> driverAsyncTask = new AsyncTaskService<GetJobImagesResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        driverAsyncTask.execute();
    }

    @Override
    public void addHelpDriver(Context cxt, SubstitueDriverForRouteCallback callback, AddHelpDriverRequest
            addHelpDriverRequest, String url, boolean isLoading) {
        // Reuses the substitute-driver reply class and callback interface. A change to
        // SubstitueDriverForRouteResponse therefore affects both this call and
        // substitueDriverForRoute.
        Class<SubstitueDriverForRouteResponse> pojoCls = SubstitueDriverForRouteResponse.class;
        String jsonData = gson.toJson(addHelpDriverRequest);
        AsyncTaskService<SubstitueDriverForRouteResponse> asyncTask = new AsyncTaskService<SubstitueDriverForRouteResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void SaveDriverNote(Context cxt, SaveDriverNoteResponseCallBack callback, SendNote sendNote, String url, boolean isLoading) {
        // The SendNote request goes out as JSON, and the reply parses into SaveDriverNoteResponse.
        Class<SaveDriverNoteResponse> pojoCls = SaveDriverNoteResponse.class;
        String jsonData = gson.toJson(sendNote);
        AsyncTaskService<SaveDriverNoteResponse> asyncTask = new AsyncTaskService<SaveDriverNoteResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void SaveBreakDownNote(Context cxt, BreakDownNoteResponseCallBack callback, BreakDownSendNoteRequest sendNote, String url, boolean isLoading) {
        // Breakdown notes use their own request and reply types, kept separate from the SendNote
        // and SaveDriverNoteResponse pair used by SaveDriverNote.
        Class<BreakdownNoteResponse> pojoCls = BreakdownNoteResponse.class;
        String jsonData = gson.toJson(sendNote);
        AsyncTaskService<BreakdownNoteResponse> asyncTask = new AsyncTaskService<BreakdownNoteResponse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void saveJobInfo(Context cxt, SaveJobInfoResponseCallBack callback, JobInfo jobs, String url, boolean isLoading) {
        // SaveJobInfo is the reply type here; the request body comes from the JobInfo argument.
        Class<SaveJobInfo> pojoCls = SaveJobInfo.class;
        String jsonData = gson.toJson(jobs);
        AsyncTaskService<SaveJobInfo> asyncTask = new AsyncTaskService<SaveJobInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void saveImage(Context cxt, SaveImageResponseCallBack callback, ImagesPojo image, String url, boolean isLoading) {
        // The request and reply types are the same as in SaveCaseImages, so a change to ImagesPojo
        // or SaveImageInfo affects both calls.
        Class<SaveImageInfo> pojoCls = SaveImageInfo.class;
        String jsonData = gson.toJson(image);
        AsyncTaskService<SaveImageInfo> asyncTask = new AsyncTaskService<SaveImageInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void SaveCaseMessage(Context context, SaveCaseMessageResponseCallBack callBak, CommentMessage
            saveCaseMessagePojo, String url, boolean isLoader) {
        // SaveSaltTempInfo and UpdateDriverTaskPercent also use SaveAtSaltPileRespomse as their
        // reply type. Its fields must therefore suit the parsing of all three replies.
        Class<SaveAtSaltPileRespomse> pojoCls = SaveAtSaltPileRespomse.class;
        String jsonData = gson.toJson(saveCaseMessagePojo);
        AsyncTaskService<SaveAtSaltPileRespomse> driverAsyncTask = new AsyncTaskService<SaveAtSaltPileRespomse>(context, callBak, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoader);
        driverAsyncTask.execute();
    }

    @Override
    public void SaveSaltTempInfo(Context context, SaveSaltTempInfoResponseCallBack callBack, SaveMaterialPojo saveMaterialPojo, String url, boolean isLoader) {
        // Posts the SaveMaterialPojo body and parses the reply into the same class that
        // SaveCaseMessage and UpdateDriverTaskPercent use.
        Class<SaveAtSaltPileRespomse> pojoCls = SaveAtSaltPileRespomse.class;
        String jsonData = gson.toJson(saveMaterialPojo);
        AsyncTaskService<SaveAtSaltPileRespomse> asyncTask = new AsyncTaskService<SaveAtSaltPileRespomse>(context, callBack, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoader);
        asyncTask.execute();
    }

    @Override
    public void UpdateDriverTaskPercent(Context cxt, UpdateDriverTaskPercentResponseCallBack callback, UpdateDriverTaskPercentPojo updateDriverTaskPercentPojo, String url, boolean isLoading) {
        // The progress update is posted as UpdateDriverTaskPercentPojo, and its reply is parsed
        // into the shared SaveAtSaltPileRespomse class.
        Class<SaveAtSaltPileRespomse> pojoCls = SaveAtSaltPileRespomse.class;
        String jsonData = gson.toJson(updateDriverTaskPercentPojo);
        AsyncTaskService<SaveAtSaltPileRespomse> asyncTask = new AsyncTaskService<SaveAtSaltPileRespomse>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void showDrivers(Context cxt, ShowDriverResponseCallback callback, ShowDriverRequest showDriverRequest, String url, boolean isLoading) {
        // ShowDriverResponseData is the parse target, and the callback receives it through
        // ShowDriverResponseCallback.
        Class<ShowDriverResponseData> pojoCls = ShowDriverResponseData.class;
        String jsonData = gson.toJson(showDriverRequest);
        AsyncTaskService<ShowDriverResponseData> asyncTask = new AsyncTaskService<ShowDriverResponseData>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void GetEventStormsByRoutes(Context cxt, SnowingInfoResponseCallBack callback, GetEventStormsByRoutesRequest refreshRequest, String url, boolean isLoading) {
        // Uses the same reply type and callback as snowInfo, but filters by routes through a POST
        // body instead of a token query.
        Class<SnowingInfo> pojoCls = SnowingInfo.class;
        String jsonData = gson.toJson(refreshRequest);
        AsyncTaskService<SnowingInfo> asyncTask = new AsyncTaskService<SnowingInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isLoading);
        asyncTask.execute();
    }

    @Override
    public void PullSnowingInfo(Context cxt, SnowingInfoResponseCallBack callback, SnowRefresh snowRefresh, String url, boolean isShowLoader) {

    }

    @Override
    public void pullStrom(Context cxt, SnowingInfoResponseCallBack callback, AuthenticationData authenticationData, String url, boolean isShowLoader) {
        // Uses the same reply and callback as snowInfo, but sends the authentication data as a
        // POST body instead of putting only the token in a GET query string.
        Class<SnowingInfo> pojoCls = SnowingInfo.class;
        // Posts the whole AuthenticationData as the JSON body.
        String jsonData = gson.toJson(authenticationData);
        AsyncTaskService<SnowingInfo> asyncTask = new AsyncTaskService<SnowingInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        asyncTask.execute();
    }

    @Override
    public void pullSnowingInfo(Context cxt, SnowingInfoResponseCallBack callback, PullSnowingInfoRequest pullSnowingInfoRequest, String url, boolean isShowLoader) {
        // pullSnowingInfo and PullSnowingInfo differ only in case and take different request
        // types, so Java treats them as two separate methods.
        Class<SnowingInfo> pojoCls = SnowingInfo.class;
        String jsonData = gson.toJson(pullSnowingInfoRequest);
        AsyncTaskService<SnowingInfo> asyncTask = new AsyncTaskService<SnowingInfo>(cxt, callback, pojoCls, url, jsonData, HTTPUtils.HTTP_POST, isShowLoader);
        asyncTask.execute();
    }
}
