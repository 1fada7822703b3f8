package com.obridex.idosdk

/**
 * IDO Options help you configure the following:<br></br>
 *    <b>Url</b>: URL of the IDO instance you want to utilize.<br></br>
 *    <b>Polling time</b>: Polling timeout between API calls to let maintain the TSIdoCoreSDK session.<br></br>
 *    <b>Resource URI</b>: IDO resource URL string.<br></br>
 *
 * @property serverPath The Identity Orchestration backend server url.
 * @property pollingTimeout Polling timeout between API calls to let maintain the TSIdoCoreSDK session.
 * @property resourceUri Identity Orchestration resource parameter.
 * @property locale The locale string.
 */
data class TSIdoInitOptions(
    val serverPath: String,
    val pollingTimeout: Int? = null,
    val resourceUri: String? = null,
    val locale: String? = null
)
