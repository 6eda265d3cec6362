/*
 * Hosts three bottom-bar tabs, each with its own fragment stack kept by FragNavController, and
 * routes pushes, back presses and case notifications into those stacks. Fragments are pushed with
 * fixed tags chosen by their type, so the CheckNotificationMessage receiver, onActivityResult and
 * onResume can find them again through the fragment manager. A REGISTER_MESSSAGE broadcast
 * refreshes the Cases tab badge. Depending on its boolean extras, it also stops swipe spinners and
 * reloads the matching fragments. The receiver is registered only between onStart and onStop.
 * Results for request codes 1001 and 1002 set flags that onResume acts on once.
 */
package com.telvevia.dispatch1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telvevia.dispatch1.fragments.CasesFragment;
import com.telvevia.dispatch1.fragments.DriverRouteMapFragment;
import com.telvevia.dispatch1.fragments.DriversCaseListFragment;
import com.telvevia.dispatch1.fragments.DriversFragment;
import com.telvevia.dispatch1.fragments.EditJobFragment;
import com.telvevia.dispatch1.fragments.EventsFragment;
import com.telvevia.dispatch1.fragments.HistoryFragment;
import com.telvevia.dispatch1.fragments.JobsFragment;
import com.telvevia.dispatch1.fragments.SingleCaseFragment;
import com.telvevia.dispatch1.fragments.StromsFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.widgit.FragNavController;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarBadge;
import com.roughike.bottombar.OnMenuTabClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends BaseActivity implements FragmentNavigation {
    private FragNavController mNavController;
    private BottomBar mBottomBar;
    private CheckNotificationMessage broadCast;
    private BottomBarBadge unreadMessages;
    /**
     * Last value read from getNewCaseCount(), kept so the badge can be refreshed.
     */
    private int mNewCaseCount = 0;
    /**
     * Tab indices: each one equals its root fragment's position in the list built in inits() and
     * is the index passed to switchTab.
     */
    private final int INDEX_DISPATCH = 0;
    private final int INDEX_CASES = 1;
    private final int INDEX_HISTORY = 2;
    String message ;
    /**
     * Filled from a notification intent. A missing extra leaves 0.
     */
    int notificationId,caseId;
    private boolean isBoolen = true;
    /**
     * Set in onActivityResult and consumed in onResume. Each branch that sets one flag clears the
     * other, so a single result leaves at most one of them true.
     */
    private boolean isDriverList=false,isNoteImage=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        broadCast = new CheckNotificationMessage();
        // inits() has to run before checkCaseNotification(), because that call pushes onto the
        // stacks the nav controller creates.
        inits(savedInstanceState);
        checkCaseNotification(getIntent());
    }

    /**
     * Opens a case only when notificationType equals "Case", ignoring case. Any other type, or no
     * type, leaves the stacks alone. The case fragment goes through pushFragment, so it gets the
     * "singlecasefragment" tag that the receiver looks up.
     */
    private void checkCaseNotification(Intent intent) {
        String notificationType = intent.getStringExtra("notificationType");
        if (notificationType!=null && notificationType.equalsIgnoreCase("Case")) {
            getValuesFromIntent(intent);
            pushFragment(SingleCaseFragment.newInstance(0, caseId));
        }
    }

    /**
     * Missing int extras read as 0, and a missing message reads as null.
     */
    private void getValuesFromIntent(Intent intent) {
        message = intent.getStringExtra("noti_message");
        notificationId = intent.getIntExtra("notificationId", 0);
        caseId = intent.getIntExtra("case_id", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification that reaches the already running activity is handled the same way as one
        // that launches it, pushing onto whichever tab is current.
        checkCaseNotification(intent);
    }

    void inits(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StromsFragment.newInstance(INDEX_DISPATCH));
        fragments.add(DriversCaseListFragment.newInstance(INDEX_CASES));
        fragments.add(HistoryFragment.newInstance(INDEX_HISTORY));
        // The list position is the tab index, e.g. HistoryFragment is tab 2. The roots carry the
        // tags that pushFragment gives their types, so the receiver finds them.
        mNavController = new FragNavController(getSupportFragmentManager(),R.id.container,fragments,
                Arrays.asList("storm_fragment", "route_fragment", null));
        mBottomBar = BottomBar.attach(this, savedInstanceState);
        // Selecting a tab switches to that tab's own stack and then hides the soft keyboard.
        mBottomBar.setItemsFromMenu(R.menu.menu_bottom, new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                switch (menuItemId) {
                    case R.id.dispatch:
                        mNavController.switchTab(INDEX_DISPATCH);
                        hideKeyboard();
                        break;
                    case R.id.cases:
                        mNavController.switchTab(INDEX_CASES);
                        hideKeyboard();
                        break;
                    case R.id.history:
                        mNavController.switchTab(INDEX_HISTORY);
                        hideKeyboard();
                        break;
                }
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {
                // Reselecting the current tab calls clearStack() on the nav controller, whichever
                // tab it is.
                mNavController.clearStack();
            }
        });
    }

    /**
     * Builds a red badge on the Cases tab with the given count. Only a count above 0 shows it and
     * sets it to reappear after the tab is unselected, so a count of 0 builds the badge without
     * showing it. It runs on every onStart.
     */
    public void setcount(int count){
        unreadMessages = mBottomBar.makeBadgeForTabAt(INDEX_CASES, "#FF0000", count);
        if(count>0) {
            unreadMessages.show();
            unreadMessages.setAutoShowAfterUnSelection(true);
            unreadMessages.setActivated(true);
        }

    }
    /**
     * Pops the top fragment of the current tab when the stack holds more than its root. For
     * example, a root plus a case fragment pops back to the root. With only the root left, the
     * activity finishes.
     */
    public void checkBackStack() {
        if(mNavController.getCurrentStack().size() > 1) {
            mNavController.pop();
        } else {
            finish();
        }
    }
    /**
     * This depends on unreadMessages having been created by setcount(). onStart() creates it
     * before the fragments' views and the receiver that call this method.
     */
    public void updateCount() {
        mNewCaseCount = getNewCaseCount();
        // A positive count updates and shows the badge, while 0 or less hides it.
        if(mNewCaseCount>0) {
            unreadMessages.setCount(mNewCaseCount);
            unreadMessages.show();
        }else
            unreadMessages.hide();
    }

    @Override
    protected void onStart() {
        // The badge is built before super.onStart() creates the views of fragments pushed in
        // onCreate (a case opened from a notification calls updateCount()) and before the
        // receiver is registered, so an early broadcast finds it.
        mNewCaseCount = getNewCaseCount();
        setcount(mNewCaseCount);
        super.onStart();
        // This registration pairs with unregisterReceiver in onStop, so broadcasts are handled
        // only while the activity is started.
        IntentFilter intentFilter = new IntentFilter("REGISTER_MESSSAGE");
        registerReceiver(broadCast, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(broadCast);
    }

    @Override
    public void onBackPressed() {
       // Back never reaches the default handling; it either pops within the current tab or
       // finishes.
       checkBackStack();
    }
    @Override
    public void pushFragment(Fragment fragment) {
        // Each listed type gets a fixed tag that the receiver, onActivityResult and onResume look
        // up, so these tags must stay in step with those lookups. Unlisted types and null go
        // through push() without a tag, which leaves them unreachable by findFragmentByTag.
        if(fragment != null && fragment instanceof EditJobFragment)
            mNavController.pushFragment(fragment,"editfragment");
        else if(fragment != null && fragment instanceof SingleCaseFragment)
            mNavController.pushFragment(fragment,"singlecasefragment");
        else if(fragment != null && fragment instanceof DriversFragment)
            mNavController.pushFragment(fragment,"driverList");
        else if(fragment != null && fragment instanceof EventsFragment)
            mNavController.pushFragment(fragment,"event_fragment");
        else if(fragment != null && fragment instanceof JobsFragment)
            mNavController.pushFragment(fragment,"jobs_fragment");
        else if(fragment != null && fragment instanceof StromsFragment)
            mNavController.pushFragment(fragment,"storm_fragment");
        else if(fragment != null && fragment instanceof CasesFragment)
            mNavController.pushFragment(fragment,"case_fragment");
        else if(fragment != null && fragment instanceof DriversCaseListFragment)
            mNavController.pushFragment(fragment,"route_fragment");
        else if(fragment != null && fragment instanceof DriverRouteMapFragment)
            mNavController.pushFragment(fragment,"map_fragment");
        else
            mNavController.push(fragment);

    }
    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
/**
 * Handles the REGISTER_MESSSAGE broadcast. It updates the badge first, then stops the swipe
 * spinner of each fragment it finds by tag, and reloads that fragment only when the matching extra
 * is true. Missing extras default to false. The single extra refreshDriver drives both the jobs
 * fragment's driver note and the drivers list. The single case fragment has no spinner to stop
 * here.
 */
public class CheckNotificationMessage extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        updateCount();
        JobsFragment fragment =(JobsFragment)getSupportFragmentManager().findFragmentByTag("jobs_fragment");
        if(fragment !=null){
            fragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshJobs",false))
                fragment.updateJobs();
            if(intent.getBooleanExtra("refreshDriver",false))
                fragment.updateDriverNote();

        }
        EventsFragment eventsFragment =(EventsFragment)getSupportFragmentManager().findFragmentByTag("event_fragment");
        if(eventsFragment !=null){
            eventsFragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshEvents",false))
                eventsFragment.updateEvents();
        }
        StromsFragment stormFragment =(StromsFragment)getSupportFragmentManager().findFragmentByTag("storm_fragment");
        if(stormFragment !=null){
            stormFragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshStorms",false))
                stormFragment.updateStromList();
        }
        CasesFragment casesFragment=(CasesFragment)getSupportFragmentManager().findFragmentByTag("case_fragment");
        if(casesFragment!=null){
            casesFragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshCases",false))
                casesFragment.updateCases();
        }
        DriversCaseListFragment driversCaseListFragment = (DriversCaseListFragment)getSupportFragmentManager().findFragmentByTag("route_fragment");
        if(driversCaseListFragment!=null){
            driversCaseListFragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshRoute",false))
                driversCaseListFragment.updateDriverCases();
        }
        SingleCaseFragment singleCaseFrag =(SingleCaseFragment)getSupportFragmentManager().findFragmentByTag("singlecasefragment");
        if(singleCaseFrag!=null){
            if(intent.getBooleanExtra("refreshMessages",false))
                singleCaseFrag.updateCaseMessage();
        }
        DriversFragment driversFragment =(DriversFragment)getSupportFragmentManager().findFragmentByTag("driverList");
        if(driversFragment!=null){
            driversFragment.swipeRefreshLayout.setRefreshing(false);
            if(intent.getBooleanExtra("refreshDriver",false))
                driversFragment.updateRouteList();
        }
        }

}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

     // Request 1001 with result 2 marks a return to the driver list, and request 1002 with result
     // 3 marks a note image. Other codes leave the flags unchanged. onResume acts on the flags
     // when the activity comes back.
     switch (requestCode){
         case 1001:
             switch (resultCode){
                 case 2:
                     isDriverList=true;
                     isNoteImage=false;
                     break;
             }
             break;
         case 1002:
             switch (resultCode){
                 case 3:
                     isNoteImage=true;
                     isDriverList=false;
                     break;
             }
             break;
     }
        DriverRouteMapFragment mapFragment=(DriverRouteMapFragment)getSupportFragmentManager().findFragmentByTag("map_fragment");
        // Location request results are passed on to the map fragment, which is found by the tag
        // pushFragment gives it.
        if(requestCode == DriverRouteMapFragment.REQUEST_LOCATION){
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so one result triggers exactly one action.
        if(isDriverList){
            isDriverList=false;
            // Pops one fragment off the current tab, or finishes when only the root is left.
            checkBackStack();
        }
        if(isNoteImage){
            isNoteImage=false;
            // The edit fragment is found by its "editfragment" tag. When it is not attached,
            // nothing is sent.
            EditJobFragment fragment =(EditJobFragment)getSupportFragmentManager().findFragmentByTag("editfragment");
        if(fragment!=null){
            fragment.sendJobData();
        }
        }
    }
}
