/*
 * Shows the app's name with a second line holding the version name that the package manager
 * reports for this app's own package.
 */
package com.albetor.flash.alerts;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Opened from Settings: shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        String about = getString(R.string.app_name);
        // If the package manager cannot find this app's package, the catch leaves the text as the
        // app name alone.
        try {
            about += "\nVersion " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(about);
    }
}
