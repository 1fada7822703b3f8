package app.brokerage.banner

import app.migration.MigrationService

/**
 * Tracks the date a brokerage banner was first shown to a given member.
 */
interface BrokerageBannerStore : MigrationService {
  /**
   * Returns the stored first-appearance date of the banner for [memberId].
   */
  suspend fun getBrokerageBannerFirstAppearanceDate(memberId: String): String?

  /**
   * Persists [date] as the first-appearance date for [memberId].
   */
  suspend fun setBrokerageBannerFirstAppearanceDate(memberId: String, date: String)
}
