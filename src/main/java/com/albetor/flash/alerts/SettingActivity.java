/*
 * Runs a preference screen under a custom toolbar, with links to a Facebook page, messaging, store
 * pages and sharing, a list whose choice is saved as a count, and a button that cycles a flash
 * level through 1, 2 and 3. The overridden setContentView finds the toolbar and the flash button,
 * and it must have run by the time onCreate uses them. Each level's flash pattern is queued on
 * FlashWorker with the saved count. When a pattern ends, it messages handler, which turns the
 * flash off and releases the camera; onStop and onDestroy do the same.
 */
package com.albetor.flash.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.FlashWorker;
import com.albetor.utils.Utils;
import com.albetor.views.toasty.Toasty;

public class SettingActivity extends PreferenceActivity {

    private Preference pref_like_fanpage;
    private Preference pref_messenger;
    private Preference pref_rate_5_sao;
    private Preference pref_share;
    private Preference pref_setting_timaz;
    private Preference pref_setting_wallpapers;
    private Preference pref_about;
    private ListPreference pref_list_numbers;
    /**
     * Comes from the wrapper layout in setContentView, not from the preference XML; setupButton
     * and onClickSetting depend on it.
     */
    private FloatingActionButton setting_numbers_flash;

    private Toolbar myToolbar;
    private AppPreferences appPreferences;
    private FlashManager flashManager;
    private FlashWorker flashWorker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        // myToolbar is only assigned in the setContentView override, so this relies on that
        // override having run during super.onCreate.
        setInitialConfiguration();

        // These helpers must exist before onClickListener and loadingData, which read
        // appPreferences and start flash patterns.
        appPreferences = new AppPreferences(this);
        flashManager = new FlashManager(this);
        // handler is a field initialised at construction, so it is already non-null when passed
        // here.
        flashWorker = new FlashWorker(handler);

        pref_like_fanpage = findPreference("pref_like_fanpage");
        pref_messenger = findPreference("pref_messenger");
        pref_rate_5_sao = findPreference("pref_rate_5_sao");
        pref_share = findPreference("pref_share");
        pref_setting_timaz = findPreference("pref_setting_timaz");
        pref_setting_wallpapers = findPreference("pref_setting_wallpapers");

        // The cast needs the key to name a ListPreference in the XML, since its entries and index
        // are used directly.
        pref_list_numbers = (ListPreference) findPreference("pref_list_numbers");

        pref_about = findPreference("pref_about");

        onClickListener();

        loadingData();
    }

    private void onClickListener() {

        pref_like_fanpage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent open_fanpage = openFanpage(SettingActivity.this);
                startActivity(open_fanpage);
                return true;
            }
        });


        pref_messenger.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent launchMessage = launchMessage(SettingActivity.this);
                startActivity(launchMessage);
                return true;
            }
        });

        pref_rate_5_sao.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                rate_Nam_Sao();
                return true;
            }
        });


        pref_share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                share_Friend();
                return true;
            }
        });

        // The stored count minus 3 is the selected index, so a stored 5 selects index 2. This
        // stays in step with the change listener only while the entry at index i starts with the
        // number i + 3.
        pref_list_numbers.setValueIndex(appPreferences.getNumbers_Show_Battery() - 3);

        pref_list_numbers.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {

                // The new value is used as an index, so each entry value must be its own position
                // as a decimal string, such as "2" for the third entry; anything non-numeric
                // throws NumberFormatException.
                int value = Integer.parseInt(o.toString());
                int numbers_battery = result_Numbers_ShowBattery(o.toString());
                // The saved count comes from the entry text, not the value. Choosing index 2 whose
                // text starts with 5 stores 5, which maps back to index 2 the next time the screen
                // opens.
                appPreferences.setNumbers_Show_Battery(numbers_battery);
                pref_list_numbers.setValueIndex(value);

                // Returning true also lets the ListPreference persist the new value itself.
                return true;
            }
        });


        pref_about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                return true;
            }
        });

        pref_setting_timaz.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens a store page in whichever app handles the view action; the next preference
                // and rate_Nam_Sao work the same way.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.albetor.time.usingapp"));
                startActivity(intent);
                return true;
            }
        });

        pref_setting_wallpapers.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.albetor.zwallpapers"));
                startActivity(intent);
                return true;
            }
        });
    }

    // Reads the leading number of the selected entry text.
    private int result_Numbers_ShowBattery(final String o) {
        // For example, an entry text of "5 times" splits at the first space into "5" and gives 5.
        // Text that doesn't start with digits throws NumberFormatException.
        CharSequence numbersBatery = pref_list_numbers.getEntries()[Integer.parseInt(o)];
        int numbers = Integer.parseInt(String.valueOf(numbersBatery).split(" ")[0]);
        return numbers;
    }

    private void loadingData() {
        // Below 15 the button gets neither its icon nor its click listener. Since this runs only
        // from onCreate, the level can't be changed until the screen is opened again.
        if (Utils.batteryLevel(this) < 15) {
            Toasty.success(this, getString(R.string.main_screen_battery_message), Toast.LENGTH_LONG, false).show();
        } else {
            setupButton();
            onClickSetting();
        }
    }

    private void onClickSetting() {
        setting_numbers_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int flash_level = appPreferences.getFlash_Level();
                // Cycles by remainder: a stored 1 moves to 2, 2 moves to 3, and 3 gives 0 and
                // wraps to 1. A stored 4 gives 1 and moves to 2, and a negative level matches no
                // case, so the click does nothing.
                switch (flash_level % 3) {
                    case 1:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash2);
                        // Each case saves the new level and then queues that level's pattern, so
                        // every click both changes the icon and plays the flash once.
                        appPreferences.setFlash_Level(2);
                        setFlashManager(2);
                        break;
                    case 2:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash3);
                        appPreferences.setFlash_Level(3);
                        setFlashManager(3);
                        break;
                    case 0:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash1);
                        appPreferences.setFlash_Level(1);
                        setFlashManager(1);
                        break;
                }
            }
        });
    }

    private void setupButton() {

        // Plays the stored level's pattern as soon as the screen opens. A level outside 1 to 3
        // leaves the layout's icon and plays nothing.
        switch (appPreferences.getFlash_Level()) {
            case 1:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash1);
                setFlashManager(1);
                break;
            case 2:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash2);
                setFlashManager(2);
                break;
            case 3:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash3);
                setFlashManager(3);
                break;
        }
    }

    /**
     * Each level runs on the flash worker once the previous one has ended. When it returns, the
     * handler turns the flash off and releases the camera on the handler's thread.
     */
    private void setFlashManager(final int flash_Level_Value) {
        // A value other than 1, 2 or 3 sets no status and queues nothing.
        switch (flash_Level_Value) {
            case 1:
                appPreferences.setStatusFlashLevel(1);
                flashWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The count is read when the task runs, not when it is queued, and the
                        // message below is sent only after this call returns.
                        flashManager.setupFlashLevel_1(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                });
                break;
            case 2:
                appPreferences.setStatusFlashLevel(1);
                flashWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_2(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                });
                break;
            case 3:
                appPreferences.setStatusFlashLevel(1);
                flashWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_3(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                });
                break;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // The throwaway LinearLayout only supplies layout parameters for the inflated root; with
        // attachToRoot false, the root is not added to it.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_setting, new LinearLayout(this), false);

        myToolbar = rootView.findViewById(R.id.setting_toolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon acts like the back key.
                onBackPressed();
            }
        });

        ViewGroup contentWrapper = rootView.findViewById(R.id.content_wrapper);
        // The layout PreferenceActivity requests is attached inside content_wrapper, so the
        // preference list sits within the wrapper.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        // Setting the window directly makes the wrapper the screen. Each call to this method
        // replaces myToolbar and setting_numbers_flash with new views.
        getWindow().setContentView(rootView);
        setting_numbers_flash = rootView.findViewById(R.id.setting_numbers_flash);
    }

    private void setInitialConfiguration() {
        myToolbar.setTitle("Setting");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which
     * becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * With both com.facebook.katana and com.facebook.orca installed this opens a messaging link,
     * and with only com.facebook.katana a page link. Every other case, including com.facebook.orca
     * alone, gets the web address.
     */
    private Intent launchMessage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isMessageMessenger = isPackageInstalled("com.facebook.orca", packageManager);
        boolean isFacebook = isPackageInstalled("com.facebook.katana", packageManager);

        String ID_MESSAGE_FANPAGE = "000000000000000";
        if (isFacebook) {
            if (isMessageMessenger) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/" + ID_MESSAGE_FANPAGE));
            } else {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + ID_MESSAGE_FANPAGE));
            }
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + ID_MESSAGE_FANPAGE));
        }
    }

    /**
     * Follows the same choice as launchMessage without the messaging case: an app link when
     * com.facebook.katana is installed, otherwise the web address.
     */
    private Intent openFanpage(Context context) {
        String ID_FANPAGE = "000000000000000";
        PackageManager packageManager = context.getPackageManager();
        boolean isFacebook = isPackageInstalled("com.facebook.katana", packageManager);
        if (isFacebook) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + ID_FANPAGE));
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + ID_FANPAGE));
        }
    }

    private void rate_Nam_Sao() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.albetor.flashalertspro"));
        startActivity(intent);
    }

    private void share_Friend() {
        // ACTION_SEND with plain text lets the user pick any app that accepts shared text, and the
        // store link is the message body.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.albetor.flashalertspro");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Created during construction on the main thread, so with no looper argument it handles
     * messages there. Every message, whatever its what value, turns the flash off and releases the
     * camera.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flashManager.turnOffFlash();
            flashManager.releaseCamera();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any flash and frees the camera, just as a finished pattern does
        // through handler.
        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the same cleanup when the activity is destroyed without passing through onStop
        // first.
        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }
}
