/*
 * Turns each switch toggle into a CheckedChanged event carrying the new value and forwards it.
 */
package app.ui.components

import app.ui.login.LoginContract

internal class RememberMeToggleListener(private val onEventSent: (LoginContract.Event) -> Unit) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onEventSent(LoginContract.Event.CheckedChanged(isChecked))
    }
}
