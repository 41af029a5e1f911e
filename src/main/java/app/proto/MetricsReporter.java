/*
 * Turns face detection results and load latencies into stats messages and hands each one to a
 * ReportTask on the background handler executor. Both report paths first consult shouldReport,
 * which throttles each report type to one report per 30 seconds using lastReportTimes, and record
 * the current time before building. Single detections are reported directly, while latencies are
 * buffered per report type in aggregators, keyed by their options, and summarized into average and
 * percentile figures when the throttle allows, after which the buffer is dropped. Every message
 * field is set through the same pattern: if the builder was already built, copyOnWrite is called
 * and the flag cleared before its instance is changed.
 */
package app.proto;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import components.ComponentSpec;
import components.DependencySpec;
import face.DetectionRecord;
import face.DetectorConfig;
import factories.ComponentFactories;
import image.ImageFrame;
import mlkit.internal.AppVersionUtils;
import mlkit.internal.BackgroundTasks;
import mlkit.internal.InstanceIdStore;
import tasks.PendingTask;
import tasks.StoreCallable;
import vision.ImageUtils;

public final class MetricsReporter {

    /**
     * Component registration for the dependency system: the reporter needs a Context, an
     * InstanceIdStore and a ReportCallback, and is created through ComponentFactories.REPORTER.
     */
    public static final ComponentSpec<?> COMPONENT;

    static {
        ComponentSpec.Builder specBuilder = ComponentSpec.builder(MetricsReporter.class);
        specBuilder.add(new DependencySpec(1, 0, Context.class));
        specBuilder.add(new DependencySpec(1, 0, InstanceIdStore.class));
        specBuilder.add(new DependencySpec(1, 0, ReportCallback.class));
        specBuilder.factory = ComponentFactories.REPORTER;
        COMPONENT = specBuilder.build();
    }

    public static ArrayList pendingReports;
    /**
     * Per report type, a DataAggregator that collects latency samples until the next aggregated
     * report is sent.
     */
    public final HashMap aggregators = new HashMap<>();
    public final String packageName;
    public final String appVersion;
    public final PendingTask sdkVersion;
    public final PendingTask instanceId;
    /**
     * Elapsed realtime in milliseconds of the last report sent for each report type; a missing
     * entry means that type has never been reported.
     */
    public final HashMap lastReportTimes = new HashMap<>();
    public final InstanceIdStore dataSource;
    public final ReportCallback listener;

    public MetricsReporter(Context context, InstanceIdStore instanceIdStore, ReportCallback callback) {
        this.packageName = context.getPackageName();
        this.appVersion = AppVersionUtils.getVersionCode(context);
        this.dataSource = instanceIdStore;
        this.listener = callback;
        // The SDK version and the instance id are computed on background threads, so the
        // constructor returns without waiting for them.
        this.sdkVersion = BackgroundTasks.getInstance().submit(InitCallable.INSTANCE);
        this.instanceId =
                BackgroundTasks.getInstance()
                        .submit(new StoreCallable(instanceIdStore, 1));
    }

    /**
     * Nearest-rank percentile over a list that must already be sorted ascending: the index is
     * ceil(percent/100 × size) − 1, clamped to 0. For four values, 75 gives ceil(3) − 1 = 2, the
     * third smallest; 100 gives index 3, the largest; 0 gives −1, clamped to 0, the smallest. An
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static long percentile(List<Long> list, double percent) {
        return list.get(Math.max(((int) Math.ceil((percent / 100.0d) * ((double) list.size()))) - 1, 0))
                .longValue();
    }

    public final void reportDetection(DetectionRecord detection) {
        ReportType metricLogReportType = ReportType.ON_DEVICE_FACE_DETECT;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The timestamp is stored before the message is built, so a failure while building still
        // counts as a report for throttling.
        if (shouldReport(metricLogReportType, elapsedRealtime)) {
            this.lastReportTimes.put(metricLogReportType, Long.valueOf(elapsedRealtime));
            DetectorConfig statsConfig = detection.config;
            long timestampMs = detection.timestampMs;
            int detectedFaceCount = detection.faceCount;
            int detectorMode = detection.detectorMode;
            int statusCode = detection.statusCode;
            ImageFrame detectorObservation = detection.image;

            // getClass is called only for its side effect: a null config throws
            // NullPointerException here, before any builder is created.
            statsConfig.getClass();

            LiteMessage.Builder newDetectorEvent = DetectionEventMessage.newBuilder();
            LiteMessage.Builder faceData = FaceDataMessage.newBuilder();
            if (faceData.isBuilt) {
                faceData.copyOnWrite();
                faceData.isBuilt = false;
            }
            FaceDataMessage.setTimestampMs((FaceDataMessage) faceData.instance, timestampMs);
            if (faceData.isBuilt) {
                faceData.copyOnWrite();
                faceData.isBuilt = false;
            }
            FaceDataMessage.setFaceCount((FaceDataMessage) faceData.instance, detectedFaceCount);
            // The first-run flag is read from the shared AtomicBoolean at report time, not taken
            // from the detection record.
            boolean firstRun = DetectorConfig.firstRun.get();
            if (faceData.isBuilt) {
                faceData.copyOnWrite();
                faceData.isBuilt = false;
            }
            FaceDataMessage.setFirstRun((FaceDataMessage) faceData.instance, firstRun);
            if (faceData.isBuilt) {
                faceData.copyOnWrite();
                faceData.isBuilt = false;
            }
            FaceDataMessage.setDefaultType((FaceDataMessage) faceData.instance);
            if (faceData.isBuilt) {
                faceData.copyOnWrite();
                faceData.isBuilt = false;
            }
            FaceDataMessage.setDefaultSource((FaceDataMessage) faceData.instance);
            if (newDetectorEvent.isBuilt) {
                newDetectorEvent.copyOnWrite();
                newDetectorEvent.isBuilt = false;
            }
            DetectionEventMessage.setFaceData((DetectionEventMessage) newDetectorEvent.instance, (FaceDataMessage) faceData.build());
            ConfigMessage config = statsConfig.options.toProto();
            if (newDetectorEvent.isBuilt) {
                newDetectorEvent.copyOnWrite();
                newDetectorEvent.isBuilt = false;
            }
            DetectionEventMessage.setConfig((DetectionEventMessage) newDetectorEvent.instance, config);
            if (newDetectorEvent.isBuilt) {
                newDetectorEvent.copyOnWrite();
                newDetectorEvent.isBuilt = false;
            }
            DetectionEventMessage.setDetectorMode((DetectionEventMessage) newDetectorEvent.instance, detectorMode);
            if (newDetectorEvent.isBuilt) {
                newDetectorEvent.copyOnWrite();
                newDetectorEvent.isBuilt = false;
            }
            DetectionEventMessage.setStatusCode((DetectionEventMessage) newDetectorEvent.instance, statusCode);
            // Another null check by side effect: a null DetectorConfig.imageUtils throws before
            // the metadata is computed.
            DetectorConfig.imageUtils.getClass();
            MetadataMessage metadata =
                    MetadataFactory.create(
                            detectorObservation.format,
                            ImageUtils.getAllocationSize(detectorObservation));
            if (newDetectorEvent.isBuilt) {
                newDetectorEvent.copyOnWrite();
                newDetectorEvent.isBuilt = false;
            }
            DetectionEventMessage.setMetadata((DetectionEventMessage) newDetectorEvent.instance, metadata);
            DetectionEventMessage event = (DetectionEventMessage) newDetectorEvent.build();

            StatsEventMessage.Builder metricLog = StatsEventMessage.newBuilder();
            if (metricLog.isBuilt) {
                metricLog.copyOnWrite();
                metricLog.isBuilt = false;
            }
            // The event is built, but the outer StatsEventMessage builder is passed to ReportTask
            // as a builder, together with the report type.
            StatsEventMessage.setDetectionEvent(metricLog.instance, event);
            // Dispatch the logging event on a background thread
            BackgroundTasks.HandlerExecutor.INSTANCE
                    .execute(new ReportTask(this, metricLog, metricLogReportType));
        }
    }

    public final void reportAggregated(AggregatedEventMessage.Options metadata, long timeToLoadMs) {
        ReportType metricLogReportType =
                ReportType.AGGREGATED_ON_DEVICE_FACE_DETECTION;
        // The aggregator for this type is created lazily, and again after each report, because the
        // report removes it at the end.
        if (!aggregators.containsKey(metricLogReportType)) {
            aggregators.put(metricLogReportType, new ListAggregator<>());
        }
        DataAggregator dataAggregator =
                (DataAggregator) aggregators.get(metricLogReportType);
        // The sample is recorded before the throttle check, so latencies gathered while reporting
        // is blocked are kept for the next report.
        dataAggregator.add(metadata, timeToLoadMs);
        long elapsedRealtime = SystemClock.elapsedRealtime();

        if (shouldReport(metricLogReportType, elapsedRealtime)) {
            lastReportTimes.put(metricLogReportType, elapsedRealtime);
            // One stats message is sent per distinct options key, each summarizing only that key's
            // latencies.
            for (Object key : dataAggregator.keys()) {
                List latencies = dataAggregator.get(key);
                // Sorting in place is required because percentile reads positions from an
                // ascending list.
                Collections.sort(latencies);
                LiteMessage.Builder duration =
                        DurationMetricsMessage.newBuilder();
                long sum = 0;
                for (Long latency : (List<Long>) latencies) {
                    sum += latency.longValue();
                }
                // Integer division truncates: latencies 10, 20 and 25 sum to 55, giving an average
                // of 18.
                long average = sum / ((long) latencies.size());
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setAverageMs((DurationMetricsMessage) duration.instance, average);
                // With the list sorted, the 100th percentile is the last element and the 0th the
                // first, so max and min come from the same percentile helper.
                long max = percentile(latencies, 100.0);
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setMaxMs((DurationMetricsMessage) duration.instance, max);
                long p75 = percentile(latencies, 75.0);
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setP75Ms((DurationMetricsMessage) duration.instance, p75);
                long p50 = percentile(latencies, 50.0);
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setP50Ms((DurationMetricsMessage) duration.instance, p50);
                long p25 = percentile(latencies, 25.0);
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setP25Ms((DurationMetricsMessage) duration.instance, p25);
                long min = percentile(latencies, 0.0);
                if (duration.isBuilt) {
                    duration.copyOnWrite();
                    duration.isBuilt = false;
                }
                DurationMetricsMessage.setMinMs((DurationMetricsMessage) duration.instance, min);
                DurationMetricsMessage durationMetrics = (DurationMetricsMessage) duration.build();

                // The event count is the number of samples gathered for this key since the
                // previous aggregated report.
                int eventCount = dataAggregator.get(key).size();
                AggregatedEventMessage.Options options = (AggregatedEventMessage.Options) key;
                AtomicBoolean firstRun = DetectorConfig.firstRun;
                StatsEventMessage.Builder metricLog = StatsEventMessage.newBuilder();
                LiteMessage.Builder aggregatedEvent = AggregatedEventMessage.newBuilder();
                if (aggregatedEvent.isBuilt) {
                    aggregatedEvent.copyOnWrite();
                    aggregatedEvent.isBuilt = false;
                }
                AggregatedEventMessage.setEventCount((AggregatedEventMessage) aggregatedEvent.instance, eventCount);
                if (aggregatedEvent.isBuilt) {
                    aggregatedEvent.copyOnWrite();
                    aggregatedEvent.isBuilt = false;
                }
                AggregatedEventMessage.setOptions((AggregatedEventMessage) aggregatedEvent.instance, options);
                if (aggregatedEvent.isBuilt) {
                    aggregatedEvent.copyOnWrite();
                    aggregatedEvent.isBuilt = false;
                }
                AggregatedEventMessage.setDurationMetrics((AggregatedEventMessage) aggregatedEvent.instance, durationMetrics);
                if (metricLog.isBuilt) {
                    metricLog.copyOnWrite();
                    metricLog.isBuilt = false;
                }
                StatsEventMessage.setAggregatedEvent(metricLog.instance, (AggregatedEventMessage) aggregatedEvent.build());
                // Dispatch the logging event on a background thread
                BackgroundTasks.HandlerExecutor.INSTANCE
                        .execute(new ReportTask(this, metricLog, metricLogReportType));
            }
            // Dropping the aggregator after all keys are sent starts a fresh window, so samples
            // added before this point are not reported twice.
            aggregators.remove(metricLogReportType);
        }
    }

    /**
     * Returns true when the type has no recorded report or more than 30 seconds have passed. The
     * comparison is strict: after a report at 1000 ms, a call at 31000 ms gives 30000, not greater
     * than 30000, so false; at 31001 ms it gives true.
     */
    public final boolean shouldReport(ReportType reportType, long elapsedRealTime) {
        if (lastReportTimes.get(reportType) == null) {
            return true;
        }
        long lastReportTime =
                ((Long) lastReportTimes.get(reportType)).longValue();
        return elapsedRealTime - lastReportTime > TimeUnit.SECONDS.toMillis(30);
    }

    /**
     * Receives a finished StatsEventMessage; it is one of the dependencies the component declares.
     */
    public interface ReportCallback {
        void onReport(StatsEventMessage report);
    }
}
