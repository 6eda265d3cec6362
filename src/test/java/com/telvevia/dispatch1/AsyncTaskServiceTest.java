/*
 * Checks how AsyncTaskService and SupervisorAsyncTaskService sort replies into the three
 * TaskCompletedListner callbacks, using a loopback HttpServer whose reply depends on the request
 * path. Each task is run through run, which waits until the Outcome has recorded a callback and
 * then asserts that exactly one fired. A raw socket checks a reply that breaks off midway, and two
 * tests drive LoginActivity to check that progress dialogs close after a cancel or after repeated
 * taps.
 */
package com.telvevia.dispatch1;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.telvevia.dispatch1.asyncTask.AsyncTaskService;
import com.telvevia.dispatch1.asyncTask.SupervisorAsyncTaskService;
import com.telvevia.dispatch1.interfaces.TaskCompletedListner;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The reply rules every server call rests on, against a small local server that answers fixed
 * bodies: its path names the status and the body it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskServiceTest {

    /**
     * Stopped in tearDown; a test that stops it early also sets it to null.
     */
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick any free port, and the loopback address keeps the server
        // local to the machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The status depends only on the prefix and the body only on the suffix, so
            // "/500/success" sends a valid success body with status 500.
            int status = path.startsWith("/500") ? 500 : 200;
            String body;
            if (path.endsWith("/success")) {
                // A Data object, which the task is expected to wrap as a one-element list.
                body = "{\"Result\":\"Success\",\"Data\":{\"Token\":\"t-1\",\"Name\":\"Jane Smith\"}}";
            } else if (path.endsWith("/list")) {
                // A Data array, which a List type token turns into one element per entry.
                body = "{\"Result\":\"Success\",\"Data\":[{\"Token\":\"t-1\"},{\"Token\":\"t-2\"}]}";
            } else if (path.endsWith("/failure")) {
                // A Result other than Success, carrying an error code and message.
                body = "{\"Result\":\"Failure\",\"ErrorCode\":7,\"ErrorMessage\":\"No such job\"}";
            } else {
                body = "<html>not json</html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Announcing the exact length sends a fixed-length reply rather than a chunked one.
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
        // A single Data object still arrives as a list of one.
        Outcome outcome = call(url("/success"));
        assertEquals(1, outcome.success.size());
        assertEquals("t-1", outcome.success.get(0).getToken());
        assertEquals("Jane Smith", outcome.success.get(0).getName());
    }

    @Test
    public void aListPayloadIsParsedWithTheGivenType() {
        Outcome outcome = new Outcome();
        // Passing a List type instead of a class makes the two-entry Data array become two
        // objects.
        run(outcome, new AsyncTaskService<LoginResponse>(RuntimeEnvironment.getApplication(), outcome,
                new TypeToken<List<LoginResponse>>() { }.getType(), url("/list"), "{}", "POST", false));
        assertEquals(2, outcome.success.size());
        assertEquals("t-2", outcome.success.get(1).getToken());
    }

    @Test
    public void supervisorTaskTakesItsRequestAndAnswersLikeTheOther() {
        Outcome outcome = new Outcome();
        // The supervisor variant takes no context and no dialog flag, and with the same reply it
        // calls onSuccess as the other does.
        run(outcome, new SupervisorAsyncTaskService<>(outcome, LoginResponse.class, url("/success"), "{}", "POST"));
        assertEquals("Jane Smith", outcome.success.get(0).getName());
        Outcome noUrl = new Outcome();
        // A string that is not a URL ends in onException.
        assertNotNull(run(noUrl, new SupervisorAsyncTaskService<>(noUrl, LoginResponse.class, "no url", "{}", "POST")).exception);
    }

    @Test
    public void anotherResultHandsTheBodyToOnErrorAsGetError() {
        Outcome outcome = call(url("/failure"));
        // onError receives the Failure body's code and message.
        assertEquals(7, outcome.error.getErrorCode());
        assertEquals("No such job", outcome.error.getErrorMessage());
    }

    @Test
    public void noAnswerAnOtherStatusOrAnUnreadableBodyGoToOnException() {
        // A 500 status goes to onException even though its body is a valid success reply.
        assertNotNull(call(url("/500/success")).exception);
        assertNotNull(call(url("/garbage")).exception);
        assertNotNull(call("no url").exception);
        // The URL is built before the stop, since url reads the running server's port.
        String noAnswer = url("/success");
        server.stop(0);
        // Nulled so that tearDown does not stop the server a second time.
        server = null;
        assertNotNull(call(noAnswer).exception);
    }

    @Test
    public void aBodyCutOffMidwayGoesToOnExceptionNotAnEarlierBody() throws IOException {
        // A good reply comes first, so the broken call below would show an earlier body if one
        // were carried over.
        assertEquals("t-1", call(url("/success")).success.get(0).getToken());
        try (ServerSocket cutOff = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cutOff.accept()) {
                    // Reads the request up to its "{}" body, then sends part of a reply and hangs up.
                    InputStream in = socket.getInputStream();
                    StringBuilder request = new StringBuilder();
                    // Reads one character at a time until the text ends with the "{}" body or the
                    // stream ends.
                    for (int c; !request.toString().endsWith("{}") && (c = in.read()) != -1; ) {
                        request.append((char) c);
                    }
                    // The chunk header 40 is hexadecimal, promising 64 bytes, but only the 10
                    // bytes of {"Result": arrive before the socket closes.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "40\r\n{\"Result\":").getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }).start();
            Outcome outcome = call("http://localhost:" + cutOff.getLocalPort() + "/success");
            assertNull(outcome.success);
            assertNotNull(outcome.exception);
        }
    }

    @Test
    public void cancellingATaskTakesItsProgressDialogAway() {
        // A real activity is needed here, because the progress dialog needs a window.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AsyncTaskService<LoginResponse> task = new AsyncTaskService<>(screen, new Outcome(), LoginResponse.class,
                url("/success"), "{}", "POST", true);
        task.execute();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        task.cancel(true);
        // Waits rather than checking at once, since the dialog may close only after the main
        // looper runs.
        TestSupport.await(() -> !progress.isShowing());
    }

    @Test
    public void aSecondSignInTapBeforeTheReplyLeavesNoProgressDialogBehind() {
        TestSupport.stopServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.driverUserId)).setText(TestSupport.USER);
        ((EditText) login.findViewById(R.id.driverPassword)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.signIn).performClick();
        // The second tap comes before any reply to the first.
        login.findViewById(R.id.signIn).performClick();
        // No server answers, so each tap ends in the error dialog.
        TestSupport.await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count() == 2);
        int progressDialogs = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog that is not an AlertDialog is counted as a progress dialog and must be
            // closed by now.
            if (!(dialog instanceof AlertDialog)) {
                progressDialogs++;
                assertFalse(dialog.isShowing());
            }
        }
        // One progress dialog per tap.
        assertEquals(2, progressDialogs);
    }

    private String url(String path) {
        // Only valid while server is set.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Runs one POST through AsyncTaskService and returns the callback that fired. */
    private static Outcome call(String url) {
        Outcome outcome = new Outcome();
        // false means no progress dialog, so the application context, which has no window, is
        // enough.
        return run(outcome, new AsyncTaskService<>(RuntimeEnvironment.getApplication(), outcome, LoginResponse.class, url,
                "{}", "POST", false));
    }

    /** Runs the task, whose listener is outcome, and returns outcome once exactly one callback fired. */
    private static Outcome run(Outcome outcome, AsyncTask<String, Integer, List<LoginResponse>> task) {
        task.execute();
        // Returns as soon as the first callback fires.
        TestSupport.await(() -> outcome.calls > 0);
        // One call only, as the task must report through exactly one of the three callbacks.
        assertEquals(1, outcome.calls);
        return outcome;
    }

    /**
     * Records the argument of whichever callback fired and counts every call, so run can check
     * that only one fired.
     */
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
