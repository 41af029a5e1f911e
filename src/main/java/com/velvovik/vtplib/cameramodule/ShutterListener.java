package com.velvovik.vtplib.cameramodule;

import android.hardware.Camera;

import androidx.recyclerview.widget.b_2;

/**
 * Shutter callback passed to takePicture. Its body does nothing with the event.
 */
public final class ShutterListener implements  Camera.ShutterCallback {

    @Override
    public final void onShutter() {

        b_2.f()[0].getMethodName();

    }
}
