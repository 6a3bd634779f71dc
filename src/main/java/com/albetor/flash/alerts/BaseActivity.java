/*
 * Provides a shared activity base: onCreate inflates the subclass layout, binds its views, then
 * calls initView and getData in that order. requestAppPermissions stores a denial message for each
 * request code. It then either calls onPermissionsGranted at once or asks the system, whose answer
 * reaches onRequestPermissionsResult and ends in the same callback or in a Snackbar linking to the
 * app's settings. A separate check reads the secure list of enabled notification listeners and,
 * when this package is missing, shows a dialog that opens the listener settings screen.
 */
package com.albetor.flash.alerts;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.albetor.utils.LogUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Maps a permission request code to the string resource shown when that request is denied;
     * written by requestAppPermissions and read by onRequestPermissionsResult.
     */
    private SparseIntArray mErrorString;
    private AlertDialog enableNotifiListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Created after binding and before initView, because subclasses may call
        // requestAppPermissions from initView, which writes into this map.
        mErrorString = new SparseIntArray();
        initView();
        getData();
    }
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void getData();

    /*Phương thức check quyền NotifiService*/
    public void checkPermissionNotify() {
        LogUtils.logInfo("Sam Lee Check");
        if (!isNotifiServiceEnabled()) {

            // A new dialog is built on each call while the listener is disabled; this field keeps
            // only the latest one.
            enableNotifiListener =   enableAlertDialog();
            enableNotifiListener.show();

        }
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test guards the
        // isConnected call and yields false.
        if (connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    private boolean isNotifiServiceEnabled(){
        String pkgName = getPackageName();
        // The setting is a colon-separated list of flattened component names such as
        // "pkg/cls:pkg2/cls2", so splitting gives one entry per enabled listener.
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
       if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that unflattenFromString can't parse come back null and are skipped;
                // only the package is compared, so any listener component of this app counts. An
                // empty or missing setting returns false.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null ) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    private AlertDialog enableAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.notification_message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        // Back presses and outside taps don't dismiss it; the only button opens the system
        // notification-listener settings.
        builder.setCancelable(false);

        return builder.create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted results are 0 and denied ones -1, so the sum is 0 only when all are granted; {0,
        // -1, 0} sums to -1 and takes the denial path, as does an empty array from an interrupted
        // request.
        int sum = 0;
        for (int g : grantResults) {
            sum += g;
        }
        if (grantResults.length > 0
                && sum == 0) {
            onPermissionsGranted(requestCode);
        } else {
            // Shows the message stored for this request code until dismissed; ENABLE opens this
            // app's details page in a new task kept out of history and recents.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    mErrorString.get(requestCode),
                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
            snackbar.show();
        }
    }

    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);

        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            // Starts from PERMISSION_GRANTED (0) and adds -1 per denied permission, so four
            // permissions with two denied total -2 and trigger a request.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            // True if any permission needs a rationale; then the user sees the message with a
            // GRANT action before the system prompt.
            shouldShowRequestPermissionRationale =
                    shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE).setAction("GRANT",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(BaseActivity.this,
                                        requestedPermissions, requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            // Runs synchronously when everything is already granted, so a call from initView
            // reaches onPermissionsGranted before initView returns.
            onPermissionsGranted(requestCode);
        }
    }

    public abstract void onPermissionsGranted(final int requestCode);

    public void setValueImageViewBattery(int value, ImageView imageView) {
        // Ranges are 1–40, 41–60, 61–85, 86–99 and exactly 100; e.g. 50 picks the half icon. Zero,
        // negatives or values over 100 leave the background unchanged.
        if (value > 0 && value <= 40) {
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
        } else if (value > 40 && value <= 60) {
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_50_black_24dp));
        } else if (value > 60 && value <= 85) {
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_80_black_24dp));
        } else if (value > 85 && value < 100) {
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_90_black_24dp));
        } else if (value == 100) {
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_full_black_24dp));
        }
    }
}
