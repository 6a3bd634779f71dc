/*
 * Binds OtherAppActivity's tab strip, pager and banner ad view fields to views found by resource
 * id, searching the decor view unless another root is given, and unbind nulls those three fields.
 * A missing or wrongly typed view throws during construction, and a second unbind throws because
 * target is already null.
 */
package com.albetor.flash.alerts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OtherAppActivity_ViewBinding implements Unbinder {
  private OtherAppActivity target;

  @UiThread
  public OtherAppActivity_ViewBinding(OtherAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherAppActivity_ViewBinding(OtherAppActivity target, View source) {
    this.target = target;

    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.otherApps_SmartTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.otherApps_ViewPager, "field 'viewPager'", ViewPager.class);
    target.othersAdView = Utils.findRequiredViewAsType(source, R.id.others_app_adview_bottom, "field 'othersAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTabLayout = null;
    target.viewPager = null;
    target.othersAdView = null;
  }
}
