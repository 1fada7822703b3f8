package app.client.feature.account.verification.data.remote.model

/**
 * A journey answer that carries no fields: Gson writes it as an empty JSON object.
 */
class EmptyBody
