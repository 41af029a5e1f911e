package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int updates;

    private OrientationSensor withSensor(int type, boolean rotationVector) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        OrientationSensor tilt = rotationVector
                ? new RotationVectorOrientation(context) : new AccelerometerOrientation(context);
        tilt.listener = () -> updates++;
        return tilt;
    }

    private static void send(OrientationSensor tilt, float... values) {
        tilt.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(tilt.sensor).setValues(values).build());
    }

    @Test
    public void rotationVectorReadsAnUprightPhoneAsLevelAndATiltAsPitch() {
        OrientationSensor tilt = withSensor(Sensor.TYPE_ROTATION_VECTOR, true);
        // A portrait phone turned up from lying flat by 90 degrees about its x axis.
        double half = Math.toRadians(90) / 2;
        send(tilt, (float) Math.sin(half), 0, 0, (float) Math.cos(half));
        assertEquals(0, Math.toDegrees(tilt.getPitch()), 0.1);
        assertEquals(0, Math.toDegrees(tilt.getRoll()), 0.1);
        half = Math.toRadians(80) / 2;
        send(tilt, (float) Math.sin(half), 0, 0, (float) Math.cos(half));
        assertEquals(10, Math.abs(Math.toDegrees(tilt.getPitch())), 0.1);
        assertEquals(2, updates);
    }

    @Test
    public void accelerometerPitchFollowsGravityThroughTheLowPassFilter() {
        OrientationSensor tilt = withSensor(Sensor.TYPE_ACCELEROMETER, false);
        send(tilt, 0, 9.81f, 0);
        assertEquals(0, Math.toDegrees(tilt.getPitch()), 0.01);
        // Leaning back by 10 degrees: the filter lets only a fifth of the new reading in at once.
        float g = 9.81f;
        double lean = Math.toRadians(10);
        send(tilt, 0, (float) (g * Math.cos(lean)), (float) (g * Math.sin(lean)));
        double pitch = Math.toDegrees(tilt.getPitch());
        assertTrue(String.valueOf(pitch), pitch < -1 && pitch > -10);
        for (int i = 0; i < 60; i++) {
            send(tilt, 0, (float) (g * Math.cos(lean)), (float) (g * Math.sin(lean)));
        }
        assertEquals(-10, Math.toDegrees(tilt.getPitch()), 0.01);
        assertEquals(62, updates);
    }
}
