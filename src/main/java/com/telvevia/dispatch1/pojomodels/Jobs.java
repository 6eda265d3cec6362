/*
 * Holds one job record as a flat set of mutable fields with matching getters and setters, and does
 * no checking, parsing or computing of its own. Values get in either through the all-argument
 * constructor or through the no-argument constructor followed by setters. They are read back
 * exactly as stored. The salt list is the only collection and is held by reference, so the record
 * and whoever built the list share one list. Because the class implements Serializable, each
 * non-transient field here, including that list, is part of its default serialized form.
 */
package com.telvevia.dispatch1.pojomodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java's default serialization writes these fields by name and type, so renaming or retyping one
 * changes the serialized form, and earlier serialized copies may no longer read back.
 */
public class Jobs implements Serializable {

    private String Status;
    private String Address;
    private int RouteListId;
    /**
     * The help and substitution driver ids are kept as text, while DriverId is an int, so
     * comparing a helper or substitute with the assigned driver needs a conversion on one side.
     */
    private String HelpForDriverId;
    private String HelpForDriverName;
    private String SubstitutionForDriverId;
    private String SubstitutionForDriverName;
    private String SubstitutedByDriverId;
    /**
     * Plow, Shovel, Salt, SideWalkSalt and Check are independent flags; nothing here ties one to
     * another or to the matching Show flag.
     */
    private boolean Plow;
    private boolean Shovel;
    private boolean Salt;
    private boolean SideWalkSalt;
    private boolean Check;
    private boolean SupervisorVisited;
    /**
     * Inch measures are doubles, so fractional depths such as 2.5 are kept as given; no unit or
     * range is enforced, and negative values are stored too.
     */
    private double ParkingInches;
    private double SidewalkInches;
    /**
     * Time in and out are plain strings that are never parsed or checked here, so ordering or
     * subtracting them needs parsing elsewhere.
     */
    private String TimeIn;
    private String TimeOut;
    /**
     * Stored and returned as given; this class never increments or compares it.
     */
    private int Version;
    private int DriverId;
    private String DriverName;
    /**
     * Latitude and Longitude are separate doubles with no range check, so values outside plus or
     * minus 90 and 180 are stored unchanged; both read 0.0 until assigned.
     */
    private double Latitude;
    private double Longitude;
    /**
     * The estimates are doubles while the matching Percent fields are strings, so a percent such
     * as "50" must be parsed before any arithmetic with an estimate.
     */
    private double EstPlow;
    private double EstSalt;
    private double EstShovel;
    private String JobDescription;
    private String LocationType;
    private String ServiceLevel;
    private String PlowPercent;
    private String ShovelPercent;
    private String SaltPercent;
    private String SWSaltPercent;
    /**
     * Driver and supervisor notes are free text with no length limit or trimming here.
     */
    private String  DriverNote;
    private String  SupervisorNote;
    /**
     * PayApproved is text rather than a flag, so callers compare its string value instead of
     * testing a boolean.
     */
    private String PayApproved;
    private String SiteMap;
    private int Id;
    private String Name;
    /**
     * jobDeleted is an int, not a boolean, so this class gives no meaning to its values; the
     * caller decides how 0 and nonzero are read.
     */
    private int jobInternalid;
    private int jobDeleted;
    private boolean IsActive;
    private String HelpByDriverName;
    /**
     * Holds whatever list object was passed in, not a copy, and may be null when the no-argument
     * constructor is used or null is passed.
     */
    private ArrayList<SaltlistPojo> SaltList;
    private String SubstitutedByDriverName;
    /**
     * The liquid-salt fields, EventType, EstLqdSalt, Priority and HelpByDriverId are not among the
     * full constructor's parameters, so they keep null, false or 0.0 until their setters run.
     */
    private String LqdSaltPercent;
    private boolean LqdSalt;
    private boolean LqdSwSalt;
    private boolean ShowLqdSalt;
    private boolean ShowLqdSwSalt;
    private String LqdSWSaltPercent;
    private String EventType;
    private double EstLqdSalt;

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    private String Priority;

    public String getHelpByDriverId() {
        return HelpByDriverId;
    }

    public void setHelpByDriverId(String helpByDriverId) {
        HelpByDriverId = helpByDriverId;
    }

    private String HelpByDriverId;

    /**
     * The full constructor takes these in the order plow, salt, shovel, sidewalk salt, which
     * differs from the work flags' order plow, shovel, salt, sidewalk salt; a misplaced boolean
     * swaps meanings without any error.
     */
    private boolean ShowPlow;
    private boolean ShowSalt;
    private boolean ShowShovel;
    private boolean ShowSideWalkSalt;

    /**
     * Copies each argument straight into its field with no validation. Argument order does not
     * follow field order: the substituted-by name comes right after the substituted-by id, and the
     * help-by name and salt list come last. For example, passing true then false for plow and
     * shovel sets Plow true and Shovel false, and swapping them compiles just the same.
     */
    public Jobs(String status, String address, int routeListId, String helpForDriverId, String helpForDriverName, String substitutionForDriverId, String substitutionForDriverName, String substitutedByDriverId, String substitutedByDriverName, boolean plow, boolean shovel, boolean salt, boolean sideWalkSalt, boolean check, boolean supervivisorVisited, double parkingInches, double sidewalkInches, String timeIn, String timeOut, int version, int driverId, String driverName, double latitude, double longitude, double estPlow, double estSalt, double estShovel, String jobDescription, String locationType, String serviceLevel, String plowPercent, String shovelPercent, String saltPercent, String SWSaltPercent, String driverNote, String supervisorNote, String payApproved, String siteMap, int id, String name, int jobInternalid, int jobDeleted, boolean isActive, boolean showPlow, boolean showSalt, boolean showShovel, boolean showSideWalkSalt, String helpByDriverName, ArrayList<SaltlistPojo> saltList) {
        Status = status;
        Address = address;
        RouteListId = routeListId;
        HelpForDriverId = helpForDriverId;
        HelpForDriverName = helpForDriverName;
        SubstitutionForDriverId = substitutionForDriverId;
        SubstitutionForDriverName = substitutionForDriverName;
        SubstitutedByDriverId = substitutedByDriverId;
        SubstitutedByDriverName = substitutedByDriverName;
        Plow = plow;
        Shovel = shovel;
        Salt = salt;
        SideWalkSalt = sideWalkSalt;
        Check = check;
        SupervisorVisited = supervivisorVisited;
        ParkingInches = parkingInches;
        SidewalkInches = sidewalkInches;
        TimeIn = timeIn;
        TimeOut = timeOut;
        Version = version;
        DriverId = driverId;
        DriverName = driverName;
        Latitude = latitude;
        Longitude = longitude;
        EstPlow = estPlow;
        EstSalt = estSalt;
        EstShovel = estShovel;
        JobDescription = jobDescription;
        LocationType = locationType;
        ServiceLevel = serviceLevel;
        PlowPercent = plowPercent;
        ShovelPercent = shovelPercent;
        SaltPercent = saltPercent;
        // The qualifier is required because the parameter shares the field's name; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.SWSaltPercent = SWSaltPercent;
        DriverNote = driverNote;
        SupervisorNote = supervisorNote;
        PayApproved = payApproved;
        SiteMap = siteMap;
        Id = id;
        Name = name;
        // Same reason as above: both parameters share their field's name, so dropping this. would
        // leave both fields at 0.
        this.jobInternalid = jobInternalid;
        this.jobDeleted = jobDeleted;
        IsActive = isActive;
        ShowPlow = showPlow;
        ShowSalt = showSalt;
        ShowShovel = showShovel;
        ShowSideWalkSalt = showSideWalkSalt;
        HelpByDriverName = helpByDriverName;
        // Stores the caller's reference, so later additions to that list show up in this job.
        this.SaltList=saltList;
    }




    public String getHelpByDriverName() {
        return HelpByDriverName;
    }

    public void setHelpByDriverName(String helpByDriverName) {
        HelpByDriverName = helpByDriverName;
    }

    public boolean isShowPlow() {
        return ShowPlow;
    }

    public void setShowPlow(boolean showPlow) {
        ShowPlow = showPlow;
    }

    public boolean isShowSalt() {
        return ShowSalt;
    }

    public void setShowSalt(boolean showSalt) {
        ShowSalt = showSalt;
    }

    public boolean isShowShovel() {
        return ShowShovel;
    }

    public void setShowShovel(boolean showShovel) {
        ShowShovel = showShovel;
    }

    public boolean isShowSideWalkSalt() {
        return ShowSideWalkSalt;
    }

    public void setShowSideWalkSalt(boolean showSideWalkSalt) {
        ShowSideWalkSalt = showSideWalkSalt;
    }



    /**
     * Under JavaBeans naming this pair forms a property called active, while the field itself is
     * IsActive.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public int getJobDeleted() {
        return jobDeleted;
    }

    public void setJobDeleted(int jobDeleted) {
        this.jobDeleted = jobDeleted;
    }

    public int getJobInternalid() {
        return jobInternalid;
    }

    public void setJobInternalid(int jobInternalid) {
        this.jobInternalid = jobInternalid;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this job's
     * list; the result can be null.
     */
    public ArrayList<SaltlistPojo> getSaltList() {
        return SaltList;
    }

    /**
     * Replaces the reference with the given list without copying it; passing null clears it.
     */
    public void setSaltList(ArrayList<SaltlistPojo> saltList) {
        SaltList = saltList;
    }

    public String getSWSaltPercent() {
        return SWSaltPercent;
    }

    public void setSWSaltPercent(String SWSaltPercent) {
        this.SWSaltPercent = SWSaltPercent;
    }

    public String getSubstitutedByDriverName() {
        return SubstitutedByDriverName;
    }

    public void setSubstitutedByDriverName(String substitutedByDriverName) {
        SubstitutedByDriverName = substitutedByDriverName;
    }

    public double getEstSalt() {
        return EstSalt;
    }

    public void setEstSalt(double estSalt) {
        EstSalt = estSalt;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getRouteListId() {
        return RouteListId;
    }

    public void setRouteListId(int routeListId) {
        RouteListId = routeListId;
    }

    public String getHelpForDriverId() {
        return HelpForDriverId;
    }

    public void setHelpForDriverId(String helpForDriverId) {
        HelpForDriverId = helpForDriverId;
    }

    public String getHelpForDriverName() {
        return HelpForDriverName;
    }

    public void setHelpForDriverName(String helpForDriverName) {
        HelpForDriverName = helpForDriverName;
    }

    public String getSubstitutionForDriverId() {
        return SubstitutionForDriverId;
    }

    public void setSubstitutionForDriverId(String substitutionForDriverId) {
        SubstitutionForDriverId = substitutionForDriverId;
    }

    public String getSubstitutionForDriverName() {
        return SubstitutionForDriverName;
    }

    public void setSubstitutionForDriverName(String substitutionForDriverName) {
        SubstitutionForDriverName = substitutionForDriverName;
    }

    public String getSubstitutedByDriverId() {
        return SubstitutedByDriverId;
    }

    public void setSubstitutedByDriverId(String substitutedByDriverId) {
        SubstitutedByDriverId = substitutedByDriverId;
    }

    public boolean isPlow() {
        return Plow;
    }

    public void setPlow(boolean plow) {
        Plow = plow;
    }

    public boolean isShovel() {
        return Shovel;
    }

    public void setShovel(boolean shovel) {
        Shovel = shovel;
    }

    public boolean isSalt() {
        return Salt;
    }

    public void setSalt(boolean salt) {
        Salt = salt;
    }

    public boolean isSideWalkSalt() {
        return SideWalkSalt;
    }

    public void setSideWalkSalt(boolean sideWalkSalt) {
        SideWalkSalt = sideWalkSalt;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }

    public boolean isSupervisorVisited() {
        return SupervisorVisited;

    }

    public void setSupervisorVisited(boolean supervisorVisited) {
        SupervisorVisited = supervisorVisited;
    }

    public double getParkingInches() {
        return ParkingInches;
    }

    public void setParkingInches(double parkingInches) {
        ParkingInches = parkingInches;
    }

    public double getSidewalkInches() {
        return SidewalkInches;
    }

    public void setSidewalkInches(double sidewalkInches) {
        SidewalkInches = sidewalkInches;
    }

    public String getTimeIn() {
        return TimeIn;
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public int getDriverId() {
        return DriverId;
    }

    public void setDriverId(int driverId) {
        DriverId = driverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getEstPlow() {
        return EstPlow;
    }

    public void setEstPlow(double estPlow) {
        EstPlow = estPlow;
    }

    public double getEstShovel() {
        return EstShovel;
    }

    public void setEstShovel(double estShovel) {
        EstShovel = estShovel;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getLocationType() {
        return LocationType;
    }

    public void setLocationType(String locationType) {
        LocationType = locationType;
    }

    public String getServiceLevel() {
        return ServiceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        ServiceLevel = serviceLevel;
    }

    public String getPlowPercent() {
        return PlowPercent;
    }

    public void setPlowPercent(String plowPercent) {
        PlowPercent = plowPercent;
    }

    public String getShovelPercent() {
        return ShovelPercent;
    }

    public void setShovelPercent(String shovelPercent) {
        ShovelPercent = shovelPercent;
    }

    public String getSaltPercent() {
        return SaltPercent;
    }

    public void setSaltPercent(String saltPercent) {
        SaltPercent = saltPercent;
    }

    public String getDriverNote() {
        return DriverNote;
    }

    public void setDriverNote(String driverNote) {
        DriverNote = driverNote;
    }

    public String getSupervisorNote() {
        return SupervisorNote;
    }

    public void setSupervisorNote(String supervisorNote) {
        SupervisorNote = supervisorNote;
    }

    public String getPayApproved() {
        return PayApproved;
    }

    public void setPayApproved(String payApproved) {
        PayApproved = payApproved;
    }

    public String getSiteMap() {
        return SiteMap;
    }

    public void setSiteMap(String siteMap) {
        SiteMap = siteMap;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Leaves every field at its default, so a job built this way has null text, zero numbers,
     * false flags and a null salt list until setters fill it.
     */
    public Jobs() {

    }



    public String getLqdSaltPercent() {
        return LqdSaltPercent;
    }

    public void setLqdSaltPercent(String lqdSaltPercent) {
        LqdSaltPercent = lqdSaltPercent;
    }

    public boolean isLqdSalt() {
        return LqdSalt;
    }

    public void setLqdSalt(boolean lqdSalt) {
        LqdSalt = lqdSalt;
    }

    public boolean isLqdSwSalt() {
        return LqdSwSalt;
    }

    public void setLqdSwSalt(boolean lqdSwSalt) {
        LqdSwSalt = lqdSwSalt;
    }

    public boolean isShowLqdSalt() {
        return ShowLqdSalt;
    }

    public void setShowLqdSalt(boolean showLqdSalt) {
        ShowLqdSalt = showLqdSalt;
    }

    public boolean isShowLqdSwSalt() {
        return ShowLqdSwSalt;
    }

    public void setShowLqdSwSalt(boolean showLqdSwSalt) {
        ShowLqdSwSalt = showLqdSwSalt;
    }

    public String getLqdSWSaltPercent() {
        return LqdSWSaltPercent;
    }

    public void setLqdSWSaltPercent(String lqdSWSaltPercent) {
        LqdSWSaltPercent = lqdSWSaltPercent;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * Like the other estimates this is a double; it stays 0.0 unless setEstLqdSalt is called.
     */
    public double getEstLqdSalt() {
        return EstLqdSalt;
    }

    public void setEstLqdSalt(double estLqdSalt) {
        EstLqdSalt = estLqdSalt;
    }
}
