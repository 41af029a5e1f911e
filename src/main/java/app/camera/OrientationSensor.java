/*
 * Base for orientation sources. It fetches the sensor and window services, subclasses choose the
 * sensor and supply pitch, roll and azimuth, and the listener is called when new readings arrive.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public abstract class OrientationSensor implements SensorEventListener {
    public Sensor sensor;
    public OrientationListener listener = null;
    public SensorManager sensorManager;
    public WindowManager windowManager;

    public abstract double getAzimuth();

    public abstract double getPitch();

    public abstract double getRoll();

    public OrientationSensor(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        // Without a sensor service the window manager stays null too, and subclasses then skip
        // their display rotation handling.
        if (this.sensorManager == null) {
            return;
        }
        this.windowManager = (WindowManager) context.getSystemService("window");
    }

    public double getAzimuthDegrees() {
        // Treats getAzimuth as radians, so π/2 gives 90.
        return Math.toDegrees(getAzimuth());
    }

    @Override
    public final String toString() {
        return "Pitch: " + getPitch() + "\nRoll: " + getRoll() + "\nAzimuth: " + getAzimuth();
    }
}
