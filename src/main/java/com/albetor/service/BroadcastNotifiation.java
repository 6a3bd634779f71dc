/*
 * Receives the code that NotificationService sends under the extra "Notification Code", where -1
 * means the extra is missing. It acts only when more than Utils.TWOTIMESFLASH has passed since the
 * stored last-flash time. It then maps the code back to a package. If the battery level is below
 * 15, it records the time and shows a low-battery toast instead of flashing. Otherwise it flashes,
 * but only when that package's stored status is 1. The flash runs on a worker thread, and the
 * handler records the finish time, turns the flash off and releases the camera.
 */
package com.albetor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.albetor.database.FlashDataSource;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;
import com.albetor.views.toasty.Toasty;
import com.wang.avi.R;

public class BroadcastNotifiation extends BroadcastReceiver {

    private FlashDataSource dataSource;
    private AppPreferences appPreferences;
    private FlashManager flashManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        dataSource = new FlashDataSource(context);
        appPreferences = new AppPreferences(context);
        flashManager = new FlashManager(context);

        int code_app = intent.getIntExtra("Notification Code", -1);
        // The handler updates the stored time only after a flash completes, so the gap is measured
        // from the end of the previous flash.
        if (Utils.betweenTwoTimes(appPreferences.getTimeFlashOnOff(), Utils.getTimeNow()) > Utils.TWOTIMESFLASH && appPreferences.getTimeFlashOnOff() != null) {
            LogUtils.logInfo("Alex > 10: " + appPreferences.getTimeFlashOnOff() + " -> " + Utils.getTimeNow());
            changedNotification(code_app, context);

        } else {
            LogUtils.logInfo("Alex < 10: " + appPreferences.getTimeFlashOnOff() + " -> " + Utils.getTimeNow());
        }
    }


    private void changedNotification(int code_app, Context context) {
        // A code with no matching package yields null, and then nothing happens.
        String package_App = dataSource.get_PackageNamefromCode(code_app);
        if (package_App != null) {
            // The low-battery branch replaces flashing, and it records its own toast time
            // separately from the last flash time.
            if (Utils.batteryLevel(context) < 15) {
                appPreferences.setTimeToastBattery(Utils.getTimeNow());
                Toasty.success(context, context.getResources().getString(R.string.app_name) +
                        ": " + context.getResources().getString(com.albetor.flash.alerts.R.string.main_screen_battery_message), Toast.LENGTH_LONG, false).show();
            } else {
                // The status is trimmed and parsed, so " 1" also counts as enabled; a non-numeric
                // status throws NumberFormatException.
                if (Integer.parseInt(dataSource.get_Status_Package(package_App).trim()) == 1) {
                    LogUtils.logInfo("Alex ProVL: " + String.valueOf(code_app) + " : " + package_App);
                    setFlashOn(appPreferences.getFlash_Level());
                }
            }
        }
    }

    /**
     * Levels 1–3 pick the FlashManager routine; any other value starts no thread and leaves the
     * last flash time unchanged.
     */
    private void setFlashOn(int level) {
        switch (level) {
            case 1:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_1(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;

            case 2:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_2(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case 3:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_3(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
        }
    }

    /**
     * The Handler is bound to the creating thread's looper, and it runs the cleanup after a worker
     * signals with sendEmptyMessage(0). Storing the time here sets the start of the quiet interval
     * checked in onReceive.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            appPreferences.setTimeFlashOnOff(Utils.getTimeNow());
            flashManager.turnOffFlash();
            flashManager.releaseCamera();
        }
    };
}
