/*
 * Reads the Google sign-in account that is saved in a private shared preferences file, through one
 * process-wide instance created on first use. The default account is found in two steps: an id
 * under defaultGoogleSignInAccount, then the account JSON under a key built from that id.
 * Preference reads are serialized by the instance lock.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

import checks.Checks;

public final class GoogleSignInCache {
    @GuardedBy("staticLock")
    public static GoogleSignInCache instance;
    public static final ReentrantLock staticLock = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    @GuardedBy("lock")
    public final SharedPreferences prefs;

    public GoogleSignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Checks.checkNotNull(context);
        staticLock.lock();
        try {
            if (instance == null) {
                // The application context is kept so the singleton does not hold on to the
                // caller's activity or service.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            staticLock.unlock();
        }
    }

    public final GoogleSignInAccount getSavedDefaultAccount() {
        String readPref = readPref("defaultGoogleSignInAccount");
        GoogleSignInAccount googleSignInAccount = null;
        if (TextUtils.isEmpty(readPref)) {
            return googleSignInAccount;
        }
        String prefix = "googleSignInAccount";
        int length = String.valueOf(readPref).length();
        // The capacity covers the 19-character prefix plus the colon, 20 characters, on top of the
        // id length.
        StringBuilder stringBuilder = new StringBuilder(length + 20);
        stringBuilder.append(prefix);
        stringBuilder.append(":");
        stringBuilder.append(readPref);
        String accountJson = readPref(stringBuilder.toString());
        // A missing account entry or JSON that fails to parse yields null, the same as having no
        // default account id.
        if (accountJson == null) {
            return googleSignInAccount;
        }
        try {
            return GoogleSignInAccount.fromJson(accountJson);
        } catch (JSONException unused) {
            return googleSignInAccount;
        }
    }

    public final String readPref(String key) {
        this.lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
