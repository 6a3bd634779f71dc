package com.albetor.dialog;

/**
 * DialogCheckCamera's answer: onOkeCamera when the device has a camera flash, onErrorCamera once
 * the user closes the no-flash dialog.
 */
public interface ListenerCheckCamera {
    void onErrorCamera();

    void onOkeCamera();
}
