// Stand-in for the transport that sends ML Kit's stats events to Google's servers (which can't be
// reached here): it writes each event's type to the log instead.
package transport;

import android.util.Log;

import app.proto.StatsEventMessage;
import app.proto.MetricsReporter;

public final class StatsTransport implements MetricsReporter.ReportCallback {
  @Override
  public final void onReport(StatsEventMessage report) {
    Log.i("MlKitStats", "event " + report.getEventType());
  }
}
