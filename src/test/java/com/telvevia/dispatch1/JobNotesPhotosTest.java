/*
 * Drives the job editor, camera, notes screen and photo viewers end to end against the test server
 * that TestSupport starts before each test and stops after it. Each test signs in, opens a route's
 * job, and then either takes photos or opens the notes screen, checking what the screens show,
 * what rows land in the local database and what the server receives after upload. The helpers
 * below open the notes screen from an editor fragment, add supervisor notes through their dialog,
 * and test that a recycled photo row keeps its own image when decodes finish out of order.
 */
package com.telvevia.dispatch1;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.NoteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.fragment;
import static com.telvevia.dispatch1.TestSupport.layout;
import static com.telvevia.dispatch1.TestSupport.openJob;
import static com.telvevia.dispatch1.TestSupport.query;
import static com.telvevia.dispatch1.TestSupport.rebind;
import static com.telvevia.dispatch1.TestSupport.serverJob;
import static com.telvevia.dispatch1.TestSupport.text;
import static com.telvevia.dispatch1.TestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobNotesPhotosTest {

    /**
     * Home screen returned by TestSupport.signIn in setUp; every test starts its navigation from
     * it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        home = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void cameraTakesPhotosRemovesSelectedAndFinishStoresAndSendsThem() {
        // The job at this stop is the one stored with id 50002, which the database and server
        // checks below query.
        Fragment edit = openJob(home, 1011, "Mike Turner", "Lakeview Clinic");
        edit.getView().findViewById(R.id.supervisorVisit).performClick();
        // Tapping supervisorVisit starts the camera screen, so its intent is taken from the home
        // activity and used to build CameraActivity directly.
        Intent intent = shadowOf(home).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The activity keeps its opened camera in a private field, read here by reflection so the
        // preview and autofocus can be driven through its shadow.
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        SurfaceView surface = camera.findViewById(R.id.CameraFragment);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // gets surfaceCreated by hand; that is what makes the activity start its preview on the
        // opened camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(shadowOf(device).isPreviewing());
        assertNotNull(shadowOf(device).getPreviewDisplay());

        // Finishing before any shot must be refused with a toast rather than closing the screen.
        camera.findViewById(R.id.ButtonFinishUpload).performClick();
        assertEquals("There is no image", ShadowToast.getTextOfLatestToast());
        RecyclerView strip = camera.findViewById(R.id.recycleView_images);
        // Each pass taps the shutter and fires the autofocus callback as a successful focus, which
        // starts the capture; the loop waits until the strip holds one more image, so after three
        // passes it holds three.
        for (int shot = 1; shot <= 3; shot++) {
            camera.findViewById(R.id.imageView_foto).performClick();
            shadowOf(device).invokeAutoFocusCallback(true, device);
            // The lambda needs an effectively final copy of the loop counter.
            int shots = shot;
            TestSupport.await(() -> strip.getAdapter().getItemCount() == shots);
        }
        // With three photos in the strip, its first row is rebound to the second photo and back
        // while decodes are held, to check it still shows its own photo.
        rebindWhileDecoding(strip, R.id.imageView);
        // Removing with nothing selected is refused with a toast and leaves all three photos.
        camera.findViewById(R.id.ButtonRemovedUpload).performClick();
        assertEquals("No image is selected", ShadowToast.getTextOfLatestToast());
        View first = layout(strip).getChildAt(0);
        // Tapping a photo selects it and shows the tick on that row; the second remove then drops
        // only the selected one, so three becomes two.
        first.findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, layout(strip).getChildAt(0).findViewById(R.id.imageTick).getVisibility());
        camera.findViewById(R.id.ButtonRemovedUpload).performClick();
        assertEquals(2, strip.getAdapter().getItemCount());

        camera.findViewById(R.id.ButtonFinishUpload).performClick();
        assertTrue(camera.isFinishing());
        // The two remaining photos are stored as supervisor-visit images of type V with status 0,
        // which marks them as not yet sent.
        assertEquals(2, count("images where images_jobId = 50002 and images_type = 'V'"
                + " and images_check_type = 'jobsdata' and images_status = 0"));
        upload();
        // After upload the same two rows reach status 1 and the job's status id becomes 1.
        TestSupport.await(() -> count("images where images_jobId = 50002 and images_status = 1") == 2);
        assertEquals("1", query("select job_status_id from jobs where job_id = 50002"));
    }

    @Test
    @Config(shadows = NoBackCamera.class)
    public void cameraOpensWithoutABackCameraAndStopsItsOrientationUpdatesWhenClosed() {
        // An accelerometer is added so the camera screen has a sensor to register its orientation
        // listener on.
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Fragment edit = openJob(home, 1011, "Mike Turner", "Lakeview Clinic");
        edit.getView().findViewById(R.id.supervisorVisit).performClick();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // With open() returning null the screen still starts, with no camera held.
        assertNull(ReflectionHelpers.getField(camera.get(), "mCamera"));
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Going through pause, stop and destroy must unregister the one orientation listener.
        camera.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** A device with no back-facing camera: Camera.open() returns null. */
    @Implements(Camera.class)
    public static class NoBackCamera extends ShadowCamera {
        /**
         * Static shadow method, so every Camera.open() call in a test run with this shadow gets
         * null.
         */
        @Implementation
        protected static Camera open() {
            return null;
        }
    }

    @Test
    public void notesShowTheJobAndServerCountsAndDownloadPhotosAndSiteMaps() {
        // Opens the notes of the job at this stop; the counts and downloads below belong to the
        // job stored with id 50001.
        Fragment note = openNotes(1011, "Mike Turner", "Maple Plaza");
        assertEquals("Gold,Retail", text(note, R.id.location));
        assertEquals("Plow the front lot first; keep fire lane clear.", text(note, R.id.NoteDisp));
        assertEquals("0.5 h (30min)", text(note, R.id.shoveling_time_TV));
        assertEquals("0.25 h (15min)", text(note, R.id.parking_salting_time_TV));
        // The photo and site-map counts come from the server asynchronously, so the test waits
        // until the time-in count and the site-map download button have both appeared.
        TestSupport.await(() -> text(note, R.id.textTimeIn).equals("Time In(2)")
                && note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.VISIBLE);
        assertEquals("Time Out(1)", text(note, R.id.textTimeOut));
        assertEquals("Supervisor(1)", text(note, R.id.supervisor));
        assertEquals("Sitemap Images(2)", text(note, R.id.sitemap));

        // Downloading the site maps hides the button when done, stores both maps locally and fills
        // the site-map strip with two items.
        note.getView().findViewById(R.id.download_siteMap).performClick();
        TestSupport.await(() -> note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.GONE);
        assertEquals(2, count("siteimages where location_job_id = 50001"));
        assertEquals(2, adapterCount(note, R.id.siteMapImageRecycle));

        // Downloading all photos stores four images with status 1, split two, one and one across
        // the time-in, time-out and supervisor strips.
        note.getView().findViewById(R.id.donloadAllImages).performClick();
        TestSupport.await(() -> note.getView().findViewById(R.id.donloadAllImages).getVisibility() == View.GONE);
        assertEquals(4, count("images where images_jobId = 50001 and images_status = 1"));
        assertEquals(2, adapterCount(note, R.id.timeInImagesRecycle));
        assertEquals(1, adapterCount(note, R.id.timeOutImages));
        assertEquals(1, adapterCount(note, R.id.supervisorRecycle));

        // The directions button opens a map view intent whose data ends with the job's address as
        // destination.
        note.getView().findViewById(R.id.directionHere).performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getData().toString().endsWith("&daddr=120 Maple Ave, Evanston, IL"));
        // The supervisor plus button starts the camera for a result, tagged as called from the
        // notes screen and with image type V.
        note.getView().findViewById(R.id.supervisorPlus).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("NOTE", camera.getStringExtra("activity"));
        assertEquals("V", camera.getStringExtra("image_type"));
    }

    @Test
    public void siteMapsDownloadedEarlierShowWhenTheNotesOpenAgain() {
        Fragment note = openNotes(1011, "Mike Turner", "Maple Plaza");
        TestSupport.await(() -> note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.VISIBLE);
        note.getView().findViewById(R.id.download_siteMap).performClick();
        TestSupport.await(() -> note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.GONE);
        // Closing the notes returns to the job editor, found by its tag, and opening the notes
        // again must rebuild the site-map strip from the stored rows without another download.
        note.getView().findViewById(R.id.close).performClick();
        Fragment again = notesOf(fragment(home, "editfragment"));
        assertEquals("Sitemap Images(2)", text(again, R.id.sitemap));
        assertEquals(2, layout(again.getView().findViewById(R.id.siteMapImageRecycle)).getChildCount());
    }

    @Test
    public void recycledPhotoRowsKeepThePhotoTheyShow() {
        Fragment note = openNotes(1011, "Mike Turner", "Maple Plaza");
        TestSupport.await(() -> note.getView().findViewById(R.id.donloadAllImages).getVisibility() == View.VISIBLE);
        note.getView().findViewById(R.id.donloadAllImages).performClick();
        TestSupport.await(() -> note.getView().findViewById(R.id.donloadAllImages).getVisibility() == View.GONE);
        // Copies the job's F and V image rows so the strips gain more rows than the download
        // produced, leaving a second item for each first row to be rebound to.
        sql("insert into images (images_jobId, images_routeId, images_photo, images_time, images_type, images_status)"
                + " select images_jobId, images_routeId, images_photo, images_time, images_type, images_status"
                + " from images where images_jobId = 50001 and images_type in ('F', 'V')");
        note.getView().findViewById(R.id.close).performClick();
        Fragment again = notesOf(fragment(home, "editfragment"));
        // Each photo strip of the reopened notes screen is checked for the same stale-decode case
        // as the camera strip.
        for (int strip : new int[]{R.id.timeInImagesRecycle, R.id.timeOutImages, R.id.supervisorRecycle}) {
            rebindWhileDecoding(again.getView().findViewById(strip), R.id.imageView_timeIn);
        }
    }

    @Test
    public void supervisorNoteIsRefusedEmptySentAndShownWhenTheJobIsOpenedAgain() throws Exception {
        Fragment note = openNotes(1011, "Mike Turner", "Lakeview Clinic");
        assertEquals("Gate code 4411", text(note, R.id.Driver_note_TV));
        // An empty note is refused with a toast, and the later non-empty note shows at once in the
        // supervisor note field.
        addNote(note, "");
        assertEquals("Please fill note", ShadowToast.getTextOfLatestToast());
        addNote(note, "Check the ambulance bay");
        assertEquals("Check the ambulance bay", text(note, R.id.Supervisor_note_TV));
        upload();
        // Upload marks the note as sent by setting job_driver_note_status to 1, and the server's
        // copy of the job then carries the same note text.
        TestSupport.await(() -> "1".equals(query("select job_driver_note_status from jobs where job_id = 50002")));
        assertEquals("Check the ambulance bay", serverJob(1011, 50002).get("SupervisorNote").getAsString());
        note.getView().findViewById(R.id.close).performClick();
        // Both the supervisor note and the driver note must show again when the notes are reopened
        // from the editor.
        Fragment again = notesOf(fragment(home, "editfragment"));
        assertEquals("Check the ambulance bay", text(again, R.id.Supervisor_note_TV));
        assertEquals("Gate code 4411", text(again, R.id.Driver_note_TV));
    }

    @Test
    public void photoAndSiteMapViewersShowTheDownloadedImages() {
        Fragment note = openNotes(1011, "Mike Turner", "Maple Plaza");
        // Both download buttons appear only after the server counts arrive, and both downloads
        // must finish before the strips hold any rows to tap.
        TestSupport.await(() -> note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.VISIBLE
                && note.getView().findViewById(R.id.donloadAllImages).getVisibility() == View.VISIBLE);
        note.getView().findViewById(R.id.download_siteMap).performClick();
        note.getView().findViewById(R.id.donloadAllImages).performClick();
        TestSupport.await(() -> note.getView().findViewById(R.id.download_siteMap).getVisibility() == View.GONE
                && note.getView().findViewById(R.id.donloadAllImages).getVisibility() == View.GONE);

        // Tapping the second time-in photo opens the photo pager with both time-in photos and
        // starts it at index 1, the tapped one.
        layout(note.getView().findViewById(R.id.timeInImagesRecycle)).getChildAt(1).performClick();
        Intent photos = shadowOf(home).getNextStartedActivity();
        ImagesViewPagerActivity viewer = Robolectric.buildActivity(ImagesViewPagerActivity.class, photos).setup().get();
        assertEquals("Picture (2)", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The site-map viewer shows both maps in its pager and also puts one child per map in its
        // scroller layout.
        layout(note.getView().findViewById(R.id.siteMapImageRecycle)).getChildAt(0).performClick();
        Intent maps = shadowOf(home).getNextStartedActivity();
        SiteMapActivity siteMaps = Robolectric.buildActivity(SiteMapActivity.class, maps).setup().get();
        assertEquals("Picture (2)", ((TextView) siteMaps.findViewById(R.id.count)).getText().toString());
        assertEquals(2, ((ViewPager) siteMaps.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) siteMaps.findViewById(R.id.scrollerLinearLayout)).getChildCount());
    }

    // ---- helpers ----

    private Fragment openNotes(int routeId, String driver, String place) {
        // Opens the job from the home screen through TestSupport.openJob and then its notes
        // screen.
        return notesOf(openJob(home, routeId, driver, place));
    }

    /** Taps the editor's note button and returns the note screen it shows. */
    private Fragment notesOf(Fragment edit) {
        edit.getView().findViewById(R.id.note_BT).performClick();
        // The condition always holds, so this call serves only the pending work await runs before
        // it checks.
        TestSupport.await(() -> true);
        // Several fragments can be attached at once, so the visible NoteFragment is picked rather
        // than the latest one added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NoteFragment && fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no note screen");
    }

    /**
     * Binds the strip's first row to the second photo and back, as scrolling away and back does,
     * lets the first photo's decode finish before the second's, and checks the row keeps the first.
     */
    private static void rebindWhileDecoding(RecyclerView strip, int imageId) {
        // Collects the AsyncTask runnables instead of running them, so the order in which decodes
        // finish is chosen by the test.
        List<Runnable> decodes = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        try {
            View first = layout(strip).getChildAt(0);
            // The first bind, to position 1, is expected to queue decode 0, and the bind back to
            // position 0 to queue decode 1; the row now stands for position 0.
            rebind(strip, first, 1);
            rebind(strip, first, 0);
            ImageView image = first.findViewById(imageId);
            // Running decode 1 first gives the row the image for its current position, which must
            // not be null.
            decodes.get(1).run();
            TestSupport.await(() -> true);
            Drawable own = image.getDrawable();
            assertNotNull(own);
            // Decode 0 belongs to position 1, which the row no longer shows; when it finishes late
            // the row must keep the same drawable object.
            decodes.get(0).run();
            TestSupport.await(() -> true);
            assertSame(own, image.getDrawable());
        } finally {
            // Restores normal AsyncTask execution even when an assertion fails, so later tests are
            // not left with a queue nobody runs.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /**
     * Runs a statement through the app's database helper.
     */
    private void sql(String statement) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        // getData is expected to return a cursor, and moving it to its first row makes the
        // statement actually run before the database is closed.
        db.getData(statement).moveToFirst();
        db.closeDatabase();
    }

    private void addNote(Fragment note, String text) {
        note.getView().findViewById(R.id.addNotes).performClick();
        // The add button shows an AlertDialog; the latest dialog is the note dialog, whose text
        // field and add button are driven directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.noteEditText)).setText(text);
        dialog.findViewById(R.id.Add_comment).performClick();
        // The condition always holds, so this call serves only the pending work await runs,
        // letting the note be saved and shown before the caller asserts.
        TestSupport.await(() -> true);
    }

    private static int adapterCount(Fragment fragment, int id) {
        // Reads the item count from the adapter of the RecyclerView with the given id inside the
        // fragment's view.
        return ((RecyclerView) fragment.getView().findViewById(id)).getAdapter().getItemCount();
    }
}
