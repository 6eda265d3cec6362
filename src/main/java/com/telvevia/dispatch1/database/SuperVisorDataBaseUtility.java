/*
 * Holds the local SQLite schema as string constants. Table names, column names and type keywords
 * are declared once and then joined into complete CREATE TABLE statements kept in static fields.
 * Every statement has the same shape: CREATE_TABLE, a table name, LEFT_BRACKET, comma-separated
 * "column type" pairs, RIGHT_BRACKET and SEMICOLUMN. The leading and trailing spaces inside many
 * constants are what keep neighbouring tokens apart once joined, so the pieces only work in the
 * order used here. The statements are built once, when the class is initialized, and
 * ALL_TABLES_QUERY reads the resulting table list back from the database.
 */
package com.telvevia.dispatch1.database;

/**
 * Holds only static fields and no instance state, so callers read the constants straight off the
 * class and never need an object.
 */
public class SuperVisorDataBaseUtility {

    // common query string
    private static final String SELECT = "Select ";


    /**
     * PRIMARY_KEY is the key clause alone, with no type. TYPE_PK, the full "type plus key" form,
     * is the one the statements below actually use.
     */
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    /**
     * In SQLite a column declared exactly INTEGER PRIMARY KEY becomes an alias for the rowid, so
     * inserting NULL or leaving it out assigns a new unique integer. The images, siteimages and
     * comments_table statements use it. None of the other tables built here declares any key, so
     * they accept duplicate rows.
     */
    public static final String TYPE_PK = " INTEGER PRIMARY KEY";

    /**
     * Starts with a space so that an unpadded table name still stays separate: "create table " +
     * "comments_table" + " (" gives "create table comments_table (".
     */
    private static final String LEFT_BRACKET = " (";
    /**
     * Has no padding because it follows the last column's type directly, and that type already
     * carries its own leading space, giving for example "brine_name TEXT)".
     */
    public static final String RIGHT_BRACKET = ")";
    /**
     * The trailing space lets any name be appended directly. Padded names such as " stroms "
     * produce doubled spaces, as in "create table  stroms  (", which SQLite ignores. Plain CREATE
     * TABLE, without IF NOT EXISTS, raises an error when the table already exists instead of
     * altering it, so editing a column list here does not reshape an existing table.
     */
    public static final String CREATE_TABLE = "create table ";
    /**
     * Padded on both sides so it can sit between a selected column list and a table name without
     * extra spacing.
     */
    public static final String FROM = " from ";
    /**
     * Joined with a name such as JOBS_TABLE this gives " drop table  jobs ". Without IF EXISTS,
     * SQLite reports an error when the named table is missing.
     */
    public static final String DROP_TABLE = " drop table ";
    /**
     * Same as DROP_TABLE, but SQLite silently does nothing when the table is absent, so it can run
     * against a database in any state.
     */
    public static final String DROP_TABLE_IF_EXISTS = " drop table if exists ";

    /**
     * Each type keyword starts with a space, which is the only separator between a column name and
     * its type: "strom_date" + " DATE" yields "strom_date DATE". SQLite has no date storage class.
     * A declared type of DATE gives the column NUMERIC affinity: values that look like numbers are
     * stored as numbers and other text stays text.
     */
    public static final String TYPE_DATE = " DATE";
    /**
     * Gives INTEGER affinity. SQLite has no separate boolean type, so the flag-like columns below
     * that use it simply hold whatever integers are written.
     */
    public static final String TYPE_INT = " INTEGER";
    /**
     * Gives TEXT affinity, so a number written into such a column is stored in its text form.
     */
    public static final String TYPE_STRING = " TEXT";
    /**
     * Gives REAL affinity, so an integer written here is stored as a floating-point value.
     */
    public static final String TYPE_REAL = " REAL";

    /**
     * Every CREATE statement ends with this, so each string is one complete statement.
     */
    private static final String SEMICOLUMN = ";";
    /**
     * Placed between column pairs but never after the last one, because the final column of each
     * statement is joined straight to RIGHT_BRACKET. Appending a column at the end therefore also
     * needs a COMMA_SEP added after the previous last column.
     */
    public static final String COMMA_SEP = ", ";

    // common column names
    public static final String USER_ID = " user_id ";
    /**
     * Padded names carry spaces on both sides so they can be dropped between other fragments. A
     * padded and an unpadded constant with the same letters name the same SQL column: USER_ID and
     * USER_ID_LOGIN both resolve to user_id.
     */
    public static final String USER_NAME = " user_name ";
    /**
     * This padded form is what the AuthToken table uses. The login table builds its column from
     * the unpadded COLUMN_NAME_AUTH_TOKEN, which names the same column in SQL terms.
     */
    public static final String AUTHTOKEN = " auth_token ";

    /**
     * SQLite matches table and column names case-insensitively, so " AuthToken " and a later
     * reference spelled authtoken reach the same table.
     */
    public static final String AUTHTOKEN_TABLE = " AuthToken ";

    public static final String CREDENTIALS_TABLE = " Credentials ";
    public static final String CONTACTS_TABLE = " contacts ";
    public static final String EVENT_TABLE = " events ";
    public static final String JOBS_TABLE = " jobs ";
    public static final String IMAGES_TABLE = " images ";
    public static final String SITE_LOCATION_IMAGES_TABLE = " siteimages ";

    public static final String CASES_TABLE = " cases ";

    public static final String CASES_IMAGES_TABLE = " casesImages ";

    /**
     * The only table name here with no surrounding spaces. Any query that joins it to other
     * fragments has to supply the separating whitespace itself, as CREATE_TABLE and LEFT_BRACKET
     * do.
     */
    public static final String COMMENTS_TABLE = "comments_table";

    public static final String HELPER_TABLE = " helper ";

    public static final String DRIVERS_TABLE = " drivers ";

    public static final String STROMS_TABLE = " stroms ";

    public static final String STROMS_HISTROY = " strom_history ";

    public static final String CREW_TABLE = " crew ";

    public static final String BRINE_INFO_TABLE = " brine ";

    public static final String LOGIN_TABLE = " login ";

    public static final String SALT_LIST_TABLE = " saltlist ";

    public static final String TIME_STMP_TABLE = " time_stmp ";

    /**
     * Name of the table built by CREATE_DRIVER_ROUTE_LIST_TABLE.
     */
    public static final String DRIVER_ROUTE_LIST_TABLE = " driver_route_list_table ";


    // CREDENTIALS table - column nmaes
    public static final String CONTACT_ID = "contact_id";
    /**
     * CONTACT_ID and CONTACT_NAME form the whole contacts table. PASSWORD becomes the last column
     * of the login table.
     */
    public static final String CONTACT_NAME = "contact_name";
    public static final String PASSWORD = "password";
    public static final String NAME = "name";
    /**
     * The unpadded auth_token column used by CREATE_LOGIN_TABLE.
     */
    public static final String COLUMN_NAME_AUTH_TOKEN = "auth_token";

    //stroms table column names
    public static final String STROMS_ID = "strom_id";
    /**
     * Together with STROMS_ID, these make up the stroms table: an INTEGER id, TEXT name and
     * status, an INTEGER newly-added value and a DATE.
     */
    public static final String STROMS_NAME = "strom_name";
    public static final String STROMS_STATUS = "strom_status";
    public static final String STROMS_NEWLY_ADDED = "strom_newly_added";
    public static final String STROMS_DATE = "strom_date";


    // DRIVER table - column names
    public static final String DRIVERS_ID = " driver_id ";
    /**
     * Padded like the table names, so " driver_id " + " INTEGER" gives " driver_id  INTEGER",
     * which SQLite reads the same as the single-spaced form.
     */
    public static final String DRIVERS_NAME = " driver_name ";


    // HELPER table - column names
    public static final String HELPER_JOB_INTERNAL_ID = " helper_job_internal_id ";
    /**
     * The helper table consists of just these two INTEGER columns and no key, so the same pair can
     * be stored more than once.
     */
    public static final String HELPER_DRIVER_ID = " helper_driver_id ";

    // Event table - column names
    public static final String EVENT_ID = "event_id";
    /**
     * The SQL column name is the string value, event_stroms_id, not the constant's name. Raw SQL
     * or cursor lookups must use that exact spelling.
     */
    public static final String EVENT_STORM_ID = "event_stroms_id";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_MOBILE_NAME = "event_mobile_name";
    public static final String EVENT_STATUS = "event_status";
    public static final String EVENT_DATE = "event_date";
    public static final String EVENT_INVOICE_STATUS = "event_invoice_status";
    public static final String EVENT_NEWLY_ADDED = "event_newly_added";
    public static final String EVENT_HISTROY = "event_history";


    // JOB table - column names
    public static final String JOB_ID = "job_id";
    public static final String JOB_NAME = "job_name";
    public static final String JOB_STATUS = "job_status";
    public static final String JOB_STATUS_ID = "job_status_id";
    public static final String JOB_ADDRESS = "job_address";
    public static final String JOB_ROUTE_ID = "job_route_id";
    public static final String JOB_DELETED = "job_deleted";
    public static final String JOB_HELP_DRIVER_ID = "job_help_driver_id";
    public static final String JOB_HELP_BY_DRIVER_ID = "job_help_by_driver_id";
    public static final String JOB_SUBSTITUTION_FOR_DRIVER_ID = "job_substitution_for_driver_id";
    public static final String JOB_HELP_BY_DRIVER_NAME = "job_help_by_driver_name";

    /**
     * The constant names mix cases, but every value except Job_liquid_sidewalk_salt_perc is
     * lowercase, and the value is what the table contains.
     */
    public static final String JOB_IsBrine_selected = "job_isbrine_selected";

    public static final String Job_liquid_estimated_salt = "job_liquid_estimated_salt";
    public static final String Job_liquid_salt_perc = "job_liquid_salt_perc";
    /**
     * The value begins with a capital J. Because SQLite compares column names case-insensitively,
     * a query spelling it job_liquid_sidewalk_salt_perc still finds this column.
     */
    public static final String Job_liquid_sidewalk_salt_perc = "Job_liquid_sidewalk_salt_perc";

    public static final String Job_liquid_salt = "job_liquid_salt";
    public static final String Job_liquid_sidewalk_salt = "job_liquid_sidewalk_salt";
    public static final String Job_event_type = "job_event_type";

    public static final String Job_show_liquid_salt = "job_show_liquid_salt";

    public static final String Job_show_liquid_sidewalk_salt = "job_show_liquid_sidewalk_salt";

    public static final String JOB_SUBSTITUTION_FOR_DRIVER_NAME = "job_substitution_for_driver_name";

    /**
     * The actual column is job_new_added.
     */
    public static final String JOB_NEWLY_ADDED = "job_new_added";
    public static final String JOB_SHOW_PLOW = "job_show_plow";
    public static final String JOB_SHOW_SALT = "job_show_salt";
    public static final String JOB_SHOW_SHOVEL = "job_show_shovel";
    /**
     * The actual column is job_show_sidewalksalt.
     */
    public static final String JOB_SHOW_SHOW_SIDEWALKSALT = "job_show_sidewalksalt";

    public static final String JOB_SUBSTITUTION_by_DRIVER_ID = "job_substitution_by_driver_id";
    public static final String JOB_SUBSTITUTION_by_DRIVER_NAME = "job_substitution_by_driver_name";

    public static final String JOB_PEC_UPLOAD_STATUS = "job_pec_upload_status";

    public static final String JOB_PLOW = "job_plow";
    /**
     * The jobs table lists JOB_SHOVEL before JOB_SALT, unlike the declaration order here. Column
     * positions come from the CREATE statement, which matters to any code reading columns by index
     * or inserting values without a column list.
     */
    public static final String JOB_SALT = "job_salt";
    public static final String JOB_SHOVEL = "job_shovel";
    public static final String JOB_SIDEWALK_SALTING = "job_sidewalk_salting";

    public static final String JOB_CHECK = "job_check";
    public static final String JOB_SUPERVISOR_VISITED = "job_supervisor_visited";
    public static final String JOB_PARKING_INCHES = "job_parking_inches";
    public static final String JOB_SIDEWALK_INCHES = "job_sidewalk_inches";

    /**
     * Both time columns are declared TEXT in the jobs table, whereas the driver route clock-in and
     * clock-out columns are declared DATE. The two tables therefore apply different affinities to
     * similar values.
     */
    public static final String JOB_TIME_In = "job_time_in";
    public static final String JOB_TIME_OUT = "job_time_out";

    public static final String JOB_VERSION = "job_version";

    public static final String JOB_SALT_ID = "job_salt_id";

    public static final String JOB_INTERNAL_ID = "job_internal_id";
    public static final String JOB_DRIVER_ID = "job_driver_id";
    public static final String JOB_HELP_FOR = "job_help_for";

    /**
     * Declared REAL, so coordinates keep their fractional part.
     */
    public static final String JOB_LATITUDE = "job_latitude";
    public static final String JOB_LONGITUDE = "job_longitude";

    public static final String JOB_ESTIMATED_PLOW_TIME = "job_estimated_plow_time";
    public static final String JOB_ESTIMATED_SALT_TIME = "job_estimated_salt_time";
    public static final String JOB_ESTIMATED_SHOVEL_TIME = "job_estimated_shovel_time";
    public static final String JOB_DESCRIPTION = "job_description";

    public static final String JOB_LOCATION_TYPE = "job_location_type";
    public static final String JOB_SERVICE_LEVEL = "job_service_level";
    public static final String JOB_HISTORY = "job_history";

    /**
     * The jobs table declares JOB_PLOW_PERC, JOB_SALT_PERC, JOB_SHOVEL_PERC and JOB_SWSALT_PERC as
     * TEXT, but JOB_SIDEWALK_SALTING_PERC as INTEGER.
     */
    public static final String JOB_PLOW_PERC = "job_plow_perc";
    /**
     * Used in two tables: it is a column of jobs and also of driver_route_list_table.
     */
    public static final String JOB_DRIVER_NAME = "job_driver_name";
    public static final String JOB_SALT_PERC = "job_salt_perc";
    public static final String JOB_SHOVEL_PERC = "job_shovel_perc";
    public static final String JOB_SWSALT_PERC = "job_swsalt_perc";

    /**
     * TEXT in the jobs table, while DRIVER_ROUTE_APPROVED_PAY_STATUS in the route table is
     * INTEGER.
     */
    public static final String JOB_APPROVE_FOR_PAY_STATUS = "job_approve_for_pay_status";

    public static final String JOB_DRIVER_NOTE = "job_driver_note";
    public static final String JOB_DRIVER_NOTE_STATUS = "job_driver_note_status";
    public static final String JOB_SUPERVISOR_NOTE = "job_supervisor_note";

    public static final String JOB_SITE_MAP = "job_site_map";

    public static final String JOB_SIDEWALK_SALTING_PERC = "job_sidewalk_salting_perc";
    public static final String JOB_ESTIMATED_SIDEWALK_SALTING_TIME = "job_estimated_sidewalk_salting_time";

    // Driver route list table -column names
    public static final String DRIVER_ROUTE_ID = "driver_route_id";
    public static final String DRIVER_ROUTE_STATUS = "driver_route_status";
    public static final String DRIVER_ROUTE_EVENT_ID = "driver_route_event_id";
    /**
     * The actual column is driver_route_shovelers_activited.
     */
    public static final String DRIVER_ROUTE_SHOVELVERS_ACTIVITED = "driver_route_shovelers_activited";
    /**
     * The on-my-way and SP dates are DATE columns. Their matching status columns further down are
     * INTEGER.
     */
    public static final String DRIVER_ROUTE_OMW_DATE = "driver_route_omw_date";
    public static final String DRIVER_ROUTE_SP_DATE = "driver_route_sp_date";
    public static final String DRIVER_ROUTE_TEMP = "driver_route_temp";
    public static final String DRIVER_ROUTE_CURRENT_DATE = "driver_route_current_date";
    public static final String DRIVER_ROUTE_SAVE_STATUS = "driver_route_save_status";
    public static final String DRIVER_ROUTE_BRINE_USED = "driver_route_brine_used";
    public static final String DRIVER_ROUTE_BRINE_TYPE = "driver_route_brine_type";
    public static final String DRIVER_ROUTE_SALT = "driver_route_salt";
    public static final String DRIVER_ROUTE_CONTACT = "driver_route_contact";
    public static final String DRIVER_ROUTE_CLOCK_IN = "driver_route_clock_in";
    public static final String DRIVER_ROUTE_CLOCK_OUT = "driver_route_clock_out";
    public static final String DRIVER_ROUTE_APPROVED_PAY = "driver_route_approved_pay";
    public static final String DRIVER_ROUTE_APPROVED_PAY_STATUS = "driver_route_approved_pay_status";

    public static final String DRIVER_ROUTE_LAT = "driver_route_lat";
    public static final String DRIVER_ROUTE_LONG = "driver_route_long";

    public static final String DRIVER_ROUTE_OMW_STATUS = "driver_route_omw_status";
    public static final String DRIVER_ROUTE_SP_STATUS = "driver_route_sp_status";

    /**
     * Its value is driver_name, so the login table has a column named driver_name. That is the
     * same bare name as DRIVERS_NAME in the drivers table, but the two belong to different tables.
     */
    public static final String SUPERVISOR_NAME_LOGIN = "driver_name";
    /**
     * These three breakdown columns close the driver route list table, with BREAKDOWN_IS joined
     * directly to RIGHT_BRACKET.
     */
    public static final String BREAKDOWN_NOTES = "breakdown_notes";
    public static final String BREAKDOWN_STATUS = "breakdown_status";
    public static final String BREAKDOWN_IS = "breakdown_is";

    // Images table -column names
    public static final String IMAGES_JOD_ID = "images_jobId";
    /**
     * The actual column is images_jobId.
     */
    public static final String IMAGES_ROUTE_ID = "images_routeId";
    public static final String IMAGES_PHOTO = "images_photo";
    public static final String IMAGES_TIME = "images_time";
    /**
     * Mixed case in the value is harmless, since SQLite column lookup ignores case.
     */
    public static final String IMAGES_LAT = "images_Lat";
    public static final String IMAGES_LONG = "images_Long";
    public static final String IMAGES_STATUS = "images_status";
    /**
     * Typed with TYPE_PK in the images table, so it is the rowid alias. Its position in the middle
     * of the column list does not affect that.
     */
    public static final String IMAGES_ID = "images_id";
    public static final String IMAGES_TYPE = "images_type";
    public static final String IMAGES_CASE_ID = "images_case_Id";
    public static final String IMAGES_CASE_STATUS = "images_case_status";
    public static final String IMAGES_CHECK_TYPE = "images_check_type";
    public static final String IMAGES_CREW_TYPE = "images_crew_type";
    public static final String IMAGES_CREW_ID = "images_crew_id";

    /**
     * These three constants make up the whole siteimages table: an INTEGER job id, a BLOB and the
     * INTEGER PRIMARY KEY site_map_id.
     */
    public static final String SITE_LOCATION_MAP_JOB_ID = "location_job_id";
    public static final String SITE_LOCATION_MAP_IMAGES = "location_map_images";
    public static final String SITE_MAP_LOCATION_ID = "site_map_id";

    // comments table
    public static final String COMMENT_MESSAGE_ID = "message_id";
    public static final String COMMENT_CASE_ID = "comment_case_id";
    public static final String COMMENT_TEXT_MSG = "text_msg";
    public static final String COMMENT_DATE = "comment_date";
    public static final String COMMENTS_EMP_NAME = "emp_name";
    public static final String COMMENTS_NEW_COMMENT_STATUS = "newcomment_status";
    /**
     * CASES_ETA_TIME below has the same value, eta_time. The two live in different tables, so they
     * do not clash, but a query touching both tables has to qualify the name.
     */
    public static final String COMMENTS_ETA_TIME = "eta_time";
    public static final String COMMENTS_UPLOAD_STATUS = "uploadstatus";
    /**
     * Its value is comments_time, and the comments table stores it as TEXT.
     */
    public static final String COMMENTS_TYPE = "comments_time";
    public static final String COMMENTS_CASE_LOCATION = "comments_case_location";
    public static final String COMMENTS_SEND_NOTIFICATION = "comments_send_notification";
    public static final String COMMENTS_ETA_TEXT_STATUS = "eta_text";
    public static final String COMMENTS_START_TEXT_STATUS = "start_text";
    public static final String COMMENTS_FINISHED_TEXT_STATUS = "finished_text";

    //cases images table
    public static final String CASES_IMAGES_ID = " image_id ";
    /**
     * Padded on both sides, like the table names. CREATE_CASES_IMAGES_TABLE depends on that
     * trailing space when it appends "BLOB".
     */
    public static final String CASES_IMAGES_CASE_ID = " case_id ";
    public static final String CASES_IMAGES_PHOTO = " image_photo ";
    public static final String CASES_IMAGES_TIME = " image_time ";
    public static final String CASES_IMAGES_LAT = " image_lat ";
    public static final String CASES_IMAGES_LONG = " image_long ";
    public static final String CASES_IMAGES_STATUS = " image_status ";

    // cases table coloumns
    public static final String CASES_ID = "case_id";
    public static final String CASES_NUMBER = "case_number";
    public static final String CASES_OWNER = "case_owner";
    public static final String CASES_STATUS = "case_status";
    public static final String CASES_LOCATION = "case_location";
    /**
     * Holds the case_description column, a TEXT column of the cases table.
     */
    public static final String CASES_description = "case_description";
    public static final String CASES_DRIVER_NAME = "case_driver_name";
    public static final String CASES_SUPERVISOR_NAME = "case_supervisor_name";
    public static final String CASES_NEWLY_ADD = "case_newly_add";
    public static final String CASES_EVENT_ID = "case_event_id";
    public static final String CASES_JOB_ID = "case_job_id";
    public static final String CASES_ADDRESS = "case_address";
    public static final String CASES_TITLE = "case_title";
    public static final String CASES_DATE = "case_date";
    public static final String CASES_UPDATE_CASESTATUS = "update_casestatus";
    public static final String CASES_ETA_TIME = "eta_time";
    public static final String CASES_EVENT_NAME = "case_event_name";

    public static final String CASES_STORM_NAME = "case_storm_name";
    /**
     * The actual column is cases_Priority, stored as TEXT.
     */
    public static final String CASES_Priority = "cases_Priority";
    public static final String CASES_TYPE = "case_type";
    /**
     * INTEGER, unlike CASES_NUMBER, which the cases table declares as TEXT.
     */
    public static final String CASES_JOB_NUMBER = "case_job_number";

    public static final String CASES_SUMMARY = "case_summary";
    /**
     * The actual column is case_updated_status, the last column of the cases table.
     */
    public static final String CASE_updated_status_uploaded = "case_updated_status";

    //==================
    public static final String SALT_LIST_ID = "saltlist_id";
    public static final String SALT_LIST_JOB_ID = "saltlist_job_id";
    public static final String SALT_LIST_NAME = "saltlist_name";
    /**
     * TEXT in the salt list table, while SALT_LIST_ID and SALT_LIST_JOB_ID are INTEGER.
     */
    public static final String SALT_LIST_NULLABLE_ID = "saltlist_nullable_id";
    /**
     * REAL, so fractional quantities are kept.
     */
    public static final String SALT_LIST_QUANTITY = "saltlist_quantity";
    public static final String SALT_LIST_STATUS = "saltlist_status";
    public static final String SALT_LIST_ROUTE_ID = "saltlist_route_id";

    public static final String BRINE_ID = "brine_id";
    public static final String BRINE_NAME = "brine_name";

    public static final String LOGIN_DEVICE_ID = "login_device_id";
    public static final String LOGIN_CREWTYPE = "login_crew_type";
    public static final String LOGIN_STATUS = "login_status";
    public static final String LOGIN_ROLE_NAME = "login_rolename";
    /**
     * Declared TEXT in the login table, so ids written as numbers are stored as their text form.
     */
    public static final String USER_ID_LOGIN = "user_id";

    /**
     * The column is GPSTimeInterval (INTEGER) and sits beside sync_time (DATE) in time_stmp.
     */
    public static final String TIME_GPSTimeInterval = "GPSTimeInterval";
    public static final String TIME_STMP_SYNC_TIME = "sync_time";

    /**
     * The crew table has only these two TEXT columns and no key.
     */
    public static final String CREW_CODE = "crew_code";
    public static final String CREW_NAME = "crew_name";

    //================ creating tables
    public static String CREATE_STROMS_TABLE = CREATE_TABLE + STROMS_TABLE +
            LEFT_BRACKET +
            STROMS_ID + TYPE_INT + COMMA_SEP +
            STROMS_NAME + TYPE_STRING + COMMA_SEP +
            STROMS_STATUS + TYPE_STRING + COMMA_SEP +
            STROMS_NEWLY_ADDED + TYPE_INT + COMMA_SEP +
            STROMS_DATE + TYPE_DATE +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Two columns and no key, so nothing in the schema limits time_stmp to a single row.
     */
    public static String CREATE_TIME_STMP_TABLE = CREATE_TABLE + TIME_STMP_TABLE +
            LEFT_BRACKET +
            TIME_STMP_SYNC_TIME + TYPE_DATE + COMMA_SEP +
            TIME_GPSTimeInterval + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Columns are created in this order: user_id, auth_token, login_status, driver_name,
     * login_rolename, login_device_id, login_crew_type and password. Only login_status is INTEGER;
     * the rest are TEXT.
     */
    public static String CREATE_LOGIN_TABLE = CREATE_TABLE + LOGIN_TABLE +
            LEFT_BRACKET +
            USER_ID_LOGIN + TYPE_STRING + COMMA_SEP +
            COLUMN_NAME_AUTH_TOKEN + TYPE_STRING + COMMA_SEP +
            LOGIN_STATUS + TYPE_INT + COMMA_SEP +
            SUPERVISOR_NAME_LOGIN + TYPE_STRING + COMMA_SEP +
            LOGIN_ROLE_NAME + TYPE_STRING + COMMA_SEP +
            LOGIN_DEVICE_ID + TYPE_STRING + COMMA_SEP +
            LOGIN_CREWTYPE + TYPE_STRING + COMMA_SEP +
            PASSWORD + TYPE_STRING +
            RIGHT_BRACKET + SEMICOLUMN;
    /**
     * Traced through the pieces, this gives "create table  AuthToken  ( auth_token  TEXT);", a
     * one-column table with no key.
     */
    public static String CREATE_AUTHTOKEN_TABLE = CREATE_TABLE + AUTHTOKEN_TABLE +
            LEFT_BRACKET + AUTHTOKEN + TYPE_STRING + RIGHT_BRACKET + SEMICOLUMN;

    /**
     * The column order differs from the declaration order above: event_newly_added comes before
     * event_status, and event_stroms_id follows event_date. Code reading by position must follow
     * this statement.
     */
    public static String CREATE_EVENTS_TABLE = CREATE_TABLE + EVENT_TABLE +
            LEFT_BRACKET +
            EVENT_ID + TYPE_INT + COMMA_SEP +
            EVENT_NAME + TYPE_STRING + COMMA_SEP +
            EVENT_MOBILE_NAME + TYPE_STRING + COMMA_SEP +
            EVENT_NEWLY_ADDED + TYPE_INT + COMMA_SEP +
            EVENT_STATUS + TYPE_STRING + COMMA_SEP +
            EVENT_DATE + TYPE_DATE + COMMA_SEP +
            EVENT_STORM_ID + TYPE_INT + COMMA_SEP +
            EVENT_INVOICE_STATUS + TYPE_INT + COMMA_SEP +
            EVENT_HISTROY + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;


    /**
     * The widest table here. It has no key, no defaults and no NOT NULL constraints, so every
     * column accepts NULL. Coordinates, inches, version and time estimates are REAL.
     */
    public static String CREATE_JOBS_TABLE = CREATE_TABLE + JOBS_TABLE +
            LEFT_BRACKET +
            JOB_ID + TYPE_INT + COMMA_SEP +
            JOB_NAME + TYPE_STRING + COMMA_SEP +
            JOB_STATUS + TYPE_STRING + COMMA_SEP +
            JOB_STATUS_ID + TYPE_INT + COMMA_SEP +
            JOB_ADDRESS + TYPE_STRING + COMMA_SEP +
            JOB_ROUTE_ID + TYPE_INT + COMMA_SEP +
            JOB_DELETED + TYPE_INT + COMMA_SEP +
            JOB_HELP_DRIVER_ID + TYPE_STRING + COMMA_SEP +
            JOB_HELP_BY_DRIVER_ID + TYPE_STRING + COMMA_SEP +
            JOB_SUBSTITUTION_FOR_DRIVER_ID + TYPE_STRING + COMMA_SEP +
            JOB_HELP_BY_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            JOB_IsBrine_selected + TYPE_INT + COMMA_SEP +
            Job_liquid_estimated_salt + TYPE_REAL + COMMA_SEP +
            Job_liquid_salt_perc + TYPE_STRING + COMMA_SEP +
            Job_liquid_sidewalk_salt_perc + TYPE_STRING + COMMA_SEP +
            Job_liquid_salt + TYPE_INT + COMMA_SEP +
            Job_liquid_sidewalk_salt + TYPE_INT + COMMA_SEP +
            Job_event_type + TYPE_STRING + COMMA_SEP +
            Job_show_liquid_salt + TYPE_INT + COMMA_SEP +
            Job_show_liquid_sidewalk_salt + TYPE_INT + COMMA_SEP +
            JOB_SUBSTITUTION_FOR_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            JOB_NEWLY_ADDED + TYPE_INT + COMMA_SEP +
            JOB_SHOW_PLOW + TYPE_INT + COMMA_SEP +
            JOB_SHOW_SALT + TYPE_INT + COMMA_SEP +
            JOB_SHOW_SHOVEL + TYPE_INT + COMMA_SEP +
            JOB_SHOW_SHOW_SIDEWALKSALT + TYPE_INT + COMMA_SEP +
            JOB_SUBSTITUTION_by_DRIVER_ID + TYPE_INT + COMMA_SEP +
            JOB_SUBSTITUTION_by_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            JOB_PEC_UPLOAD_STATUS + TYPE_INT + COMMA_SEP +
            JOB_PLOW + TYPE_INT + COMMA_SEP +
            JOB_SHOVEL + TYPE_INT + COMMA_SEP +
            JOB_SALT + TYPE_INT + COMMA_SEP +
            JOB_SIDEWALK_SALTING + TYPE_INT + COMMA_SEP +
            JOB_CHECK + TYPE_INT + COMMA_SEP +
            JOB_SUPERVISOR_VISITED + TYPE_INT + COMMA_SEP +
            JOB_PARKING_INCHES + TYPE_REAL + COMMA_SEP +
            JOB_SIDEWALK_INCHES + TYPE_REAL + COMMA_SEP +
            JOB_TIME_In + TYPE_STRING + COMMA_SEP +
            JOB_TIME_OUT + TYPE_STRING + COMMA_SEP +
            JOB_VERSION + TYPE_REAL + COMMA_SEP +
            JOB_SALT_ID + TYPE_INT + COMMA_SEP +
            JOB_INTERNAL_ID + TYPE_INT + COMMA_SEP +
            JOB_DRIVER_ID + TYPE_INT + COMMA_SEP +
            JOB_HELP_FOR + TYPE_INT + COMMA_SEP +
            JOB_LATITUDE + TYPE_REAL + COMMA_SEP +
            JOB_LONGITUDE + TYPE_REAL + COMMA_SEP +
            JOB_ESTIMATED_PLOW_TIME + TYPE_REAL + COMMA_SEP +
            JOB_ESTIMATED_SALT_TIME + TYPE_REAL + COMMA_SEP +
            JOB_ESTIMATED_SHOVEL_TIME + TYPE_REAL + COMMA_SEP +
            JOB_DESCRIPTION + TYPE_STRING + COMMA_SEP +
            JOB_LOCATION_TYPE + TYPE_STRING + COMMA_SEP +
            JOB_SERVICE_LEVEL + TYPE_STRING + COMMA_SEP +
            JOB_HISTORY + TYPE_INT + COMMA_SEP +
            JOB_PLOW_PERC + TYPE_STRING + COMMA_SEP +
            JOB_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            JOB_SALT_PERC + TYPE_STRING + COMMA_SEP +
            JOB_SHOVEL_PERC + TYPE_STRING + COMMA_SEP +
            JOB_SWSALT_PERC + TYPE_STRING + COMMA_SEP +
            JOB_APPROVE_FOR_PAY_STATUS + TYPE_STRING + COMMA_SEP +
            JOB_DRIVER_NOTE + TYPE_STRING + COMMA_SEP +
            JOB_DRIVER_NOTE_STATUS + TYPE_INT + COMMA_SEP +
            JOB_SUPERVISOR_NOTE + TYPE_STRING + COMMA_SEP +
            JOB_SITE_MAP + TYPE_STRING + COMMA_SEP +
            JOB_SIDEWALK_SALTING_PERC + TYPE_INT + COMMA_SEP +
            JOB_ESTIMATED_SIDEWALK_SALTING_TIME + TYPE_REAL +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Reuses JOB_DRIVER_NAME, so this table also gets a job_driver_name TEXT column. The route,
     * event and status ids are INTEGER, and the OMW, SP, current and clock-in/out times are DATE.
     */
    public static String CREATE_DRIVER_ROUTE_LIST_TABLE = CREATE_TABLE + DRIVER_ROUTE_LIST_TABLE +
            LEFT_BRACKET +
            DRIVER_ROUTE_ID + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_STATUS + TYPE_STRING + COMMA_SEP +
            DRIVER_ROUTE_EVENT_ID + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_SHOVELVERS_ACTIVITED + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_OMW_DATE + TYPE_DATE + COMMA_SEP +
            DRIVER_ROUTE_SP_DATE + TYPE_DATE + COMMA_SEP +
            DRIVER_ROUTE_TEMP + TYPE_REAL + COMMA_SEP +
            DRIVER_ROUTE_CURRENT_DATE + TYPE_DATE + COMMA_SEP +
            DRIVER_ROUTE_SAVE_STATUS + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_BRINE_USED + TYPE_REAL + COMMA_SEP +
            DRIVER_ROUTE_BRINE_TYPE + TYPE_STRING + COMMA_SEP +
            DRIVER_ROUTE_SALT + TYPE_REAL + COMMA_SEP +
            DRIVER_ROUTE_CONTACT + TYPE_STRING + COMMA_SEP +
            DRIVER_ROUTE_CLOCK_IN + TYPE_DATE + COMMA_SEP +
            DRIVER_ROUTE_CLOCK_OUT + TYPE_DATE + COMMA_SEP +
            DRIVER_ROUTE_APPROVED_PAY + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_APPROVED_PAY_STATUS + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_LAT + TYPE_REAL + COMMA_SEP +
            DRIVER_ROUTE_LONG + TYPE_REAL + COMMA_SEP +
            DRIVER_ROUTE_OMW_STATUS + TYPE_INT + COMMA_SEP +
            DRIVER_ROUTE_SP_STATUS + TYPE_INT + COMMA_SEP +
            JOB_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            BREAKDOWN_NOTES + TYPE_STRING + COMMA_SEP +
            BREAKDOWN_STATUS + TYPE_INT + COMMA_SEP +
            BREAKDOWN_IS + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Two columns: brine_id INTEGER and brine_name TEXT, with no key.
     */
    public static String CREATE_BRINE_TABLE = CREATE_TABLE + BRINE_INFO_TABLE +
            LEFT_BRACKET +
            BRINE_ID + TYPE_INT + COMMA_SEP +
            BRINE_NAME + TYPE_STRING +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Name comes before code in the column order, and both are TEXT.
     */
    public static String CREATE_CREW_TABLE = CREATE_TABLE + CREW_TABLE +
            LEFT_BRACKET +
            CREW_NAME + TYPE_STRING + COMMA_SEP +
            CREW_CODE + TYPE_STRING +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * The table holds ids and a route id as INTEGER, name and nullable id as TEXT, quantity as
     * REAL and status as INTEGER.
     */
    public static String CREATE_SALT_LIST_TABLE = CREATE_TABLE + SALT_LIST_TABLE +
            LEFT_BRACKET +
            SALT_LIST_ID + TYPE_INT + COMMA_SEP +
            SALT_LIST_JOB_ID + TYPE_INT + COMMA_SEP +
            SALT_LIST_NAME + TYPE_STRING + COMMA_SEP +
            SALT_LIST_NULLABLE_ID + TYPE_STRING + COMMA_SEP +
            SALT_LIST_QUANTITY + TYPE_REAL + COMMA_SEP +
            SALT_LIST_STATUS + TYPE_INT + COMMA_SEP +
            SALT_LIST_ROUTE_ID + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * The photo column uses the literal " BLOB " rather than a type constant. Its trailing space
     * produces "images_photo BLOB , ", which SQLite accepts. images_id carries TYPE_PK, so new
     * rows get ids automatically.
     */
    public static String CREATE_IMAGES_TABLE = CREATE_TABLE + IMAGES_TABLE +
            LEFT_BRACKET +
            IMAGES_JOD_ID + TYPE_INT + COMMA_SEP +
            IMAGES_ROUTE_ID + TYPE_INT + COMMA_SEP +
            IMAGES_PHOTO + " BLOB " + COMMA_SEP +
            IMAGES_TIME + TYPE_DATE + COMMA_SEP +
            IMAGES_LAT + TYPE_REAL + COMMA_SEP +
            IMAGES_LONG + TYPE_REAL + COMMA_SEP +
            IMAGES_STATUS + TYPE_INT + COMMA_SEP +
            IMAGES_ID + TYPE_PK + COMMA_SEP +
            IMAGES_TYPE + TYPE_STRING + COMMA_SEP +
            IMAGES_CASE_ID + TYPE_INT + COMMA_SEP +
            IMAGES_CASE_STATUS + TYPE_INT + COMMA_SEP +
            IMAGES_CHECK_TYPE + TYPE_STRING + COMMA_SEP +
            IMAGES_CREW_TYPE + TYPE_STRING + COMMA_SEP +
            IMAGES_CREW_ID + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Builds "create table  siteimages  (location_job_id INTEGER, location_map_images BLOB ,
     * site_map_id INTEGER PRIMARY KEY);".
     */
    public static String CREATE_LOCATION_MAP_IMAGES = CREATE_TABLE + SITE_LOCATION_IMAGES_TABLE +
            LEFT_BRACKET +
            SITE_LOCATION_MAP_JOB_ID + TYPE_INT + COMMA_SEP +
            SITE_LOCATION_MAP_IMAGES + " BLOB " + COMMA_SEP +
            SITE_MAP_LOCATION_ID + TYPE_PK +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Both column names are padded, yielding " driver_id  INTEGER,  driver_name  TEXT".
     */
    public static String CREATE_DRIVER_TABLE = CREATE_TABLE + DRIVERS_TABLE +
            LEFT_BRACKET +
            DRIVERS_ID + TYPE_INT + COMMA_SEP +
            DRIVERS_NAME + TYPE_STRING +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * The table holds two INTEGER columns and no key.
     */
    public static String CREATE_HELPER_TABLE = CREATE_TABLE + HELPER_TABLE +
            LEFT_BRACKET +
            HELPER_JOB_INTERNAL_ID + TYPE_INT + COMMA_SEP +
            HELPER_DRIVER_ID + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;


    /**
     * message_id comes first and is the rowid alias. Inserting a comment without it lets SQLite
     * assign the next id.
     */
    public static String CREATE_COMMENTS_TABLE = CREATE_TABLE + COMMENTS_TABLE +
            LEFT_BRACKET +
            COMMENT_MESSAGE_ID + TYPE_PK + COMMA_SEP +
            COMMENT_CASE_ID + TYPE_INT + COMMA_SEP +
            COMMENT_TEXT_MSG + TYPE_STRING + COMMA_SEP +
            COMMENT_DATE + TYPE_DATE + COMMA_SEP +
            COMMENTS_EMP_NAME + TYPE_STRING + COMMA_SEP +
            COMMENTS_NEW_COMMENT_STATUS + TYPE_INT + COMMA_SEP +
            COMMENTS_ETA_TIME + TYPE_INT + COMMA_SEP +
            COMMENTS_UPLOAD_STATUS + TYPE_INT + COMMA_SEP +
            COMMENTS_TYPE + TYPE_STRING + COMMA_SEP +
            COMMENTS_CASE_LOCATION + TYPE_STRING + COMMA_SEP +
            COMMENTS_SEND_NOTIFICATION + TYPE_INT +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * "BLOB" has no leading space, so it relies on the trailing space of CASES_IMAGES_PHOTO: "
     * image_photo " + "BLOB" gives " image_photo BLOB". Joined to an unpadded name, it would
     * instead form one longer identifier with no type. Here image_id is a plain INTEGER, not a
     * key.
     */
    public static String CREATE_CASES_IMAGES_TABLE = CREATE_TABLE + CASES_IMAGES_TABLE +
            LEFT_BRACKET +
            CASES_IMAGES_ID + TYPE_INT + COMMA_SEP +
            CASES_IMAGES_CASE_ID + TYPE_INT + COMMA_SEP +
            CASES_IMAGES_PHOTO + "BLOB" + COMMA_SEP +
            CASES_IMAGES_TIME + TYPE_DATE + COMMA_SEP +
            CASES_IMAGES_LAT + TYPE_REAL + COMMA_SEP +
            CASES_IMAGES_LONG + TYPE_REAL + COMMA_SEP +
            CASES_IMAGES_STATUS + TYPE_INT +

            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * The last column, case_updated_status, is joined to RIGHT_BRACKET on the same line. A new
     * final column has to be inserted before that closing pair, with a COMMA_SEP after the current
     * last type.
     */
    public static String CREATE_CASES_TABLE = CREATE_TABLE + CASES_TABLE +
            LEFT_BRACKET +
            CASES_ID + TYPE_INT + COMMA_SEP +
            CASES_NUMBER + TYPE_STRING + COMMA_SEP +
            CASES_OWNER + TYPE_STRING + COMMA_SEP +
            CASES_STATUS + TYPE_STRING + COMMA_SEP +
            CASES_LOCATION + TYPE_STRING + COMMA_SEP +
            CASES_description + TYPE_STRING + COMMA_SEP +
            CASES_DRIVER_NAME + TYPE_STRING + COMMA_SEP +
            CASES_SUPERVISOR_NAME + TYPE_STRING + COMMA_SEP +
            CASES_NEWLY_ADD + TYPE_INT + COMMA_SEP +
            CASES_EVENT_ID + TYPE_INT + COMMA_SEP +
            CASES_JOB_ID + TYPE_INT + COMMA_SEP +
            CASES_ADDRESS + TYPE_STRING + COMMA_SEP +
            CASES_TITLE + TYPE_STRING + COMMA_SEP +
            CASES_DATE + TYPE_DATE + COMMA_SEP +
            CASES_UPDATE_CASESTATUS + TYPE_INT + COMMA_SEP +
            CASES_ETA_TIME + TYPE_INT + COMMA_SEP +
            CASES_EVENT_NAME + TYPE_STRING + COMMA_SEP +
            CASES_STORM_NAME + TYPE_STRING + COMMA_SEP +
            CASES_Priority + TYPE_STRING + COMMA_SEP +
            CASES_TYPE + TYPE_STRING + COMMA_SEP +
            CASES_JOB_NUMBER + TYPE_INT + COMMA_SEP +
            CASES_SUMMARY + TYPE_STRING + COMMA_SEP +
            CASE_updated_status_uploaded + TYPE_INT + RIGHT_BRACKET + SEMICOLUMN;

    /**
     * Two columns: contact_id INTEGER and contact_name TEXT.
     */
    public static String CREATE_CONTACTS_TABLE = CREATE_TABLE + CONTACTS_TABLE +
            LEFT_BRACKET +
            CONTACT_ID + TYPE_INT + COMMA_SEP +
            CONTACT_NAME + TYPE_STRING +
            RIGHT_BRACKET + SEMICOLUMN;

    /**
     * sqlite_master holds one row per schema object. Filtering on type='table' drops indexes,
     * views and triggers, and the result names every table in the database file, not only the ones
     * defined here.
     */
    public static final String ALL_TABLES_QUERY = "SELECT name FROM sqlite_master WHERE type='table'";


}
