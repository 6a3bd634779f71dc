/*
 * Shows a one-button MaterialDialog whose title comes from a string resource and whose body is the
 * message passed to showDialog; the button only dismisses it.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

public class DialogAds {
    private Context context;
    private MaterialDialog dialogAds;
    public DialogAds(Context context) {
        this.context = context;
    }
    public void showDialog(String message) {
        // A new dialog is built on every call and replaces the field's earlier reference. Because
        // of the cast, the Context given to the constructor must be an Activity, or this throws
        // ClassCastException.
        dialogAds = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.ads_messeger))
                .content(message)
                .positiveText("Oke")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        if (dialogAds != null) {
            dialogAds.show();
        }
    }
}
