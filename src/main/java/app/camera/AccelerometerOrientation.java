/*
 * Turns accelerometer readings into pitch and roll angles that follow the screen's rotation. Each
 * event is smoothed into smoothedValues, reordered into rotatedValues for the current display
 * rotation, shifted by offsetValues into orientationValues, and then the listener is told to
 * redraw its overlay. The getters compute their angles from orientationValues on each call, so
 * they always reflect the latest event.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.Surface;
import android.view.WindowManager;

public final class AccelerometerOrientation extends OrientationSensor {
    /**
     * Latest output vector, the rotated values plus the offsets, and the only array the getters
     * read.
     */
    public final float[] orientationValues;
    public final float[] rotatedValues;
    /**
     * Starts at zero, so until something writes it the output equals rotatedValues.
     */
    public final float[] offsetValues = new float[3];
    /**
     * Filter state carried from one event to the next; it starts at zero, so the first readings
     * ramp up from zero instead of jumping to the raw value.
     */
    public final float[] smoothedValues = new float[3];

    public AccelerometerOrientation(Context context) {
        super(context);
        this.orientationValues = new float[]{0.0f, 0.0f, 0.0f};
        this.rotatedValues = new float[]{0.0f, 0.0f, 0.0f};
        // Without an accelerometer the sensor field stays unset.
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            WindowManager windowManager = this.windowManager;
            if (windowManager != null) {
                // Low-pass filter on the raw accelerometer values.
                float previousWeight = 1.0f - 0.19999999f;
                this.smoothedValues[0] = previousWeight * this.smoothedValues[0];
                this.smoothedValues[0] = (sensorEvent.values[0] * 0.19999999f) + this.smoothedValues[0];
                this.smoothedValues[1] = previousWeight * this.smoothedValues[1];
                this.smoothedValues[1] = (sensorEvent.values[1] * 0.19999999f) + this.smoothedValues[1];
                this.smoothedValues[2] = previousWeight * this.smoothedValues[2];
                this.smoothedValues[2] = (sensorEvent.values[2] * 0.19999999f) + this.smoothedValues[2];
                if (windowManager != null) {
                    // Index 1 is minus device Z in every rotation, while indices 0 and 2 take the
                    // X and Y axes in the order and sign that match the screen; upright in
                    // portrait, gravity along device Y gives (0, 0, 9.8).
                    switch (windowManager.getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            this.rotatedValues[0] = this.smoothedValues[0];
                            this.rotatedValues[1] = -this.smoothedValues[2];
                            this.rotatedValues[2] = this.smoothedValues[1];
                            break;
                        case Surface.ROTATION_90:
                            this.rotatedValues[0] = -this.smoothedValues[1];
                            this.rotatedValues[1] = -this.smoothedValues[2];
                            this.rotatedValues[2] = this.smoothedValues[0];
                            break;
                        case Surface.ROTATION_180:
                            this.rotatedValues[0] = -this.smoothedValues[0];
                            this.rotatedValues[1] = -this.smoothedValues[2];
                            this.rotatedValues[2] = -this.smoothedValues[1];
                            break;
                        case Surface.ROTATION_270:
                            this.rotatedValues[0] = this.smoothedValues[1];
                            this.rotatedValues[1] = -this.smoothedValues[2];
                            this.rotatedValues[2] = -this.smoothedValues[0];
                            break;
                    }
                }
                // Offsets are added after the rotation, so they apply in screen coordinates.
                this.orientationValues[0] = this.rotatedValues[0] + this.offsetValues[0];
                this.orientationValues[1] = this.rotatedValues[1] + this.offsetValues[1];
                this.orientationValues[2] = this.rotatedValues[2] + this.offsetValues[2];
            }
            // The listener is notified for every accelerometer event, even when windowManager is
            // null and no values were updated.
            OrientationListener orientationListener = this.listener;
            if (orientationListener != null) {
                orientationListener.updateSensorOverlay();
            }
        }
    }

    @Override // app.camera.OrientationSensor
    public final double getPitch() {
        // Takes the asin of index 1 over the vector length: held upright, (0, 0, 9.8) gives 0, and
        // lying face up index 1 is -9.8, giving -π/2. Before any reading the length is 0 and the
        // result is NaN.
        double hypot = Math.sqrt((this.orientationValues[0] * this.orientationValues[0]) + (this.orientationValues[1] * this.orientationValues[1]) + (this.orientationValues[2] * this.orientationValues[2]));
        return Math.asin(this.orientationValues[1] / hypot);
    }

    @Override // app.camera.OrientationSensor
    public final double getRoll() {
        double hypot = Math.sqrt((this.orientationValues[0] * this.orientationValues[0]) + (this.orientationValues[1] * this.orientationValues[1]) + (this.orientationValues[2] * this.orientationValues[2]));
        // Uses the same form with index 0, so tilting sideways until index 0 holds the full length
        // gives ±π/2.
        return Math.asin(this.orientationValues[0] / hypot);
    }

    @Override // app.camera.OrientationSensor
    public final double getAzimuth() {
        // Returns the third component directly, with no trigonometry applied.
        return this.orientationValues[2];
    }

    @Override // app.camera.OrientationSensor
    public final double getAzimuthDegrees() {
        // Overrides the base class's degree conversion, so this returns the same value as
        // getAzimuth.
        return getAzimuth();
    }
}
