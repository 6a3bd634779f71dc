/*
 * Runs the main screen that configures flash alerts: initView requests runtime permissions, builds
 * the helpers and runs a camera check. A failed check closes the screen. On success, the first run
 * scans installed apps into the database on a background thread, while later runs go straight to
 * the notification-listener check. When the scan ends, handlerFirst on the main thread updates the
 * rows of a fixed set of apps, marks loading done and checks listener access. getData then
 * restores the battery, call and SMS settings and wires the clicks. The floating button cycles the
 * flash through five states, handing flash work to a worker whose completion message makes
 * handlerFloatingButton switch the flash off and release the camera.
 */
package com.albetor.flash.alerts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.albetor.database.FlashDataSource;
import com.albetor.dialog.DialogAds;
import com.albetor.dialog.DialogCheckCamera;
import com.albetor.dialog.DialogSetttingBattery;
import com.albetor.dialog.ListenerCheckCamera;
import com.albetor.models.AppManagers;
import com.albetor.models.ModeManager;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.FlashWorker;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.admobs.AdsFloatingButton;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class FlashAlertsActivity extends BaseActivity {
    /*AppsSelect View*/
    @BindView(R.id.switchcompat_facebook)
    SwitchCompat switchcompatFacebook;
    @BindView(R.id.switchcompat_facebook_message)
    SwitchCompat switchcompatFacebookMessage;
    @BindView(R.id.switchcompat_zalo)
    SwitchCompat switchcompatZalo;
    @BindView(R.id.switchcompat_skype)
    SwitchCompat switchcompatSkype;
    @BindView(R.id.switchcompat_whatapp)
    SwitchCompat switchcompatWhatapp;

    @BindView(R.id.isRelativeFacebook)
    RelativeLayout isRelativeFacebook;
    @BindView(R.id.isRelativeFacebookMessage)
    RelativeLayout isRelativeFacebookMessage;
    @BindView(R.id.isRelativeWhatApp)
    RelativeLayout isRelativeWhatapp;
    @BindView(R.id.isRelativeSkype)
    RelativeLayout isRelativeSkype;
    @BindView(R.id.isRelativeZalo)
    RelativeLayout isRelativeZalo;
    @BindView(R.id.switchcompat_call)
    SwitchCompat switchcompatCall;
    @BindView(R.id.switchcompat_sms)
    SwitchCompat switchcompatSMS;

    /*FlashAlerts*/
    @BindView(R.id.load_more_apps)
    RelativeLayout loadMoreApps;
    @BindView(R.id.main_floating_button)
    FloatingActionButton mainFloatingButton;

    /*Mode Manager View */
    @BindView(R.id.switchcompat_normal_mode)
    SwitchCompat switchcompatNormalMode;
    @BindView(R.id.switchcompat_vibrate_mode)
    SwitchCompat switchcompatVibrateMode;
    @BindView(R.id.switchcompat_silent_mode)
    SwitchCompat switchcompatSilentMode;
    @BindView(R.id.imageView_vibrate)
    AppCompatImageView imageViewVibrate;
    @BindView(R.id.imageView_silent)
    AppCompatImageView imageViewSilent;
    @BindView(R.id.imageView_normal)
    AppCompatImageView imageViewNormal;
    @BindView(R.id.imageView_Call)
    AppCompatImageView imageviewCall;
    @BindView(R.id.imageView_message)
    AppCompatImageView imageviewMessage;
    @BindView(R.id.main_adview_start)
    AdView adViewStart;
    /*setting battery*/
    @BindView(R.id.settting_battery)
    CardView settting_battery;
    @BindView(R.id.value_Battery)
    TextView_Roboto_Bold value_Battery;
    @BindView(R.id.imageView_battery)
    ImageView imageView_Battery;
    private PackageManager packageManager;
    private FlashManager flashManager;
    private AppPreferences appPreferences;
    /**
     * Position in the five-step cycle of clickFloatingButton; starting at 0 makes the first tap
     * pick the basic flash mode.
     */
    private int countFloating = 0;
    private AppManagers appManagers;
    private AdsBanner adsBanner;
    private AdsFloatingButton adsFloatingButton;
    private FlashDataSource dataSource;
    private ModeManager modeManager;
    private FlashWorker flashWorker;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main;
    }

    @Override
    protected void initView() {
        Fabric.with(this, new Crashlytics());
        // Runs before the helpers below are assigned; if all four permissions are already granted,
        // the base class calls onPermissionsGranted at once, which is empty here.
        super.requestAppPermissions(new
                        String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS},
                R.string.runtime_permissions_txt, Utils.REQUEST_PERMISSIONS);

        adsFloatingButton = new AdsFloatingButton(this);
        adsBanner = new AdsBanner(this);
        appPreferences = new AppPreferences(this);
        flashManager = new FlashManager(this);
        // handlerFloatingButton is a field initializer, so it already exists here although
        // declared further down.
        flashWorker = new FlashWorker(handlerFloatingButton);
        dataSource = new FlashDataSource(this);
        packageManager = getPackageManager();
        appManagers = new AppManagers(this);

        modeManager = new ModeManager(this);
        initImageViewVector();
        modeManager.init(switchcompatNormalMode, switchcompatVibrateMode, switchcompatSilentMode);


        new DialogCheckCamera(this, new ListenerCheckCamera() {
            @Override
            public void onErrorCamera() {
                finish();
            }

            @Override
            public void onOkeCamera() {
                // The flag stays 0 until handlerFirst sets it to 1 after the first scan.
                if (appPreferences.getLoadingFirst() == 0) {
                    // Listing and storing installed apps runs off the main thread; the empty
                    // message hands control back to handlerFirst on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                            handlerFirst.sendEmptyMessage(0);
                        }
                    }).start();
                } else if (appPreferences.getLoadingFirst() != 0) {// Khoi tao xin quen
                    checkPermissionNotify();
                }
            }
        }).showDialog();
        // add feedback
        if (appPreferences.getShowDialogADSNotifiation() == 3 ){
            // Fires when the launch counter is exactly 3; the next checks fire at 5 and at each
            // positive multiple of 7 (7, 14, 21…), values that never coincide, so at most one
            // dialog appears per launch.
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_admobs));
        }
        if (appPreferences.getShowDialogADSNotifiation() == 5) {
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_feeback));
        }
        if (appPreferences.getShowDialogADSNotifiation() > 0 && appPreferences.getShowDialogADSNotifiation() % 7 == 0) {
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_off_flash));
        }
        // Each launch adds one until 10000; since 10000 = 7 × 1428 + 4, the capped value matches
        // none of the checks above, so no more dialogs appear.
        if (appPreferences.getShowDialogADSNotifiation() < 10000) {
            appPreferences.setShowDialogADSNotifiation(appPreferences.getShowDialogADSNotifiation() + 1);
        }

    }

    /*Thêm danh sách apps vào trong sql*/
    private void addDataListAppstoDatabase(List<ApplicationInfo> mListPackageInfo) {
        for (ApplicationInfo packageInfo : mListPackageInfo
                ) {
            // System and updated system apps are stored with "0" as the third value, user apps
            // with "1"; only packages with a launch intent are stored, and only when checkisEmmty
            // returns below 1 for that package.
            if ((packageInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {   //APP SYSTEMS
                try {
                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                        if (dataSource.checkisEmmty(packageInfo.packageName) < 1) {
                            dataSource.addNewItem(String.valueOf(packageInfo.loadLabel(packageManager)), packageInfo.packageName, "0", "0");
                        }

                    }
                } catch (Exception e) {
                    // Failures are caught per package, so one bad entry doesn't stop the rest of
                    // the scan.
                    e.printStackTrace();
                }

            } else { //APP USER
                try {
                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                        if (dataSource.checkisEmmty(packageInfo.packageName) < 1) {
                            dataSource.addNewItem(String.valueOf(packageInfo.loadLabel(packageManager)), packageInfo.packageName, "1", "0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*Hien thi cac app Install*/
    private void showAndHideApps() {
        appManagers.showViewPackageName("com.facebook.katana", isRelativeFacebook, switchcompatFacebook);
        appManagers.showViewPackageName("com.facebook.orca", isRelativeFacebookMessage, switchcompatFacebookMessage);
        appManagers.showViewPackageName("com.skype.raider", isRelativeSkype, switchcompatSkype);
        appManagers.showViewPackageName("com.whatsapp", isRelativeWhatapp, switchcompatWhatapp);
        appManagers.showViewPackageName("com.zing.zalo", isRelativeZalo, switchcompatZalo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after the first scan has finished, so rows aren't refreshed before the database is
        // filled.
        if (appPreferences.getLoadingFirst() == 1) {
            showAndHideApps();
        }
    }

    private void initImageViewVector() {
        imageviewCall.setImageResource(R.drawable.ic_call_black_24dp);
        imageviewMessage.setImageResource(R.drawable.ic_message_black_24dp);

        imageViewNormal.setImageResource(R.drawable.ic_volume_up_black_24dp);
        imageViewSilent.setImageResource(R.drawable.ic_volume_off_black_24dp);
        imageViewVibrate.setImageResource(R.drawable.ic_vibration_black_24dp);
    }

    @Override
    protected void getData() {
        // Text and icon come from the same stored value; e.g. 50 shows "50%" with the half icon.
        value_Battery.setText(String.valueOf(appPreferences.getKey_Battery()) + "%");
        setValueImageViewBattery(appPreferences.getKey_Battery(), imageView_Battery);

        // Runs after initView, which assigned appPreferences and the other helpers these methods
        // use.
        listenerSwitch();
        listenerSwitchCall();
        adsBanner.showBanner(adViewStart);
    }

    private void listenerSwitchCall() {
        // States are restored before the listeners are attached, so setChecked here doesn't write
        // back to preferences.
        if (appPreferences.getKeyIncomingCall() == 1) {
            switchcompatCall.setChecked(true);
        } else {
            switchcompatCall.setChecked(false);
        }
        switchcompatCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appPreferences.setKeyIncomingCall(1);
                } else {
                    appPreferences.setKeyIncomingCall(0);
                }
            }
        });

        // A stored value other than 0 or 1 leaves the switch at its layout default.
        if (appPreferences.getKeyIncomingSMS() == 1) {
            switchcompatSMS.setChecked(true);
        } else if (appPreferences.getKeyIncomingSMS() == 0) {
            switchcompatSMS.setChecked(false);
        }

        switchcompatSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appPreferences.setKeyIncomingSMS(1);
                } else {
                    appPreferences.setKeyIncomingSMS(0);
                }
            }
        });


    }

    private void listenerSwitch() {
        mainFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickFloatingButton has already raised the stored click count, except below 15%
                // battery, so the ad shows when the new count is a multiple of
                // COUNT_SHOW_ADS_FLOATING_BUTTON.
                clickFloatingButton();
                if (appPreferences.getAdmobsFloatingButton() % Utils.COUNT_SHOW_ADS_FLOATING_BUTTON == 0) {
                    adsFloatingButton.show();
                    LogUtils.logInfo("Sam Lee : " + String.valueOf(appPreferences.getAdmobsFloatingButton()));
                }
            }
        });

        loadMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The other-apps screen opens only after the first scan has set the flag to 1.
                if (appPreferences.getLoadingFirst() == 1) {
                    Intent intent = new Intent(FlashAlertsActivity.this, OtherAppActivity.class);
                    startActivity(intent);
                }


            }
        });

        settting_battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogSetttingBattery(FlashAlertsActivity.this, value_Battery, imageView_Battery).showDialogBattery();
            }
        });


    }

    private void clickFloatingButton() {
        int floatingClicks = appPreferences.getAdmobsFloatingButton();
        // Below 15% only a message shows; countFloating and the stored count stay put, so the next
        // tap retries the same step.
        if (Utils.batteryLevel(this) < 15) {
            Toasty.success(this, getString(R.string.main_screen_battery_message), Toast.LENGTH_LONG, false).show();
        } else if (countFloating % 5 == 1) {
            appPreferences.setStatusApp(1);
            countFloating++;
            appPreferences.setAdmobsFloatingButton(floatingClicks + 1);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1);
            // Runs on flashWorker; once setupFlashContinuity returns, the message makes
            // handlerFloatingButton turn the flash off and release the camera on the main thread.
            flashWorker.execute(new Runnable() {
                @Override
                public void run() {
                    flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_1);
                    handlerFloatingButton.sendEmptyMessage(0);
                }
            });

        } else if (countFloating % 5 == 2) {
            appPreferences.setStatusApp(1);
            countFloating++;
            appPreferences.setAdmobsFloatingButton(floatingClicks + 1);
            mainFloatingButton.setImageResource(R.drawable.ic_flash2);
            flashWorker.execute(new Runnable() {
                @Override
                public void run() {
                    flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_2);
                    handlerFloatingButton.sendEmptyMessage(0);
                }
            });
        } else if (countFloating % 5 == 3) {
            appPreferences.setStatusApp(1);
            countFloating++;
            appPreferences.setAdmobsFloatingButton(floatingClicks + 1);
            mainFloatingButton.setImageResource(R.drawable.ic_flash3);
            flashWorker.execute(new Runnable() {
                @Override
                public void run() {
                    flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_3);
                    handlerFloatingButton.sendEmptyMessage(0);
                }
            });

        } else if (countFloating % 5 == 4) {
            appPreferences.setStatusApp(1);
            countFloating++;
            appPreferences.setAdmobsFloatingButton(floatingClicks + 1);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1_black);
            flashManager.turnOffFlash();
        } else if (countFloating % 5 == 0) {
            appPreferences.setStatusApp(1);
            countFloating++;
            appPreferences.setAdmobsFloatingButton(floatingClicks + 1);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1_basic);
            // Basic mode runs on a plain thread and sends no message, so the camera is released
            // only by onStop, onDestroy or a later continuous step.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    flashManager.setFlashBasic();
                }
            }).start();
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage runs on the main thread where views may be changed.
     */
    Handler handlerFirst = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showAndHideApps();
            appManagers.setFirstLoading("com.facebook.katana", switchcompatFacebook);
            appManagers.setFirstLoading("com.facebook.orca", switchcompatFacebookMessage);
            appManagers.setFirstLoading("com.skype.raider", switchcompatSkype);
            appManagers.setFirstLoading("com.whatsapp", switchcompatWhatapp);
            appManagers.setFirstLoading("com.zing.zalo", switchcompatZalo);
            // Setting the flag to 1 enables the onResume refresh and the other-apps button;
            // resetting the counter to 1 restarts the dialog schedule in initView.
            appPreferences.setLoadingFirst(1);
            appPreferences.setShowDialogADSNotifiation(1);
            checkPermissionNotify();
            super.handleMessage(msg);
        }
    };


    /**
     * Any message, whatever its content, turns the flash off and releases the camera.
     */
    Handler handlerFloatingButton = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flashManager.turnOffFlash();
            flashManager.releaseCamera();
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item opens SettingActivity and reports the event handled; other items go to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.menu_main_setting:
                startActivity(new Intent(FlashAlertsActivity.this, SettingActivity.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    private boolean isUserClickedBackButton = false;

    @Override
    public void onBackPressed() {

        // The first press shows a hint and sets the flag; a press while it is set leaves. Each
        // press starts a 3-second timer that clears the flag: presses at 0 s and 2 s exit, while
        // at 0 s and 4 s the second only shows the hint again.
        if (!isUserClickedBackButton) {
            Toasty.success(FlashAlertsActivity.this, getString(R.string.main_screen_back_pressed), Toast.LENGTH_LONG, false).show();
            isUserClickedBackButton = true;
        } else {
            super.onBackPressed();
        }

        /*Reset the back-press flag after 3 seconds*/
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isUserClickedBackButton = false;
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen switches the flash off and frees the camera, so a running mode
        // doesn't continue in the background.
        flashManager.turnOffFlash();
        flashManager.releaseCamera();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flashManager.turnOffFlash();
        flashManager.releaseCamera();

    }

    /**
     * Empty, so nothing extra happens after a grant, including the synchronous call made from
     * requestAppPermissions during initView.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

    }


    /**
     * Only code 100 is matched here. Any other code, such as 20 from initView, goes to the base
     * handler, which shows the denial Snackbar or calls onPermissionsGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Utils.REQUEST_CODE_READ_PERMISSION: {
                int firstResult = grantResults[0];
                break;

            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
