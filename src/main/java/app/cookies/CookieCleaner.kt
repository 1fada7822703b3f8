package app.cookies

/*
 * Class to clean up cookies
 */
interface CookieCleaner {
    /**
     * Implementations should not remove the device token cookie.
     */
    suspend fun clearAuthCookies()
    suspend fun clearDeviceTokenCookie()
}
