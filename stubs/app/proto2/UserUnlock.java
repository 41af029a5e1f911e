// Stand-in for Phenotype's record of whether the user's storage is unlocked (once it is, it stays so).
package app.proto2;

import android.os.UserManager;

public final class UserUnlock {
    public static volatile boolean unlocked;
    public static UserManager userManager;

    private UserUnlock() {
    }
}
