package app.ui.account

/**
 * What the identity check's phone sheet can ask of its screen. The add-account screen answers the
 * send/change/resend/select callbacks, the external-accounts screen the refresh/confirm/skip/submit
 * ones; a callback a screen doesn't pass does nothing.
 */
class PhoneNavigationCallbacks(
    val onRefresh: () -> Unit = {},
    val onConfirm: () -> Unit = {},
    val onSkip: () -> Unit = {},
    val onSubmitPhoneNumber: (String) -> Unit = {},
    val onSendClicked: () -> Unit = {},
    val onChangePhoneClicked: () -> Unit = {},
    val onResendClicked: () -> Unit = {},
    val onPhoneNumberSelected: (String) -> Unit = {},
)
