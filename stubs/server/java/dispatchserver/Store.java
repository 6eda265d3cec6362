/*
 * Stand-in replacement of the dispatch server, for development and tests (stubs/server).
 * This is its in-memory store: it loads resources/dispatchserver/data.json from the class path and
 * computes every reply of the endpoints from that store and the request. Writes change the store,
 * so later reads (and GetSnowingInfoBGRefresh, which sends what changed since a time) show them.
 * Rows are kept as Gson JsonObjects whose keys are the app's pojo field names.
 */
package dispatchserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    static final int SESSION_ENDED = 100;
    static final int LOGIN_FAILED = 1;
    static final int NOT_FOUND = 2;

    /** Format of SynchronizationTimeStamp, and of the DateTime that GetSnowingInfoBGRefresh sends back. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final DateTimeFormatter IMAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final List<JsonObject> NONE = Collections.emptyList();

    /** A failure reply: {"Result":"Failure","ErrorCode":code,"ErrorMessage":message}. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonObject settings;
    private final List<JsonObject> supervisors, drivers, crewTypes, brineTypes;
    private final List<JsonObject> storms, closedStorms, events, routes, jobs, cases, messages;
    private final List<JsonObject> jobPhotos, siteMaps, caseImages;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<JsonObject, Long> changed = new IdentityHashMap<>();
    private long clock;

    static Store load() {
        try (Reader reader = new InputStreamReader(
                Store.class.getResourceAsStream("/dispatchserver/data.json"), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(reader, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read dispatchserver/data.json", e);
        }
    }

    private Store(JsonObject data) {
        settings = data.getAsJsonObject("Settings");
        supervisors = rows(data, "Supervisors");
        drivers = rows(data, "Drivers");
        crewTypes = rows(data, "CrewTypes");
        brineTypes = rows(data, "BrineTypes");
        storms = rows(data, "Storms");
        closedStorms = rows(data, "ClosedStorms");
        events = rows(data, "Events");
        routes = rows(data, "Routes");
        jobs = rows(data, "Jobs");
        cases = rows(data, "Cases");
        messages = rows(data, "Messages");
        jobPhotos = rows(data, "JobPhotos");
        siteMaps = rows(data, "SiteMaps");
        caseImages = rows(data, "CaseImages");
        recomputeStatuses();
        for (List<JsonObject> list : Arrays.asList(storms, closedStorms, events, routes, jobs, cases, messages)) {
            for (JsonObject row : list) {
                touch(row);
            }
        }
    }

    /** Answers one call: the reply envelope, success or failure. */
    synchronized JsonObject handle(String endpoint, JsonObject request, String queryToken) {
        try {
            if (endpoint.equals("login_call")) {
                return success(login(request));
            }
            String token = endpoint.equals("GetSnowInfo") ? queryToken : str(request, "Token");
            JsonObject supervisor = token == null ? null : sessions.get(token);
            if (supervisor == null) {
                throw new Failure(SESSION_ENDED, "Your session has ended. Please log in again.");
            }
            return success(call(endpoint, request, token, supervisor));
        } catch (Failure failure) {
            JsonObject reply = new JsonObject();
            reply.addProperty("Result", "Failure");
            reply.addProperty("ErrorCode", failure.code);
            reply.addProperty("ErrorMessage", failure.getMessage());
            return reply;
        }
    }

    private JsonObject call(String endpoint, JsonObject req, String token, JsonObject sup) throws Failure {
        switch (endpoint) {
            case "GetSnowInfo":
                return openSnapshot(sup, null);
            case "PullStormList":
                return snowingInfo(sup, storms, NONE, NONE, NONE, NONE, NONE);
            case "PullCasesAndMessages": {
                List<JsonObject> supervisorCases = casesOf(sup, jobsOf(routesOf(eventsOf(storms))));
                return snowingInfo(sup, NONE, NONE, NONE, NONE, supervisorCases, messagesOf(supervisorCases));
            }
            case "PullSnowingInfo":
                return pullSnowingInfo(req, sup);
            case "GetSnowingInfoBGRefresh":
                return refresh(req, sup);
            case "GetEventStormsByRoutes":
                // The app puts an event id into RouteId: the routes of that event, with its storm.
                return eventSnapshot(sup, need(events, num(req, "RouteId"), "Event"), null);
            case "Logout":
                sessions.remove(token);
                return new JsonObject();
            case "get_driver_list":
                return driverList();
            case "substituteForRoute":
                return substitute(req, false);
            case "substituteForSingleJob":
                return substitute(req, true);
            case "addHelpDriverURL":
                return addHelpDriver(req);
            case "deleteHelpDriverURL":
                return deleteHelpDriver(req);
            case "SaveJobInfo":
                return saveJobInfo(req);
            case "UpdateDriverTaskPercent":
                return updateTaskPercent(req);
            case "SaveDriverNote":
                return saveSupervisorNote(req);
            case "SaveBreakDownNote":
                return breakdown(req, true);
            case "ResetBreakDownNote":
                return breakdown(req, false);
            case "SaveCaseMessage":
                return saveCaseMessage(req, sup);
            case "SaveJobImages":
                return saveJobImage(req);
            case "SaveCaseImages":
                return saveCaseImage(req);
            case "GetLocationMapImages":
                return siteMapImages(req);
            case "GetLocationMapImageCount": {
                JsonObject data = new JsonObject();
                data.addProperty("Count", where(siteMaps, "TaskId", num(req, "TaskId")).size());
                return data;
            }
            case "GetImageCount":
                return imageCount(req);
            case "GetJobImages":
                return jobImages(req);
            case "GetStormListHistory":
                return stormHistory();
            case "GetEventsForStormHistory":
                return history("EventList", where(events, "StormId", num(req, "StormId")));
            case "GetHistoryRoutes":
                return history("DriversRouteList", where(routes, "EventId", num(req, "EventId")));
            case "GetJobsForHistoryRoutes":
                return history("Jobs", where(jobs, "RouteListId", num(req, "NullableRouteId")));
            case "ShowDrivers":
                return showDrivers(req);
            default:
                throw new IllegalArgumentException("no endpoint " + endpoint);
        }
    }

    // ---- login and reads ----

    private JsonObject login(JsonObject req) throws Failure {
        String userId = str(req, "UserId") != null ? str(req, "UserId") : str(req, "UserName");
        String password = str(req, "Password");
        for (JsonObject sup : supervisors) {
            if (str(sup, "UserId").equalsIgnoreCase(String.valueOf(userId)) && str(sup, "Password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, sup);
                JsonObject data = new JsonObject();
                data.addProperty("Token", token);
                data.addProperty("Name", str(sup, "Name"));
                data.addProperty("RoleName", "SUPERVISOR");
                data.addProperty("CrewType", str(sup, "CrewType"));
                return data;
            }
        }
        throw new Failure(LOGIN_FAILED, "Invalid user id or password.");
    }

    /** Everything of the open storms, or only what changed after {@code since} when it is not null. */
    private JsonObject openSnapshot(JsonObject sup, Long since) {
        List<JsonObject> openEvents = eventsOf(storms);
        List<JsonObject> openRoutes = routesOf(openEvents);
        List<JsonObject> openJobs = jobsOf(openRoutes);
        List<JsonObject> openCases = casesOf(sup, openJobs);
        return snowingInfo(sup, changedSince(storms, since), changedSince(openEvents, since),
                changedSince(openRoutes, since), changedSince(openJobs, since), changedSince(openCases, since),
                changedSince(messagesOf(openCases), since));
    }

    /** One event with its storm, routes, jobs, cases and messages (only what changed after since, if given). */
    private JsonObject eventSnapshot(JsonObject sup, JsonObject event, Long since) {
        List<JsonObject> eventRoutes = where(routes, "EventId", num(event, "Id"));
        List<JsonObject> eventJobs = jobsOf(eventRoutes);
        List<JsonObject> eventCases = casesOf(sup, eventJobs);
        return snowingInfo(sup, changedSince(where(allStorms(), "Id", num(event, "StormId")), since),
                changedSince(Collections.singletonList(event), since), changedSince(eventRoutes, since),
                changedSince(eventJobs, since), changedSince(eventCases, since),
                changedSince(messagesOf(eventCases), since));
    }

    private JsonObject pullSnowingInfo(JsonObject req, JsonObject sup) throws Failure {
        if (!isEmpty(str(req, "RouteId"))) {
            JsonObject route = need(routes, num(req, "RouteId"), "Route");
            JsonObject event = need(events, num(route, "EventId"), "Event");
            List<JsonObject> routeJobs = where(jobs, "RouteListId", num(route, "Id"));
            List<JsonObject> routeCases = casesOf(sup, routeJobs);
            return snowingInfo(sup, where(allStorms(), "Id", num(event, "StormId")), Collections.singletonList(event),
                    Collections.singletonList(route), routeJobs, routeCases, messagesOf(routeCases));
        }
        if (!isEmpty(str(req, "EventId"))) {
            return eventSnapshot(sup, need(events, num(req, "EventId"), "Event"), null);
        }
        JsonObject storm = need(allStorms(), num(req, "StormId"), "Storm");
        List<JsonObject> stormEvents = eventsOf(Collections.singletonList(storm));
        List<JsonObject> stormRoutes = routesOf(stormEvents);
        List<JsonObject> stormJobs = jobsOf(stormRoutes);
        List<JsonObject> stormCases = casesOf(sup, stormJobs);
        return snowingInfo(sup, Collections.singletonList(storm), stormEvents, stormRoutes, stormJobs, stormCases,
                messagesOf(stormCases));
    }

    private JsonObject refresh(JsonObject req, JsonObject sup) throws Failure {
        Long since = parseStamp(str(req, "DateTime"));
        if (!isEmpty(str(req, "EventId"))) {
            return eventSnapshot(sup, need(events, num(req, "EventId"), "Event"), since);
        }
        return openSnapshot(sup, since);
    }

    private JsonObject snowingInfo(JsonObject sup, List<JsonObject> stormRows, List<JsonObject> eventRows,
                                   List<JsonObject> routeRows, List<JsonObject> jobRows, List<JsonObject> caseRows,
                                   List<JsonObject> messageRows) {
        JsonObject info = new JsonObject();
        info.addProperty("UserName", str(sup, "Name"));
        info.addProperty("GPSTimeInterval", num(settings, "GPSTimeInterval"));
        info.addProperty("UserType", str(settings, "UserType"));
        info.add("Storms", array(stormRows));
        info.add("DriversRouteList", array(routeRows));
        info.add("Jobs", array(jobRows));
        info.add("Cases", array(caseRows));
        info.add("Events", array(eventRows));
        info.add("BrineInfo", array(brineTypes));
        info.addProperty("SynchronizationTimeStamp", syncStamp());
        info.add("CrewTypes", array(crewTypes));
        info.add("Messages", array(messageRows));
        return info;
    }

    private JsonObject driverList() {
        JsonArray list = new JsonArray();
        for (JsonObject driver : drivers) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", num(driver, "Id"));
            JsonObject route = null;
            for (JsonObject candidate : routesOf(eventsOf(storms))) {
                if (str(candidate, "Name").equals(str(driver, "Name"))) {
                    route = candidate;
                }
            }
            row.addProperty("RouteId", route == null ? 0 : num(route, "Id"));
            row.addProperty("Address", str(driver, "Address"));
            row.addProperty("Name", str(driver, "Name"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("Drivers", list);
        return data;
    }

    private JsonObject siteMapImages(JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("Imageslist", array(where(siteMaps, "TaskId", num(req, "TaskId"))));
        return data;
    }

    private List<JsonObject> photosOf(JsonObject req) {
        String type = str(req, "ImageType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject photo : where(jobPhotos, "TaskId", num(req, "TaskId"))) {
            if (isEmpty(type) || type.equalsIgnoreCase("A") || type.equalsIgnoreCase(str(photo, "JobImagetype"))) {
                list.add(photo);
            }
        }
        return list;
    }

    private JsonObject imageCount(JsonObject req) {
        int start = 0, finish = 0, supervisor = 0;
        List<JsonObject> photos = photosOf(req);
        for (JsonObject photo : photos) {
            String type = str(photo, "JobImagetype");
            if (type.equals("S")) {
                start++;
            } else if (type.equals("F")) {
                finish++;
            } else if (type.equals("V")) {
                supervisor++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("SuperVisorImageCount", String.valueOf(supervisor));
        data.addProperty("StartImageCount", String.valueOf(start));
        data.addProperty("FinishImageCount", String.valueOf(finish));
        data.addProperty("TotalImages", String.valueOf(photos.size()));
        return data;
    }

    private JsonObject jobImages(JsonObject req) {
        JsonObject data = new JsonObject();
        data.add("Imageslist", array(photosOf(req)));
        return data;
    }

    private JsonObject stormHistory() {
        JsonArray list = new JsonArray();
        for (JsonObject storm : closedStorms) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", num(storm, "Id"));
            row.addProperty("Status", str(storm, "Status"));
            row.addProperty("StormDate", str(storm, "MobileDate"));
            row.addProperty("StormName", str(storm, "StormName"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("stormlist", list);
        return data;
    }

    private static JsonObject history(String key, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add(key, array(rows));
        return data;
    }

    private JsonObject showDrivers(JsonObject req) {
        String type = str(req, "Type");
        Set<String> names = new HashSet<>();
        for (JsonObject route : where(routes, "EventId", num(req, "EventId"))) {
            names.add(str(route, "Name"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject driver : drivers) {
            String code = str(driver, "Code");
            if (names.contains(str(driver, "Name")) && (isEmpty(type) || type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(code))) {
                JsonObject row = new JsonObject();
                row.addProperty("DriverName", str(driver, "Name"));
                row.addProperty("Type", str(find(crewTypes, "Code", code), "Name"));
                row.addProperty("TimeStamp", str(driver, "TimeStamp"));
                row.addProperty("Lat", driver.get("Lat").getAsDouble());
                row.addProperty("Long", driver.get("Long").getAsDouble());
                row.addProperty("Code", code);
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("DriverLocations", list);
        return data;
    }

    // ---- writes ----

    /**
     * Route mode: every job of the route not yet substituted; single mode: the job TaskId of the route.
     * Each such job is marked "substituted by" the new driver, and a copy of it ("substitution for" the
     * old driver) goes to the new driver's route of the same event, which is created if missing.
     */
    private JsonObject substitute(JsonObject req, boolean singleJob) throws Failure {
        JsonObject route = need(routes, num(req, "RoutId"), "Route");
        JsonObject newDriver = need(drivers, num(req, "DriverId"), "Driver");
        JsonObject oldDriver = find(drivers, "Name", str(route, "Name"));
        JsonObject target = routeFor(newDriver, num(route, "EventId"));
        List<JsonObject> moved = new ArrayList<>();
        for (JsonObject job : where(jobs, "RouteListId", num(route, "Id"))) {
            if (isEmpty(str(job, "SubstitutedByDriverName")) && (!singleJob || num(job, "Id") == num(req, "TaskId"))) {
                moved.add(job);
            }
        }
        if (moved.isEmpty()) {
            throw new Failure(NOT_FOUND, "No job to substitute on route " + num(route, "Id") + ".");
        }
        for (JsonObject job : moved) {
            job.addProperty("SubstitutedByDriverId", String.valueOf(num(newDriver, "Id")));
            job.addProperty("SubstitutedByDriverName", str(newDriver, "Name"));
            touch(job);
            JsonObject copy = copyTo(job, target, newDriver);
            copy.addProperty("SubstitutionForDriverId", String.valueOf(num(oldDriver, "Id")));
            copy.addProperty("SubstitutionForDriverName", str(oldDriver, "Name"));
        }
        recomputeStatuses();
        return new JsonObject();
    }

    /** RoutId is the job id here: the helper joins the job's help-by list and gets a "help for" copy of it. */
    private JsonObject addHelpDriver(JsonObject req) throws Failure {
        JsonObject helper = need(drivers, num(req, "HelpDriverId"), "Driver");
        List<JsonObject> helped = new ArrayList<>();
        for (JsonObject job : where(jobs, "Id", num(req, "RoutId"))) {
            if (isEmpty(str(job, "HelpForDriverName")) && isEmpty(str(job, "SubstitutedByDriverName"))) {
                helped.add(job);
            }
        }
        if (helped.isEmpty()) {
            throw new Failure(NOT_FOUND, "Job " + num(req, "RoutId") + " not found.");
        }
        for (JsonObject job : helped) {
            List<String> ids = split(str(job, "HelpByDriverId"));
            if (!ids.contains(String.valueOf(num(helper, "Id")))) {
                ids.add(String.valueOf(num(helper, "Id")));
                List<String> names = split(str(job, "HelpByDriverName"));
                names.add(str(helper, "Name"));
                job.addProperty("HelpByDriverId", String.join(",", ids));
                job.addProperty("HelpByDriverName", String.join(",", names));
                touch(job);
            }
            int eventId = num(req, "EventId") != 0 ? num(req, "EventId")
                    : num(need(routes, num(job, "RouteListId"), "Route"), "EventId");
            JsonObject copy = copyTo(job, routeFor(helper, eventId), helper);
            copy.addProperty("HelpForDriverId", String.valueOf(num(job, "DriverId")));
            copy.addProperty("HelpForDriverName", str(job, "DriverName"));
        }
        recomputeStatuses();
        return new JsonObject();
    }

    /** RoutId is the route (or job) id, DriverId the helper: the helper leaves the help-by lists and loses the copies. */
    private JsonObject deleteHelpDriver(JsonObject req) throws Failure {
        String helperId = String.valueOf(num(req, "DriverId"));
        int id = num(req, "RoutId");
        Set<Integer> jobIds = new HashSet<>();
        for (JsonObject job : jobs) {
            List<String> ids = split(str(job, "HelpByDriverId"));
            int index = ids.indexOf(helperId);
            if ((num(job, "Id") == id || num(job, "RouteListId") == id) && index >= 0) {
                List<String> names = split(str(job, "HelpByDriverName"));
                ids.remove(index);
                if (index < names.size()) {
                    names.remove(index);
                }
                setOrRemove(job, "HelpByDriverId", String.join(",", ids));
                setOrRemove(job, "HelpByDriverName", String.join(",", names));
                touch(job);
                jobIds.add(num(job, "Id"));
            }
        }
        if (jobIds.isEmpty()) {
            throw new Failure(NOT_FOUND, "Driver " + helperId + " does not help on " + id + ".");
        }
        for (JsonObject copy : filter(jobs, job -> jobIds.contains(num(job, "Id"))
                && !isEmpty(str(job, "HelpForDriverName")) && String.valueOf(num(job, "DriverId")).equals(helperId))) {
            jobs.removeIf(job -> job == copy);
            changed.remove(copy);
        }
        recomputeStatuses();
        return new JsonObject();
    }

    private JsonObject saveJobInfo(JsonObject req) throws Failure {
        boolean liquid = "Liquid".equalsIgnoreCase(str(req, "EventType"));
        for (JsonObject job : jobsWithId(num(req, "Id"))) {
            job.addProperty("Plow", bool(req, "Plow"));
            job.addProperty("Shovel", bool(req, "Shovel"));
            job.addProperty(liquid ? "LqdSalt" : "Salt", bool(req, "Salt"));
            job.addProperty(liquid ? "LqdSwSalt" : "SideWalkSalt", bool(req, "SideWalkSalt"));
            job.addProperty("Check", bool(req, "Check"));
            job.addProperty("SupervisorVisited", bool(req, "SupervisorVisited"));
            job.addProperty("ParkingInches", req.has("ParkingInches") ? req.get("ParkingInches").getAsDouble() : 0);
            job.addProperty("SidewalkInches", req.has("SideWalkInches") ? req.get("SideWalkInches").getAsDouble() : 0);
            setOrRemove(job, "TimeIn", str(req, "TimeIn"));
            setOrRemove(job, "TimeOut", str(req, "TimeOut"));
            if (!isEmpty(str(req, "EventType"))) {
                job.addProperty("EventType", str(req, "EventType"));
            }
            job.addProperty("Status", jobStatus(job));
            job.addProperty("Version", num(job, "Version") + 1);
            touch(job);
        }
        recomputeStatuses();
        return idReply("Id", num(req, "Id"));
    }

    /** Same rule as the app: no time in = not started; time out and a service done = complete. */
    private static String jobStatus(JsonObject job) {
        if (isEmpty(str(job, "TimeIn"))) {
            return "ST_NOT_STARTED";
        }
        boolean done = bool(job, "Plow") || bool(job, "Shovel") || bool(job, "Salt") || bool(job, "SideWalkSalt")
                || bool(job, "LqdSalt") || bool(job, "LqdSwSalt");
        return !isEmpty(str(job, "TimeOut")) && done ? "ST_COMPLETE" : "ST_IN_PROGRESS";
    }

    private JsonObject updateTaskPercent(JsonObject req) throws Failure {
        for (JsonObject job : jobsWithId(num(req, "TaskId"))) {
            job.addProperty("PlowPercent", str(req, "PlowPct"));
            job.addProperty("ShovelPercent", str(req, "ShovelPct"));
            job.addProperty("SaltPercent", str(req, "SaltPct"));
            job.addProperty("SWSaltPercent", str(req, "SwSaltPct"));
            touch(job);
        }
        return idReply("Id", num(req, "TaskId"));
    }

    /** SendNote comes from the supervisor app, so it is the job's supervisor note. */
    private JsonObject saveSupervisorNote(JsonObject req) throws Failure {
        for (JsonObject job : jobsWithId(num(req, "TaskId"))) {
            setOrRemove(job, "SupervisorNote", str(req, "Note"));
            touch(job);
        }
        return idReply("NullableId", num(req, "TaskId"));
    }

    private JsonObject breakdown(JsonObject req, boolean add) throws Failure {
        JsonObject route = need(routes, num(req, "RouteId"), "Route");
        route.addProperty("IsBreakdown", add);
        setOrRemove(route, "BreakdownNote", add ? str(req, "BreakdownNote") : null);
        touch(route);
        return idReply("RouteId", num(route, "Id"));
    }

    /** Stores the message under a new server id; the reply's Id is the app's own MessageId, which it marks sent. */
    private JsonObject saveCaseMessage(JsonObject req, JsonObject sup) throws Failure {
        JsonObject caseRow = need(cases, "CaseId", num(req, "CaseId"), "Case");
        int id = nextId(messages, "MessageId");
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", id);
        message.addProperty("MsgId", id);
        message.addProperty("CaseId", num(caseRow, "CaseId"));
        message.addProperty("Text", str(req, "Text"));
        message.addProperty("MDate", str(req, "MDate"));
        message.addProperty("EmpName", "DRIVER".equalsIgnoreCase(str(req, "Type")) ? str(caseRow, "Driver") : str(sup, "Name"));
        message.addProperty("Type", str(req, "Type"));
        message.addProperty("Location", str(req, "Location") != null ? str(req, "Location") : str(caseRow, "Location"));
        message.addProperty("IsSendNotification", bool(req, "IsSendNotification"));
        messages.add(message);
        touch(message);
        return idReply("Id", num(req, "MessageId"));
    }

    /** The app sends JobId = route id and TaskId = job id; the reply's Id is its own image id. */
    private JsonObject saveJobImage(JsonObject req) throws Failure {
        jobsWithId(num(req, "TaskId"));
        JsonObject photo = new JsonObject();
        photo.addProperty("JobImageId", nextId(jobPhotos, "JobImageId"));
        photo.addProperty("TaskId", num(req, "TaskId"));
        photo.addProperty("JobImagetype", str(req, "ImageType"));
        photo.addProperty("Base64ImageString", str(req, "Image"));
        photo.addProperty("Latitude", req.has("Lat") ? req.get("Lat").getAsDouble() : 0);
        photo.addProperty("Longitude", req.has("Long") ? req.get("Long").getAsDouble() : 0);
        photo.addProperty("ImageDate", imageDate(str(req, "ImageTime")));
        jobPhotos.add(photo);
        return idReply("Id", num(req, "Id"));
    }

    private JsonObject saveCaseImage(JsonObject req) throws Failure {
        need(cases, "CaseId", num(req, "CaseId"), "Case");
        JsonObject image = new JsonObject();
        image.addProperty("Id", nextId(caseImages, "Id"));
        image.addProperty("CaseId", num(req, "CaseId"));
        image.addProperty("ImageType", str(req, "ImageType"));
        image.addProperty("Image", str(req, "Image"));
        image.addProperty("ImageTime", str(req, "ImageTime"));
        image.addProperty("Lat", req.has("Lat") ? req.get("Lat").getAsDouble() : 0);
        image.addProperty("Long", req.has("Long") ? req.get("Long").getAsDouble() : 0);
        caseImages.add(image);
        return idReply("Id", num(req, "Id"));
    }

    // ---- store helpers ----

    /** The driver's route in the event, or a new one. */
    private JsonObject routeFor(JsonObject driver, int eventId) {
        for (JsonObject route : where(routes, "EventId", eventId)) {
            if (str(route, "Name").equals(str(driver, "Name"))) {
                return route;
            }
        }
        JsonObject route = new JsonObject();
        route.addProperty("Id", nextId(routes, "Id"));
        route.addProperty("Name", str(driver, "Name"));
        route.addProperty("Status", "ST_NOT_STARTED");
        route.addProperty("ShovelersActivated", false);
        route.addProperty("Temp", 0);
        route.addProperty("ApprovedPay", false);
        route.addProperty("Contact", str(driver, "Phone"));
        route.addProperty("Salt", 0);
        route.addProperty("IsBreakdown", false);
        route.addProperty("Brine", 0);
        route.addProperty("EventId", eventId);
        routes.add(route);
        touch(route);
        return route;
    }

    /** The copy of the job on the route (new or refreshed), driven by the driver, without substitution or help marks. */
    private JsonObject copyTo(JsonObject job, JsonObject route, JsonObject driver) {
        JsonObject copy = null;
        for (JsonObject existing : where(jobs, "RouteListId", num(route, "Id"))) {
            if (num(existing, "Id") == num(job, "Id")) {
                copy = existing;
            }
        }
        if (copy == null) {
            copy = job.deepCopy();
            jobs.add(copy);
        }
        for (String key : Arrays.asList("SubstitutedByDriverId", "SubstitutedByDriverName", "SubstitutionForDriverId",
                "SubstitutionForDriverName", "HelpByDriverId", "HelpByDriverName", "HelpForDriverId", "HelpForDriverName")) {
            copy.remove(key);
        }
        copy.addProperty("RouteListId", num(route, "Id"));
        copy.addProperty("DriverId", num(driver, "Id"));
        copy.addProperty("DriverName", str(driver, "Name"));
        touch(copy);
        return copy;
    }

    /** Route status from its jobs, event status from its routes, storm status from its events (as the app does). */
    private void recomputeStatuses() {
        for (JsonObject route : routes) {
            setStatus(route, statusOf(where(jobs, "RouteListId", num(route, "Id"))));
        }
        for (JsonObject event : events) {
            setStatus(event, statusOf(where(routes, "EventId", num(event, "Id"))));
        }
        for (JsonObject storm : allStorms()) {
            setStatus(storm, statusOf(where(events, "StormId", num(storm, "Id"))));
        }
    }

    private static String statusOf(List<JsonObject> children) {
        TreeSet<String> statuses = new TreeSet<>();
        for (JsonObject child : children) {
            statuses.add(str(child, "Status"));
        }
        if (statuses.isEmpty()) {
            return null;
        }
        return statuses.size() == 1 ? statuses.first() : "ST_IN_PROGRESS";
    }

    private void setStatus(JsonObject row, String status) {
        if (status != null && !status.equals(str(row, "Status"))) {
            row.addProperty("Status", status);
            touch(row);
        }
    }

    private List<JsonObject> allStorms() {
        List<JsonObject> all = new ArrayList<>(storms);
        all.addAll(closedStorms);
        return all;
    }

    private List<JsonObject> eventsOf(List<JsonObject> stormRows) {
        Set<Integer> ids = ids(stormRows, "Id");
        return filter(events, event -> ids.contains(num(event, "StormId")));
    }

    private List<JsonObject> routesOf(List<JsonObject> eventRows) {
        Set<Integer> ids = ids(eventRows, "Id");
        return filter(routes, route -> ids.contains(num(route, "EventId")));
    }

    private List<JsonObject> jobsOf(List<JsonObject> routeRows) {
        Set<Integer> ids = ids(routeRows, "Id");
        return filter(jobs, job -> ids.contains(num(job, "RouteListId")));
    }

    /** The supervisor's cases about these jobs. */
    private List<JsonObject> casesOf(JsonObject sup, List<JsonObject> jobRows) {
        Set<Integer> ids = ids(jobRows, "Id");
        return filter(cases, c -> ids.contains(num(c, "JobId")) && str(sup, "Name").equals(str(c, "Supervisor")));
    }

    private List<JsonObject> messagesOf(List<JsonObject> caseRows) {
        Set<Integer> ids = ids(caseRows, "CaseId");
        return filter(messages, m -> ids.contains(num(m, "CaseId")));
    }

    private List<JsonObject> jobsWithId(int id) throws Failure {
        List<JsonObject> list = where(jobs, "Id", id);
        if (list.isEmpty()) {
            throw new Failure(NOT_FOUND, "Job " + id + " not found.");
        }
        return list;
    }

    private List<JsonObject> changedSince(List<JsonObject> rows, Long since) {
        return since == null ? rows : filter(rows, row -> changed.get(row) > since);
    }

    private void touch(JsonObject row) {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        changed.put(row, clock);
    }

    /** A time no later write can share: every later change gets a later time. */
    private String syncStamp() {
        clock = Math.max(System.currentTimeMillis(), clock);
        return STAMP.format(Instant.ofEpochMilli(clock).atZone(ZoneId.systemDefault()));
    }

    private static Long parseStamp(String text) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            return LocalDateTime.parse(text, STAMP).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** JobsImagesList.ImageDate is an int: seconds since 1970 of the photo's time, or of now. */
    private static int imageDate(String imageTime) {
        try {
            String time = imageTime.length() > 19 ? imageTime.substring(0, 19) : imageTime;
            return (int) LocalDateTime.parse(time, IMAGE_TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return (int) (System.currentTimeMillis() / 1000);
        }
    }

    private static JsonObject success(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", "Success");
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject idReply(String key, int id) {
        JsonObject data = new JsonObject();
        data.addProperty(key, id);
        return data;
    }

    private static List<JsonObject> rows(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    private static List<JsonObject> where(List<JsonObject> rows, String key, int value) {
        return filter(rows, row -> num(row, key) == value);
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (String.valueOf(value).equals(str(row, key))) {
                return row;
            }
        }
        return new JsonObject();
    }

    private static JsonObject need(List<JsonObject> rows, int id, String what) throws Failure {
        return need(rows, "Id", id, what);
    }

    private static JsonObject need(List<JsonObject> rows, String key, int id, String what) throws Failure {
        List<JsonObject> found = where(rows, key, id);
        if (found.isEmpty()) {
            throw new Failure(NOT_FOUND, what + " " + id + " not found.");
        }
        return found.get(0);
    }

    private static Set<Integer> ids(List<JsonObject> rows, String key) {
        Set<Integer> set = new HashSet<>();
        for (JsonObject row : rows) {
            set.add(num(row, key));
        }
        return set;
    }

    private static int nextId(List<JsonObject> rows, String key) {
        int max = 0;
        for (JsonObject row : rows) {
            max = Math.max(max, num(row, key));
        }
        return max + 1;
    }

    private static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        if (!isEmpty(list)) {
            for (String part : list.split(",")) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static void setOrRemove(JsonObject row, String key, String value) {
        if (isEmpty(value)) {
            row.remove(key);
        } else {
            row.addProperty(key, value);
        }
    }

    static String str(JsonObject row, String key) {
        JsonElement element = row.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** Ids come as numbers or as strings (PullSnowingInfoRequest, ShowDriverRequest); missing is 0. */
    private static int num(JsonObject row, String key) {
        String text = str(row, key);
        return isEmpty(text) ? 0 : new java.math.BigDecimal(text.trim()).intValue();
    }

    private static boolean bool(JsonObject row, String key) {
        JsonElement element = row.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
