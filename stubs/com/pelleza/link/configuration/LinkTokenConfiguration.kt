// Stand-in for the Plaid Link SDK's link-token configuration (no Link SDK is served).
package com.pelleza.link.configuration

class LinkTokenConfiguration private constructor(val token: String) {

    class Builder {
        private var token: String? = null

        fun token(token: String): Builder = apply { this.token = token }

        fun build(): LinkTokenConfiguration = LinkTokenConfiguration(checkNotNull(token))
    }
}
