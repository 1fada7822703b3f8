package app.migration

/**
 * Data migration service for migrating data from the old app to the new app.
 * */
interface MigrationService {
    /**
     * Determines whether or not app start migration is required.
     * */
    suspend fun isAppStartMigrationRequired(): Boolean

    /**
     * Starts app start migration process if migration is required.
     * */
    suspend fun startAppStartMigration()

    /**
     * Determines whether app login migration is required.
     * @param memberId [String] - the user's member identifier.
     * @param mosaicExternalUserId [String] - the user's external user id.
     * */
    suspend fun isAppLoginMigrationRequired(memberId: String, mosaicExternalUserId: String): Boolean

    /**
     * Starts app login migration process if migration is required.
     * @param memberId [String] - the user's member identifier.
     * @param mosaicExternalUserId [String] - the user's external user id.
     * */
    suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String)
}
