package app.proto;

import tasks.PendingTask;

/** Completes one stats event with its type and the app's details and hands it to the transport. */
public final class ReportTask implements Runnable {
    public final MetricsReporter reporter;
    public final StatsEventMessage.Builder event;
    public final ReportType type;

    public ReportTask(MetricsReporter reporter, StatsEventMessage.Builder event, ReportType type) {
        this.reporter = reporter;
        this.event = event;
        this.type = type;
    }

    @Override
    public final void run() {
        // A built builder's instance may already belong to a returned message; copying first keeps
        // the writes below off that message.
        if (event.isBuilt) {
            event.copyOnWrite();
            event.isBuilt = false;
        }
        StatsEventMessage.setEventType(event.instance, type);
        StatsEventMessage.setSystemInfo(event.instance, reporter.packageName, reporter.appVersion,
                valueOf(reporter.sdkVersion), valueOf(reporter.instanceId));
        // Builds only after both setters, so the listener always gets the completed event.
        reporter.listener.onReport(event.build());
    }

    /** The task's result, or "" while it has none. */
    private static String valueOf(PendingTask task) {
        return task.isSuccessful() ? (String) task.result : "";
    }
}
