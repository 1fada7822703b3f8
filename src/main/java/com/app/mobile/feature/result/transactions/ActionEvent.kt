package com.app.mobile.feature.result.transactions

/**
 * What a link in an account-linking message does: open the member EFT form or the help center's
 * form upload.
 */
enum class ActionEvent {
    MEMBER_ETF_FORM,
    MEMBER_HELP_CENTER_FORM_UPLOAD
}
