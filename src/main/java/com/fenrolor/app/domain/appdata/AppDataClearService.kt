package com.fenrolor.app.domain.appdata

/**
 * Clears all data from the application.
 */
interface AppDataClearService {
    /**
     * Suspends until the stores have been cleared, so callers must wait for it to finish.
     */
    suspend fun clearAppData()
}
