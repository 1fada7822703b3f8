package com.obridex.identityverification.notifications.callback

import com.obridex.identityverification.TSRecaptureReason

/**
 * Implemented by callbacks whose flow can ask for a recapture.
 */
interface IRecaptureCallback {
    /**
     * The reason is null when the server names none. The implementer picks the fallback.
     */
    fun idvRequiresRecapture(tsRecaptureReason: TSRecaptureReason?)
}
