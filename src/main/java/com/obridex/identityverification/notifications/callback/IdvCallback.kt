package com.obridex.identityverification.notifications.callback

import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.logic.imagedetction.IDVType

/**
 * A host callback wrapped for the notification controller: it hears the events of its own flow
 * type only, and registering the same callback again replaces it.
 */
abstract class IdvCallback internal constructor(
    val callback: Any,
    internal val type: IDVType
) {
    /**
     * These are called only for events of this callback's own flow type, one method for each step
     * of that flow.
     */
    abstract fun idvStartCapturing()
    abstract fun idvStartProcessing()
    abstract fun idvCompleted()
    abstract fun idvCanceled()
    abstract fun idvFail(error: TSIdentityVerificationError)
}
