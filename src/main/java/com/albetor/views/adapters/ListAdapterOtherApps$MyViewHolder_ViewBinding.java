/*
 * Fills the four view fields of an app-list row holder by looking up their ids in the row view,
 * and clears them again on unbind. The holder's constructor creates this binding through
 * ButterKnife.bind. An unbinder can clear its holder only once.
 */
package com.albetor.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

public
class ListAdapterOtherApps$MyViewHolder_ViewBinding implements Unbinder {

    private ListAdapterOtherApps.MyViewHolder target;

    @UiThread
    public
    ListAdapterOtherApps$MyViewHolder_ViewBinding(ListAdapterOtherApps.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.item_app_image = Utils.findRequiredViewAsType(source, R.id.item_app_image, "field 'item_app_image'", ImageView.class);
        target.item_app_name = Utils.findRequiredViewAsType(source, R.id.item_app_name, "field 'item_app_name'", TextView.class);
        target.item_app_package = Utils.findRequiredViewAsType(source, R.id.item_app_package, "field 'item_app_package'", TextView.class);
        target.item_app_switchcompat = Utils.findRequiredViewAsType(source, R.id.item_app_switchcompat, "field 'item_app_switchcompat'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public
    void unbind() {
        ListAdapterOtherApps.MyViewHolder target = this.target;
        // target is nulled before the fields are cleared, so a second unbind() reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_app_image = null;
        target.item_app_name = null;
        target.item_app_package = null;
        target.item_app_switchcompat = null;
    }
}
