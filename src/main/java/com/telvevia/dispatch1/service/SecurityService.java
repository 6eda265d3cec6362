/*
 * Declares one contract for the app's API operations: login and logout, snowing and storm
 * information, notes, driver changes, history lookups and images. Every method returns void and
 * takes its parameters in the same order: an Android Context, a callback, a request object, a
 * String named call and a boolean named show. Any result can therefore reach the caller only
 * through the callback it passes. Many methods share callback or request types, so one callback
 * implementation can serve several operations.
 */
package com.telvevia.dispatch1.service;

import android.content.Context;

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
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.DriversHistoryPojo;
import com.telvevia.dispatch1.pojomodels.EventsHistory;
import com.telvevia.dispatch1.pojomodels.GetDriverListRequest;
import com.telvevia.dispatch1.pojomodels.GetEventStormsByRoutesRequest;
import com.telvevia.dispatch1.pojomodels.GetSiteMapCount;
import com.telvevia.dispatch1.pojomodels.ImageCount;
import com.telvevia.dispatch1.pojomodels.ImageJobs;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.JobInfo;
import com.telvevia.dispatch1.pojomodels.JobsHistoryList;
import com.telvevia.dispatch1.pojomodels.Login;
import com.telvevia.dispatch1.pojomodels.PullSnowingInfoRequest;
import com.telvevia.dispatch1.pojomodels.RefreshRequest;
import com.telvevia.dispatch1.pojomodels.SaveJobInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.SaveMaterialPojo;
import com.telvevia.dispatch1.pojomodels.SendNote;
import com.telvevia.dispatch1.pojomodels.ShowDriverRequest;
import com.telvevia.dispatch1.pojomodels.ShowDriverResponseCallback;
import com.telvevia.dispatch1.pojomodels.SnowRefresh;
import com.telvevia.dispatch1.pojomodels.StromsHistoryToken;
import com.telvevia.dispatch1.pojomodels.SubstituteDriverForRouteRequest;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentPojo;
import com.telvevia.dispatch1.pojomodels.UpdateDriverTaskPercentResponseCallBack;

/**
 * No method has a default body, so adding a method here stops every implementing class from
 * compiling until it implements that method.
 */
public interface SecurityService {

    //Login Methods API's
    void login(Context context,LoginResponseCallback responseCallback, Login login, String call, boolean show);
    //Snowing info API's
    void snowInfo(Context context,SnowingInfoResponseCallBack responseCallBack, AuthenticationData authenticationData, String call, boolean show);
    //PullStrom info API's
    void pullStrom(Context context,SnowingInfoResponseCallBack responseCallBack, AuthenticationData authenticationData, String call, boolean show);
    //PullSnowising info API's
    void PullSnowingInfo(Context context,SnowingInfoResponseCallBack responseCallBack, SnowRefresh snowRefresh, String call, boolean show);
    //Salt temp API'S
    void SaveSaltTempInfo(Context context,SaveSaltTempInfoResponseCallBack responseCallBack, SaveMaterialPojo saveMaterialPojo, String call, boolean show);
    //BreakDown Note API's
    void SaveBreakDownNote(Context context,BreakDownNoteResponseCallBack responseCallBack, BreakDownSendNoteRequest breakDownSendNoteRequest, String call, boolean show);
    /**
     * The two note saves use different payloads and callbacks: SendNote with
     * SaveDriverNoteResponseCallBack here, and BreakDownSendNoteRequest with
     * BreakDownNoteResponseCallBack for SaveBreakDownNote.
     */
    void SaveDriverNote(Context context,SaveDriverNoteResponseCallBack responseCallBack, SendNote sendNote, String call, boolean show);
    /**
     * UpdateDriverTaskPercentResponseCallBack is imported from the pojomodels package, not from
     * interfaces where most callbacks here live.
     */
    void UpdateDriverTaskPercent(Context context,UpdateDriverTaskPercentResponseCallBack responseCallBack,UpdateDriverTaskPercentPojo updateDriverTaskPercentPojo, String call, boolean show);
    /**
     * Shares SubstitueDriverForRouteCallback with substitueDriverForRoute, so one callback object
     * can receive both outcomes even though the request types differ.
     */
    void addHelpDriver(Context context,SubstitueDriverForRouteCallback responseCallBack, AddHelpDriverRequest addHelpDriverRequest, String call, boolean show);
    void substitueDriverForRoute(Context context,SubstitueDriverForRouteCallback responseCallBack, SubstituteDriverForRouteRequest substituteDriverForRouteRequest, String call, boolean show);

    //History flow API'S

    void GetSnowingInfoHistory(Context context, GetEventsForStormHistoryResponseCallBack responseCallBack, JobsHistoryList jobsHistoryList, String call, boolean show);
    /**
     * Takes the same SnowRefresh payload as PullSnowingInfo but reports through
     * SnowRefreshResponseCallBack rather than SnowingInfoResponseCallBack.
     */
    void GetSnowingInfoRefresh(Context context, SnowRefreshResponseCallBack responseCallBack, SnowRefresh snowRefresh, String call, boolean show);
    void GetStormListHistory(Context context, GetStormListHistoryResponseCallBak responseCallBak, StromsHistoryToken request, String call, boolean show);
    /**
     * GetSnowingInfoHistory, this method and GetHistoryRoutes all report through
     * GetEventsForStormHistoryResponseCallBack, each with its own request type.
     */
    void GetEventsForStormHistory(Context context, GetEventsForStormHistoryResponseCallBack responseCallBack, EventsHistory eventsHistory, String call, boolean show);

    //Images API's

    void GetImageCount(Context context, GetImageCountResponseCallBack responseCallBack, ImageCount imageCount, String call, boolean show);
    void GetJobImages(Context context, GetJobImagesResponseCallBack responseCallBack, ImageJobs imageJobs, String call, boolean show);
    void SaveCaseImages(Context context, SaveCaseImagesResponseCallBack responseCallBack, ImagesPojo imagesPojo, String call, boolean show);
    /**
     * Uses the same ImagesPojo request type as SaveCaseImages but answers through its own
     * SaveImageResponseCallBack.
     */
    void saveImage(Context context, SaveImageResponseCallBack responseCallBack, ImagesPojo imagesPojo, String call, boolean show);
    /**
     * This method and GetLocationMapImageCount take the same GetSiteMapCount request and differ
     * only in their callback type.
     */
    void GetLocationMapImages(Context context, GetLocationMapImagesResponseCallBak  responseCallBak, GetSiteMapCount siteMapCount, String call, boolean show);
    void GetLocationMapImageCount(Context context, GetLocationMapImageCountResponseCallBack responseCallBack, GetSiteMapCount siteMapCount, String call, boolean show);
    void GetHistoryRoutes(Context context, GetEventsForStormHistoryResponseCallBack responseCallBack, DriversHistoryPojo
                                  request, String call, boolean show);
    void SaveCaseMessage(Context context, SaveCaseMessageResponseCallBack responseCallBack, CommentMessage
            message, String call, boolean show);
    void GetEventStormsByRoutes(Context context, SnowingInfoResponseCallBack responseCallBack, GetEventStormsByRoutesRequest
            request, String call, boolean show);

    /**
     * Java names are case-sensitive, so this is a separate method from PullSnowingInfo; it takes a
     * PullSnowingInfoRequest, while PullSnowingInfo takes a SnowRefresh.
     */
    void pullSnowingInfo(Context context, SnowingInfoResponseCallBack responseCallBack, PullSnowingInfoRequest
                                 request, String call, boolean show);

    /**
     * Takes the same AuthenticationData payload as snowInfo and pullStrom but reports to a
     * LogoutCallBack.
     */
    void Logout(Context context, LogoutCallBack responseCallBack, AuthenticationData
                                 authenticationData, String call, boolean show);

    /**
     * One of six methods that report through SnowingInfoResponseCallBack, along with snowInfo,
     * pullStrom, PullSnowingInfo, GetEventStormsByRoutes and pullSnowingInfo.
     */
    void SnowingInfoBGRefresh(Context context, SnowingInfoResponseCallBack responseCallBack, RefreshRequest
                                         refreshRequest, String call, boolean show);


     void getDriverList(Context context,DriverListCallback driverListCallback, GetDriverListRequest getDriverListRequest, String call, boolean show);
     /**
      * ShowDriverResponseCallback, like the saveJobInfo callback below, is imported from
      * pojomodels rather than interfaces.
      */
     void showDrivers(Context context,ShowDriverResponseCallback responseCallback, ShowDriverRequest showDriverRequest, String call, boolean show);
    void saveJobInfo(Context context,SaveJobInfoResponseCallBack saveJobInfoResponseCallBack, JobInfo jobInfo, String call, boolean show);

}
