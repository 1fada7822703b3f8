package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState.ComeFrom

//region comeFrom extensions
fun TSSystemVerifyState.ComeFrom.toIDVType(): IDVType {
    // Recapture counts as a Verification, so a recaptured image goes back through the same flow as
    // Start.
    return when (this) {
        ComeFrom.Start, is ComeFrom.Recapture -> {
            IDVType.Verification
        }
        is ComeFrom.StartFaceAuth -> {
            IDVType.FaceAuthentication
        }
        is ComeFrom.None -> {
            IDVType.None
        }
    }
}
//endregion
