// Stand-in for AndroidX core's ContentInfoCompat: content offered to a view (a clip, its source,
// and an optional link and extras).
package viewsupport;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentRequest {
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    public ContentRequest(Builder builder) {
        this.clip = builder.clip;
        this.source = builder.source;
        this.linkUri = builder.linkUri;
        this.extras = builder.extras;
    }

    public static final class Builder {
        public final ClipData clip;
        public final int source;
        public Uri linkUri;
        public Bundle extras;

        public Builder(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }
    }
}
