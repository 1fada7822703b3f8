package com.obridex.identityverification.logic

import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes

/**
 * Errors that end a flow, tagged with the flow they belong to so only its callbacks receive them.
 */
sealed class TSExternalErrors {
    /**
     * This is internal, so hosts can tell which error happened but can't see the flow tag. It
     * decides which flow's callbacks receive the error.
     */
    internal abstract val idvType: IDVType

    /**
     * The constructors are internal, so only the SDK creates these errors. Hosts can only match on
     * them.
     */
    data class GenericServerError internal constructor(override val idvType: IDVType) : TSExternalErrors()
    data class SdkDisabled internal constructor(override val idvType: IDVType) : TSExternalErrors()
    data class SessionNotValid internal constructor(override val idvType: IDVType) : TSExternalErrors()
    data class VerificationStatusError internal constructor(override val idvType: IDVType) : TSExternalErrors()
    data class NetworkError internal constructor(override val idvType: IDVType) : TSExternalErrors()
    /**
     * Also carries the image types of the capture that needed the camera.
     */
    data class CameraPermissionRequired internal constructor(
        val cameraImageTypes: CameraImageTypes,
        override val idvType: IDVType
    ) : TSExternalErrors()
    data class SdkNotInitialized internal constructor(override val idvType: IDVType) : TSExternalErrors()
}
