/*
 * Intercepts content committed by an input method and routes it through ContentSupport to the
 * handler's view. commitContent wraps the InputContentInfo and requests read permission when the
 * flags ask for it. It then packs the content URI, description, link URI and extras into a
 * ContentRequest marked as coming from an input method, and returns true when that request is
 * consumed. Otherwise the wrapped connection receives the original call unchanged.
 */
package inputcontent;

import android.content.ClipData;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.h_2;

import viewsupport.ContentRequest;
import viewsupport.ContentSupport;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final CommitDelegate delegate;

    /**
     * Passing false for mutable means the wrapped target cannot be swapped later through
     * setTarget.
     */
    public ContentCommitConnection(InputConnection inputConnection, h_2 contentInputHandler) {
        super(inputConnection, false);
        this.delegate = contentInputHandler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentInfoHolder contentInfoHolder;
        CommitDelegate commitDelegate = this.delegate;
        boolean consumed = false;
        if (inputContentInfo == null) {
            contentInfoHolder = null;
        } else {
            contentInfoHolder = new ContentInfoHolder(new ContentInfoHolder.ContentInfoImpl(inputContentInfo));
        }
        h_2 contentInputHandler = (h_2) commitDelegate;
        commit: {
            Bundle extras;
            // With the read-grant flag set, permission is requested before the content is handed
            // on; if the request throws, the routing is skipped and the call falls back to the
            // wrapped connection.
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    ((ContentInfoHolder.ContentInfoImpl) contentInfoHolder.impl).requestContentPermission();
                } catch (Exception e) {
                    break commit;
                }
                InputContentInfo grantedInfo = (InputContentInfo) ((ContentInfoHolder.ContentInfoImpl) contentInfoHolder.impl).getInfo();
                // The caller's bundle is copied rather than changed, and the content info is added
                // to the copy under the androidx extra key.
                if (opts == null) {
                    extras = new Bundle();
                } else {
                    extras = new Bundle(opts);
                }
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
            } else {
                extras = opts;
            }
            // The clip holds one item, the content URI, labelled with the info's description.
            ClipData clipData = new ClipData(((ContentInfoHolder.ContentInfoImpl) contentInfoHolder.impl).inputContentInfo.getDescription(), new ClipData.Item(((ContentInfoHolder.ContentInfoImpl) contentInfoHolder.impl).inputContentInfo.getContentUri()));
            ContentRequest.Builder builder = new ContentRequest.Builder(clipData, ContentInfo.SOURCE_INPUT_METHOD);
            builder.linkUri = ((ContentInfoHolder.ContentInfoImpl) contentInfoHolder.impl).inputContentInfo.getLinkUri();
            builder.extras = extras;
            ContentRequest contentRequest = new ContentRequest(builder);
            // A null result from ContentSupport.commit is treated as fully consumed; any other
            // result sends the original call on to the wrapped connection.
            if (ContentSupport.commit(contentInputHandler.view, contentRequest) == null) {
                consumed = true;
            }
        }
        if (consumed) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
