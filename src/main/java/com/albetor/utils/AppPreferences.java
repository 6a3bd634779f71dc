/*
 * Wraps the app's private SharedPreferences file named by setting, exposing each stored value as a
 * typed getter and setter pair keyed by the string fields below. The constructor opens the file
 * and keeps one Editor. Every setter writes through that editor and calls apply(), which updates
 * the in-memory values at once and writes to disk in the background. Getters fall back to a fixed
 * default when a key was never written. FlashManager reads the status keys as stop signals for its
 * running flash loops.
 */
package com.albetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private Context context;
    /**
     * Name of the preferences file; every instance opens this same file, so a value set through
     * one instance is seen by getters on another in the same process.
     */
    private static final String setting = "Setting";
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every setter; each setter applies only its own
     * single change.
     */
    private SharedPreferences.Editor editor;
    /*
     * Setting for loading app first time
     */
    private String loadingFirst = "loadingFirst";
    /*
     * Setting for admob
     */
    private String admobInterstitial = "admobInterstitial";
    /**
     * The stored key text differs from the field name; the string, not the field, is what
     * persists, so changing the string loses values already saved under the old key.
     */
    private String admobsFloatingButton = "interstitialFloatingButton";
    /*
     * Setting for flash
     */
    private String flashLevel = "flashLevel";
    /*
     * Setting for battery
     */
    private String numbers_Show_Battery = "numbers_show_battery";
    private String keyIncomingCall = "keyIncomingCall";
    private String keyIncomingSMS = "keyIncomingSMS";
    private String key_Battery = "key_battery";
    /*
     * Flags that stop the running flash loops
     * values: 0:keep going 1:stop
     */
    private String status_Incoming_Call = "status_Incoming_Call";
    /**
     * statusApp is checked together with status_Incoming_Call by
     * FlashManager.setupFlashContinuity; statusFlashLevel is checked between steps of the counted
     * setupFlashLevel patterns.
     */
    private String statusApp = "statusApp";
    private String statusFlashLevel = "statusFlashLevel";
    /*
     * Setting for Flash On/Off
     */
    private String timeFlashOnOff = "timeFlashOnOf";
    /*
     * Setting for Toast battery
     */
    private String timeToastBattery = "timeToastBattery";

    /**
     * The only public key; it is read and written through the int getter and setter at the end of
     * the class.
     */
    public String showDialogADSNotifiation = "showDialogADSNotifiation";

    public AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(setting, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public int getLoadingFirst() {
        // Returns 0 until setLoadingFirst has stored a value, so a fresh install reads 0.
        return sharedPreferences.getInt(loadingFirst, 0);
    }

    public void setLoadingFirst(int loadingFirst) {
        editor.putInt(this.loadingFirst, loadingFirst).apply();
    }

    public int getAdmobInterstitial() {
        return sharedPreferences.getInt(admobInterstitial, 1);
    }

    /**
     * Same effect as the one-line setters: put the value, then apply.
     */
    public void setAdmobInterstitial(int idAdmob) {
        this.editor.putInt(admobInterstitial, idAdmob);
        this.editor.apply();
    }

    public int getAdmobsFloatingButton() {
        return sharedPreferences.getInt(admobsFloatingButton, 1);
    }

    public void setAdmobsFloatingButton(int admobsFloatingButton) {
        editor.putInt(this.admobsFloatingButton, admobsFloatingButton).apply();
    }

    public int getFlash_Level() {
        return sharedPreferences.getInt(flashLevel, 1);
    }

    public void setFlash_Level(int flash_Level) {
        editor.putInt(flashLevel, flash_Level).apply();
    }

    public int getNumbers_Show_Battery() {
        // Defaults to 6 when unset; getKey_Battery below defaults to 15.
        return sharedPreferences.getInt(numbers_Show_Battery, 6);
    }

    public void setNumbers_Show_Battery(int numbers_Show_Battery) {
        editor.putInt(this.numbers_Show_Battery, numbers_Show_Battery).apply();
    }

    public int getKeyIncomingCall() {
        return sharedPreferences.getInt(keyIncomingCall, 1);
    }

    public void setKeyIncomingCall(int keyIncomingCall) {
        editor.putInt(this.keyIncomingCall, keyIncomingCall).apply();
    }

    public int getKeyIncomingSMS() {
        return sharedPreferences.getInt(keyIncomingSMS, 1);
    }

    public void setKeyIncomingSMS(int keyIncomingSMS) {
        editor.putInt(this.keyIncomingSMS, keyIncomingSMS).apply();
    }

    public int getKey_Battery() {
        return sharedPreferences.getInt(key_Battery, 15);
    }

    public void setKey_Battery(int key_Battery) {
        editor.putInt(this.key_Battery, key_Battery).apply();
    }

    public int getStatus_Incoming_Call() {
        // Reads 0 (keep going) when unset, so a loop started before any stop was ever written
        // keeps running.
        return sharedPreferences.getInt(status_Incoming_Call, 0);
    }

    public void setStatus_Incoming_Call(int status_Incoming_Call) {
        editor.putInt(this.status_Incoming_Call, status_Incoming_Call).apply();
    }

    public int getStatusApp() {
        return sharedPreferences.getInt(statusApp, 0);
    }

    public void setStatusApp(int statusApp) {
        editor.putInt(this.statusApp, statusApp).apply();
    }

    public int getStatusFlashLevel() {
        return sharedPreferences.getInt(statusFlashLevel, 0);
    }

    public void setStatusFlashLevel(int statusFlashLevel) {
        editor.putInt(this.statusFlashLevel, statusFlashLevel).apply();
    }

    public String getTimeFlashOnOff() {
        // Returns the empty string when unset; if passed to Utils.betweenTwoTimes, "" counts as 0
        // seconds because it contains no ':'.
        return sharedPreferences.getString(timeFlashOnOff, "");
    }

    public void setTimeFlashOnOff(String timeFlashOnOff) {
        // Written with putString, so the same key must not also be written with putInt; getString
        // on an int-typed entry throws ClassCastException.
        editor.putString(this.timeFlashOnOff, timeFlashOnOff).apply();
    }

    public String getTimeToastBattery() {
        return sharedPreferences.getString(timeToastBattery, "");
    }

    public void setTimeToastBattery(String timeToastBattery) {
        editor.putString(this.timeToastBattery, timeToastBattery).apply();
    }

    public int getShowDialogADSNotifiation() {
        return sharedPreferences.getInt(showDialogADSNotifiation, 0);
    }

    public void setShowDialogADSNotifiation(int showDialogADSNotifiation) {
        editor.putInt(this.showDialogADSNotifiation, showDialogADSNotifiation).apply();
    }
}
