/*
 * Connects FlashAlertsActivity's view fields to the views of its layout and later disconnects
 * them. Building a binding looks up each view by resource id under a source view, which is the
 * window's decor view by default, and stores it in the matching activity field. unbind sets those
 * same fields back to null. The binding keeps the activity in target between the two calls. Only
 * one unbind per binding works, because the cleared target makes a second call throw.
 */
package com.albetor.flash.alerts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.views.TextView_Roboto_Bold;
import com.google.android.gms.ads.AdView;

/**
 * Assigns directly to fields of FlashAlertsActivity, so each field named here must exist there,
 * must not be private, and must have a type compatible with the class passed in.
 */
public class FlashAlertsActivity_ViewBinding implements Unbinder {
  private FlashAlertsActivity target;

  @UiThread
  public FlashAlertsActivity_ViewBinding(FlashAlertsActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashAlertsActivity_ViewBinding(FlashAlertsActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view has another type,
    // and the quoted text names the field in that message; because the exception leaves the
    // constructor, one bad view leaves every later field unassigned.
    target.loadMoreApps = Utils.findRequiredViewAsType(source, R.id.load_more_apps, "field 'loadMoreApps'", RelativeLayout.class);
    target.switchcompatCall = Utils.findRequiredViewAsType(source, R.id.switchcompat_call, "field 'switchcompatCall'", SwitchCompat.class);
    target.switchcompatSMS = Utils.findRequiredViewAsType(source, R.id.switchcompat_sms, "field 'switchcompatSMS'", SwitchCompat.class);
    target.switchcompatNormalMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_normal_mode, "field 'switchcompatNormalMode'", SwitchCompat.class);
    target.switchcompatVibrateMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_vibrate_mode, "field 'switchcompatVibrateMode'", SwitchCompat.class);
    target.switchcompatSilentMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_silent_mode, "field 'switchcompatSilentMode'", SwitchCompat.class);
    target.switchcompatFacebook = Utils.findRequiredViewAsType(source, R.id.switchcompat_facebook, "field 'switchcompatFacebook'", SwitchCompat.class);
    target.switchcompatFacebookMessage = Utils.findRequiredViewAsType(source, R.id.switchcompat_facebook_message, "field 'switchcompatFacebookMessage'", SwitchCompat.class);
    target.switchcompatSkype = Utils.findRequiredViewAsType(source, R.id.switchcompat_skype, "field 'switchcompatSkype'", SwitchCompat.class);
    target.switchcompatWhatapp = Utils.findRequiredViewAsType(source, R.id.switchcompat_whatapp, "field 'switchcompatWhatapp'", SwitchCompat.class);
    target.switchcompatZalo = Utils.findRequiredViewAsType(source, R.id.switchcompat_zalo, "field 'switchcompatZalo'", SwitchCompat.class);
    target.settting_battery = Utils.findRequiredViewAsType(source, R.id.settting_battery, "field 'settting_battery'", CardView.class);
    // The view with this id must be a TextView_Roboto_Bold or a subclass of it; a plain TextView
    // fails the typed lookup.
    target.value_Battery = Utils.findRequiredViewAsType(source, R.id.value_Battery, "field 'value_Battery'", TextView_Roboto_Bold.class);
    target.imageView_Battery = Utils.findRequiredViewAsType(source, R.id.imageView_battery, "field 'imageView_Battery'", ImageView.class);
    target.isRelativeFacebook = Utils.findRequiredViewAsType(source, R.id.isRelativeFacebook, "field 'isRelativeFacebook'", RelativeLayout.class);
    target.isRelativeFacebookMessage = Utils.findRequiredViewAsType(source, R.id.isRelativeFacebookMessage, "field 'isRelativeFacebookMessage'", RelativeLayout.class);
    target.isRelativeSkype = Utils.findRequiredViewAsType(source, R.id.isRelativeSkype, "field 'isRelativeSkype'", RelativeLayout.class);
    target.isRelativeWhatapp = Utils.findRequiredViewAsType(source, R.id.isRelativeWhatApp, "field 'isRelativeWhatapp'", RelativeLayout.class);
    target.isRelativeZalo = Utils.findRequiredViewAsType(source, R.id.isRelativeZalo, "field 'isRelativeZalo'", RelativeLayout.class);
    target.imageviewCall = Utils.findRequiredViewAsType(source, R.id.imageView_Call, "field 'imageviewCall'", AppCompatImageView.class);
    target.imageviewMessage = Utils.findRequiredViewAsType(source, R.id.imageView_message, "field 'imageviewMessage'", AppCompatImageView.class);
    target.imageViewNormal = Utils.findRequiredViewAsType(source, R.id.imageView_normal, "field 'imageViewNormal'", AppCompatImageView.class);
    target.imageViewVibrate = Utils.findRequiredViewAsType(source, R.id.imageView_vibrate, "field 'imageViewVibrate'", AppCompatImageView.class);
    target.imageViewSilent = Utils.findRequiredViewAsType(source, R.id.imageView_silent, "field 'imageViewSilent'", AppCompatImageView.class);
    target.mainFloatingButton = Utils.findRequiredViewAsType(source, R.id.main_floating_button, "field 'mainFloatingButton'", FloatingActionButton.class);
    target.adViewStart = Utils.findRequiredViewAsType(source, R.id.main_adview_start, "field 'adViewStart'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared before any field is touched, so a second unbind sees null and
    // throws instead of running over the activity again.
    FlashAlertsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, so the activity holds no view from this binding
    // after unbind.
    target.loadMoreApps = null;
    target.switchcompatCall = null;
    target.switchcompatSMS = null;
    target.switchcompatNormalMode = null;
    target.switchcompatVibrateMode = null;
    target.switchcompatSilentMode = null;
    target.switchcompatFacebook = null;
    target.switchcompatFacebookMessage = null;
    target.switchcompatSkype = null;
    target.switchcompatWhatapp = null;
    target.switchcompatZalo = null;
    target.settting_battery = null;
    target.value_Battery = null;
    target.imageView_Battery = null;
    target.isRelativeFacebook = null;
    target.isRelativeFacebookMessage = null;
    target.isRelativeSkype = null;
    target.isRelativeWhatapp = null;
    target.isRelativeZalo = null;
    target.imageviewCall = null;
    target.imageviewMessage = null;
    target.imageViewNormal = null;
    target.imageViewVibrate = null;
    target.imageViewSilent = null;
    target.mainFloatingButton = null;
    target.adViewStart = null;
  }
}
