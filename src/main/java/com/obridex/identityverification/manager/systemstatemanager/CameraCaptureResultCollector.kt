/*
 * Reports the outcome of each camera capture upload as an UploadImage BI event. The success flag
 * picks Success or Failure, the image type maps to a page step, and the three request timings are
 * passed on as strings. Like the capture-details collector, it reads comeFrom from the current
 * state at each emission and keeps no state of its own.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.bi.PageViewStep
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.bi.UploadImageEventAttributes
import com.obridex.identityverification.bi.UploadImageStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes

import kotlinx.coroutines.flow.FlowCollector

internal object CameraCaptureResultCollector :
    FlowCollector<TSSystemStateManager.TSCameraCaptureResult> {
    override suspend fun emit(value: TSSystemStateManager.TSCameraCaptureResult) {
        val pageViewStep = when (value.cameraImageType) {
            CameraImageTypes.DocumentFront -> PageViewStep.DocumentFront
            CameraImageTypes.DocumentBack -> PageViewStep.DocumentBack
            CameraImageTypes.Selfie -> PageViewStep.Selfie
        }

        // The timings go through toString, so 1250 is sent as "1250" with no unit text added.
        TSSystemStateManager.notifyBIEvent(
            TSSystemStateManager.currentState.comeFrom,
            TSBIEvent.UploadImageEvent(
                uploadImageEventAttributes = UploadImageEventAttributes(
                    processResult = if (value.processSuccess) UploadImageStatus.Success else UploadImageStatus.Failure,
                    imageType = pageViewStep,
                    requestTotalTimeMS = value.requestTotalTime.toString(),
                    requestProcessingTimeMS = value.requestProcessingTime.toString(),
                    requestBuildTimeMS = value.requestBuildTime.toString()
                )
            )
        )
    }
}
