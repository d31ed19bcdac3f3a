/*
 * Checks the executor built by ThemeColorizer.createThreadPool. Thirty-two blocking tasks can all
 * run at once, a thirty-third is refused with a message naming the pool, and worker threads take
 * the given name as a prefix.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorizerPoolTest {
    @Test
    public void serverPoolNamesThreadsAndRejectsThe33rdTask() throws Exception {
        ThreadPoolExecutor pool = ThemeColorizer.createThreadPool("proxysrv");
        CountDownLatch release = new CountDownLatch(1);
        String[] firstName = new String[1];
        CountDownLatch started = new CountDownLatch(32);
        try {
            for (int i = 0; i < 32; i++) {
                pool.execute(() -> {
                    // Workers race to record a name; the lock lets only the first one write it.
                    synchronized (firstName) {
                        if (firstName[0] == null) firstName[0] = Thread.currentThread().getName();
                    }
                    started.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            // Waits until all 32 tasks are inside their bodies, so the pool is full before the
            // extra task is offered.
            started.await();
            try {
                pool.execute(() -> { });
                throw new AssertionError("expected rejection");
            } catch (RejectedExecutionException expected) {
                assertEquals("proxysrv pool saturated", expected.getMessage());
            }
            assertTrue(firstName[0], firstName[0].startsWith("proxysrv-"));
        } finally {
            // Unblocks the parked workers so shutdown can let them finish, even when an assertion
            // above failed.
            release.countDown();
            pool.shutdown();
        }
    }
}
