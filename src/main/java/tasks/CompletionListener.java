package tasks;

public interface CompletionListener {
  void onComplete(PendingTask task);
}
