package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInCacheTest {

    @Test
    public void readsTheSavedDefaultAccountBackFromItsPreferences() {
        Context app = RuntimeEnvironment.getApplication();
        // Drops any instance left by an earlier test, so getInstance reads the preferences written
        // here.
        GoogleSignInCache.instance = null;
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.signin", 0);
        // The default entry holds only an id. The account itself is stored under
        // "googleSignInAccount:" plus that id.
        prefs.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"ann@example.com\"}").commit();
        GoogleSignInCache cache = GoogleSignInCache.getInstance(app);

        assertEquals("ann@example.com", cache.getSavedDefaultAccount().email);

        // a saved account that is not JSON reads as none
        prefs.edit().putString("googleSignInAccount:42", "not json").commit();
        // The cache reads the preferences again on each call, so the overwritten entry is seen
        // here.
        assertNull(cache.getSavedDefaultAccount());
    }
}
