/*
 * Minimum lengths, in characters, for member usernames and passwords.
 */
@file:JvmName("CredentialLimits")

package app.ui.credentials

const val MEMBER_CREDENTIALS_USERNAME_MINIMUM_LENGTH = 6
const val MEMBER_CREDENTIALS_PASSWORD_MINIMUM_LENGTH = 15
