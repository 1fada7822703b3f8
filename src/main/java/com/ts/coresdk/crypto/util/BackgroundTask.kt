package com.ts.coresdk.crypto.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs doInBackground on a background thread between onPreExecute, which runs on the calling
 * thread, and onPostExecute, which runs on the main thread.
 */
abstract class BackgroundTask<Params, Result> {

    protected open fun onPreExecute() {}

    protected abstract fun doInBackground(vararg params: Params): Result?

    protected open fun onPostExecute(result: Result?) {}

    fun execute(vararg params: Params) {
        // Runs on the calling thread before the work is queued. It may touch UI only when execute
        // is called from the main thread.
        onPreExecute()
        executor.execute {
            val result = doInBackground(*params)
            // onPostExecute gets null whenever doInBackground returns null.
            Handler(Looper.getMainLooper()).post { onPostExecute(result) }
        }
    }

    private companion object {
        /**
         * One executor is shared by all tasks. The cached pool adds a thread per concurrent task
         * and reuses idle ones.
         */
        val executor = Executors.newCachedThreadPool()
    }
}
