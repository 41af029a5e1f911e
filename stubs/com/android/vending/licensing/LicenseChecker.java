// Stand-in for the Play Licensing server behind com.android.vending.licensing.LicenseChecker,
// which can't be had here. It always refuses: checkAccess ends in the callback's a().
package com.android.vending.licensing;

import android.content.Context;

import licensing.LicenseHelper;

/**
 * Answers every licence check with a refusal, whatever the policy or the stored values hold.
 */
public class LicenseChecker {

    /**
     * Ignores its arguments, where the real checker decodes the key and throws on a bad one.
     */
    public LicenseChecker(Context context, LicenseHelper policy, String publicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.a();
    }

    /** Nothing is bound or held, so there is nothing to release. */
    public synchronized void onDestroy() {
    }
}
