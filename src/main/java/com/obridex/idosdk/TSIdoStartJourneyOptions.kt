package com.obridex.idosdk

/**
 * Initial configuration for starting a journey
 * @property additionalParameters optional additional parameters represented as any data object to be sent to the API as json
 * @property flowId identifies a flow configuration on the server
 * @property encryptionMode specifies the encryption to be used for a specific journey, defaults to [TSIdoEncryptionMode.None]
 */
data class TSIdoStartJourneyOptions(val additionalParameters: Any?, val flowId: String?, val encryptionMode: TSIdoEncryptionMode? = TSIdoEncryptionMode.None)
