package app.ui.contactinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * The confirm-contact step's screen as its host (app/ui/navigation5/NavEvents) and preview call it: the passkey
 * set-up's contact screen, which reads [ContactInfo]'s state and events under its own names.
 */
@Composable
fun ContactInfoScreen(state: State<ContactInfo.ContactInfoState>, event: (ContactInfo.ContactInfoEvent) -> Unit) =
    app.mobile.client.ui.screens.auth.passkey.setup.contactinfo.ContactInfoScreen(state, event)
