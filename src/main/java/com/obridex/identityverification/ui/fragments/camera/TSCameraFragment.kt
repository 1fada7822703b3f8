/*
 * Base for camera screens: the subclass supplies a camera view, which becomes the content inside a
 * preview view. The camera view reports to the activity through TSCameraViewListener and freezes
 * the preview once a picture is taken. Every state update, including the initial one from the
 * arguments, restarts the camera.
 */
package com.obridex.identityverification.ui.fragments.camera

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.camera.TSCameraViewListener
import com.obridex.identityverification.ui.customviews.TSPreviewView
import com.obridex.identityverification.ui.customviews.preview.TSDocumentPreviewView
import com.obridex.identityverification.ui.customviews.preview.TSSelfiePreviewView
import com.obridex.identityverification.ui.customviews.preview.camera.TSCameraView
import com.obridex.identityverification.ui.customviews.preview.camera.TSSelfieCameraView
import com.obridex.identityverification.ui.fragments.TSBaseFragment

internal abstract class TSCameraFragment<SCREEN_STATE : TSScreenState, CAMERA_CONTENT : TSCameraView<SCREEN_STATE>> :
    TSBaseFragment<SCREEN_STATE, CAMERA_CONTENT, TSPreviewView<SCREEN_STATE, CAMERA_CONTENT>>() {

    abstract val concurrentCameraView: CAMERA_CONTENT

    /**
     * The listener is null when the activity does not implement TSCameraViewListener.
     */
    override val baseContentView: CAMERA_CONTENT by lazy {
        concurrentCameraView.apply {
            cameraViewListener = requireActivity() as? TSCameraViewListener
            cameraActionsCallback = object : TSCameraView.CameraActionsCallback {
                override fun onPictureTaken() {
                    baseView.freezePreview(requireActivity())
                }
            }
        }
    }

    /**
     * Reading baseView first builds baseContentView. The picture callback refers back to baseView
     * only when a picture is taken, so the two lazy values do not loop while they are created.
     */
    override val baseView: TSPreviewView<SCREEN_STATE, CAMERA_CONTENT> by lazy {
        if (baseContentView is TSSelfieCameraView) {
            TSSelfiePreviewView(requireContext())
        } else {
            TSDocumentPreviewView(requireContext())
        }
    }

    /**
     * Content is updated before the camera starts, and the use case comes from the content view.
     */
    override fun updateContent(screenState: SCREEN_STATE) {
        super.updateContent(screenState)
        baseView.startCamera(requireActivity(), baseContentView.useCase)
    }
}
