/*
 * Compares a fingerprint of the app's first signing certificate with the signatureHash saved in
 * the license state, and clears all six license fields when they differ. The fingerprint is the
 * SHA digest of the certificate, Base64 encoded, then reduced to the decimal string of that text's
 * hashCode.
 */
package app.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.velvovik.faceshapemeter.gui.VtpALCIActivity;

import java.security.MessageDigest;

/**
 * Checks signature of application.
 */
public final class SignatureCheckTask implements Runnable {
    public final VtpALCIActivity activity;

    public SignatureCheckTask(VtpALCIActivity alCIActivity) {
        this.activity = alCIActivity;
    }

    @Override
    public final void run() {
        activity.state.load();

        Context context = activity.getApplicationContext();

        boolean valid = false;
        final PackageManager pm = context.getPackageManager();
        String appPackageName = context.getPackageName();

        String thisSHA1 = (String) activity.state.signatureHash;
        String sSHA1 = "";
        try {
            PackageInfo arrPackageInfo = pm.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);

            final Signature[] arrSignatures = arrPackageInfo.signatures;

            // With no signatures, or when any step throws, valid stays false and the license state
            // is cleared below.
            if (arrSignatures.length > 0) {
                final Signature sig = arrSignatures[0];
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                // Base64.DEFAULT output ends with a line break, which becomes part of the hashed
                // string, so a stored value must be computed the same way.
                sSHA1 = android.util.Base64.encodeToString(md.digest(), Base64.DEFAULT);
                int hashCode = sSHA1.hashCode();
                // hashCode is an int, so the compared text is a signed decimal number rather than
                // the digest itself.
                sSHA1 = Long.valueOf(hashCode).toString();
                valid = sSHA1.equals(thisSHA1) ? true : false;
            }
        } catch (Exception e) {
            e.toString();
        }

        if (!valid) {
            activity.state.licenseKey = "";
            activity.state.userId = "";
            activity.state.licenseType = "";
            activity.state.deviceId = "";
            activity.state.signatureHash = "";
            activity.state.expiryDate = "";
        }
    }
}
