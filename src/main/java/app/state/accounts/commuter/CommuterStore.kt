/*
 * Contract for getting, saving and clearing one CommuterPayMeBackState held by an implementation.
 */
package app.state.accounts.commuter

import com.fenrolor.mobile.features.result.commuter.model.CommuterPayMeBackState

interface CommuterStore {

  fun clear()

  fun get(): CommuterPayMeBackState

  fun save(commuterDataWrapper: CommuterPayMeBackState)
}
