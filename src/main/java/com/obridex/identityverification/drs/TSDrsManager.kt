/*
 * Singleton gate that lets initDRS run only once until cancelled. initialize marks the state
 * Started and passes itself as the cancel callback, and onCanceled, reached through the
 * controller's stopDRS, resets the state to None so a later initialize can start again.
 */
package com.obridex.identityverification.drs

object TSDrsManager: TSDRSController.CancelSDKInterface {

    enum class DRSState {
        Started, None
    }

    private var drsController: TSDRSController? = null
    private var drsState: DRSState = DRSState.None

    fun initialize(drsController: TSDRSController, shouldTriggerAction: Boolean) {
        // Calls made while Started are ignored, even with a different controller.
        if (drsState == DRSState.Started) {
            return
        }
        drsState = DRSState.Started
        drsController.initDRS(shouldTriggerAction, this)
    }

    override fun onCanceled() {
        drsState = DRSState.None
        drsController = null
    }
}
