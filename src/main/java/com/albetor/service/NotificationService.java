/*
 * Listens for posted notifications and turns each posting package into an integer code through the
 * database. Every code other than OTHER_NOTIFICATIONS_CODE is broadcast to BroadcastNotifiation,
 * which maps it back to the package with get_PackageNamefromCode. The data source is created in
 * onCreate and used on each posted notification. Removal and connection callbacks only log or call
 * the superclass.
 */
package com.albetor.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.albetor.database.FlashDataSource;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;

public class NotificationService extends NotificationListenerService {

    private FlashDataSource dataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        dataSource = new FlashDataSource(this);
        LogUtils.logInfo("Alex Pro onCreate");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtils.logInfo("Alex Pro Service");
        int code = matchNotificationCode(sbn);
        // OTHER_NOTIFICATIONS_CODE is treated as no match, and nothing is sent.
        if (code != Utils.CodePackageName.OTHER_NOTIFICATIONS_CODE) {
            // An explicit intent naming the receiver class, so the broadcast reaches only
            // BroadcastNotifiation.
            Intent intent = new Intent(this, BroadcastNotifiation.class);
            intent.putExtra("Notification Code", code);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * The code is whatever get_idCodeApp stores for the package name; the receiver relies on the
     * same table to reverse it.
     */
    private int matchNotificationCode(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        return dataSource.get_idCodeApp(packageName);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return NotificationListenerService.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("Alex Pro onDestroy");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        LogUtils.logInfo("Alex Pro onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        LogUtils.logInfo("Alex Pro onListenerDisconnected");
    }


}
