/*
 * Shares one file through the system chooser as an image, with a subject and text.
 */
package app.camera;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareHelper {
    public static void shareImage(Context context, String authority, String chooserTitle, String subject, String text, File file) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is declared and covers the file's directory.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("image/*");
        // Putting the uri in ClipData as well lets the read grant reach the app picked in the
        // chooser.
        intent.setClipData(ClipData.newRawUri("", uri));
        // Grants the receiving app read access to the shared uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", uri);
        if (context != null) {
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }
}
