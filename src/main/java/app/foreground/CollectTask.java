/*
 * Fans a batch of collectors out to the shared pool and reports completion on the main thread. run
 * treats args as a BaseCollector array and the owner as a CollectorsTask, submits one CollectorJob
 * per collector with a latch sized to the batch, and waits up to six seconds. It then posts to the
 * main handler, which calls the callback's listener unless the owner's status is 4, and afterwards
 * sets status to 3.
 */
package app.foreground;

import app.collection.CollectorsTask;
import collector.BaseCollector;
import app.location.model.CollectCallback;

import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp;
import com.ts.coresdk.TSLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import runtime.strings.StringDecoder;

public final class CollectTask implements Runnable {
    public final Task owner;
    public final Object[] args;

    public CollectTask(CollectorsTask owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        final Task task = this.owner;
        final Object[] args = this.args;
        CollectorsTask parent = (CollectorsTask) task;
        BaseCollector[] collectors = (BaseCollector[]) args;
        TSLog.d(parent.tag, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YFmN") + collectors.length + StringDecoder.decode("YFmM"));
        CountDownLatch latch = new CountDownLatch(collectors.length);
        BaseCollector[] collectorArray = collectors;
        int length = collectorArray.length;
        boolean result = false;
        int i = 0;
        while (true) {
            if (i < length) {
                final BaseCollector collector = collectorArray[i];

                TSLog.d(parent.tag, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YFmm") + collector.toString());
                // A refused submit means the pool is shut down; the loop stops at once, jobs
                // already submitted keep running, and the latch is not awaited.
                if (Task.sExecutor.execute(new CollectorsTask.CollectorJob(parent.tag, latch, collector, parent.resultHandler))) {
                    i++;
                } else {
                    result = Boolean.FALSE;
                    break;
                }
            } else {
                try {
                    // Returns when every job has counted down or after six seconds, whichever
                    // comes first; an empty batch gives a zero-count latch, so it returns at once.
                    latch.await(6, TimeUnit.SECONDS);
                    TSLog.d(parent.tag, TSModuleInfoRiskIDImp.INSTANCE, "All collectors completed");
                    boolean allSucceeded = false;
                    ThreadPool pool = Task.sExecutor;
                    synchronized (pool.executor) {
                        allSucceeded = !pool.executor.isTerminated();
                    }
                    result = allSucceeded;
                } catch (InterruptedException e) {
                    result = false;
                    TSLog.e(parent.tag, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YFmV"), e);
                }
                break;
            }
        }
        final Boolean res = result;

        Task.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                Task owner = CollectTask.this.owner;
                // Status 4 suppresses the callback; in every case the owner ends at status 3, set
                // on the main thread after the callback runs.
                if (owner.status != 4) {
                    CollectorsTask collectorsTask = (CollectorsTask) owner;
                    Boolean result1 = (Boolean) res;
                    CollectCallback callback = (CollectCallback) collectorsTask.callback;
                    callback.listener.onComplete(callback.payload);
                    callback.outer.args = null;
                }
                CollectTask.this.owner.status = 3;
            }
        });
    }
}
