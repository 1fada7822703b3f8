/*
 * Wraps a cached thread pool so that submission and shutdown both lock the executor; execute
 * reports false instead of throwing once the pool is shut down.
 */
package app.foreground;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public final void shutdown() {
        ExecutorService executorService = this.executor;
        synchronized (executorService) {
            executorService.shutdownNow();
        }
    }

    public final boolean execute(Runnable runnable) {
        ExecutorService executorService = this.executor;
        // Holding the lock makes the shutdown check and the submit atomic with shutdown().
        synchronized (executorService) {
            if (executorService.isShutdown()) {
                return false;
            }
            executorService.execute(runnable);
            return true;
        }
    }
}
