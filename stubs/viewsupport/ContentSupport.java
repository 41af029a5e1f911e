// Stand-in for AndroidX core's ViewCompat.performReceiveContent: offers content to a view's
// receive-content listener (Android 12 and later) and returns what it leaves, null when it takes all.
package viewsupport;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ContentSupport {
    private ContentSupport() {
    }

    public static ContentRequest commit(View view, ContentRequest request) {
        // Below Android 12 the content comes back untouched, while AndroidX still offers it to a
        // ViewCompat listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return request;
        }
        ContentInfo rest = view.performReceiveContent(new ContentInfo.Builder(request.clip, request.source)
                .setLinkUri(request.linkUri).setExtras(request.extras).build());
        if (rest == null) {
            return null;
        }
        ContentRequest.Builder builder = new ContentRequest.Builder(rest.getClip(), rest.getSource());
        builder.linkUri = rest.getLinkUri();
        builder.extras = rest.getExtras();
        return new ContentRequest(builder);
    }
}
