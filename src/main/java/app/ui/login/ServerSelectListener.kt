package app.ui.login

import app.ui.login.LoginContract.Event as LoginEvent

// Sends the selection as a tenant or a server event, depending on the dialog mode.
internal class ServerSelectListener(
    private val onEventSent: (LoginEvent) -> Unit,
    private val isMosaicTenantChangeDialog: Boolean
) : (String) -> Unit {
    /**
     * The selected text is forwarded unchanged; the dialog mode fixed at construction alone
     * decides which event type carries it.
     */
    override fun invoke(selectedServer: String) {
        onEventSent(
            if (isMosaicTenantChangeDialog) {
                LoginEvent.SwitchMosaic(selectedServer)
            } else {
                LoginEvent.SwitchEnvironment(selectedServer)
            }
        )
    }
}
