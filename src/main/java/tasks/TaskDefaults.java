package tasks;

public final class TaskDefaults {
  public static final TaskDefault INSTANCE = new TaskDefault();
}
