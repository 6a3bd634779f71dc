/*
 * Reacts to phone-state broadcasts. On ringing, if the incoming-call preference is 1, it starts
 * flashing on a background thread at the interval chosen by the stored flash level. On idle or
 * off-hook, it sets the incoming-call status preference to 1, turns the flash off and releases the
 * camera. New preference and FlashManager objects are built for every broadcast.
 */
package com.albetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.Utils;

public class CallBroadcast extends BroadcastReceiver {

    private Context mContext;
    private Intent mIntent;
    private AppPreferences appPreferences;
    private FlashManager flashManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.mContext = context;
        this.mIntent = intent;
        this.appPreferences = new AppPreferences(mContext);
        this.flashManager = new FlashManager(context);

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A broadcast without EXTRA_STATE is ignored.
        if (mIntent.getStringExtra(TelephonyManager.EXTRA_STATE) != null) {

            if (mIntent.getStringExtra(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

                if (appPreferences.getKeyIncomingCall() == 1) {
                    setFlashContinuity(appPreferences.getFlash_Level());
                }
            } else if (mIntent.getStringExtra(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)
                    | mIntent.getStringExtra(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                appPreferences.setStatus_Incoming_Call(1);
                flashManager.turnOffFlash();
                flashManager.releaseCamera();
            }
        }
    }

    /**
     * Levels 1, 2 and 3 map to the Utils interval constants; any other level starts no thread.
     */
    private void setFlashContinuity(int level) {
        switch (level) {
            case 1:
                startThreadFlash(Utils.FLASH_LEVEL_1);
                break;

            case 2:
                startThreadFlash(Utils.FLASH_LEVEL_2);
                break;

            case 3:
                startThreadFlash(Utils.FLASH_LEVEL_3);
                break;
        }
    }

    /**
     * The flash loop runs on a new thread, so onReceive returns without waiting for it.
     */
    private void startThreadFlash(final long time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                flashManager.setupFlashContinuity(time);
            }
        }).start();
    }
}
