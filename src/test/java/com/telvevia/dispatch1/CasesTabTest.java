/*
 * Drives the cases tab of the signed-in HomeActivity under Robolectric against a local test
 * server. It covers the driver list, one driver's case list, the case detail with its messages,
 * the ETA picker, adding comments and photos, and opening a case from a notification. Tests change
 * seeded local rows through TestSupport, click through the screens, and read what each
 * RecyclerView shows after rows() forces a layout. openCases and openCase chain the clicks from
 * the tab button to a driver row and then to a case row, matching rows by their shown text. New
 * comments and photos are stored locally first, then sent by running NetworkService, and the test
 * waits for their uploaded status.
 */
package com.telvevia.dispatch1;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.AddCommentFragment;
import com.telvevia.dispatch1.fragments.CasesFragment;
import com.telvevia.dispatch1.fragments.DriversCaseListFragment;
import com.telvevia.dispatch1.fragments.SingleCaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.telvevia.dispatch1.TestSupport.backgroundRes;
import static com.telvevia.dispatch1.TestSupport.casesBadge;
import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.delete;
import static com.telvevia.dispatch1.TestSupport.pull;
import static com.telvevia.dispatch1.TestSupport.query;
import static com.telvevia.dispatch1.TestSupport.runStarted;
import static com.telvevia.dispatch1.TestSupport.text;
import static com.telvevia.dispatch1.TestSupport.update;
import static com.telvevia.dispatch1.TestSupport.visibleFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CasesTabTest {

    /**
     * Reassigned in caseNotificationOpensThatCase to an activity launched from a notification
     * intent.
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
    public void driverListShowsDriversWithCountsRefreshesAndOpensADriversCases() {
        // With no cases or comments stored locally, the driver list shows its empty text until a
        // pull fetches them.
        delete("cases", null);
        delete("comments_table", null);
        home.findViewById(R.id.cases).performClick();
        DriversCaseListFragment drivers = (DriversCaseListFragment) visibleFragment(home);
        assertEquals(View.VISIBLE, drivers.getView().findViewById(R.id.no_case).getVisibility());
        assertEquals("No routes are available", text(drivers.getView(), R.id.no_case));

        pull(drivers);
        RecyclerView list = drivers.getView().findViewById(R.id.drivers_Cases_recycle);
        // The pull fills the list with four drivers and hides the empty text.
        TestSupport.await(() -> rows(list).size() == 4);
        assertEquals(View.GONE, drivers.getView().findViewById(R.id.no_case).getVisibility());
        List<String> rows = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row becomes "name=count", so the check below does not depend on row order.
            rows.add(text(row, R.id.driver_name) + "=" + text(row, R.id.DriverNo));
        }
        assertTrue(rows.toString(), rows.containsAll(List.of("Mike Turner=2", "Sarah Lee=2", "Anna Kowalski=1", "Luis Ramirez=1")));
        // The pull also stored the server's eight comments.
        assertEquals(8, count("comments_table"));
        // The open-case count is the named driver's: Sarah Lee's second case is closed.
        assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(drivers, "getCaseCount",
                ReflectionHelpers.ClassParameter.from(String.class, "Sarah Lee")));

        // Opening a driver shows case_fragment listing only that driver's two cases.
        rowOf(list, R.id.driver_name, "Sarah Lee").performClick();
        CasesFragment cases = (CasesFragment) visibleFragment(home);
        assertEquals(cases, home.getSupportFragmentManager().findFragmentByTag("case_fragment"));
        assertEquals(2, rows(cases.getView().findViewById(R.id.cases_recycle)).size());
    }

    @Test
    public void driverListShowsARefreshsDriversAfterAReturnWithNoCases() {
        home.findViewById(R.id.cases).performClick();
        assertEquals(4, rows(visibleFragment(home).getView().findViewById(R.id.drivers_Cases_recycle)).size());
        // Leaving the tab and deleting every case makes the next visit a return with nothing to
        // show.
        home.findViewById(R.id.dispatch).performClick();
        delete("cases", null);
        home.findViewById(R.id.cases).performClick();
        DriversCaseListFragment drivers = (DriversCaseListFragment) visibleFragment(home);
        assertEquals(View.VISIBLE, drivers.getView().findViewById(R.id.no_case).getVisibility());

        pull(drivers);
        RecyclerView list = drivers.getView().findViewById(R.id.drivers_Cases_recycle);
        TestSupport.await(() -> rows(list).size() == 4);
        assertEquals(View.GONE, drivers.getView().findViewById(R.id.no_case).getVisibility());
    }

    @Test
    public void caseListShowsEachCaseRefreshesAndOpeningACaseMarksItSeen() {
        // Removing cases 401 and 403 leaves this driver with one row until the pull brings the
        // deleted case back.
        delete("cases", "case_id in (401, 403)");
        CasesFragment cases = openCases("Mike Turner");
        RecyclerView list = cases.getView().findViewById(R.id.cases_recycle);
        assertEquals(1, rows(list).size());

        pull(cases);
        TestSupport.await(() -> rows(list).size() == 2);
        // The case the pull re-added, together with the one it changed, count as new, so the count
        // is 2.
        assertEquals(2, home.getNewCaseCount());
        View row = rows(list).get(1);
        assertEquals(" Lakeview Clinic Facilities", text(row, R.id.case_ownerd));
        assertEquals(" Lakeview Clinic", text(row, R.id.case_Location_address));
        // Long case names are cut and end in two dots; the full name shows only in the detail
        // header.
        assertEquals("Need an ETA for the ..", text(row, R.id.case_name));
        assertEquals("2024-01-12", text(row, R.id.case_date));
        assertEquals("06:05:00", text(row, R.id.case_time));
        assertEquals("ETA", text(row, R.id.caseStatusText));
        assertEquals(R.mipmap.eta, backgroundRes(row, R.id.caseImage));
        assertEquals("New", text(row, R.id.case_status));
        // A new case row gets the jobDeleted colour as its background, while the older row stays
        // white.
        assertEquals(color(R.color.jobDeleted), ((ColorDrawable) row.findViewById(R.id.linearWhite).getBackground()).getColor());
        assertEquals(color(R.color.Text_White), ((ColorDrawable) rows(list).get(0).findViewById(R.id.linearWhite).getBackground()).getColor());

        // Opening the new case marks it seen: the count drops from 2 to 1 and the badge shows that
        // 1.
        row.performClick();
        assertTrue(visibleFragment(home) instanceof SingleCaseFragment);
        assertEquals(1, home.getNewCaseCount());
        assertEquals("1", casesBadge(home).getText().toString());
        assertEquals(View.VISIBLE, casesBadge(home).getVisibility());
    }

    @Test
    public void caseDetailShowsTheHeaderAndTheMessagesNewestFirst() {
        SingleCaseFragment detail = openCase("Mike Turner", " Lakeview Clinic Facilities");
        List<View> rows = rows(detail.getView().findViewById(R.id.singlecase_recycle));
        View header = rows.get(0);
        assertEquals("Need an ETA for the ambulance bay", text(header, R.id.caseName));
        assertEquals("case # CS-24011", text(header, R.id.case_number));
        assertEquals(" Lakeview Clinic Facilities", text(header, R.id.owner_name));
        assertEquals(" Mike Turner", text(header, R.id.case_driver_name));
        assertEquals(" Lakeview Clinic", text(header, R.id.case_location_Data));
        assertEquals(" 45 Lake St, Evanston, IL", text(header, R.id.case_address_Data));
        assertEquals(" Winter", text(header, R.id.case_Storm_Name));
        assertEquals(" 01/12/2024 05:30:00 AM", text(header, R.id.case_Event_Name));
        assertEquals("The ambulance bay is still snowed in; please send an ETA.", text(header, R.id.case_description));
        assertEquals("ETA", text(header, R.id.caseStatusText));
        assertEquals("New", text(header, R.id.case_status));
        // The header row plus two messages, newest first.
        assertEquals(3, rows.size());
        assertEquals("On my way after Maple Plaza.", text(rows.get(1), R.id.text_msg));
        assertEquals("Mike Turner", text(rows.get(1), R.id.empName));
        assertEquals("06:12 AM 01/12/2024", text(rows.get(1), R.id.date_time));
        assertEquals("Ambulance bay is blocked, please hurry.", text(rows.get(2), R.id.text_msg));
        assertTrue(detail.getView().findViewById(R.id.Add_comment).isEnabled());

        // A closed case shows the add-comment button disabled.
        SingleCaseFragment closed = openCase("Sarah Lee", " Village of Skokie");
        assertFalse(closed.getView().findViewById(R.id.Add_comment).isEnabled());
    }

    @Test
    public void aNewEtaCaseOffersTheEtaPickerWhichCancelsOrSendsTheEta() {
        View screen = openCase("Mike Turner", " Lakeview Clinic Facilities").getView();
        // A case in ETA status that is still new shows the picker with a 10-minute default.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setDailyLimitRL).getVisibility());
        assertEquals("Send ETA : 10min", text(screen, R.id.showetaBT));
        // Cancel hides the picker and shows the add-comment button, and the case stays CA_ST_NEW.
        screen.findViewById(R.id.Cancel_text).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.setDailyLimitRL).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Add_comment).getVisibility());
        assertEquals("CA_ST_NEW", query("select case_status from cases where case_id = 401"));

        // Going back and reopening shows the picker again, because the status is still new.
        home.onBackPressed();
        SingleCaseFragment detail = openCase("Mike Turner", " Lakeview Clinic Facilities");
        // Sending sets the status to CA_ST_ETAREP, stores an eta of 10 and puts "ETA : 10min" at
        // the top of the messages.
        detail.getView().findViewById(R.id.showetaBT).performClick();
        assertEquals(View.GONE, detail.getView().findViewById(R.id.setDailyLimitRL).getVisibility());
        assertEquals("CA_ST_ETAREP", query("select case_status from cases where case_id = 401"));
        assertEquals("10", query("select eta_time from cases where case_id = 401"));
        assertEquals("ETA : 10min", text(rows(detail.getView().findViewById(R.id.singlecase_recycle)).get(1), R.id.text_msg));
    }

    @Test
    public void addCommentRefusesAnEmptyOneThenStoresShowsAndSendsIt() {
        openCase("Mike Turner", " Lakeview Clinic Facilities").getView().findViewById(R.id.Add_comment).performClick();
        AddCommentFragment form = (AddCommentFragment) visibleFragment(home);
        // An empty comment is refused with a toast, and the form stays on screen.
        form.getView().findViewById(R.id.sendAdd).performClick();
        assertEquals("There are no comments yet on this issue.", ShadowToast.getTextOfLatestToast());
        assertEquals(form, visibleFragment(home));

        ((EditText) form.getView().findViewById(R.id.commentEditText)).setText("Crew is ten minutes out");
        // A filled-in comment returns to the detail, where it is the newest message under the
        // signed-in user's name.
        form.getView().findViewById(R.id.sendAdd).performClick();
        SingleCaseFragment detail = (SingleCaseFragment) visibleFragment(home);
        View newest = rows(detail.getView().findViewById(R.id.singlecase_recycle)).get(1);
        assertEquals("Crew is ten minutes out", text(newest, R.id.text_msg));
        assertEquals("John Smith", text(newest, R.id.empName));

        // Runs the upload the send started; the stored comment must reach uploadstatus 1 with
        // SUPERVISOR in comments_time.
        runStarted(NetworkService.class);
        TestSupport.await(() -> count("comments_table where uploadstatus = 1"
                + " and text_msg = 'Crew is ten minutes out' and comments_time = 'SUPERVISOR'") == 1);
    }

    @Test
    public void addPhotoOpensTheCameraForTheCaseThenStoresAndSendsThePhoto() {
        openCase("Mike Turner", " Lakeview Clinic Facilities").getView().findViewById(R.id.Add_comment).performClick();
        // Add photo starts CameraActivity with image type "C" and the case id.
        visibleFragment(home).getView().findViewById(R.id.addPhoto).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C", intent.getStringExtra("image_type"));
        assertEquals(401, intent.getIntExtra("case_id", 0));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Tapping the photo view starts autofocus; the shadow camera runs the autofocus callback
        // only when the test invokes it.
        camera.findViewById(R.id.imageView_foto).performClick();
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        // The finish button becomes clickable once the photo has been taken.
        TestSupport.await(() -> camera.findViewById(R.id.ButtonFinishUpload).isClickable());
        camera.findViewById(R.id.ButtonFinishUpload).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(1, count("images where images_case_Id = 401 and images_type = 'C'"));

        // The camera starts NetworkService; the service is built from that same intent and handed
        // it in onStartCommand.
        Intent service = shadowOf(camera).getNextStartedService();
        Robolectric.buildService(NetworkService.class, service).create().get().onStartCommand(service, 0, 1);
        TestSupport.await(() -> count("images where images_case_Id = 401 and images_status = 1") == 1);
    }

    @Test
    public void caseNotificationOpensThatCase() {
        // The same intent opens the case whether HomeActivity is already open (onNewIntent) or
        // launched fresh from it.
        home.onNewIntent(caseNotification(403));
        assertEquals("case # CS-24013", text(rows(((SingleCaseFragment) visibleFragment(home)).getView().findViewById(R.id.singlecase_recycle)).get(0), R.id.case_number));

        home = Robolectric.buildActivity(HomeActivity.class, caseNotification(405)).setup().get();
        assertEquals("case # CS-24015", text(rows(((SingleCaseFragment) visibleFragment(home)).getView().findViewById(R.id.singlecase_recycle)).get(0), R.id.case_number));
    }

    @Test
    public void onlyCasesAPullAddsOrChangesCountAsNew() {
        // Right after sign-in no case counts as new.
        assertEquals(0, home.getNewCaseCount());
        // Case 401 is deleted locally so the pull adds it back, and case 403 is set to new locally
        // so the pull changes it again.
        delete("cases", "case_id = 401");
        ContentValues changed = new ContentValues();
        changed.put("case_status", "CA_ST_NEW");
        update("cases", changed, "case_id = 403");
        home.findViewById(R.id.cases).performClick();
        pull(visibleFragment(home));
        TestSupport.await(() -> home.getNewCaseCount() == 2);
        // Exactly those two cases carry case_newly_add = 1.
        assertEquals(List.of(401, 403), ids("select case_id from cases where case_newly_add = 1 order by case_id"));
    }

    @Test
    public void caseListOrdersByStatusThenNewestFirst() {
        // Every case is moved to one driver so that a single list shows all six.
        ContentValues oneDriver = new ContentValues();
        oneDriver.put("case_driver_name", "Mike Turner");
        update("cases", oneDriver, null);
        ContentValues status = new ContentValues();
        status.put("case_status", "CA_ST_NEW");
        // Case 404 is set to new and 406 to cancelled, so the status groups decide where they
        // appear.
        update("cases", status, "case_id = 404");
        status.put("case_status", "CA_ST_CANCEL");
        update("cases", status, "case_id = 406");
        CasesFragment cases = openCases("Mike Turner");
        List<String> owners = new ArrayList<>();
        for (View row : rows(cases.getView().findViewById(R.id.cases_recycle))) {
            owners.add(text(row, R.id.case_ownerd).trim());
        }
        assertEquals(List.of("Maple Plaza Management", "Village of Skokie", "Lakeview Clinic Facilities",
                "Oak Street Offices LLC", "Niles Depot Inc", "Glenview Commons Association"), owners);
    }

    // ---- steps ----

    private CasesFragment openCases(String driver) {
        home.findViewById(R.id.cases).performClick();
        DriversCaseListFragment drivers = (DriversCaseListFragment) visibleFragment(home);
        rowOf(drivers.getView().findViewById(R.id.drivers_Cases_recycle), R.id.driver_name, driver).performClick();
        return (CasesFragment) visibleFragment(home);
    }

    private SingleCaseFragment openCase(String driver, String owner) {
        CasesFragment cases = openCases(driver);
        rowOf(cases.getView().findViewById(R.id.cases_recycle), R.id.case_ownerd, owner).performClick();
        return (SingleCaseFragment) visibleFragment(home);
    }

    /**
     * The intent a case notification carries, naming the case through case_id.
     */
    private static Intent caseNotification(int caseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("notificationType", "Case");
        intent.putExtra("case_id", caseId);
        return intent;
    }

    private int color(int id) {
        return home.getResources().getColor(id);
    }

    /**
     * RecyclerView creates child views only during layout, so the list is measured and laid out at
     * a fixed 1080 by 4000 first, which is tall enough for every row these tests show.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the first row whose field id shows exactly value, including any leading space, and
     * fails the test when no row matches.
     */
    private static View rowOf(RecyclerView list, int id, String value) {
        for (View row : rows(list)) {
            if (value.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row with " + value);
    }

    /**
     * Opens its own database handle and closes it after reading the first column of every row.
     */
    private List<Integer> ids(String query) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        Cursor cursor = db.getData(query);
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        db.closeDatabase();
        return ids;
    }
}
