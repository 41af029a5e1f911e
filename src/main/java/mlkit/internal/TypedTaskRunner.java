/*
 * Adds two type parameters to the task runner without any new members.
 */
package mlkit.internal;

public abstract class TypedTaskRunner<T, S> extends TaskRunner {
}
