/*
 * Holds the client ID and the two base URLs the SDK calls. initialize records the client ID and
 * normalizes any supplied URL. It then passes the resulting baseUrl to the config and BI managers.
 * When no URL is given, the defaults stay.
 */
package com.obridex.identityverification.api

import android.content.Context

import com.obridex.identityverification.bi.TSIDVBIEventsManager
import com.obridex.identityverification.config.TSIDVConfigManager

object TSIDVInitializerManager {
	const val DEFAULT_BASE_URL_SUFFIX = "verify/"
	private const val DEFAULT_BASE_URL = "https://api.idv-provider.example/"

	var isInitialized : Boolean = false
		private set
	var globalBaseUrl: String = DEFAULT_BASE_URL
		private set
	var clientID: String = ""
		private set
	var baseUrl: String = "$DEFAULT_BASE_URL$DEFAULT_BASE_URL_SUFFIX"
		private set

	private fun setBaseUrl(baseUrl: String) {
		// If baseUrl doesn't end with a /, then we'll add one
		var baseUrlTmp = baseUrl

		if (!baseUrlTmp.endsWith("/")) {
			baseUrlTmp = "$baseUrlTmp/"
		}

		globalBaseUrl = if (baseUrlTmp.contains(DEFAULT_BASE_URL_SUFFIX)) {
			baseUrlTmp.removeSuffix(DEFAULT_BASE_URL_SUFFIX)
		} else {
			baseUrlTmp
		}

		this.baseUrl = if (!baseUrlTmp.endsWith(DEFAULT_BASE_URL_SUFFIX)) {
			"$baseUrlTmp${DEFAULT_BASE_URL_SUFFIX}"
		} else {
			baseUrlTmp
		}
	}

	fun initialize(context: Context, clientID: String, baseUrl: String? = null) {
		isInitialized = true

		this.clientID = clientID
		if (baseUrl != null) {
			setBaseUrl(baseUrl)
		}

		TSIDVConfigManager.initialize(context, this.baseUrl, this.clientID)
		TSIDVBIEventsManager.initialize(context, this.baseUrl)
	}
}
