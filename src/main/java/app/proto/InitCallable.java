package app.proto;

import java.util.concurrent.Callable;

/** Gives the version of the ML Kit face detection library that the app carries. */
public final class InitCallable implements Callable<String> {
    public static final InitCallable INSTANCE = new InitCallable();

    public static final String VERSION = "16.0.0";

    @Override
    public final String call() {
        // A constant, so every call returns the same string without work.
        return VERSION;
    }
}
