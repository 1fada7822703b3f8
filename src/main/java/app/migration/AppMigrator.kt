/*
 * Suspend API for checking and starting two migrations: one at login and one at app start.
 */
package app.migration

interface AppMigrator {
    suspend fun hasAppLoginMigrationCompleted(): Boolean
    suspend fun hasAppStartMigrationCompleted(): Boolean
    suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String)
    suspend fun startAppStartMigration()
}
