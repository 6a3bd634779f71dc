/*
 * Holds app-wide constants, such as permission names, request codes, flash step durations and
 * package names. Its static helpers look up installed apps, read the battery level, format and
 * compare clock times, and build the on/off pattern strings FlashManager plays. The helpers share
 * no state between calls.
 */
package com.albetor.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {
    public static final String PEMISSIONS_CAMERA = Manifest.permission.CAMERA;

    public static final String PERMISSIONS_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String PERMISSIONS_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSIONS_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Plain-string values of the platform's notification-listener settings action and its secure
     * setting key.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static final String ID_FANPAGE = "YOUR_FANPAGE_ID";
    public static final String PACKAGE_NAME = "com.albetor.flashalertspro";

    public static final int TWOTIMESFLASH = 10;

    public static final int COUNT_SHOW_ADS_FLOATING_BUTTON = 4;
    public static final int REQUEST_CODE_READ_PERMISSION = 100;

    public static final int REQUEST_PERMISSIONS = 20;

    /**
     * Pause in milliseconds after each on or off step; FlashManager's level 1 and level 2 patterns
     * use the first two, and larger values give slower blinks.
     */
    public static final long FLASH_LEVEL_1 = 200;
    public static final long FLASH_LEVEL_2 = 100;
    public static final long FLASH_LEVEL_3 = 30;

    public static final class PackageName {
        public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
        public static final String PACKAGE_MESSENGER = "com.facebook.orca";
        public static final String PACKAGE_SKYPE = "com.skype.raider";
        public static final String PACKAGE_ZALO = "com.zing.zalo";
        public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    }

    public static final class CodePackageName {
        public static final int OTHER_NOTIFICATIONS_CODE = 100001;
    }

    /**
     * Returns the app's display label, or null when the package is not installed.
     */
    public static String getNameFromPackageName(String packageName, Context context) {
        String name = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = (String) packageManager.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Current local time as 24-hour "HH:mm:ss", the format betweenTwoTimes parses.
     */
    public static String getTimeNow() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Returns the seconds from startTime to endTime, both "HH:mm:ss". Example: "23:59:50" to
     * "00:00:10" gives start 86390 and end 10, so 10 + 86400 - 86390 = 20. A string without ':'
     * counts as 0 seconds. A string with ':' needs three parts: "12:30" throws
     * ArrayIndexOutOfBoundsException, and a non-number part throws NumberFormatException.
     */
    public static long betweenTwoTimes(String startTime, String endTime) {
        long timeStart = 0, timeEnd = 0, totalTime = 0;
        if (startTime.contains(":") && !startTime.equals("")) {
            String[] spItem = startTime.trim().split(":");
            timeStart = (parseInt(spItem[0]) * 3600) + (parseInt(spItem[1]) * 60) + parseInt(spItem[2]);
        }
        if (endTime.contains(":") && !endTime.equals("")) {
            String[] spItem = endTime.trim().split(":");
            timeEnd = (parseInt(spItem[0]) * 3600) + (parseInt(spItem[1]) * 60) + parseInt(spItem[2]);
        }
        // Equal times give 0, not a full day.
        if (timeEnd >= timeStart) {
            totalTime = timeEnd - timeStart;
        } else {
            // end time falls on the next day
            totalTime = (timeEnd + 86400) - timeStart;
        }
        return totalTime;
    }

    /**
     * Trims each part so spaces around the colons, as in "10 : 05 : 00", still parse.
     */
    private static int parseInt(String item) {
        return Integer.parseInt(item.trim());
    }

    /**
     * Repeats "01" number times: 3 gives "010101", and 0 or less gives "". FlashManager reads '0'
     * as torch on and '1' as off and never plays the last character, so the torch lights number
     * times.
     */
    public static String getStringtoNumbers(int number) {
        String string = "";
        for (int i = 0; i < number; i++) {
            string = string + "01";
        }
        return string;
    }

    /**
     * Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * registering anything. The level is scaled to a percentage and truncated by the int cast:
     * level 37 of scale 50 gives 74, and 2 of 3 gives 66.
     */
    public static int batteryLevel(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int maxLevel = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        return (int) (((float) level / (float) maxLevel) * 100.0f);
    }

    /**
     * Returns the app's icon, or null when the package is not installed; unlike
     * getNameFromPackageName it takes the PackageManager directly.
     */
    public static Drawable getDrawableFromPackageName(String packageName, PackageManager packageManager) {
        Drawable drawable = null;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            drawable = packageManager.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

}
