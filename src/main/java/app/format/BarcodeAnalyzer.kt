/*
 * Feeds each CameraX analysis frame to an ML Kit barcode scanner and reports the first barcode
 * found through onSuccess, or calls onError when scanning fails.
 */
package app.format

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(
    val onSuccess: (Barcode?) -> Unit,
    val onError: () -> Unit
) : ImageAnalysis.Analyzer {

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {

        val options = BarcodeScannerOptions.Builder()
            .build()

        // A new scanner client is built on every frame, using default options with no format
        // filter set.
        val barcodeScanner = BarcodeScanning.getClient(options)

        val mediaImage = imageProxy.image

        mediaImage?.let {
            val image = InputImage.fromMediaImage(
                mediaImage,
                imageProxy.imageInfo.rotationDegrees
            )

            barcodeScanner.process(image)
                .addOnSuccessListener { barcodes ->
                    if (barcodes.isNotEmpty()) {
                        barcodes.firstOrNull()?.let {
                            onSuccess(it)
                        }
                    }
                }
                .addOnFailureListener {
                    onError()
                }

        }

        // The frame is closed right after process starts, before either listener has run.
        imageProxy.close()
    }


}
