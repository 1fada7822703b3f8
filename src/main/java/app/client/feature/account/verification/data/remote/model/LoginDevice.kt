/*
 * Pairs a username with a device display name; neither field is nullable.
 */
package app.client.feature.account.verification.data.remote.model

data class LoginDevice(
    val username: String,
    val deviceDisplayName: String
)
