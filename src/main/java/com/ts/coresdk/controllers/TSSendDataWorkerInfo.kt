package com.ts.coresdk.controllers

/**
 * Names the worker class and the input key under which a controller's module is handed to it.
 */
data class TSSendDataWorkerInfo(val workerClass: Class<*>, val inputKey: String)
