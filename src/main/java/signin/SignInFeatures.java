/*
 * Holds one shared Feature and a one-element array that contains that same instance.
 */
package signin;

import com.google.android.gms.common.Feature;

public final class SignInFeatures {
    public static final Feature placeholderFeature = new Feature();
    public static final Feature[] featureArray = {placeholderFeature};
}
