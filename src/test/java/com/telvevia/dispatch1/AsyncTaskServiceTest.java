package com.telvevia.dispatch1;

import com.sun.net.httpserver.HttpServer;
import com.telvevia.dispatch1.asyncTask.AsyncTaskService;
import com.telvevia.dispatch1.interfaces.TaskCompletedListner;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The reply rules every server call rests on, against a small local server that answers fixed
 * bodies: its path names the status and the body it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskServiceTest {

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = path.startsWith("/500") ? 500 : 200;
            String body;
            if (path.endsWith("/success")) {
                body = "{\"Result\":\"Success\",\"Data\":{\"Token\":\"t-1\",\"Name\":\"Jane Smith\"}}";
            } else if (path.endsWith("/failure")) {
                body = "{\"Result\":\"Failure\",\"ErrorCode\":7,\"ErrorMessage\":\"No such job\"}";
            } else {
                body = "<html>not json</html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void successHandsDataToOnSuccessAsOneObject() {
        Outcome outcome = call(url("/success"));
        assertEquals(1, outcome.success.size());
        assertEquals("t-1", outcome.success.get(0).getToken());
        assertEquals("Jane Smith", outcome.success.get(0).getName());
    }

    @Test
    public void anotherResultHandsTheBodyToOnErrorAsGetError() {
        Outcome outcome = call(url("/failure"));
        assertEquals(7, outcome.error.getErrorCode());
        assertEquals("No such job", outcome.error.getErrorMessage());
    }

    @Test
    public void noAnswerAnOtherStatusOrAnUnreadableBodyGoToOnException() {
        assertNotNull(call(url("/500/success")).exception);
        assertNotNull(call(url("/garbage")).exception);
        String noAnswer = url("/success");
        server.stop(0);
        server = null;
        assertNotNull(call(noAnswer).exception);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Runs one POST through AsyncTaskService and returns the callback that fired. */
    private static Outcome call(String url) {
        Outcome outcome = new Outcome();
        new AsyncTaskService<>(RuntimeEnvironment.getApplication(), outcome, LoginResponse.class, url,
                "{}", "POST", false).execute();
        TestSupport.await(() -> outcome.calls > 0);
        assertEquals(1, outcome.calls);
        return outcome;
    }

    private static class Outcome implements TaskCompletedListner<LoginResponse> {
        int calls;
        List<LoginResponse> success;
        GetError error;
        Exception exception;

        @Override
        public void onSuccess(List<LoginResponse> result) {
            calls++;
            success = result;
        }

        @Override
        public void onError(GetError getError) {
            calls++;
            error = getError;
        }

        @Override
        public void onException(Exception e) {
            calls++;
            exception = e;
        }
    }
}
