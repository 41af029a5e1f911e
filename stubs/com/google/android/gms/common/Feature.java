// Stand-in for Play services' Feature (an API feature a client asks for); its name and version
// were lost in the app, so it holds nothing.
package com.google.android.gms.common;

public class Feature {
    public Feature() {
    }
}
