/*
 * Camera fragment for document capture. It takes TSScreenState.DocumentCamera states with a
 * TSDocumentCameraView, which makes the base class choose the document preview view.
 */
package com.obridex.identityverification.ui.fragments.camera

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.preview.camera.TSDocumentCameraView

internal class TSCameraDocumentFragment : TSCameraFragment<TSScreenState.DocumentCamera, TSDocumentCameraView>() {

    override val screenStateType: Class<TSScreenState.DocumentCamera>
        get() = TSScreenState.DocumentCamera::class.java

    /**
     * Builds a new view on each read; TSCameraFragment reads it only once, through its lazy
     * baseContentView.
     */
    override val concurrentCameraView: TSDocumentCameraView
        get() = TSDocumentCameraView(requireContext())
}
