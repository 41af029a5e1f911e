/*
 * Camera shutter callback handed to takePicture; its onShutter does nothing.
 */
package com.velvovik.vtplib.cameramodule;

import android.hardware.Camera;

public final class ShutterListener implements  Camera.ShutterCallback {

    @Override
    public final void onShutter() {

    }
}
