/*
 * Dismisses the dialog when any button is clicked and does nothing else.
 */
package com.velvovik.vtplib.cameramodule;

import android.content.DialogInterface;

public final class SensorDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
