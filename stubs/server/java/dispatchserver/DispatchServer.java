/*
 * Stand-in replacement of the dispatch server, for development and tests (stubs/server).
 * HTTP and routing: a JDK HttpServer on localhost that serves the endpoint paths of
 * src/main/res/values/server.xml and answers each call from a Store loaded fresh from
 * resources/dispatchserver/data.json. Every reply has HTTP status 200 (the app reads the body only
 * then) and the app's envelope: {"Result":"Success","Data":{...}} or
 * {"Result":"Failure","ErrorCode":n,"ErrorMessage":"..."}.
 *
 * Run alone: java -cp <classes>:<resources>:gson-2.8.5.jar dispatchserver.DispatchServer [port]
 * Tests: DispatchServer server = DispatchServer.start(DispatchServer.DEFAULT_PORT); ... server.stop();
 */
package dispatchserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class DispatchServer {

    /** The port of base_url in server.xml. */
    public static final int DEFAULT_PORT = 8642;

    /** Path → endpoint name (the R.string name); the paths are the values of server.xml. */
    private static final Map<String, String> ENDPOINTS = new HashMap<>();

    static {
        String[][] table = {
                {"api/Login", "login_call"},
                {"api/GetSnowInfo", "GetSnowInfo"},
                {"api/PullStormList", "PullStormList"},
                {"api/PullCasesAndMessages", "PullCasesAndMessages"},
                {"api/PullSnowingInfo", "PullSnowingInfo"},
                {"api/GetSnowingInfoBGRefresh", "GetSnowingInfoBGRefresh"},
                {"api/GetEventStormsByRoutes", "GetEventStormsByRoutes"},
                {"api/Logout", "Logout"},
                {"api/GetDriverList", "get_driver_list"},
                {"api/SubstituteForRoute", "substituteForRoute"},
                {"api/SubstituteForSingleJob", "substituteForSingleJob"},
                {"api/AddHelpDriver", "addHelpDriverURL"},
                {"api/DeleteHelpDriver", "deleteHelpDriverURL"},
                {"api/SaveJobInfo", "SaveJobInfo"},
                {"api/SaveJobImages", "SaveJobImages"},
                {"api/SaveCaseImages", "SaveCaseImages"},
                {"api/UpdateDriverTaskPercent", "UpdateDriverTaskPercent"},
                {"api/SaveDriverNote", "SaveDriverNote"},
                {"api/SaveBreakDownNote", "SaveBreakDownNote"},
                {"api/ResetBreakDownNote", "ResetBreakDownNote"},
                {"api/SaveCaseMessage", "SaveCaseMessage"},
                {"api/GetLocationMapImages", "GetLocationMapImages"},
                {"api/GetLocationMapImageCount", "GetLocationMapImageCount"},
                {"api/GetImageCount", "GetImageCount"},
                {"api/GetJobImages", "GetJobImages"},
                {"api/GetStormListHistory", "GetStormListHistory"},
                {"api/GetEventsForStormHistory", "GetEventsForStormHistory"},
                {"api/GetHistoryRoutes", "GetHistoryRoutes"},
                {"api/GetJobsForHistoryRoutes", "GetJobsForHistoryRoutes"},
                {"api/ShowDrivers", "ShowDrivers"},
        };
        for (String[] row : table) {
            ENDPOINTS.put("/" + row[0], row[1]);
        }
    }

    private final HttpServer server;
    private final Store store;
    private final Gson gson = new Gson();

    private DispatchServer(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on localhost:port with a fresh store loaded from data.json. */
    public static DispatchServer start(int port) {
        try {
            return new DispatchServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Dispatch server stand-in listening on http://localhost:" + port + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String endpoint = ENDPOINTS.get(exchange.getRequestURI().getPath());
        int status = 200;
        String reply;
        try {
            if (endpoint == null) {
                status = 404;
                reply = "{\"Result\":\"Failure\",\"ErrorCode\":404,\"ErrorMessage\":\"No such endpoint\"}";
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = body.trim().isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                reply = store.handle(endpoint, request, queryToken(exchange.getRequestURI().getRawQuery())).toString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = "{\"Result\":\"Failure\",\"ErrorCode\":500,\"ErrorMessage\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status
                + " " + (reply.length() > 160 ? reply.substring(0, 160) + "..." : reply));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The token of GetSnowInfo's query string "token=...". */
    private static String queryToken(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("token=")) {
                    return URLDecoder.decode(pair.substring("token=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
