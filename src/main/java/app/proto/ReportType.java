package app.proto;

/** The kinds of ML Kit stats events; each is sent at most once every 30 seconds. */
public enum ReportType {
    /**
     * setEventType stores the ordinal, so reordering or inserting values changes what stored
     * events mean.
     */
    ON_DEVICE_FACE_DETECT,
    AGGREGATED_ON_DEVICE_FACE_DETECTION,
    INPUT_IMAGE_CONSTRUCTION
}
