/*
 * Shows a full-screen splash layout while a background thread sleeps TIME_SPLASH seconds, then
 * opens FlashAlertsActivity and finishes the splash; onDestroy interrupts that thread.
 */
package com.albetor.flash.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {

    /**
     * Multiplied by 1000 for sleep, which takes milliseconds, so 1 gives a one-second splash.
     */
    public static final int TIME_SPLASH = 1; // seconds
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash);
        getSupportActionBar().hide();

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(TIME_SPLASH * 1000);
                    Intent intent = new Intent(SplashScreen.this, FlashAlertsActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // An interrupted sleep skips both startActivity and finish.
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a sleep still running, so a splash left early opens no main screen.
        thread.interrupt();
    }
}
