// Stand-in for the Plaid Link SDK's handler: the link session a launcher opens, bound to its token.
package com.pelleza.link

import com.pelleza.link.configuration.LinkTokenConfiguration

class PlaidHandler internal constructor(val configuration: LinkTokenConfiguration)
