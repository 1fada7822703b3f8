package o

import com.obridex.accountprotection.TSInitSDKConfiguration

/**
 * Data class that holds all parameters needed for SDK initialization.
 *
 * @property key The key for the SDK
 * @property baseUrl The base URL for API calls
 * @property clientId The client ID for identification
 * @property userId The user ID for identification
 * @property initConfig The SDK initialization configuration
 * @property disableInteractionCollector If true, the interaction collector is disabled.
 */
data class SdkInitParams(
    val key: String,
    val baseUrl: String?,
    val clientId: String,
    val userId: String?,
    val initConfig: TSInitSDKConfiguration?,
    val disableInteractionCollector: Boolean
)
