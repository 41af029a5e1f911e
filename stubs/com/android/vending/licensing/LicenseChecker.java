// Stand-in for the Play Licensing server behind com.android.vending.licensing.LicenseChecker,
// which can't be had here. It always refuses: checkAccess ends in the callback's a().
package com.android.vending.licensing;

import android.content.Context;

import licensing.LicenseHelper;

/**
 * Answers every licence check with a refusal, whatever the policy or the stored values hold.
 */
public class LicenseChecker {

    private Context context;
    private LicenseHelper policy;

    public LicenseChecker(Context context, LicenseHelper policy, String publicKey) {
        this.context = context;
        this.policy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.a();
    }

    /** Releases the context and the policy. */
    public synchronized void onDestroy() {
        context = null;
        policy = null;
    }
}
