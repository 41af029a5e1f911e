package mlkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import cancellation.CancellationSource;
import tasks.PendingTask;

public class TaskRunnerTest {
    /**
     * Three threads, so any one-at-a-time order comes from the runner, not the pool.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final AtomicInteger loads = new AtomicInteger();
    private final TaskRunner runner = new TaskRunner() {
        @Override
        public void load() {
            loads.incrementAndGet();
        }

        @Override
        public void onStop() {
        }
    };

    @After
    public void stopPool() {
        pool.shutdownNow();
    }

    private static void await(PendingTask task) throws InterruptedException {
        // Polls for up to 500 * 10 ms = 5 s, then fails if the task has not completed.
        for (int i = 0; i < 500 && !task.complete; i++) {
            Thread.sleep(10);
        }
        assertTrue(task.complete);
    }

    @Test
    public void tasksRunOneAtATimeInOrderAfterASingleLoad() throws Exception {
        runner.pin();
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicInteger mostRunning = new AtomicInteger();
        List<PendingTask<Integer>> tasks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int n = i;
            tasks.add(runner.submit(pool, () -> {
                // Records the most tasks ever running at the same moment.
                mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                // Widens the window in which an overlap would show.
                Thread.sleep(5);
                order.add(n);
                running.decrementAndGet();
                return n;
            }, new CancellationSource().token));
        }
        for (PendingTask<Integer> task : tasks) {
            await(task);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        // Three threads were free, yet no two tasks ran together.
        assertEquals(1, mostRunning.get());
        // Five tasks share a single load.
        assertEquals(1, loads.get());
        assertEquals(4, tasks.get(4).result);
    }

    @Test
    public void aTaskCancelledBeforeItsTurnNeverRunsAndEndsCancelled() throws Exception {
        runner.pin();
        CountDownLatch release = new CountDownLatch(1);
        PendingTask<Boolean> first = runner.submit(pool,
                () -> release.await(5, TimeUnit.SECONDS), new CancellationSource().token);
        CancellationSource cancellation = new CancellationSource();
        AtomicBoolean ran = new AtomicBoolean();
        PendingTask<Boolean> second = runner.submit(pool, () -> ran.getAndSet(true), cancellation.token);

        // Cancelled before the first task is released, so the second is cancelled before it
        // starts.
        cancellation.cancel();
        release.countDown();
        await(first);
        await(second);
        assertTrue(second.canceled);
        assertFalse(ran.get());
        // A cancelled task completes but is never successful.
        assertFalse(second.isSuccessful());
    }
}
