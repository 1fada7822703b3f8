package app.client.data.remote.api.session.model.response

/**
 * A phone number on file, shown only in masked form.
 */
data class MaskedPhone(
    val maskedPhoneNumber: String? = null
)
