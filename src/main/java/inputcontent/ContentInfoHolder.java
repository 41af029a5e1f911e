/*
 * Wraps an InputContentInfo behind the ContentInfoApi interface. ContentInfoImpl casts its
 * constructor argument, so any other type fails with a ClassCastException; it exposes the info and
 * forwards permission requests to it.
 */
package inputcontent;

import android.view.inputmethod.InputContentInfo;

public final class ContentInfoHolder {
    public final ContentInfoApi impl;

    public interface ContentInfoApi {
    }

    public static final class ContentInfoImpl implements ContentInfoApi {
        public final InputContentInfo inputContentInfo;

        public ContentInfoImpl(Object info) {
            this.inputContentInfo = (InputContentInfo) info;
        }

        public final Object getInfo() {
            return this.inputContentInfo;
        }

        public final void requestContentPermission() {
            this.inputContentInfo.requestPermission();
        }
    }

    public ContentInfoHolder(ContentInfoImpl contentInfoImpl) {
        this.impl = contentInfoImpl;
    }
}
