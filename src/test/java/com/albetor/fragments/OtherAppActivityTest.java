/*
 * Covers the "More apps" screen end to end, against six fake packages installed before each test.
 * The installed and system tabs are checked for which apps they list and in what order. Touching a
 * row's switch writes that app's on/off status to FlashDataSource. Search, select all and unselect
 * all, and leaving by up or back are also covered. A few tests call the adapter, the database
 * helper, SortAppManager and BaseFragment.filter directly. The activity field is shared state:
 * open builds it, and select and menu read it, so each test assigns it before using them.
 */
package com.albetor.fragments;

import static com.albetor.Host.context;
import static com.albetor.Host.install;
import static com.albetor.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.database.FlashDataSource;
import com.albetor.database.FlashSQLiteHelper;
import com.albetor.flash.alerts.OtherAppActivity;
import com.albetor.flash.alerts.R;
import com.albetor.models.SortAppManager;
import com.albetor.views.adapters.AppItem;
import com.albetor.views.adapters.ListAdapterOtherApps;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherAppActivityTest {
    /**
     * Opened fresh in setUp; the tests seed rows through it and read back the statuses the screen
     * writes.
     */
    private FlashDataSource data;
    private OtherAppActivity activity;

    @Before
    public void setUp() {
        // The last install argument decides whether an app is listed: the three entries given
        // false never appear in either tab in the tests below.
        install("com.example.alpha", "Alpha Notes", 0, true);
        install("com.example.beta", "beta Chat", 0, true);
        install("com.example.hidden", "Hidden", 0, false);
        // FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP both place an app in the System tab, which is
        // how Camera and Maps end up there.
        install("com.example.camera", "Camera", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.example.maps", "Maps", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, true);
        install("com.example.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, false);
        data = new FlashDataSource(context());
    }

    /** Opens the app list as "More apps" does, and waits until the given tab has loaded. */
    private RecyclerView open(int tab) throws Exception {
        // Each call builds a new activity and replaces the field, so a second open starts from a
        // fresh screen.
        activity = Robolectric.buildActivity(OtherAppActivity.class).setup().visible().get();
        return select(tab);
    }

    /**
     * Moves the pager to the tab, then waits for the tab's adapter to exist and for the search
     * item to be visible, which only holds once loading has finished. Tab 0 maps to the installed
     * list and any other value to the system list.
     */
    private RecyclerView select(int tab) throws Exception {
        ViewPager pager = activity.findViewById(R.id.otherApps_ViewPager);
        pager.setCurrentItem(tab);
        RecyclerView list = activity.findViewById(tab == 0 ? R.id.installed_RecyclerView : R.id.system_RecyclerView);
        waitUntil(() -> list.getAdapter() != null && menu().findItem(R.id.menu_search_apps) != null
                && menu().findItem(R.id.menu_search_apps).isVisible());
        return list;
    }

    private Menu menu() {
        // The support action bar is a Toolbar under appcompat's action_bar id; its menu holds the
        // search and select items.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so this forces a 480 by
     * 2000 px pass first. Only rows that fit in that height are read. The id picks which TextView
     * of each row is collected.
     */
    private static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    @Test
    public void tabsListTheLaunchableAppsOfTheirKindSwitchedOnFirstWhileTheLoadingDialogShows() throws Exception {
        // Beta is stored as switched on, so it must sort before Alpha even though Alpha comes
        // first alphabetically.
        data.addNewItem("beta Chat", "com.example.beta", "1", "1");
        // Built directly, not through open, so the banner and tab labels are checked before any
        // tab is selected.
        activity = Robolectric.buildActivity(OtherAppActivity.class).setup().visible().get();
        // The banner's text becomes "Ad" only through loadAd, so this shows that the activity
        // requested an ad.
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.others_app_adview_bottom)).getText().toString());
        SmartTabLayout tabs = activity.findViewById(R.id.otherApps_SmartTabLayout);
        assertEquals("Installed", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("System", ((TextView) tabs.getTabAt(1)).getText().toString());

        RecyclerView installed = select(0);
        // The app under test has a launcher entry and no system flag, so it lists itself in the
        // Installed tab under its own label.
        String self = context().getPackageManager().getApplicationLabel(context().getApplicationInfo()).toString();
        List<String> names = rows(installed, R.id.item_app_name);
        assertEquals("beta Chat", names.get(0));
        // Three rows are expected: Alpha Notes, beta Chat and this app. Hidden is left out.
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("Alpha Notes", "beta Chat", self)));
        assertEquals("com.example.beta", rows(installed, R.id.item_app_package).get(0));
        RecyclerView system = select(1);
        List<String> systemNames = rows(system, R.id.item_app_name);
        assertEquals(2, systemNames.size());
        assertTrue(systemNames.containsAll(Arrays.asList("Camera", "Maps")));
        // One loading dialog is shown per tab load, two in all. Each one carries one of the three
        // loading texts and is dismissed by the time its tab is ready.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        List<String> loading = Arrays.asList(context().getString(R.string.loading_case_1),
                context().getString(R.string.loading_case_2), context().getString(R.string.loading_case_3));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            MaterialDialog shown = (MaterialDialog) dialog;
            assertTrue(loading.contains(((TextView) shown.getCustomView().findViewById(R.id.dialog_loading_text)).getText().toString()));
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void touchingARowSwitchStoresItAndAnUninstalledAppLeaves() throws Exception {
        // Gone exists in the database but not as an installed package. Its row still shows, with
        // the ic_nodata image, and afterwards checkisEmmty gives 0 for it, as it does once an
        // upgrade has emptied the table.
        data.addNewItem("Gone", "com.example.gone", "1", "0");
        RecyclerView installed = open(0);
        List<String> packages = rows(installed, R.id.item_app_package);
        View gone = installed.getChildAt(packages.indexOf("com.example.gone"));
        assertEquals(R.drawable.ic_nodata, shadowOf(((ImageView) gone.findViewById(R.id.item_app_image)).getDrawable()).getCreatedFromResId());
        assertEquals(0, data.checkisEmmty("com.example.gone"));

        View alpha = installed.getChildAt(packages.indexOf("com.example.alpha")).findViewById(R.id.item_app_switchcompat);
        // Each touch flips the stored status between "1" and "0". Beta still reads "0", so a touch
        // writes only the app of the touched row.
        touch(alpha);
        assertEquals("1", data.get_Status_Package("com.example.alpha"));
        touch(alpha);
        assertEquals("0", data.get_Status_Package("com.example.alpha"));
        assertEquals("0", data.get_Status_Package("com.example.beta"));
    }

    @Test
    public void aRecycledRowsSwitchWritesOnlyForTheAppItNowShows() throws Exception {
        // Statuses are set after the screen has loaded. The adapter built below has items with
        // null enable values, so any write the rows make comes from the switches, not from the
        // items.
        RecyclerView installed = open(0);
        data.update_Status_Package("com.example.alpha", "1");
        data.update_Status_Package("com.example.beta", "0");
        data.addNewItem("Gone", "com.example.gone", "1", "0");
        ArrayList<AppItem> apps = new ArrayList<>();
        for (String name : new String[]{"com.example.alpha", "com.example.beta", "com.example.gone"}) {
            apps.add(app(name, null));
            apps.get(apps.size() - 1).setName_Package(name);
        }
        ListAdapterOtherApps adapter = new ListAdapterOtherApps(activity, apps);
        installed.setAdapter(adapter);
        rows(installed, R.id.item_app_package);
        // After layout, child 0 is bound to position 0, the alpha item.
        ListAdapterOtherApps.MyViewHolder row = (ListAdapterOtherApps.MyViewHolder) installed.getChildViewHolder(installed.getChildAt(0));
        View view = row.itemView.findViewById(R.id.item_app_switchcompat);
        long now = SystemClock.uptimeMillis();
        // A press that is cancelled rather than released leaves the switch mid-touch without a
        // click. Rebinding the same holder to beta must not write that state to alpha or to beta.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        adapter.onBindViewHolder(row, 1);
        assertEquals("1", data.get_Status_Package("com.example.alpha"));
        // The holder now shows Gone. The touch must update Gone's record, so beta keeps the "0" it
        // was given.
        adapter.onBindViewHolder(row, 2);
        touch(view);
        assertEquals("0", data.get_Status_Package("com.example.beta"));
    }

    /**
     * Upgrading from version 1 to 2 empties the table: alpha's record is gone. A fresh insert with
     * "0" reads back "0", so no old row hides it.
     */
    @Test
    public void aDatabaseUpgradeStartsTheTableAfresh() {
        data.addNewItem("Alpha Notes", "com.example.alpha", "1", "1");
        FlashSQLiteHelper helper = new FlashSQLiteHelper(context());
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, data.checkisEmmty("com.example.alpha"));
        data.addNewItem("Alpha Notes", "com.example.alpha", "1", "0");
        assertEquals("0", data.get_Status_Package("com.example.alpha"));
    }

    /**
     * A down and an up 50 ms apart at the view's centre make a click. Android posts the click on
     * ACTION_UP, so the main looper is idled for the switch's handler to run. The view must
     * already be laid out, or its centre is 0,0.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Matching is a case-insensitive substring test on the name: "ALPHA" finds Alpha Notes, "chat"
     * finds beta Chat, and an empty query shows all three rows. Collapsing the search item brings
     * back the full list.
     */
    @Test
    public void searchFiltersByNameWhateverTheCaseAndClosingRestoresTheList() throws Exception {
        RecyclerView installed = open(0);
        MenuItem search = menu().findItem(R.id.menu_search_apps);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("ALPHA", false);
        assertEquals(Arrays.asList("Alpha Notes"), rows(installed, R.id.item_app_name));
        searchView.setQuery("chat", false);
        assertEquals(Arrays.asList("beta Chat"), rows(installed, R.id.item_app_name));
        searchView.setQuery("", false);
        assertEquals(3, rows(installed, R.id.item_app_name).size());
        searchView.setQuery("aL", false);
        // Two of the three installed names contain "al" in some case.
        assertEquals(2, rows(installed, R.id.item_app_name).size());
        search.collapseActionView();
        assertEquals(3, rows(installed, R.id.item_app_name).size());
    }

    /**
     * The tests show that getAllApps(1) holds the Installed tab's apps and getAllApps(0) the
     * System tab's. Select all and unselect all change only the current tab, show a toast and
     * reload by replacing the adapter. Existing records are updated without adding any.
     */
    @Test
    public void selectAllAndUnselectAllSwitchEveryAppOfTheTabOnlyAndReload() throws Exception {
        RecyclerView installed = open(0);
        int rowsBefore = data.getAllApps(1).size();
        RecyclerView.Adapter before = installed.getAdapter();
        menu().performIdentifierAction(R.id.menu_select_all, 0);
        assertEquals(context().getString(R.string.fragment_select_all), ShadowToast.getTextOfLatestToast());
        // A new adapter instance marks the reload; the old one is kept to compare against.
        waitUntil(() -> installed.getAdapter() != before);
        for (AppItem app : data.getAllApps(1)) {
            assertEquals("1", app.getEnable_notifi());
        }
        assertEquals(rowsBefore, data.getAllApps(1).size());
        for (AppItem app : data.getAllApps(0)) {
            assertEquals("0", app.getEnable_notifi());
        }

        RecyclerView system = select(1);
        menu().performIdentifierAction(R.id.menu_select_all, 0);
        // Camera is already "1" before the reload finishes, so the database write happens before
        // the reload.
        assertEquals("1", data.get_Status_Package("com.example.camera"));
        RecyclerView.Adapter loaded = system.getAdapter();
        waitUntil(() -> system.getAdapter() != loaded);
        menu().performIdentifierAction(R.id.menu_unselect_all, 0);
        assertEquals(context().getString(R.string.fragment_unselect_all), ShadowToast.getTextOfLatestToast());
        for (AppItem app : data.getAllApps(0)) {
            assertEquals("0", app.getEnable_notifi());
        }
        // Unselecting all on the System tab leaves the Installed tab's alpha switched on from the
        // earlier select all.
        assertEquals("1", data.get_Status_Package("com.example.alpha"));
        assertEquals(2, data.getAllApps(0).size());
    }

    @Test
    public void upAndBackLeaveWithTheInterstitial() throws Exception {
        open(0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(context().getString(R.string.click_admobs), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        open(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(context().getString(R.string.click_admobs), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an item with a name and an enable value only; the package is set by the caller where
     * it is needed.
     */
    private static AppItem app(String name, String enabled) {
        AppItem app = new AppItem();
        app.setName(name);
        app.setEnable_notifi(enabled);
        return app;
    }

    /**
     * sortEnabledFirst puts the "1" items first and keeps the given order inside each group: mAP
     * before Camera and Mail before Clock, not alphabetical. The filter ignores case: "Ma" matches
     * Mail and mAP, "CAM" matches Camera, "" keeps all four and "zz" keeps none.
     */
    @Test
    public void sortPutsSwitchedOnAppsFirstAndFilterMatchesNamesIgnoringCase() {
        ArrayList<AppItem> apps = new ArrayList<>(Arrays.asList(app("Mail", "0"), app("mAP", "1"), app("Clock", "0"), app("Camera", "1")));
        List<String> sorted = new ArrayList<>();
        for (AppItem app : SortAppManager.sortEnabledFirst(apps)) {
            sorted.add(app.getName() + app.getEnable_notifi());
        }
        assertEquals(Arrays.asList("mAP1", "Camera1", "Mail0", "Clock0"), sorted);
        assertEquals(2, BaseFragment.filter(apps, "Ma").size());
        assertEquals("Camera", BaseFragment.filter(apps, "CAM").get(0).getName());
        assertEquals(4, BaseFragment.filter(apps, "").size());
        assertEquals(0, BaseFragment.filter(apps, "zz").size());
    }
}
