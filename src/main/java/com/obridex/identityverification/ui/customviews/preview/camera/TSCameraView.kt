package com.obridex.identityverification.ui.customviews.preview.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.core.content.ContextCompat

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.camera.TSCameraViewListener
import com.obridex.identityverification.ui.customviews.preview.TSPreviewViewContent
import com.obridex.identityverification.ui.toPx
import com.obridex.idv.databinding.TSCameraViewLayoutBinding

/**
 * Content of a camera screen: title and description on top, the screen's frame drawing in the
 * middle, the capture button and the last image's error at the bottom. A press of the button takes
 * one frame from [frameSource] and hands it to the listener.
 */
internal abstract class TSCameraView<SCREEN_STATE : TSScreenState> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 0
) : TSPreviewViewContent<SCREEN_STATE>(context, attrs, defStyleAttr) {

  interface CameraActionsCallback {
    fun onPictureTaken()
  }

  /**
   * Where a frame is taken from when the capture button is pressed.
   */
  fun interface FrameSource {
    fun takeFrame(view: TSCameraView<*>, onFrame: (Bitmap) -> Unit, onFailed: (Throwable) -> Unit)
  }

  abstract val cameraScreen: View
  abstract val shouldShowError: Boolean
  /** Space above the title, in dp. */
  abstract val titleMarginTop: Int

  var cameraViewListener: TSCameraViewListener? = null
  var cameraActionsCallback: CameraActionsCallback? = null

  /**
   * lazy keeps one instance. The ImageCapture bound by the preview must be the same one
   * CameraFrameSource casts and uses here.
   */
  override val useCase: UseCase by lazy { ImageCapture.Builder().build() }

  private val binding = TSCameraViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // onAttachedToWindow runs on every attach. The parent check stops the frame view being added
    // twice, which addView would refuse.
    if (cameraScreen.parent == null) {
      binding.cameraScreen.addView(cameraScreen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    (binding.cameraHeader.layoutParams as? MarginLayoutParams)?.let {
      // Converts dp to pixels: for example, 16 dp on a density 2.75 screen gives 44 px.
      it.topMargin = titleMarginTop.toPx.toInt()
      binding.cameraHeader.layoutParams = it
    }
    binding.takePicture.setOnClickListener { takePicture() }
  }

  /** False while the screen plays its introduction; a picture can't be taken then. */
  private var takePhotoAllowed = true

  fun enableTakePhotoButton(enabled: Boolean) {
    takePhotoAllowed = enabled
    binding.takePicture.isEnabled = enabled
  }

  /**
   * Shows a screen's texts; a new screen also readies the capture button for the next picture.
   */
  fun setContent(title: String, description: String, errorMessage: SpannableString?) {
    binding.tsCameraScreenTitle.text = title
    binding.tsCameraScreenDescription.text = description
    binding.errorMessage.text = errorMessage
    // The error shows only if this screen allows errors and the message has text. A null or empty
    // message hides the container.
    binding.errorMsgContainer.visibility = if (shouldShowError && !errorMessage.isNullOrEmpty()) View.VISIBLE else View.GONE
    binding.takePicture.reset()
    // The button follows takePhotoAllowed, so a new screen shown during the introduction stays
    // locked.
    binding.takePicture.isEnabled = takePhotoAllowed
  }

  private fun takePicture() {
    frameSource.takeFrame(this, { frame ->
      val cameraProviderResponseTime = System.currentTimeMillis()
      // cameraActionsCallback hears of the picture before the listener gets the frame.
      cameraActionsCallback?.onPictureTaken()
      cameraViewListener?.onTakePhotoClicked(frame, cameraProviderResponseTime)
    }, { error ->
      binding.takePicture.reset()
      // After a failed capture the button can be used again, unless the introduction is still
      // playing.
      binding.takePicture.isEnabled = takePhotoAllowed
      cameraViewListener?.onTakePhotoCapturedFailed(error)
    })
  }

  /**
   * Takes the picture through the view's ImageCapture use case, turned upright.
   */
  object CameraFrameSource : FrameSource {
    override fun takeFrame(view: TSCameraView<*>, onFrame: (Bitmap) -> Unit, onFailed: (Throwable) -> Unit) {
      // This relies on useCase being the ImageCapture built by this view.
      val imageCapture = view.useCase as ImageCapture
      // The results run on the main thread, so onFrame and onFailed may touch views.
      imageCapture.takePicture(ContextCompat.getMainExecutor(view.context), object : ImageCapture.OnImageCapturedCallback() {
        override fun onCaptureSuccess(image: ImageProxy) {
          // The rotation is read before use closes the proxy, since its info isn't readable after
          // close.
          val rotation = image.imageInfo.rotationDegrees
          val bitmap = image.use { it.toBitmap() }
          onFrame(
            if (rotation == 0) bitmap
            else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
          )
        }

        override fun onError(exception: ImageCaptureException) {
          onFailed(exception)
        }
      })
    }
  }

  companion object {
    /**
     * The camera by default; a host without one (a test machine) hands in another source.
     */
    @JvmStatic
    var frameSource: FrameSource = CameraFrameSource
  }
}
