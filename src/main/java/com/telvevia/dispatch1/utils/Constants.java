/*
 * Holds the app's shared constants as public static fields: date and time patterns, string keys
 * and type tags, status codes, SQL text pieces and one int. Nothing is computed here, so other
 * classes read the fields through the class name without creating an instance. Final String and
 * int fields with literal values are compile-time constants that Java copies into the classes that
 * use them, so changing a value means recompiling those classes too. The keys and tags are matched
 * as exact, case-sensitive strings.
 */
package com.telvevia.dispatch1.utils;

/**
 * This Class has all the Constants Used In App
 * 
 */
public class Constants {
    public static final String APP_NAME = "Supervisor App";
    /**
     * Date-time pattern in SimpleDateFormat letters: hh is a 12-hour clock from 01 to 12, and the
     * trailing a adds the AM or PM marker, without which 12-hour times would be ambiguous.
     */
    public static final String DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    /**
     * The quoted 'T' is printed as a literal letter between date and time, and HH is a 24-hour
     * clock. There is no zone or fraction of a second, so text carrying either will not parse with
     * this pattern.
     */
    public static final String DATE_TIME_FORMAT_T = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_SET = "MM/dd/yyyy";
    public static final String DATE_TIME_SET = "d MMM yyyy hh:mm a";
    /**
     * This value is identical to TIME_FORMAT_AM_PM and TIME_SET_WITHOUT, but the three are
     * separate fields, so editing one leaves the others unchanged.
     */
    public static final String CURRENT_TIME = "hh:mm a";
    /**
     * A 24-hour time with seconds and no marker, so fourteen past two in the afternoon prints as
     * 14:14:00.
     */
    public static final String TIME = "HH:mm:ss";

    public static final String SITE_MAP_JOB_ID = "site_map";
    public static final String POSITION_IMAGE = "position";
    public static final String IMAGES_LIST = "image_list";
    public static final String IMAGES_Job_ID = "image_job_id";
    public static final String IMAGES_Job_TYPE = "type";
    public static final String IMAGE_CHECK_TYPE = "image_check_type";
    public static final String IMAGE_TYPE = "image_type";
    public static final String TIME_FORMAT_AM_PM = "hh:mm a";
    public static final String TIME_SET_WITHOUT = "hh:mm a";
    /**
     * Same as CURRENT_TIME plus seconds, so a time prints as 02:14:00 PM rather than 02:14 PM.
     */
    public static final String TIME_SET = "hh:mm:ss a";
    public static final String CHECK_BROADCAST_FRAGMENT = "check_broadcast_fragment";
    public static final String FRAGMENT_TYPE = "editfragment";
    public static final String FRAGMENT_TYPE3 = "EditTimeOut";
    public static final String FRAGMENT_CASE_MESSAGE = "singlecasefragment";
    public static final String FRAGMENT_DRIVER_LIST = "driverList";
    public static final String MAP_FRAGMEBT_TYPE = "mapFragment";
    public static final String HISTORY_TYPE = "histoty";

    public static final String DRIVER_ROUTE_ID_TYPE = "route_id_type";

    public static final String DRIVER_ROUTE_LIST_ID = "rout_id";
    public static final String STORMS_FRAGMENT_TYPE = "storm_fragment";
    public static final String JOBS_FRAGMENT = "JOBS_FRAGMENT";
    public static final String DRIVERS_FRAGMENT = "DRIVERS_FRAGMENT";
    public static final String STORMS_BROADCAST = "storm_broadcast";
    public static final String EVENTS_FRAGMENT_TYPE = "event_fragment";
    public static final String CASE_FRAGMENT_TYPE = "case_fragment";
    public static final String ROUTE_FRAGMENT_TYPE = "route_fragment";
    public static final String MAPS_TYYE_FRAGMENT = "maps_fragment";

    // ========================driver===========================================//
    public static final String JOBS_DATA_Edit = "jobs_data_edit";
    public static final String JOBS_DATA_NOTES = "job_data_notes";
    public static final String DRIVER_NAME = "DRIVER_NAME";

    public static final String DRIVER_ROUTE_ID = "DRIVER_ROUTE_ID";
    public static final String DriverRouteMapFragment = "map_fragment";
    public static final String SUPERVISOR_NAME = "SUPERVISOR_NAME";
    public static final String JOB_DATA = "JOB_DATA";
    public static final String MESSAGE = "message";
    public static final String ErrorMsg = "error_msg";
    public static final String Jobs_FRAGMENT_TYPE = "jobs_fragment";
    public static final String REFRESH_TYPE = "refreshType";
    public static final String REFRESH_CASES = "refreshCases";
    public static final String REFRESH_EVENTS = "refreshEvents";
    public static final String REFRESH_STORMS = "refreshStorms";
    public static final String REFRESH_JOBS = "refreshJobs";
    public static final String REFRESH_MESSAGES = "refreshMessages";
    public static final String REFRESH_ROUTE = "refreshRoute";
    public static final String REFRESH_BREAKDOWN = "refreshBreakdown";
    public static final String REFRESH_DRIVER = "refreshDriver";
    public static final String NOTIFICATION_TYPE = "notificationType";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String NOTIFICATION_MESSAGE = "noti_message";

    // ============================events==============================
    public static final String EVENT_ID = "EVENT_ID";
    public static final String DELETE_SUBSTITUE_MULTIPLE = "DeleteSubstituteRoute";
    public static final String DELETE_SUBSTITUE_SINGLE = "DeleteSubstituteJob";

    public static final String CASE = "Case";
    public static final String ROUTE = "Route";
    public static final String JOBS = "Job";
    public static final String EVENT = "Event";
    public static final String STORM = "Storm";
    public static final String LIQUID = "Liquid";
    public static final String HELP_JOB = "HelpJob";
    public static final String SUPERVISOR = "Supervisor";
    public static final String PayUnapproved = "PayUnapproved";
    public static final String ROUTEADDED = "RouteAdded";
    public static final String INSERT = "insert";
    public static final String AddBreakdown = "AddBreakdown";
    public static final String RemoveBreakdown = "RemoveBreakdown";
    public static final String AddActivity = "activity";
    public static final String ROUTE_DELETED="RouteDeleted";
    public static final String StormDeletedHasEvent="StormDeletedHasEvent";
    /**
     * Unlike most tags here, this value contains a space, so any comparison must include it
     * exactly.
     */
    public static final String JobDeleted="Job Deleted";
    public static final String CASE_ETA_RPL = "CA_ST_ETAREP";
    public static final String UPDATE = "update";

    public static final String ARGS_INSTANCE = "ARGS_INSTANCE";

    /**
     * These four fields are not final, so they are not inlined and any code can reassign them. The
     * spaces built into SELECT and FROM keep words apart when they are joined: SELECT + "name" +
     * FROM + "jobs" gives "select name from jobs".
     */
    public static String SELECT = "select ";
    public static String FROM = " from ";
    public static String SPACE = " ";
    /**
     * The value has no trailing space, so a following clause must bring its own leading space, as
     * FROM does: SELECT_WITH_START + FROM + "jobs" gives "select * from jobs".
     */
    public static String SELECT_WITH_START = "select *";

    /**
     * The status codes here and on CASE_ETA_RPL share the CA_ST_ prefix, while CA_SE_HIGH uses
     * CA_SE_.
     */
    public static final String CASE_IN_PROGRESS = "CA_ST_INPROG";
    public static final String CASE_CANCEL = "CA_ST_CANCEL";
    public static final String CASE_FINISHED = "CA_ST_FINISH";
    /**
     * The stored value is CA_SE_EMERGENCY, so comparisons through this field match that text,
     * whatever the field name suggests.
     */
    public static final String CA_SE_HIGH = "CA_SE_EMERGENCY";

    public static final String MESSAGEDRIVERFROMAPI = "messageDriverfromApi";
    /* Splash time */
    public static final int Splash_Time = 2000;
    /* Storm Id */
    public static final String STORM_ID = "STORM_ID";
    /* Date */
    public static final String EVENT_DATE = "EVENT_DATE";
    /* Jobs Case and Route Id */
    public static final String JOB_ID = "job_id";
    public static final String CASE_ID = "case_id";
    public static final String ROUTE_ID = "route_id";
    /* Progress bar Driver message */
    public static final String PROGRESSBAR = "progressbar";
    /* Broadcast Strings Types */
    public static final String STORM_CLOSED = "StormClosed";
    /**
     * The value is the same string as this code's package name, not a word like the other
     * broadcast tags nearby, such as StormClosed.
     */
    public static final String ACTIVITY_CLOSED = "com.telvevia.dispatch1";
    public static final String EVENT_CLOSED = "EventClosed";

    public static final String SilentStormDeleted = "SilentStormDeleted";
    public static final String SilentStormClosed = "SilentStormClosed";
    public static final String EVENT_DELETED = "EventDelete";

    /* GCM project key */
    public static final String GCM_REGISTER_KEY = "YOUR_GCM_SENDER_ID";

}
