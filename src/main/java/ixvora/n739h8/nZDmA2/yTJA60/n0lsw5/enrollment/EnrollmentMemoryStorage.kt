/*
 * Contract for keeping one AccountAlertForm in memory: replace it, read it, reset it.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.enrollment

import app.mobile.client.feature.result.model.AccountAlertForm

interface EnrollmentMemoryStorage {
  fun save(enrollmentDataWrapper: AccountAlertForm)

  fun get(): AccountAlertForm

  fun clear()

}
