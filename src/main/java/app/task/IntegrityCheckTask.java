package app.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;

import com.velvovik.faceshapemeter.gui.VtpALCIActivity;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks the integrity of the application.
 */
public final class IntegrityCheckTask implements Runnable {

    public final VtpALCIActivity activity;

    public IntegrityCheckTask(VtpALCIActivity alCIActivity) {
        this.activity = alCIActivity;
    }

    @Override
    public final void run() {
        activity.state.load();

        VtpALCIActivity alciActivity;

        alciActivity = activity;
        // 0x2 is the debuggable flag; a debuggable build ends the process
        if ((alciActivity.getApplicationInfo().flags & 0x2) != 0) {
            Process.killProcess(Process.myPid());
            alciActivity.finish();
        }

        // The return values of these calls are not used
        Long.toHexString(3228148687L);
        Long.toBinaryString(3228148687L);

        String hex = Integer.toHexString(-1066818609);
        Integer.toBinaryString(-1066818609);
        Color.parseColor("#" + hex);

        long crc = 0;
        Context context = activity.getApplicationContext();
        try {
            File apk = new File(context.getApplicationInfo().sourceDir);
            ZipFile system = new ZipFile(apk);

            ZipEntry file = system.getEntry("classes" + ".dex");
            if (file != null) {
                crc = file.getCrc();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The license state is cleared when the CRC of classes.dex differs from the expected one
        int crcInt = (int) crc;
        boolean matches = crcInt == activity.textColor;

        if (!matches) {
            activity.state.licenseKey = "";
            activity.state.userId = "";
            activity.state.licenseType = "";
            activity.state.deviceId = "";
            activity.state.signatureHash = "";
            activity.state.expiryDate = "";
        }
    }
}
