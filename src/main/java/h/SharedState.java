package h;

/**
 * Process-wide holder of one StateStore, made lazily.
 */
public final class SharedState extends androidx.activity.result.b_2 {

    /**
     * volatile lets the unlocked check see an instance only after it is fully built.
     */
    static public volatile SharedState instance;

    public StateStore store = new StateStore();

    public SharedState() {
        super(0);
    }

    static public SharedState getInstance() {
        if (null != instance) {
            return instance;
        }

        // The second check inside the lock stops two threads from each making an instance.
        synchronized (SharedState.class) {
            if (instance == null) {
                instance = new SharedState();
            }
        }
        return instance;
    }

}
