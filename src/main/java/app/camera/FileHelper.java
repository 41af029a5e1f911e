package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.velvovik.camerameasure.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileHelper {

    /**
     * Returns null when the result directory cannot be created; callers must check before writing.
     */
    public static File getResultFile(MainActivity mainActivity) {
        File root = mainActivity.getExternalFilesDir(null);
        // Null while the external storage is unavailable: no directory can be made then.
        if (root == null) {
            return null;
        }
        File myDir = new File(root.toString(), "FaceShapeMeter/result");
        // mkdirs also creates the FaceShapeMeter parent when no photo was saved before.
        myDir.mkdirs();
        if (!myDir.exists()) {
            return null;
        }
        return new File(myDir, "my_face_shape.jpg");
    }

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                // listFiles returns null if the directory cannot be read, which would throw here.
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursively(child);
                }
            }
            // Children are deleted first because a directory can only be removed once empty.
            fileOrDirectory.delete();
        }
    }

    /**
     * The returned file is not created; the name gets a ".jpg" suffix added. Null without external
     * storage.
     */
    public static File createPhotoFile(Context context, String fileName) {
        File root = context.getExternalFilesDir(null);
        // Null while the external storage is unavailable; loadImage then copies nothing.
        if (root == null) {
            return null;
        }
        File myDir = new File(root.toString(), "FaceShapeMeter");
        myDir.mkdirs();
        File file = new File(myDir, fileName + ".jpg");
        if (myDir.exists()) {
            // Keeps the photos out of the media scanner.
            File noMediaFile = new File(myDir, ".nomedia");
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static File getCameraCacheDir(Context context) {
        boolean useInternalCache = false;
        String state = Environment.getExternalStorageState();
        // Falls back to the internal cache only when external storage is unmounted and removable.
        if (!"mounted".equals(state) && Environment.isExternalStorageRemovable()) {
            useInternalCache = true;
        }
        // getExternalCacheDir returns null while that storage is unavailable; the internal cache
        // is used then too.
        File externalCache = useInternalCache ? null : context.getExternalCacheDir();
        String cacheDirPath = (externalCache == null ? context.getCacheDir() : externalCache).getPath();
        File cacheDir = new File(cacheDirPath + File.separator + "cam_cachedir");
        cacheDir.mkdirs();
        return cacheDir;
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 70; errors are logged and passed on, as the file may be left partial.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                throw new IOException("The picture was not written to " + file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
