/*
 * Holds a single error message string, with no serialized-name override.
 */
package app.client.feature.account.verification.data.remote.model

data class ErrorInfo(
    val errorMessage: String
)
