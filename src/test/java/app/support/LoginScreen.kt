package app.support

import app.login.migration.VerificationStore
import app.ui.login.LoginViewModel
import kotlinx.coroutines.runBlocking

/**
 * The login screen once its start-up checks have run (they end with the device's root check). On a fresh start the
 * app fills in the remembered username and continues with it at once, which would race a test's own typing; the
 * app's store file outlives a test, and with nothing stored the username is a hidden string's key under the stand-in
 * decoder. So each login screen here starts with none remembered, as for a member who didn't ask to be remembered.
 */
fun RunningApp.loginScreen(): LoginViewModel {
    // Cleared before the view model is built, so its start-up finds no remembered username to fill
    // in and continue with on its own.
    runBlocking { get<VerificationStore>().setRememberedUsername("") }
    // isRooted is set by the last start-up check, so the state is settled before a test types.
    return viewModel<LoginViewModel>().apply { awaitState { it.isRooted } }
}
