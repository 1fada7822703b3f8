package com.ts.coresdk.logger.worker

/**
 * Names the log module's background sender in the log controller's TSSendDataWorkerInfo; the logs
 * themselves are sent by the controller's timer and size limit.
 */
internal class ModuleInfoHolder
