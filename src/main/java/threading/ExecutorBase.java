package threading;

import java.util.concurrent.Executor;

/**
 * Abstract and without members; subclasses supply execute.
 */
public abstract class ExecutorBase implements Executor {
}
