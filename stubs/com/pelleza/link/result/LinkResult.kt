// Stand-in for the Plaid Link SDK's results (no Link SDK is served): a success carries the public
// token and the session's institution and accounts; an exit carries nothing the app reads.
package com.pelleza.link.result

sealed class LinkResult

data class LinkSuccess(val publicToken: String, val metadata: LinkSuccessMetadata) : LinkResult()

/**
 * Plaid's LinkExit has error and metadata; this has none.
 */
data object LinkExit : LinkResult()

data class LinkSuccessMetadata(
    val institution: LinkInstitution?,
    val accounts: List<LinkAccount>,
    val linkSessionId: String
)

data class LinkInstitution(val id: String, val name: String)

data class LinkAccount(val id: String, val name: String?, val mask: String?, val subtype: LinkAccountSubtype)

data class LinkAccountSubtype(val json: String, val accountType: LinkAccountType)

data class LinkAccountType(val json: String)
