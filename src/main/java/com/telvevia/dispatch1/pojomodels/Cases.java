/*
 * One case as it is read from and sent to the server, mapped to JSON by its field names, so
 * renaming a field changes the key it maps to. Fields with only a getter are filled only by
 * reading, and fields with only a setter are only sent out. CaseCount is local to the driver list.
 * A value missing from the JSON stays 0 or null.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> Cases Is Model class For one case</h>
 *
 */

public class Cases {

    /**
     * CaseId is an int, while CaseNumber is a separate String with its own setter.
     */
    private int CaseId;
    private String CaseNumber;
    private String Owner;
    private String Status;
    private String Location;
    private String Description;
    private String Driver;
    /**
     * Supervisor, EventId and JobId have getters only, so they hold only what was read from the
     * server.
     */
    private String Supervisor;
    private int EventId;
    private int JobId;
    /**
     * JobNumber is an int and can be set in code, unlike JobId.
     */
    private int JobNumber;
    private String Address;
    /**
     * StromTitle and StromName are separate keys, and only StromName can be set in code.
     */
    private String StromTitle;
    private String Type;
    private String CaseDate;
    private String EventName;
    private String StromName;
    private String CaseSummary;
    private String Priority;
    /**
     * Token and EtaTimeInMins have setters only: they are set before the case is sent and never
     * read here.
     */
    private String Token;
    private int EtaTimeInMins;
    /**
     * Number of cases of one driver, shown in the driver list. It is not sent or read as JSON.
     */
    private transient int CaseCount;

    public int getCaseId() {
        return CaseId;
    }

    public void setCaseId(int caseId) {
        CaseId = caseId;
    }

    public String getCaseNumber() {
        return CaseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        CaseNumber = caseNumber;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getSupervisor() {
        return Supervisor;
    }

    public int getEventId() {
        return EventId;
    }

    public int getJobId() {
        return JobId;
    }

    public int getJobNumber() {
        return JobNumber;
    }

    public void setJobNumber(int jobNumber) {
        JobNumber = jobNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStromTitle() {
        return StromTitle;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCaseDate() {
        return CaseDate;
    }

    public void setCaseDate(String caseDate) {
        CaseDate = caseDate;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getStromName() {
        return StromName;
    }

    public void setStromName(String stromName) {
        StromName = stromName;
    }

    public String getCaseSummary() {
        return CaseSummary;
    }

    public void setCaseSummary(String caseSummary) {
        CaseSummary = caseSummary;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setEtaTimeInMins(int etaTimeInMins) {
        EtaTimeInMins = etaTimeInMins;
    }

    public int getCaseCount() {
        return CaseCount;
    }

    public void setCaseCount(int caseCount) {
        CaseCount = caseCount;
    }
}
