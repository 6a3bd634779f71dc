/*
 * Test helpers that act as the device under Robolectric. They install fake apps in the shadow
 * package manager, turn the camera-flash feature on or off, post a sticky battery broadcast, and
 * pump the main looper until background work meets a condition. RecordingCamera replaces the
 * Camera shadow in test classes that name it in their config. It logs each opened camera and each
 * flash mode with its time in static lists, which tests read and clear between runs.
 */
package com.albetor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric as the device the tests run the app on. */
public final class Host {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app; a launchable one gets a MAIN/LAUNCHER activity. */
    public static void install(String packageName, String label, int flags, boolean launchable) {
        // The label goes in nonLocalizedLabel, which loadLabel returns as is without any resource
        // lookup, so the app is listed under exactly this name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context().getPackageManager()).installPackage(info);
        // Only launchable apps get an activity with a MAIN/LAUNCHER filter, so a launcher-activity
        // query finds them; install(..., false) gives a package that is installed but has no
        // launcher entry.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    public static void cameraFlash(boolean present) {
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, present);
    }

    /**
     * Sticky, so a later registerReceiver with a null receiver for ACTION_BATTERY_CHANGED returns
     * this intent; with scale 100 the level is the percentage itself, e.g. battery(14) reads as 14
     * of 100.
     */
    public static void battery(int percent) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Runs the main looper until the app's worker threads have brought the condition about. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for at most ten seconds; each round first runs the work posted to the
        // main thread, so callbacks that worker threads posted there have run before the condition
        // is checked.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails instead of returning, so a condition that never comes true fails the test rather
        // than letting it go on.
        fail("timed out");
    }

    /** The camera of the device: records every camera opened and every flash mode set. */
    @Implements(Camera.class)
    public static class RecordingCamera extends ShadowCamera {
        /**
         * Copy-on-write lists, because worker threads append while the test thread reads.
         */
        public static final List<Camera> opened = new CopyOnWriteArrayList<>();
        public static final List<String> modes = new CopyOnWriteArrayList<>();
        public static final List<Long> times = new CopyOnWriteArrayList<>();

        @Implementation
        protected static Camera open() {
            Camera camera = ShadowCamera.open();
            opened.add(camera);
            return camera;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            super.setParameters(parameters);
            // Both lists are appended under one lock, so index i in times belongs to index i in
            // modes, which torchTimes relies on.
            synchronized (RecordingCamera.class) {
                times.add(System.currentTimeMillis());
                modes.add(parameters.getFlashMode());
            }
        }

        /** Waits until the flash patterns of earlier tests have ended, then forgets their cameras. */
        public static void settle() throws Exception {
            // Settled when nothing was recorded or the last flash-mode change is more than 500 ms
            // old.
            waitUntil(() -> times.isEmpty() || System.currentTimeMillis() - times.get(times.size() - 1) > 500);
            clear();
        }

        public static void clear() {
            opened.clear();
            modes.clear();
            times.clear();
        }

        public static String mode() {
            // Null until some flash mode has been set.
            return modes.isEmpty() ? null : modes.get(modes.size() - 1);
        }

        public static boolean allReleased() {
            for (Camera camera : opened) {
                // Any opened camera that is not released makes this false; with none opened it is
                // true.
                if (!((ShadowCamera) shadowOf(camera)).isReleased()) {
                    return false;
                }
            }
            return true;
        }

        /** When the torch was lit, in order. */
        public static List<Long> torchTimes() {
            List<Long> torches = new java.util.ArrayList<>();
            for (int i = 0; i < modes.size(); i++) {
                if ("torch".equals(modes.get(i))) {
                    torches.add(times.get(i));
                }
            }
            return torches;
        }

        /** The median time between flash-mode changes from the given step on. */
        public static long medianStep(int from) {
            List<Long> steps = new java.util.ArrayList<>();
            // Gaps between neighbouring changes from index from on; e.g. times 0, 200, 400, 410
            // with from 1 give gaps 200 and 10, sorted 10, 200, and index 2/2 = 1 picks 200. At
            // least two times from index from are needed, or get on the empty list throws.
            for (int i = from + 1; i < times.size(); i++) {
                steps.add(times.get(i) - times.get(i - 1));
            }
            java.util.Collections.sort(steps);
            return steps.get(steps.size() / 2);
        }
    }
}
