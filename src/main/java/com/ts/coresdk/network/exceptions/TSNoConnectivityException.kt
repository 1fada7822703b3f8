/*
 * Signals that no validated network connection is available, with a fixed message.
 */
package com.ts.coresdk.network.exceptions

import java.io.IOException

class TSNoConnectivityException : IOException() {
    override val message: String
        get() = "No Internet Connection"

}
