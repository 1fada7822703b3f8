package com.ts.coresdk.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker

/**
 * A utility object for enqueuing background work requests using WorkManager.
 *
 * This object provides a centralized way to create, configure, and enqueue one-time work requests.
 * It ensures that work is constrained to run only when a network connection is available and requests
 * expedited execution, falling back to regular work when the expedited quota is used up.
 */
object WorkScheduler {

    /**
     * Built once and shared by every request; WorkManager only starts a request when a network
     * connection is available.
     */
    private val networkConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /**
     * Enqueues a one-time work request for a specific [Worker] class.
     *
     * This method builds a [OneTimeWorkRequest] with network constraints and expedited policy,
     * optionally including input data, and enqueues it using the application's [WorkManager] instance.
     *
     * @param T The type of the Worker to be scheduled.
     * @param context A context whose application context is used to access WorkManager.
     * @param workerClass The class of the Worker to enqueue.
     * @param inputData The optional [Data] object containing input arguments for the worker.
     */
    fun <T : Worker> enqueueWork(context: Context, workerClass: Class<T>, inputData: Data?) {
        // Once the expedited quota is used up, the request still runs as ordinary work instead of
        // being rejected.
        val workRequestBuilder = OneTimeWorkRequest.Builder(workerClass)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(networkConstraints)

        // With null input the request keeps WorkManager's empty default input data.
        inputData?.let {
            workRequestBuilder.setInputData(it)
        }

        val workRequest = workRequestBuilder.build()

        // The application context is used so that an Activity passed in is not held by
        // WorkManager.
        WorkManager.getInstance(context.applicationContext)
            .enqueue(workRequest)
    }
}
