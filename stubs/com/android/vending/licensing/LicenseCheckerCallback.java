// Stand-in for the Play Licensing callback interface (com.android.vending.licensing), which no
// served artifact holds. Written from its callers in this tree.
package com.android.vending.licensing;

/**
 * Receives the outcome of LicenseChecker.checkAccess: c() allows, a() refuses, applicationError
 * reports a fault in the check itself.
 */
public interface LicenseCheckerCallback {

    void c();

    void a();

    void applicationError(ApplicationErrorCode errorCode);

    enum ApplicationErrorCode {
        INVALID_PACKAGE_NAME,
        NON_MATCHING_UID,
        NOT_MARKET_MANAGED,
        CHECK_IN_PROGRESS,
        INVALID_PUBLIC_KEY,
        MISSING_PERMISSION
    }
}
