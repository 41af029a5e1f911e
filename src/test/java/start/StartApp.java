package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the program as a phone's launcher would: the manifest's providers are created, the
 * launcher intent of the package is started, and every activity it starts in turn is created and
 * shown, until the main looper settles. It prints the activity that shows and saves a picture of
 * its window to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("Showing: " + shown.getClass().getName());
        View window = shown.getWindow().getDecorView();
        // A fixed 480 x 800 size, so the picture does not depend on Robolectric's default display.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file.getAbsolutePath());
    }

    /** Starts the launcher activity and follows what it starts; returns the activity that shows. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        createProviders();
        // This is null when the package has no launcher activity; the loop then never runs and
        // null is returned.
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            // Lets posted work run, so any activity started from it is recorded before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return shown;
    }

    /**
     * Creates the manifest's content providers, as the system does when the process starts. A new
     * process also starts with the libraries' static state empty, which Robolectric keeps from one
     * test to the next: FileProvider's root cache and the snackbar queue (whose timeouts went with
     * the last test's looper).
     */
    public static void createProviders() throws Exception {
        // Private static fields of library classes, found by name through reflection.
        for (String[] state : new String[][] {
                {"androidx.core.content.FileProvider", "sCache"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}}) {
            Field field = Class.forName(state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            // A map is cleared where it stands; any other value is set back to null, as in a new
            // process.
            if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created with its manifest entry, so its authority and paths come
            // from the manifest.
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }
}
