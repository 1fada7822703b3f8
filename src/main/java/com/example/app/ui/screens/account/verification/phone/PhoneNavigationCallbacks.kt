package com.example.app.ui.screens.account.verification.phone

/**
 * What the identity check's phone-selection content can ask of its host; a callback the host
 * doesn't pass does nothing.
 */
class PhoneNavigationCallbacks(
    val onMemberProfilePage: () -> Unit = {},
    val onPhoneNumberSelected: (String) -> Unit = {},
    val onUpdatePhoneNumberPage: () -> Unit = {},
    val onVerifyIdentity: () -> Unit = {},
)
