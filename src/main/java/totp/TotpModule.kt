/*
 * Factory that builds a new TotpApiImpl or BiometricTotpService on each call.
 */
package totp

object TotpModule {

    fun createRepository(): TotpService = BiometricTotpService()

    fun createApi(): TotpApi = TotpApiImpl()
}
