package com.albetor.views.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.albetor.flash.alerts.R;

/**
 * Builds the app's toasts; the caller shows them.
 */
public class Toasty {

    /**
     * A toast of the message for the given duration, with the success icon before the text when
     * withIcon is true.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        if (withIcon) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setPadding(24, 16, 24, 16);
            text.setCompoundDrawablePadding(16);
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_success, 0, 0, 0);
            toast.setView(text);
        }
        return toast;
    }
}
