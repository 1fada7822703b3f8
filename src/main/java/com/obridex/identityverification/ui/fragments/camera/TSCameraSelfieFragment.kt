/*
 * Camera fragment for selfie capture. It takes TSScreenState.SelfieCamera states with a
 * TSSelfieCameraView, which makes the base class choose TSSelfiePreviewView.
 */
package com.obridex.identityverification.ui.fragments.camera

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.preview.camera.TSSelfieCameraView

internal class TSCameraSelfieFragment : TSCameraFragment<TSScreenState.SelfieCamera, TSSelfieCameraView>() {

    override val screenStateType: Class<TSScreenState.SelfieCamera>
        get() = TSScreenState.SelfieCamera::class.java

    /**
     * A new view is built per read; only the first read is kept.
     */
    override val concurrentCameraView: TSSelfieCameraView
        get() = TSSelfieCameraView(requireContext())
}
