/*
 * Butter Knife binding for Fragment_System: the constructor finds system_RecyclerView in the given
 * view and assigns it to the fragment, and unbind clears that field and the stored target. Calling
 * unbind twice throws, since target is null after the first call.
 */
package com.albetor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

public class Fragment_System_ViewBinding implements Unbinder {
  private Fragment_System target;

  @UiThread
  public Fragment_System_ViewBinding(Fragment_System target, View source) {
    this.target = target;

    // Throws if the id is not in source or the view is not a RecyclerView.
    target.system_RecyclerView = Utils.findRequiredViewAsType(source, R.id.system_RecyclerView, "field 'system_RecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_System target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.system_RecyclerView = null;
  }
}
