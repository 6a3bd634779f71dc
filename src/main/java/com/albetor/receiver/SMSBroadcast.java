/*
 * For each broadcast it receives, if the SMS preference is 1, runs the flash pattern for the
 * stored level 1–3 on a worker thread. The battery-count preference is passed as the pattern's
 * argument. When the pattern finishes, the handler records the current time as the last flash
 * time, turns the flash off and releases the camera. A level outside 1–3 does nothing.
 */
package com.albetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.Utils;

public class SMSBroadcast extends BroadcastReceiver {
    private AppPreferences appPreferences;
    private FlashManager flashManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        appPreferences = new AppPreferences(context);
        flashManager = new FlashManager(context);
        if (appPreferences.getKeyIncomingSMS() == 1) {
            setFlashOn(appPreferences.getFlash_Level());
        }
    }

    /**
     * Each case differs only in which FlashManager routine it calls; all three end by signalling
     * the handler.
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
     * Built in a field initializer with no Looper argument, the Handler binds to the looper of the
     * thread that creates this receiver. The worker's sendEmptyMessage(0) therefore runs the
     * cleanup there; the message value is unused.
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
