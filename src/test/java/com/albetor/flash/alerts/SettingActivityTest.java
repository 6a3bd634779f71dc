/*
 * Drives the settings screen. Each link preference must start its intent, switching from web pages
 * to app deep links once the matching packages are installed. The number-of-flashes list must show
 * and save the count, and the flash level button must cycle the levels, store the choice and play
 * it once through the recording camera. Under 15% battery the button must only toast, and About
 * must show the name and version. open() sets the activity field that click() reads, so it has to
 * run first.
 */
package com.albetor.flash.alerts;

import static com.albetor.Host.context;
import static com.albetor.Host.install;
import static com.albetor.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetor.Host;
import com.albetor.Host.RecordingCamera;
import com.albetor.utils.AppPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class SettingActivityTest {
    private AppPreferences preferences;
    /**
     * Set by open(); click() and the tests read the screen last opened.
     */
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        preferences = new AppPreferences(context());
        RecordingCamera.settle();
    }

    private SettingActivity open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return activity;
    }

    /** Taps the preference in the list, as the user does. */
    private Intent click(String key) {
        // Clicks the row whose adapter item is the very preference object with that key. Idling
        // runs the click's posted work, and the next started intent, or null if none, is returned.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Prefix of the store link that the rate, app and share preferences carry, followed by the
     * package id.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void screenOpensWithItsToolbarAndEachLinkStartsItsIntent() {
        open();
        Toolbar toolbar = activity.findViewById(R.id.setting_toolbar);
        assertEquals("Setting", toolbar.getTitle());
        // With no matching app installed, both social preferences open a web page.
        assertEquals("https://www.facebook.com/000000000000000", click("pref_like_fanpage").getDataString());
        assertEquals("https://www.facebook.com/000000000000000", click("pref_messenger").getDataString());
        assertEquals(STORE + "com.albetor.flashalertspro", click("pref_rate_5_sao").getDataString());
        assertEquals(STORE + "com.albetor.time.usingapp", click("pref_setting_timaz").getDataString());
        assertEquals(STORE + "com.albetor.zwallpapers", click("pref_setting_wallpapers").getDataString());
        Intent share = click("pref_share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE + "com.albetor.flashalertspro", share.getStringExtra(Intent.EXTRA_TEXT));

        // Once that package is installed, both preferences switch to the app's page scheme;
        // installing the messaging package as well moves only the messenger preference to the
        // messaging scheme.
        install("com.facebook.katana", "Facebook", 0, true);
        assertEquals("fb://page/000000000000000", click("pref_like_fanpage").getDataString());
        assertEquals("fb://page/000000000000000", click("pref_messenger").getDataString());
        install("com.facebook.orca", "Messenger", 0, true);
        assertEquals("fb://messaging/000000000000000", click("pref_messenger").getDataString());

        // The toolbar's navigation button is an ImageButton child, and clicking it finishes the
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Shows the saved count, 6 by default. Choosing item 1 saves 4 and updates the entry, and
     * stored counts of 10 and 3 map back to their entries on reopen.
     */
    @Test
    public void numberOfFlashesShowsTheSavedCountAndSavesTheChosenEntrysCount() {
        ListPreference numbers = (ListPreference) open().findPreference("pref_list_numbers");
        assertEquals("6 times", numbers.getEntry());
        assertEquals("6 times", numbers.getSummary());
        click("pref_list_numbers");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, preferences.getNumbers_Show_Battery());
        assertEquals("4 times", numbers.getEntry());
        assertEquals("4 times", ((ListPreference) open().findPreference("pref_list_numbers")).getEntry());
        preferences.setNumbers_Show_Battery(10);
        assertEquals("10 times", ((ListPreference) open().findPreference("pref_list_numbers")).getEntry());
        preferences.setNumbers_Show_Battery(3);
        assertEquals("3 times", ((ListPreference) open().findPreference("pref_list_numbers")).getEntry());
    }

    /** Waits until the level played, then checks it lit the torch three times, a level's step apart. */
    private void assertPlayed(long step) throws Exception {
        waitUntil(() -> RecordingCamera.torchTimes().size() >= 3 && RecordingCamera.allReleased() && "off".equals(RecordingCamera.mode()));
        List<Long> torches = RecordingCamera.torchTimes();
        for (int i = torches.size() - 2; i < torches.size(); i++) {
            long gap = torches.get(i) - torches.get(i - 1);
            assertTrue("gap " + gap, gap >= 2 * step - 4 && gap < 3 * step);
        }
        RecordingCamera.clear();
    }

    /**
     * With three flashes and level 1, each click moves 1 to 2 to 3 to 1, stores the level, swaps
     * the icon and plays once with steps of 100, 50 and 200 ms.
     */
    @Test
    public void flashLevelButtonCyclesStoresAndPlaysTheLevelOnce() throws Exception {
        preferences.setNumbers_Show_Battery(3);
        preferences.setFlash_Level(1);
        FloatingActionButton button = open().findViewById(R.id.setting_numbers_flash);
        assertEquals(R.drawable.ic_flash1, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(2, preferences.getFlash_Level());
        assertEquals(R.drawable.ic_flash2, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertPlayed(100);
        button.performClick();
        assertEquals(3, preferences.getFlash_Level());
        assertEquals(R.drawable.ic_flash3, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertPlayed(50);
        button.performClick();
        assertEquals(1, preferences.getFlash_Level());
        assertEquals(R.drawable.ic_flash1, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertPlayed(200);
        // The log was cleared after the last level and nothing lit afterwards, so each level plays
        // only once.
        assertEquals(0, RecordingCamera.torchTimes().size());
    }

    /**
     * The next level is level % 3 + 1, e.g. 3 gives 1, 4 gives 2, 5 gives 3 and 6 gives 1.
     */
    @Test
    public void flashLevelCyclesFromAnyStoredLevel() {
        preferences.setNumbers_Show_Battery(3);
        int[][] cycle = {{3, 1}, {4, 2}, {5, 3}, {6, 1}};
        for (int[] step : cycle) {
            preferences.setFlash_Level(step[0]);
            open().findViewById(R.id.setting_numbers_flash).performClick();
            assertEquals(step[1], preferences.getFlash_Level());
        }
    }

    /**
     * At 14% opening the screen toasts, and a click leaves the stored level at 1 and sets no icon.
     */
    @Test
    public void belowFifteenPercentTheLevelButtonOnlyToasts() throws Exception {
        Host.battery(14);
        open();
        assertEquals(context().getString(R.string.main_screen_battery_message), ShadowToast.getTextOfLatestToast());
        FloatingActionButton button = activity.findViewById(R.id.setting_numbers_flash);
        button.performClick();
        assertEquals(1, preferences.getFlash_Level());
        assertNull(button.getDrawable());
    }

    /**
     * About opens AboutActivity, whose text is the name with the version on the next line.
     */
    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        open();
        Intent about = click("pref_about");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Flash Alerts\nVersion 1.0", ((TextView) screen.findViewById(R.id.about_text)).getText().toString());
    }
}
