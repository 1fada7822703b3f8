package com.obridex.identityverification.logic.imagedetction

import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.logic.TSExternalErrors

/**
 * The state of a verification session as the server reports it, tagged with its flow.
 */
sealed class TSSessionStatus {
    internal abstract val idvType: IDVType

    data class Pending internal constructor(override val idvType: IDVType) : TSSessionStatus()
    data class Capturing internal constructor(override val idvType: IDVType) : TSSessionStatus()
    data class Processing internal constructor(override val idvType: IDVType) : TSSessionStatus()
    /**
     * A null reason means the server named none. The verification callback then passes an empty
     * custom reason on to the host.
     */
    data class Recapture internal constructor(
        override val idvType: IDVType,
        val recaptureReason: TSRecaptureReason?
    ) : TSSessionStatus()
    data class Completed internal constructor(override val idvType: IDVType) : TSSessionStatus()
    data class Error internal constructor(
        override val idvType: IDVType,
        val error: TSExternalErrors
    ) : TSSessionStatus()
    /**
     * A cancel by the user is its own status, so it carries no external error, unlike Error.
     */
    data class CanceledSessionByUser internal constructor(override val idvType: IDVType) : TSSessionStatus()
}
