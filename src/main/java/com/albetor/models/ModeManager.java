/*
 * Keeps three switches in step with the phone's ringer mode as a pick-one-of-three choice, and
 * changes the ringer mode when the user turns one of them on. init clears all three, checks the
 * one that matches the current mode, and only then attaches listeners, so the initial check never
 * calls back into the ringer setters. On Android 6.0 (M) and later, silent mode needs Do Not
 * Disturb access; without it, the user is sent to that settings screen instead. Several methods
 * cast the context to Activity, so the constructor must receive an Activity.
 */
package com.albetor.models;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

public class ModeManager {
	
	private Context context;
	
	public ModeManager(Context context) {
		this.context = context;
	}
	
	/**
	 * The order matters: attaching listeners before checkSetModeSystem would make the initial
	 * setChecked call setRingerMode again.
	 */
	public void init(final SwitchCompat normalMode, final SwitchCompat vibrateMode, final SwitchCompat silentMode) {
		resetallMode(normalMode, vibrateMode, silentMode);
		checkSetModeSystem(normalMode, vibrateMode, silentMode);
		listenerEventModeItem(normalMode, vibrateMode, silentMode);
	}
	
	/**
	 * Clearing first means a ringer mode outside the three known values leaves every switch off.
	 */
	private void resetallMode(SwitchCompat normalMode, SwitchCompat vibrateMode, SwitchCompat silentMode) {
		vibrateMode.setChecked(false);
		normalMode.setChecked(false);
		silentMode.setChecked(false);
	}
	
	private void checkSetModeSystem(SwitchCompat normalMode, SwitchCompat vibrateMode, SwitchCompat silentMode) {
		int modeAndroid = getModeAndroid();
		
		if (modeAndroid == AudioManager.RINGER_MODE_VIBRATE) {
			vibrateMode.setChecked(true);
		} else if (modeAndroid == AudioManager.RINGER_MODE_NORMAL) {
			normalMode.setChecked(true);
		} else if (modeAndroid == AudioManager.RINGER_MODE_SILENT) {
			silentMode.setChecked(true);
		}
	}

	/**
	 * Each listener acts only when its switch becomes checked. Turning the others off fires their
	 * listeners with false, which return at once, so nothing recurses, and switching one off by
	 * hand changes no mode.
	 */
	private void listenerEventModeItem(final SwitchCompat normalMode, final SwitchCompat vibrateMode, final SwitchCompat silentMode) {
		normalMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					vibrateMode.setChecked(false);
					silentMode.setChecked(false);
					normalMode.setChecked(true);

					setNormalMode();
				}
			}
		});

		vibrateMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					normalMode.setChecked(false);
					silentMode.setChecked(false);
					vibrateMode.setChecked(true);

					setVibratetMode();
				}
			}
		});
		
		silentMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					normalMode.setChecked(false);
					vibrateMode.setChecked(false);
					silentMode.setChecked(true);

					setSilentMode();
				}
			}
		});
	}
	
	/**
	 * Requires the constructor's context to be an Activity, because of the cast.
	 */
	public int getModeAndroid() {
		AudioManager audio = (AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode();
	}
	
	public void setNormalMode() {
		AudioManager audioManager = (AudioManager)((Activity)context).getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}
	
	public void setVibratetMode() {
		AudioManager audioManager = (AudioManager)((Activity)context).getSystemService(Context.AUDIO_SERVICE);
	    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}

	/**
	 * Below M, silent is set directly. From M on, the call goes through the Do Not Disturb access
	 * check. A SecurityException is caught and ignored, so the silent switch stays checked either
	 * way.
	 */
	public void setSilentMode() {
		try {
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

			} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
			}

		} catch (SecurityException ex) {

		}
	}

	/**
	 * Request code passed with the settings intent, so the Activity's onActivityResult can
	 * recognise the return from the access screen.
	 */
	public static final int ON_DO_NOT_DISTURB_CALLBACK_CODE = 90;
	@TargetApi(Build.VERSION_CODES.M)
	public void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
		// When access is not yet granted, this call leaves the ringer mode unchanged and only
		// opens the settings screen.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// if user granted access else it will redirect to the Do Not Disturb access screen
		if (notificationManager.isNotificationPolicyAccessGranted()) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else {
			// Open Do Not Disturb Access Settings
			Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
			((Activity) context).startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE);
		}
	}
}
