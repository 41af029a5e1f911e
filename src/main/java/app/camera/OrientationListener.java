package app.camera;

/**
 * Told by an OrientationSensor after each reading, so the screen can refresh its tilt hint.
 */
public interface OrientationListener {
    /**
     * Runs after every reading, so work done here repeats at the sensor's rate.
     */
    void updateSensorOverlay();
}
