/*
 * Reads environment hosts from persistent storage and keeps an environment switcher in step with
 * the main environment. Every read of the main environment also pushes the stored host to the
 * switcher, and this includes the SSO and member-subdomain variants built on that read. Setting
 * the main environment stores it first, then pushes the value read back from storage. The Mosaic
 * environment is stored and read without notifying the switcher.
 */
package app.settings

import com.mobile.app.config.EnvironmentHosts
import app.format.SsoUrlHelper
import com.app.mobile.shared.result.providers.EnvironmentSwitcher
import app.biometric.storage.EnvironmentStore

import runtime.strings.StringDecoder

class EnvironmentSettingsImpl(
    private val loginPersistentStorage: EnvironmentStore,
    private val environmentChangedInterceptor: EnvironmentSwitcher,
) : EnvironmentSettings {
    /**
     * Hosts of every Environment entry, in enum declaration order.
     */
    override val allAvailableEnvironments: List<String>
        get() = EnvironmentHosts.Environment.entries.map { it.host }
    override val allMosaicAvailableEnvironments: List<String>
        get() = EnvironmentHosts.MosaicEnvironment.entries.map { it.host }

    override suspend fun getCurrentEnvironment(): String {
        val environment = loginPersistentStorage.getCurrentEnvironment()
        environmentChangedInterceptor.setCurrentEnvironment(environment)
        return environment
    }

    override suspend fun getCurrentEnvironmentForSso(): String =
        SsoUrlHelper.updateEnvironmentForSso(getCurrentEnvironment())

    override suspend fun getCurrentEnvironmentWithMemberSubdomain(): String {
        val env = getCurrentEnvironment()
        // String.replace swaps every occurrence of the searched substring, and a host that lacks
        // it comes back unchanged.
        return if (env.contains(StringDecoder.decode("YYvi"))) {
            env.replace(StringDecoder.decode("YYvu"), StringDecoder.decode("YYvB"))
        } else {
            env.replace(StringDecoder.decode("YYvn"), StringDecoder.decode("YYvp"))
        }
    }

    override suspend fun getCurrentMosaicEnvironment(): String =
        loginPersistentStorage.getCurrentMosaicEnvironment()

    /**
     * Exactly two hosts: UAT2 and PROD.
     */
    override val environmentsWithCloudFlare: List<String>
        get() = listOf(EnvironmentHosts.Environment.UAT2.host, EnvironmentHosts.Environment.PROD.host)

    override suspend fun setCurrentEnvironment(host: String) {
        loginPersistentStorage.setCurrentEnvironment(host)
        // Pushes the value read back from storage rather than the raw argument, so the switcher
        // matches what later getters return.
        environmentChangedInterceptor.setCurrentEnvironment(loginPersistentStorage.getCurrentEnvironment())
    }

    override suspend fun setCurrentMosaicEnvironment(host: String) {
        loginPersistentStorage.setCurrentMosaicEnvironment(host)
    }

    companion object {
        private val MEMBER_PROD_ENV_MATCHING_STRING = StringDecoder.decode("YYvo")
        private val MEMBER_PROD_ENV_REPLACEMENT_STRING = StringDecoder.decode("YYv6")
        private val MEMBER_UAT_ENV_REPLACEMENT_STRING = StringDecoder.decode("YYvF")
    }
}
