/*
 * Butter Knife binding for Fragment_Installed: the constructor finds installed_RecyclerView in the
 * given view and assigns it to the fragment's field, and unbind clears that field and the stored
 * target. A second unbind throws because target is already null.
 */
package com.albetor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

public class Fragment_Installed_ViewBinding implements Unbinder {
  private Fragment_Installed target;

  @UiThread
  public Fragment_Installed_ViewBinding(Fragment_Installed target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a RecyclerView.
    target.installed_RecyclerView = Utils.findRequiredViewAsType(source, R.id.installed_RecyclerView, "field 'installed_RecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Installed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.installed_RecyclerView = null;
  }
}
