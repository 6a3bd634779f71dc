/*
 * Shows or hides one app's settings row depending on whether that package is installed, and binds
 * the row's switch to a per-package status kept in the database. The first time an installed
 * package is seen, a record is inserted with its display name and status "1". Toggling the switch
 * then writes "1" or "0" back. The constructor opens the data source once, and every later call
 * relies on it staying open.
 */
package com.albetor.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.albetor.database.FlashDataSource;
import com.albetor.utils.Utils;

public class AppManagers {

    private FlashDataSource dataSource;
    private PackageManager packageManager;
    private Context context;
    
    public AppManagers(Context context) {
    	this.context = context;
        packageManager = context.getPackageManager();
        dataSource = new FlashDataSource(context);
        dataSource.open();
    }

    public void showViewPackageName(final String package_name, RelativeLayout layout, SwitchCompat statusNotifi) {
        if (isPackageInstalled(package_name, packageManager)) {
            // A count below 1 means no record exists yet, so one is created before
            // get_Status_Package reads it.
            if (dataSource.checkisEmmty(package_name) < 1) {
                dataSource.addNewItem(Utils.getNameFromPackageName(package_name, context), package_name, "1", "1");
            }
            layout.setVisibility(View.VISIBLE);

            // Only a case-insensitive "1" turns the switch on; "0" or any other stored value
            // leaves it off.
            if (dataSource.get_Status_Package(package_name).equalsIgnoreCase("1")) {
                statusNotifi.setChecked(true);
            } else {
                statusNotifi.setChecked(false);
            }

            // The listener is attached after the initial setChecked, so showing the stored state
            // does not write it back to the database.
            statusNotifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        dataSource.update_Status_Package(package_name, "1");
                    } else {
                        dataSource.update_Status_Package(package_name, "0");
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Forces the status on for an installed package. Unlike showViewPackageName, it never inserts
     * a record, and it does nothing for a package that is missing.
     */
    public void setFirstLoading(String package_name, SwitchCompat statusNotifi) {
        if (isPackageInstalled(package_name, packageManager)) {
            statusNotifi.setChecked(true);
            dataSource.update_Status_Package(package_name, "1");
        }
    }

    /**
     * With flags 0, getPackageInfo throws NameNotFoundException when the package is not installed,
     * and that exception becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
