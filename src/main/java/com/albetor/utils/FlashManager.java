/*
 * Drives the camera torch through the legacy android.hardware.Camera API to play counted blink
 * patterns, a steady torch, or an endless on/off blink. Each pattern opens the camera into
 * myCamera when none is held, sets the flash mode on a Parameters object and pushes it with
 * setParameters plus startPreview. On finishing, it calls turnOffFlash then releaseCamera, which
 * clears myCamera so the next call opens the camera again. Patterns run on the calling thread with
 * Thread.sleep between steps, and end early when a stop flag stored through AppPreferences reads
 * 1. Calls on one instance share myCamera and myParameters.
 */
package com.albetor.utils;

import android.content.Context;
import android.hardware.Camera;

public class FlashManager {
    private Context context;
    /**
     * Null while no camera is held; set by getCamera and reset to null by releaseCamera.
     */
    private Camera myCamera;
    private Camera.Parameters myParameters;
    private AppPreferences appPreferences;

    public FlashManager(Context context) {
        this.context = context;
        appPreferences = new AppPreferences(context);
    }

    /**
     * Opens the camera only if none is held; when Camera.open throws, the exception is swallowed
     * and myCamera stays null.
     */
    private void getCamera() {
        if (myCamera == null) {
            try {
                myCamera = Camera.open();
                myParameters = myCamera.getParameters();
            } catch (RuntimeException e) {
                // camera service unavailable
            }
        }
    }

    /**
     * Plays countFlash blinks with FLASH_LEVEL_1 (200 ms) per step and blocks until done. Tracing
     * countFlash 2: the string is "0101"; indexes 0 to 2 give on, off, on with a 200 ms pause
     * after each, and index 3 turns the torch off and releases the camera, so two flashes in about
     * 600 ms.
     */
    public void setupFlashLevel_1(int countFlash) {
        // Clears the stop flag first so a stop left from an earlier run does not end this one at
        // the first step.
        appPreferences.setStatusFlashLevel(0);
        String string = Utils.getStringtoNumbers(countFlash);
        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() != null) {
                myParameters = myCamera.getParameters();

                // The final character is never played; reaching it is the normal end that shuts
                // the torch and frees the camera.
                for (int i = 0; i < string.length(); i++) {
                    if (i == string.length() - 1) {
                        turnOffFlash();
                        releaseCamera();
                        break;
                    } else {
                        // Re-read on every step, so a stop written during a pause takes effect
                        // before the next toggle; the pause already begun still runs to its end.
                        if (appPreferences.getStatusFlashLevel() == 1) {
                            turnOffFlash();
                            releaseCamera();
                            break;
                        }

                        if (string.charAt(i) == '0') {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        }
                        // Changes to Parameters take effect only once passed back through
                        // setParameters.
                        myCamera.setParameters(myParameters);
                        myCamera.startPreview();
                        sleep(Utils.FLASH_LEVEL_1);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions end the pattern and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as setupFlashLevel_1 with FLASH_LEVEL_2 (100 ms) steps: countFlash 3 gives
     * "010101", five played steps and three flashes in about 500 ms.
     */
    public void setupFlashLevel_2(int countFlash) {
        appPreferences.setStatusFlashLevel(0);
        String string = Utils.getStringtoNumbers(countFlash);

        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() != null) {
                myParameters = myCamera.getParameters();

                for (int i = 0; i < string.length(); i++) {
                    if (i == string.length() - 1) {
                        turnOffFlash();
                        releaseCamera();
                        break;
                    } else {
                        if (appPreferences.getStatusFlashLevel() == 1) {
                            turnOffFlash();
                            releaseCamera();
                            break;
                        }

                        if (string.charAt(i) == '0') {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        }
                        myCamera.setParameters(myParameters);
                        myCamera.startPreview();
                        sleep(Utils.FLASH_LEVEL_2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence again with a fixed 50 ms per step: countFlash 1 gives "01", one lit step of 50
     * ms, then the last index turns the torch off.
     */
    public void setupFlashLevel_3(int countFlash) {
        appPreferences.setStatusFlashLevel(0);
        String string = Utils.getStringtoNumbers(countFlash);

        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() != null) {
                myParameters = myCamera.getParameters();

                for (int i = 0; i < string.length(); i++) {
                    if (i == string.length() - 1) {
                        turnOffFlash();
                        releaseCamera();
                        break;
                    } else {
                        if (appPreferences.getStatusFlashLevel() == 1) {
                            turnOffFlash();
                            releaseCamera();
                            break;
                        }

                        if (string.charAt(i) == '0') {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        }
                        myCamera.setParameters(myParameters);
                        myCamera.startPreview();
                        sleep(50);
                    }
                }
            }
        } catch (Exception e) {
            // Logged through LogUtils, which writes a null message as the text "null".
            LogUtils.logInfo("Alex " + e.getMessage());
        }
    }

    /**
     * Swallows InterruptedException, so interrupting the thread only cuts the current pause short;
     * the loops go on until their stop flag or their end.
     */
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the torch every `time` ms until getStatus_Incoming_Call or getStatusApp reads 1;
     * with time 500 it gives 500 ms on, 500 ms off. Both flags are cleared first so a stale stop
     * does not end it immediately. The loop has no other exit besides an exception, which also
     * turns the flash off and releases the camera.
     */
    public void setupFlashContinuity(long time) {
        appPreferences.setStatus_Incoming_Call(0);
        appPreferences.setStatusApp(0);
        int countFlash = 0;
        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() != null) {
                // Works on a local Parameters object rather than the myParameters field.
                Camera.Parameters parameters = myCamera.getParameters();
                while (true) {
                    if (appPreferences.getStatus_Incoming_Call() == 1) {
                        turnOffFlash();
                        releaseCamera();
                        break;
                    } else {
                        if (appPreferences.getStatusApp() == 1) {
                            turnOffFlash();
                            releaseCamera();
                            break;
                        }
                        // Even counts light the torch and odd counts turn it off, so the first
                        // step is always on.
                        if (countFlash % 2 == 0) {
                            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        }
                        myCamera.setParameters(parameters);
                        myCamera.startPreview();
                        countFlash += 1;
                        sleep(time);
                    }
                }
            }
        } catch (Exception e) {
            // e.getMessage() may be null; LogUtils then logs "null". The torch is then turned off
            // and the camera released.
            LogUtils.logInfo(e.getMessage());
            turnOffFlash();
            releaseCamera();
        }
    }

    /**
     * Turns the torch on and returns with the camera still held; it stays lit until turnOffFlash,
     * and only releaseCamera frees the camera.
     */
    public void setFlashBasic() {
        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() != null) {
                myParameters = myCamera.getParameters();
                myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                myCamera.setParameters(myParameters);
                myCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera if needed just to set FLASH_MODE_OFF and stop the preview. Every exception
     * is ignored, so calling it with no camera available has no effect. It does not release the
     * camera.
     */
    public void turnOffFlash() {
        try {
            if (myCamera == null) {
                getCamera();
            }
            myParameters = myCamera.getParameters();
            myParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
            myCamera.setParameters(myParameters);
            myCamera.stopPreview();
        } catch (Exception e) {
        }
    }

    /**
     * A second call does nothing because the field is cleared after release.
     */
    public void releaseCamera() {
        if (myCamera != null) {
            myCamera.release();
            myCamera = null;
        }
    }
}
