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

/** The camera screen's tilt on a phone with an accelerometer and no rotation vector sensor. */
@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {
    private int updates;

    private static void send(OrientationSensor tilt, float... values) {
        // Readings are fed straight to onSensorChanged, so no real sensor events are needed.
        tilt.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(tilt.sensor).setValues(values).build());
    }

    @Test
    public void accelerometerPitchFollowsGravityThroughTheLowPassFilter() {
        Context context = RuntimeEnvironment.getApplication();
        // Only an accelerometer is registered, so the class under test must work from gravity
        // alone.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        OrientationSensor tilt = new AccelerometerOrientation(context);
        tilt.listener = () -> updates++;
        send(tilt, 0, 9.81f, 0);
        assertEquals(0, Math.toDegrees(tilt.getPitch()), 0.01);
        // Leaning back by 10 degrees: the filter lets only a fifth of the new reading in at once.
        float g = 9.81f;
        double lean = Math.toRadians(10);
        send(tilt, 0, (float) (g * Math.cos(lean)), (float) (g * Math.sin(lean)));
        double pitch = Math.toDegrees(tilt.getPitch());
        // Between -1 and -10 degrees: one reading moves the pitch part of the way, neither stuck
        // nor jumping.
        assertTrue(String.valueOf(pitch), pitch < -1 && pitch > -10);
        // Sixty more identical readings leave about 0.8^61 of the gap, well within 0.01 degree.
        for (int i = 0; i < 60; i++) {
            send(tilt, 0, (float) (g * Math.cos(lean)), (float) (g * Math.sin(lean)));
        }
        assertEquals(-10, Math.toDegrees(tilt.getPitch()), 0.01);
        // One update per reading: 1 + 1 + 60 = 62.
        assertEquals(62, updates);
    }
}
