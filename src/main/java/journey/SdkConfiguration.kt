package journey

import com.obridex.idosdk.PushConfig

/**
 * The journey SDK's settings from its initialization: the client, the journey server and the push
 * token registered for the device.
 */
internal object SdkConfiguration {
    /**
     * These start empty or null until initialization sets them, and every reader shares the same
     * single values.
     */
    var clientName: String = ""
    var clientId: String = ""
    var serverPath: String = ""
    var locale: String? = null
    var pushConfig: PushConfig? = null
}
