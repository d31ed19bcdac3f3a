/*
 * Checks which thread each executor runs a task on. It also checks that SequentialExecutor keeps
 * submission order even over a delegate that runs work on other threads.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExecutorsTest {
    private static Thread runOn(Executor executor) throws InterruptedException {
        // A one-slot array lets the lambda hand its thread back. await returning true makes that
        // write visible here, and await fails the test if the task has not run within 5 s.
        Thread[] ran = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ran[0];
    }

    @Test
    public void directRunsInlineAndKindOneOnANewThread() throws Exception {
        assertSame(Thread.currentThread(), runOn(new DirectThreadExecutor(0)));
        assertNotSame(Thread.currentThread(), runOn(new DirectThreadExecutor(1)));
    }

    @Test
    public void pooledAndSerialExecutorsUseTheirOwnThreads() throws Exception {
        assertTrue(runOn(new PooledExecutor()).getName().startsWith("io_"));
        assertEquals("serial_executor", runOn(new SerialOrHandlerExecutor()).getName());
    }

    @Test
    public void sequentialExecutorRunsTasksInOrder() throws Exception {
        // DirectThreadExecutor(1) runs each task off the test thread, so the 0..19 order comes
        // from SequentialExecutor alone; the CopyOnWriteArrayList takes adds from those threads.
        SequentialExecutor executor = new SequentialExecutor(new DirectThreadExecutor(1));
        List<Integer> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            int n = i;
            executor.execute(() -> {
                order.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
