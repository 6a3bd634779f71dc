/*
 * Builds a cancelable loading dialog with a custom layout and picks one of three loading messages
 * at random when constructed. The message stays fixed for the life of the instance, so repeated
 * showRandomLoading calls reuse the same text. hideRandomLoading dismisses only while the dialog
 * is showing, so calling it twice is harmless.
 */
package com.albetor.dialog;

import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

import java.util.Random;

public class DialogLoading {
    private Context context;
    private MaterialDialog dialogLoading;
    private TextView dialog_Loading_Text;

    public DialogLoading(Context _context) {
        this.context = _context;
        // The title uses the app_name string from the com.wang.avi library's R class, not from
        // this app's R.
        dialogLoading = new MaterialDialog.Builder(context).title(context.getResources().getString(com.wang.avi.R.string.app_name))
                .customView(R.layout.material_dialog_loading, true).build();
        this.dialogLoading.setCancelable(true);
        dialog_Loading_Text = dialogLoading.getCustomView().findViewById(R.id.dialog_loading_text);
        // nextInt(3) yields 0, 1 or 2, so every result maps to one of the three texts and the
        // switch needs no default.
        switch (new Random().nextInt(3)) {
            case 0:
                dialog_Loading_Text.setText(context.getResources().getString(R.string.loading_case_1));
                break;

            case 1:
                dialog_Loading_Text.setText(context.getResources().getString(R.string.loading_case_2));
                break;

            case 2:
                dialog_Loading_Text.setText(context.getResources().getString(R.string.loading_case_3));
                break;
        }
    }

    public void showRandomLoading() {

        if (dialogLoading != null) {
            dialogLoading.show();
        }
    }

    public void hideRandomLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }
}
