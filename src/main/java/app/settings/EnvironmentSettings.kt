/*
 * Contract for reading and switching the selected main and Mosaic environment hosts, plus the
 * lists of hosts that can be chosen or that use CloudFlare.
 */
package app.settings

interface EnvironmentSettings {

    val allAvailableEnvironments: List<String>

    val allMosaicAvailableEnvironments: List<String>

    suspend fun getCurrentEnvironment(): String

    suspend fun getCurrentEnvironmentForSso(): String

    suspend fun getCurrentEnvironmentWithMemberSubdomain(): String

    suspend fun getCurrentMosaicEnvironment(): String

    val environmentsWithCloudFlare: List<String>

    suspend fun setCurrentEnvironment(host: String)

    suspend fun setCurrentMosaicEnvironment(host: String)
}
