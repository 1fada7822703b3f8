/*
 * Holds app, tenant, OS and version details sent as header metadata.
 */
package com.ts.coresdk.logger.network

data class ServerLogsMetaData(
    val appId:String,
    val userID:String,
    val osVersion:Int,
    val sdkVersion:String,
    val coreVersion:String,
    val clientPlatform:String)
