/*
 * Holds one AccountAlertForm in the data property inherited from DataHolder. save overwrites it,
 * get returns whatever was stored last, and clear puts back a default-constructed form.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.enrollment

import app.mobile.client.feature.result.model.AccountAlertForm
import app.state.DataHolder

class EnrollmentStoreImpl: DataHolder<AccountAlertForm>(), EnrollmentMemoryStorage {

  init {
    // Runs clear at construction so get returns a form before the first save.
    clear()
  }

  override fun save(enrollmentDataWrapper: AccountAlertForm) {
    data = enrollmentDataWrapper
  }

  override fun get(): AccountAlertForm {
    return data
  }

  override fun clear() {
    data = AccountAlertForm()
  }
}
