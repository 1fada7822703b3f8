package com.obridex.identityverification.ui.customviews

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.preview.TSPreviewViewContent
import com.obridex.identityverification.ui.customviews.preview.VerifyCameraSelector
import com.obridex.idv.databinding.TSPreviewViewLayoutBinding
import com.ts.coresdk.TSLog

/**
 * Outer container of a camera screen: the live preview of the camera its subclass names, with the
 * content view drawn over it. A taken picture can be frozen over the preview until the camera is
 * started again.
 */
internal abstract class TSPreviewView<SCREEN_STATE : TSScreenState, PREVIEW_CONTENT : TSPreviewViewContent<SCREEN_STATE>> @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TSBaseView<SCREEN_STATE, PREVIEW_CONTENT>(context, attrs, defStyleAttr) {

	abstract val cameraSelectorType: VerifyCameraSelector

	private val binding = TSPreviewViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

	override fun setContent(activity: Activity, view: PREVIEW_CONTENT) {
		(view.parent as? android.view.ViewGroup)?.removeView(view)
		binding.previewViewContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
	}

	/**
	 * Binds the preview and the content's use case to the activity's lifecycle. A device whose
	 * camera can't be opened leaves the preview empty; the use case then has no camera either.
	 */
	fun startCamera(activity: Activity, useCase: UseCase) {
		// Hides a picture frozen by freezePreview, so the live preview shows again.
		binding.captureImageView.visibility = View.GONE
		runCatching {
			// getInstance can throw before the listener is registered. That case is caught and
			// logged apart from failures inside the listener.
			val providerFuture = ProcessCameraProvider.getInstance(activity)
			providerFuture.addListener({
				runCatching {
					val provider = providerFuture.get()
					val preview = Preview.Builder().build().also {
						it.surfaceProvider = binding.cameraPreview.surfaceProvider
					}
					// Drops whatever an earlier start bound, so the new preview and use case get
					// the camera.
					provider.unbindAll()
					// The activity must be a LifecycleOwner. Otherwise the cast throws, the error
					// is logged and nothing is bound.
					provider.bindToLifecycle(activity as LifecycleOwner, cameraSelectorType.cameraSelector, preview, useCase)
				}.onFailure { logCameraError(activity, it) }
			}, ContextCompat.getMainExecutor(activity))
		}.onFailure { logCameraError(activity, it) }
	}

	/**
	 * Shows the last preview frame still while the taken picture is checked.
	 */
	fun freezePreview(activity: Activity) {
		// The preview's bitmap is null until it has shown a frame. The live preview then stays as
		// it is.
		binding.cameraPreview.bitmap?.let {
			binding.captureImageView.setImageBitmap(it)
			binding.captureImageView.visibility = View.VISIBLE
		}
	}

	private fun logCameraError(activity: Activity, t: Throwable) {
		TSLog.e(activity, TSVerifyIDModuleInfo, "camera not started: ${t.message}", t)
	}
}
