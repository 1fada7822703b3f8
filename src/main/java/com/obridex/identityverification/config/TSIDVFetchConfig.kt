package com.obridex.identityverification.config

/**
 * TSIDVFetchConfig is a data class which contains the Identity Verification config
 */
data class TSIDVFetchConfig(
    val sdkEnabled: Boolean = false,
    val endpointIgnoreList: List<String> = mutableListOf(),
    val isLoggerEnabled: Boolean = false,
    val strings: Map<String, String> = mutableMapOf(),
    val statusRequestCount: Int = 120,
    val statusRequestInterval: Int = 1000,
    val consent: TSConsentFetchConfig? = null,
    val branding: TSBrandingFetchConfig? = null,
    val icons: Map<String, String>? = null,
    val introduction: List<TSIDVTextIcon>? = null
)
