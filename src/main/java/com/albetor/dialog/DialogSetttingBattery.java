/*
 * Lets the user pick a battery percentage with a seek bar and saves it to AppPreferences. The
 * constructor takes the caller's TextView and ImageView, which change only when Save is pressed.
 * The text then shows the value with a percent sign, and the image gets a battery icon chosen by
 * range. showDialogBattery must run before Save can be pressed, because it looks up the seek bar
 * and value label inside the custom view and loads the stored value into them.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;
import com.albetor.utils.AppPreferences;

public class DialogSetttingBattery {

    private  Context context;
    private TextView value_Battery;
    private ImageView imageView_Battery;
    private AppPreferences appPreferences;
    private TextView dialog_Value_Battery;
    private SeekBar dialog_SeekBar_Battery;
    private MaterialDialog dialogBattery;

    public DialogSetttingBattery(Context context, TextView value_Battery, ImageView imageView_Battery) {
        this.context = context;
        this.value_Battery = value_Battery;
        this.imageView_Battery = imageView_Battery;
        appPreferences = new AppPreferences(context);
        createDialog();
    }
    private void createDialog(){
        dialogBattery = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.dialog_battery_percent))
                .customView(R.layout.dialog_battery, true)
                .positiveText(context.getResources().getString(R.string.dialog_battery_save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // change value
                        int value = dialog_SeekBar_Battery.getProgress();
                        // The preference is written before the caller's views, so the stored
                        // value, the label and the icon agree once the dialog closes. Cancel
                        // leaves all three untouched.
                        appPreferences.setKey_Battery(value);
                        value_Battery.setText(String.valueOf(value) + "%");
                        setValueImageViewBattery(value, imageView_Battery);
                        dialog.dismiss();
                    }
                })
                .negativeText(context.getResources().getString(R.string.dialog_battery_cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();

    }

    public void showDialogBattery(){
        // The views are looked up after show(), each time the dialog opens, and the bar is reset
        // to the stored value. Movements left unsaved by an earlier Cancel therefore do not carry
        // over.
        dialogBattery.show();
        dialog_Value_Battery = dialogBattery.getCustomView().findViewById(R.id.dialog_Value_Battery);
        dialog_Value_Battery.setText(String.valueOf(appPreferences.getKey_Battery()) + "%");
        dialog_SeekBar_Battery = dialogBattery.getCustomView().findViewById(R.id.dialog_SeekBar_Battery);
        dialog_SeekBar_Battery.setMax(100);
        dialog_SeekBar_Battery.setProgress(appPreferences.getKey_Battery());
        dialog_SeekBar_Battery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps the bar to 10..98, so dragging to 5 snaps to 10 and dragging to 100 snaps
                // to 98. The inner setProgress calls back into this method with the clamped value.
                // The label reads getProgress, so it always shows the clamped number.
                if (progress < 10) {
                    seekBar.setProgress(10);
                }
                if (progress > 98) {
                    seekBar.setProgress(98);
                }
                dialog_Value_Battery.setText(String.valueOf(seekBar.getProgress()) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Picks the icon by range: 1–40, 41–60, 61–85, 86–99 and exactly 100 each map to one drawable.
     * For example, 75 falls in 61–85 and gets the 80 icon. 0, or any value outside 0..100, matches
     * no branch and keeps the current background.
     */
    private void setValueImageViewBattery(int PercentBattery, ImageView mImageView) {

        if (PercentBattery > 0 && PercentBattery <= 40) {
            mImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
        } else if (PercentBattery > 40 && PercentBattery <= 60) {
            mImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_battery_charging_50_black_24dp));
        } else if (PercentBattery > 60 && PercentBattery <= 85) {
            mImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_battery_charging_80_black_24dp));
        } else if (PercentBattery > 85 && PercentBattery < 100) {
            mImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_battery_charging_90_black_24dp));
        } else if (PercentBattery == 100) {
            mImageView.setBackground(context.getResources().getDrawable(R.drawable.ic_battery_full_black_24dp));
        }
    }
}
