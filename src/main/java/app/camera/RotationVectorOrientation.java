/*
 * Derives azimuth, pitch and roll from the rotation vector sensor. Each event rebuilds
 * rotationMatrix from the vector, remaps it in place for the current display rotation and notifies
 * the listener. The getters then call SensorManager.getOrientation on that shared matrix, so all
 * three read the latest event.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public final class RotationVectorOrientation extends OrientationSensor {
    /**
     * A 4 by 4 rotation matrix of 16 values, overwritten by every event and all zeros before the
     * first one.
     */
    public final float[] rotationMatrix;

    public RotationVectorOrientation(Context context) {
        super(context);
        this.rotationMatrix = new float[16];
        // Without a rotation vector sensor the sensor field stays unset.
        if (this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Fills the matrix from the event's quaternion values.
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
            WindowManager windowManager = this.windowManager;
            if (windowManager != null) {
                float[] matrix = this.rotationMatrix;
                // Each case swaps and negates axes so that the device Z axis takes the role of Y.
                // The angles then describe the device held upright, as when aiming the camera, and
                // follow the screen's rotation.
                switch (windowManager.getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, matrix);
                        break;
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X, matrix);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Z, matrix);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_X, matrix);
                        break;
                }
            }
            // Called after every rotation vector event, also when the matrix was not remapped.
            OrientationListener orientationListener = this.listener;
            if (orientationListener != null) {
                orientationListener.updateSensorOverlay();
            }
        }
    }

    @Override // app.camera.OrientationSensor
    public final double getPitch() {
        // getOrientation writes azimuth, pitch and roll in radians to indices 0, 1 and 2; each
        // getter recomputes all three and keeps one.
        float[] values = new float[3];
        SensorManager.getOrientation(this.rotationMatrix, values);
        return values[1];
    }

    @Override // app.camera.OrientationSensor
    public final double getRoll() {
        float[] values = new float[3];
        SensorManager.getOrientation(this.rotationMatrix, values);
        return values[2];
    }

    @Override // app.camera.OrientationSensor
    public final double getAzimuth() {
        float[] values = new float[3];
        SensorManager.getOrientation(this.rotationMatrix, values);
        // Azimuth is index 0, in radians from -π to π, which getAzimuthDegrees turns into -180 to
        // 180.
        return values[0];
    }
}
