/*
 * Drives the flash alerts through the phone-state and SMS broadcasts, the notification listener
 * and FlashManager. Every camera step is recorded by the RecordingCamera shadow, which setUp
 * settles before each test. The tests check blink rates per level, the number of flashes, the stop
 * paths and the switches that turn each alert off. assertStops is the shared end check: the flash
 * is off, every camera is released and nothing changes over a further 300 ms. The last test checks
 * the Utils pattern and time helpers that the alerts rely on.
 */
package com.albetor.receiver;

import static com.albetor.Host.context;
import static com.albetor.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.albetor.Host;
import com.albetor.Host.RecordingCamera;
import com.albetor.database.FlashDataSource;
import com.albetor.flash.alerts.R;
import com.albetor.service.NotificationService;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.Utils;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class AlertsTest {
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        preferences = new AppPreferences(context());
        RecordingCamera.settle();
    }

    /**
     * Broadcasts the new call state, then idles the main looper so the registered receivers handle
     * it before the test goes on.
     */
    private static void phone(String state) {
        context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the flash has stopped: off, every camera freed, no more changes. */
    private static void assertStops() throws Exception {
        // Off with every camera released can be a pause inside a blink, so the record count is
        // taken and must stay the same over another 300 ms. A thread still blinking would add
        // steps.
        waitUntil(() -> "off".equals(RecordingCamera.mode()) && RecordingCamera.allReleased());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int steps = RecordingCamera.times.size();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(steps, RecordingCamera.times.size());
        assertEquals("off", RecordingCamera.mode());
        assertTrue(RecordingCamera.allReleased());
    }

    @Test
    public void ringingBlinksAtTheLevelsRateUntilIdleOrOffHook() throws Exception {
        // Pairs of flash level and expected step in ms. The check accepts step ≥ rate − 2 and step
        // < rate·3/2 + 20, so level 1 allows 198 to 319 ms and level 3 allows 28 to 64 ms.
        int[][] rates = {{1, 200}, {2, 100}, {3, 30}};
        for (int[] rate : rates) {
            preferences.setFlash_Level(rate[0]);
            phone(TelephonyManager.EXTRA_STATE_RINGING);
            // More than eight records are required so that the median step rests on several
            // intervals.
            waitUntil(() -> RecordingCamera.times.size() > 8);
            long step = RecordingCamera.medianStep(1);
            assertTrue("step " + step, step >= rate[1] - 2 && step < rate[1] * 3 / 2 + 20);
            // Level 2 ends the call with OFFHOOK and the other levels with IDLE, so both stop
            // paths are covered.
            phone(rate[0] == 2 ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE);
            assertStops();
            RecordingCamera.clear();
        }
        // With the incoming-call alert switched off, a ringing broadcast must record no camera
        // mode within 300 ms.
        preferences.setKeyIncomingCall(0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        Thread.sleep(300);
        assertTrue(RecordingCamera.modes.isEmpty());
    }

    @Test
    public void eitherStopFlagEndsTheBlinkingAndStaleOnesAreCleared() throws Exception {
        for (int flag = 0; flag < 2; flag++) {
            // Both stop flags are set before the blinking starts; it still produces steps, so the
            // manager must clear them at start. Setting one of them again afterwards must then
            // stop it.
            preferences.setStatus_Incoming_Call(1);
            preferences.setStatusApp(1);
            // Runs on its own thread because the test has to keep going while the flash blinks.
            new Thread(() -> new FlashManager(context()).setupFlashContinuity(30)).start();
            waitUntil(() -> RecordingCamera.times.size() > 3);
            if (flag == 0) {
                preferences.setStatus_Incoming_Call(1);
            } else {
                preferences.setStatusApp(1);
            }
            assertStops();
            RecordingCamera.clear();
        }
    }

    @Test
    public void smsPlaysTheLevelTheSavedNumberOfTimesThenRecordsTheTime() throws Exception {
        preferences.setFlash_Level(3);
        // Level 3 with a count of 4 gives four torch-on moments. Once it is done, the time of the
        // flash is stored and must lie within 5 seconds of now.
        preferences.setNumbers_Show_Battery(4);
        context().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        waitUntil(() -> !preferences.getTimeFlashOnOff().isEmpty());
        assertStops();
        assertEquals(4, RecordingCamera.torchTimes().size());
        assertTrue(Utils.betweenTwoTimes(preferences.getTimeFlashOnOff(), Utils.getTimeNow()) < 5);

        RecordingCamera.clear();
        // With the SMS alert switched off, the same broadcast records nothing.
        preferences.setKeyIncomingSMS(0);
        context().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(RecordingCamera.modes.isEmpty());
    }

    /**
     * Created and bound on the first post, then reused for the rest of the test.
     */
    private NotificationService listener;

    private void post(String packageName) throws Exception {
        if (listener == null) {
            listener = Robolectric.buildService(NotificationService.class).create().bind().get();
        }
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the last flash 60 seconds back, in HH:mm:ss form, so the ten-second gap check lets the
     * next notification flash. betweenTwoTimes handles the wrap past midnight.
     */
    private void lastFlashAMinuteAgo() {
        preferences.setTimeFlashOnOff(new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis() - 60000));
    }

    @Test
    public void notificationOfAnAppSwitchedOnFlashesUnlessOneFlashedWithinTenSeconds() throws Exception {
        FlashDataSource data = new FlashDataSource(context());
        // WhatsApp is switched on and Mail off; with level 3 and a count of 2, one WhatsApp post
        // gives two torch-on moments.
        data.addNewItem("WhatsApp", "com.whatsapp", "1", "1");
        data.addNewItem("Mail", "com.example.mail", "1", "0");
        preferences.setFlash_Level(3);
        preferences.setNumbers_Show_Battery(2);
        lastFlashAMinuteAgo();
        post("com.whatsapp");
        waitUntil(() -> RecordingCamera.torchTimes().size() == 2);
        assertStops();

        RecordingCamera.clear();
        // The flash that just ran stored the current time, so a second post within ten seconds
        // records no camera mode.
        post("com.whatsapp");
        Thread.sleep(300);
        assertTrue(RecordingCamera.modes.isEmpty());

        lastFlashAMinuteAgo();
        // A switched-off app and a package missing from the database both record nothing and raise
        // no toast.
        post("com.example.mail");
        post("com.example.unknown");
        Thread.sleep(300);
        assertTrue(RecordingCamera.modes.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the battery set through Host.battery(14), a switched-on post shows the app-name
        // battery toast and does not flash.
        Host.battery(14);
        post("com.whatsapp");
        assertEquals(context().getString(R.string.app_name) + ": " + context().getString(R.string.main_screen_battery_message),
                ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(RecordingCamera.modes.isEmpty());
    }

    @Test
    public void patternsAndTimes() {
        // getStringtoNumbers(n) repeats "01" n times, and n = 0 gives "". betweenTwoTimes gives
        // seconds and wraps past midnight: 23:59:50 to 00:00:10 is 20. An empty start counts as
        // 00:00:00, so 01:02:03 gives 3600 + 120 + 3 = 3723.
        assertEquals("010101", Utils.getStringtoNumbers(3));
        assertEquals("", Utils.getStringtoNumbers(0));
        assertEquals(20, Utils.betweenTwoTimes("23:59:50", "00:00:10"));
        assertEquals(11, Utils.betweenTwoTimes("10:00:00", "10:00:11"));
        assertEquals(0, Utils.betweenTwoTimes("10:00:00", "10:00:00"));
        assertEquals(3723, Utils.betweenTwoTimes("", "01:02:03"));
    }
}
