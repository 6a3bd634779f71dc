/*
 * Drives the main flash-alerts screen under Robolectric with the recording camera. The tests cover
 * first-run permissions and app scanning, the chat-app and call/SMS switches stored in the
 * database and preferences, and the ringer-mode switches. They also cover the battery-limit dialog
 * and icon bands, the flash button's torch and blink cycle, launch-count messages, leaving with a
 * double back press, and navigation to other screens. Each test first waits for earlier flash
 * patterns to end and clears the camera log. Stored switches and preferences survive from one
 * start() to the next within a test, which several tests rely on.
 */
package com.albetor.flash.alerts;

import static com.albetor.Host.context;
import static com.albetor.Host.install;
import static com.albetor.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.Host;
import com.albetor.Host.RecordingCamera;
import com.albetor.database.FlashDataSource;
import com.albetor.utils.AppPreferences;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The config swaps RecordingCamera in for Camera, so flash modes and their timing can be read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class FlashAlertsActivityTest {
    /**
     * Install flags: zero for a user app and FLAG_SYSTEM for a system app; the scan is checked
     * with both kinds.
     */
    private static final int USER = 0;
    private static final int SYSTEM = ApplicationInfo.FLAG_SYSTEM;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Reads the same preference store the activity writes, so the tests can assert stored
        // values directly.
        preferences = new AppPreferences(context());
        // Keeps a pattern still running from an earlier test from adding entries to this test's
        // camera log.
        RecordingCamera.settle();
    }

    /** Starts the main screen as the splash does, and waits for the first scan, if any. */
    private FlashAlertsActivity start() throws Exception {
        // An explicit intent like the one the splash sends; setup takes the activity through
        // create, start, resume and visible.
        FlashAlertsActivity activity = Robolectric.buildActivity(FlashAlertsActivity.class,
                new Intent(context(), FlashAlertsActivity.class)).setup().get();
        // Blocks until the background scan has set loading-first to 1; when it is already 1, the
        // first looper pass satisfies it.
        waitUntil(() -> preferences.getLoadingFirst() == 1);
        return activity;
    }

    @Test
    public void firstStartAsksPermissionsScansAppsShowsChatAppsAndAsksNotificationAccess() throws Exception {
        Host.cameraFlash(true);
        install("com.whatsapp", "WhatsApp", USER, true);
        install("com.skype.raider", "Skype", SYSTEM, true);
        install("com.example.notes", "Notes", USER, true);
        install("com.example.clock", "Clock", SYSTEM, true);
        install("com.example.service", "Service", USER, false);
        FlashAlertsActivity activity = start();

        // The permissions are requested with code 20, in exactly this order.
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        FlashDataSource data = new FlashDataSource(context());
        // The scan stores launchable apps whether or not they carry the system flag, and skips the
        // one without a launcher activity.
        assertEquals(1, data.checkisEmmty("com.example.notes"));
        assertEquals(1, data.checkisEmmty("com.example.clock"));
        assertEquals(0, data.checkisEmmty("com.example.service"));
        assertEquals("Notes", data.getAllApps(1).stream().filter(a -> a.getName_Package().equals("com.example.notes")).findFirst().get().getName());
        assertTrue(data.getAllApps(0).stream().anyMatch(a -> a.getName_Package().equals("com.example.clock")));
        // Known chat apps are stored switched on ("1") and other apps switched off ("0").
        assertEquals("1", data.get_Status_Package("com.whatsapp"));
        assertEquals("1", data.get_Status_Package("com.skype.raider"));
        assertEquals("0", data.get_Status_Package("com.example.notes"));
        // A chat app's row shows only when that app is installed, and its switch mirrors the
        // stored "1".
        assertEquals(View.VISIBLE, activity.isRelativeWhatapp.getVisibility());
        assertTrue(activity.switchcompatWhatapp.isChecked());
        assertEquals(View.VISIBLE, activity.isRelativeSkype.getVisibility());
        assertEquals(View.GONE, activity.isRelativeFacebook.getVisibility());
        assertEquals(View.GONE, activity.isRelativeZalo.getVisibility());

        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Accepting the notification-access dialog opens the notification listener settings once
        // the looper has run the click's work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Without a camera flash, the check dialog stays up until the user closes it, and closing it
     * finishes the screen before any scan sets the loading flag.
     */
    @Test
    public void withoutCameraFlashTheCheckDialogClosesTheScreen() throws Exception {
        Host.cameraFlash(false);
        FlashAlertsActivity activity = Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, preferences.getLoadingFirst());
    }

    /**
     * Turning a chat switch off stores "0" for that package only. A new start shows the stored
     * states, and turning it back on stores "1".
     */
    @Test
    public void chatAppSwitchIsStoredAndShownOnTheNextStart() throws Exception {
        Host.cameraFlash(true);
        install("com.facebook.katana", "Facebook", USER, true);
        install("com.zing.zalo", "Zalo", USER, true);
        FlashAlertsActivity activity = start();
        activity.switchcompatFacebook.performClick();
        assertEquals("0", new FlashDataSource(context()).get_Status_Package("com.facebook.katana"));
        assertEquals("1", new FlashDataSource(context()).get_Status_Package("com.zing.zalo"));

        FlashAlertsActivity again = start();
        assertFalse(again.switchcompatFacebook.isChecked());
        assertTrue(again.switchcompatZalo.isChecked());
        again.switchcompatFacebook.performClick();
        assertEquals("1", new FlashDataSource(context()).get_Status_Package("com.facebook.katana"));
    }

    /**
     * The call switch starts on; each click stores 0 in preferences, the next start shows both
     * switches off, and turning SMS back on stores 1 and shows on a third start.
     */
    @Test
    public void callAndSmsSwitchesAreStoredAndRestored() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = start();
        assertTrue(activity.switchcompatCall.isChecked());
        activity.switchcompatCall.performClick();
        activity.switchcompatSMS.performClick();
        assertEquals(0, preferences.getKeyIncomingCall());
        assertEquals(0, preferences.getKeyIncomingSMS());

        FlashAlertsActivity again = start();
        assertFalse(again.switchcompatCall.isChecked());
        assertFalse(again.switchcompatSMS.isChecked());
        again.switchcompatSMS.performClick();
        assertEquals(1, preferences.getKeyIncomingSMS());
        assertTrue(start().switchcompatSMS.isChecked());
    }

    /**
     * Checks that vibrate turns normal off, that silent without policy access only opens the
     * settings for result (code 90) and leaves the ringer as it was, and that with access granted
     * exactly one of the three switches ends up on.
     */
    @Test
    public void ringerSwitchesKeepOneOnAndSetTheRingerMode() throws Exception {
        Host.cameraFlash(true);
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        FlashAlertsActivity activity = start();
        assertTrue(activity.switchcompatNormalMode.isChecked());

        activity.switchcompatVibrateMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(activity.switchcompatNormalMode.isChecked());

        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(false);
        activity.switchcompatSilentMode.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(90, request.requestCode);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        // The ringer stays at vibrate, yet the vibrate switch is off after the refused silent tap.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(activity.switchcompatVibrateMode.isChecked());

        shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        activity.switchcompatNormalMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(activity.switchcompatSilentMode.isChecked());
        activity.switchcompatSilentMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(activity.switchcompatSilentMode.isChecked());
        assertFalse(activity.switchcompatNormalMode.isChecked());
        assertFalse(activity.switchcompatVibrateMode.isChecked());
    }

    /**
     * The resource id the drawable was made from, compared with R.drawable ids to tell which icon
     * is shown.
     */
    private static int iconOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * The limit starts at 15%. The dialog's seek bar clamps to 10..98, so setProgress(5) reads 10
     * and setProgress(100) reads 98. Cancel keeps 15, and OK saves the value, updates text and
     * icon, and survives a new start.
     */
    @Test
    public void batteryDialogShowsHoldsAndSavesTheLimit() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = start();
        assertEquals("15%", activity.value_Battery.getText().toString());
        assertEquals(R.drawable.ic_battery_charging_20_black_24dp, iconOf(activity.imageView_Battery.getBackground()));

        activity.settting_battery.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView value = dialog.getCustomView().findViewById(R.id.dialog_Value_Battery);
        SeekBar bar = dialog.getCustomView().findViewById(R.id.dialog_SeekBar_Battery);
        assertEquals("15%", value.getText().toString());
        assertEquals(15, bar.getProgress());
        bar.setProgress(5);
        assertEquals(10, bar.getProgress());
        assertEquals("10%", value.getText().toString());
        bar.setProgress(100);
        assertEquals(98, bar.getProgress());
        // The negative button drops the dragged value; the stored limit and the label still read
        // 15.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(15, preferences.getKey_Battery());
        assertEquals("15%", activity.value_Battery.getText().toString());

        activity.settting_battery.performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        bar = dialog.getCustomView().findViewById(R.id.dialog_SeekBar_Battery);
        assertEquals(15, bar.getProgress());
        bar.setProgress(50);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(50, preferences.getKey_Battery());
        assertEquals("50%", activity.value_Battery.getText().toString());
        assertEquals(R.drawable.ic_battery_charging_50_black_24dp, iconOf(activity.imageView_Battery.getBackground()));
        assertEquals("50%", start().value_Battery.getText().toString());
    }

    /**
     * Bands: 1–40 gives the 20 icon, 41–60 the 50 icon, 61–85 the 80 icon, 86–99 the 90 icon, and
     * 100 the full icon; 0, negatives and 101 also give the full icon.
     */
    @Test
    public void batteryIconBands() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = start();
        ImageView icon = new ImageView(activity);
        int[][] bands = {{1, R.drawable.ic_battery_charging_20_black_24dp}, {40, R.drawable.ic_battery_charging_20_black_24dp},
                {41, R.drawable.ic_battery_charging_50_black_24dp}, {60, R.drawable.ic_battery_charging_50_black_24dp},
                {61, R.drawable.ic_battery_charging_80_black_24dp}, {85, R.drawable.ic_battery_charging_80_black_24dp},
                {86, R.drawable.ic_battery_charging_90_black_24dp}, {99, R.drawable.ic_battery_charging_90_black_24dp},
                {100, R.drawable.ic_battery_full_black_24dp}};
        for (int[] band : bands) {
            activity.setValueImageViewBattery(band[0], icon);
            assertEquals("value " + band[0], band[1], iconOf(icon.getBackground()));
        }
        for (int outside : new int[]{0, -5, 101}) {
            activity.setValueImageViewBattery(outside, icon);
            assertEquals(R.drawable.ic_battery_full_black_24dp, iconOf(icon.getBackground()));
        }
    }

    /**
     * Taps go torch, then blinks of 200, 100 and 30 ms, then off. The ad message toast shows only
     * at the 100 ms blink. After these five taps the stored counter reads 6.
     */
    @Test
    public void flashButtonCyclesTorchThreeBlinkRatesAndOffAndShowsTheAdEveryFourthTap() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = start();
        View button = activity.mainFloatingButton;
        button.performClick();
        assertEquals(R.drawable.ic_flash1_basic, iconOf(activity.mainFloatingButton.getDrawable()));
        waitUntil(() -> "torch".equals(RecordingCamera.mode()));
        assertNull(ShadowToast.getTextOfLatestToast());

        int[][] blinks = {{R.drawable.ic_flash1, 200}, {R.drawable.ic_flash2, 100}, {R.drawable.ic_flash3, 30}};
        for (int[] blink : blinks) {
            // Counts the log before the tap, waits for more than ten new changes, then takes the
            // median from three changes on, so a few odd gaps where one pattern hands over to the
            // next do not move it.
            int from = RecordingCamera.times.size();
            button.performClick();
            assertEquals(blink[0], iconOf(activity.mainFloatingButton.getDrawable()));
            waitUntil(() -> RecordingCamera.times.size() > from + 10);
            long step = RecordingCamera.medianStep(from + 3);
            // Tolerance from two below the rate to half again plus 20; e.g. 200 ms accepts
            // 198..319 and 30 ms accepts 28..64.
            assertTrue("step " + step + " for " + blink[1], step >= blink[1] - 2 && step < blink[1] * 3 / 2 + 20);
            assertEquals(blink[1] == 100 ? context().getString(R.string.click_admobs) : null, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        button.performClick();
        assertEquals(R.drawable.ic_flash1_black, iconOf(activity.mainFloatingButton.getDrawable()));
        // Off must release every opened camera; no change may follow in the next 300 ms, and the
        // last mode set is "off".
        waitUntil(RecordingCamera::allReleased);
        int steps = RecordingCamera.times.size();
        Thread.sleep(300);
        assertEquals(steps, RecordingCamera.times.size());
        assertEquals("off", RecordingCamera.mode());
        assertEquals(6, preferences.getAdmobsFloatingButton());
    }

    /**
     * At 14% a tap only toasts and leaves the button on the off icon, yet the counter still goes
     * to 1; at 15% the torch starts, so 15 itself is allowed.
     */
    @Test
    public void flashButtonBelow15PercentOnlyToastsAndKeepsItsStep() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = start();
        Host.battery(14);
        activity.mainFloatingButton.performClick();
        assertEquals(context().getString(R.string.main_screen_battery_message), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_flash1_black, iconOf(activity.mainFloatingButton.getDrawable()));
        assertEquals(1, preferences.getAdmobsFloatingButton());
        Host.battery(15);
        activity.mainFloatingButton.performClick();
        assertEquals(R.drawable.ic_flash1_basic, iconOf(activity.mainFloatingButton.getDrawable()));
        assertEquals(2, preferences.getAdmobsFloatingButton());
    }

    /** Starts the main screen after the first scan has been done. */
    private FlashAlertsActivity startAfterFirstScan() throws Exception {
        preferences.setLoadingFirst(1);
        return start();
    }

    /**
     * Over eight launches the counter equals the launch number. Only the 4th, 6th and 8th show a
     * message dialog (ads, feedback, flash off); the others show none.
     */
    @Test
    public void theFourthSixthAndEighthStartShowTheirMessage() throws Exception {
        Host.cameraFlash(true);
        String[] shown = new String[8];
        for (int launch = 1; launch <= 8; launch++) {
            // Clears the last dialog, so one from an earlier launch is not read as this launch's.
            ShadowDialog.reset();
            startAfterFirstScan();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Any dialog that is not a MaterialDialog counts as no message.
            shown[launch - 1] = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
            assertEquals(launch, preferences.getShowDialogADSNotifiation());
        }
        assertEquals(Arrays.asList(null, null, null, context().getString(R.string.messeger_admobs), null,
                context().getString(R.string.messeger_feeback), null, context().getString(R.string.messeger_off_flash)),
                Arrays.asList(shown));
    }

    /**
     * One press toasts. After 3.1 s the next press only toasts again, and a press 2 s after that
     * finishes the screen.
     */
    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = startAfterFirstScan();
        activity.onBackPressed();
        assertEquals(context().getString(R.string.main_screen_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // idleFor moves the looper clock forward, so the three-second window has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Before the first scan, the more-apps tap starts nothing; after a start with a flash and a
     * finished scan it opens OtherAppActivity.
     */
    @Test
    public void moreAppsOpensTheAppListOnlyAfterTheFirstScan() throws Exception {
        Host.cameraFlash(false);
        FlashAlertsActivity activity = Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        activity.loadMoreApps.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.cameraFlash(true);
        activity = start();
        // Drains the intent the new screen started on its own, so the next read is the tap's.
        shadowOf(activity).getNextStartedActivity();
        activity.loadMoreApps.performClick();
        assertEquals(OtherAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSettingOpensSettingsAndTheBannerLoads() throws Exception {
        Host.cameraFlash(true);
        FlashAlertsActivity activity = startAfterFirstScan();
        assertEquals("Ad", activity.adViewStart.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_main_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A chat app installed after the first scan still gets a row on start, stored switched on
     * under its label, with its row shown.
     */
    @Test
    public void aNewlySeenChatAppGetsARowSwitchedOn() throws Exception {
        Host.cameraFlash(true);
        install("com.facebook.orca", "Messenger", USER, true);
        FlashAlertsActivity activity = startAfterFirstScan();
        FlashDataSource data = new FlashDataSource(context());
        assertEquals(1, data.checkisEmmty("com.facebook.orca"));
        assertEquals("1", data.get_Status_Package("com.facebook.orca"));
        assertEquals("Messenger", data.getAllApps(1).get(0).getName());
        assertTrue(activity.switchcompatFacebookMessage.isChecked());
        assertEquals(View.VISIBLE, activity.isRelativeFacebookMessage.getVisibility());
    }
}
