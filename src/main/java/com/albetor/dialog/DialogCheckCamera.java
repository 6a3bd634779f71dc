/*
 * Checks once, at construction, whether the device reports a camera flash, and sends the result to
 * a ListenerCheckCamera. When a flash exists, showDialog calls onOkeCamera straight away.
 * Otherwise it shows a dialog whose only button dismisses it and then calls onErrorCamera. Either
 * way, one callback follows each showDialog call, right away or once the user answers.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

public class DialogCheckCamera {
    private boolean hasFlash;
    private Context context;
    private MaterialDialog dialogCheckCamera;
    private ListenerCheckCamera listenerCheckCamera;

    public DialogCheckCamera(Context context, ListenerCheckCamera listenerCheckCamera) {
        this.context = context;
        this.listenerCheckCamera = listenerCheckCamera;
        // Queried through the application context and cached, so later showDialog calls reuse the
        // same answer without asking the package manager again.
        this.hasFlash = this.context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        createdDialog();
    }

    private void createdDialog() {
        // The dialog is built up front even when a flash exists. cancelable(false) stops back
        // presses and outside taps from closing it, so the button is the only exit and closing
        // always leads to onErrorCamera.
        dialogCheckCamera = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.dialog_check_camera_title))
                .content(context.getResources().getString(R.string.dialog_check_camera_content))
                .positiveText("Oke")
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        listenerCheckCamera.onErrorCamera();
                    }
                }).build();
    }

    public void showDialog() {
        if (!hasFlash) {
            if (dialogCheckCamera != null) {
                dialogCheckCamera.show();
            }
        } else {

            listenerCheckCamera.onOkeCamera();

        }
    }
}
