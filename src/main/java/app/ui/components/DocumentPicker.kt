/*
 * Opens either the camera or the system content picker once isCameraLauncher becomes non-null, and
 * reports the outcome through DocumentPickerCallbacks. Both launchers are registered up front, and
 * a LaunchedEffect keyed on the mode flag fires one of them, then calls onDocumentLauncherStarted.
 * A chosen file or taken photo goes to onSetDocumentUri with its MIME type, and a cancel goes to
 * onBack. The camera path shares tempPhotoUri between the effect that creates it and the result
 * callback that reads it.
 */
package app.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider

import java.io.File

import runtime.strings.StringDecoder

@Composable
fun DocumentPicker(
	documentLauncherEvents: DocumentPickerCallbacks,
	isCameraLauncher: Boolean?
) {
	val context = LocalContext.current
	val fileSelectionLauncher =
		rememberLauncherForActivityResult(
			contract = ActivityResultContracts.GetContent(),
			onResult = { uri ->
				if (uri != null) {
					// When the resolver gives no type, a decoded fallback string is sent instead.
					documentLauncherEvents.onSetDocumentUri(uri, context.contentResolver.getType(uri) ?: StringDecoder.decode("Yos1c"))
				} else {
					// A null uri means nothing was picked.
					documentLauncherEvents.onBack()
				}
			}
		)

	// Temp Photo Uri
	var tempPhotoUri by rememberSaveable { mutableStateOf(Uri.EMPTY) }

	// tempPhotoUri is held in rememberSaveable, so the result callback can still find the photo
	// target after the composable is recreated.
	val cameraLauncher =
		rememberLauncherForActivityResult(
			contract = ActivityResultContracts.TakePicture(),
			onResult = { pictureTaken ->
				if (
					pictureTaken &&
					tempPhotoUri?.path?.isNotEmpty() == true
				) {
					// Needs a taken picture and a non-empty path, so the initial Uri.EMPTY never
					// reaches onSetDocumentUri.
					documentLauncherEvents.onSetDocumentUri(tempPhotoUri, context.contentResolver.getType(tempPhotoUri) ?: StringDecoder.decode("Yos1T"))
				} else {
					documentLauncherEvents.onBack()
				}
			}
		)

	// Open the camera or the file selection once the mode is known
	LaunchedEffect(isCameraLauncher) {
		// While the mode is null, the effect does nothing, and it runs again when the key changes.
		if (isCameraLauncher != null) {
			if (isCameraLauncher) {
				val imageFile = File.createTempFile(/* prefix = */ StringDecoder.decode("Yos1d"), /* suffix = */ StringDecoder.decode("Yos1s"))
				tempPhotoUri =
					FileProvider.getUriForFile(
						context,
						context.packageName + StringDecoder.decode("Yos1t"),
						imageFile
					)
				// The uri is stored before launching, because the result callback reads it back.
				cameraLauncher.launch(tempPhotoUri)
			} else {
				fileSelectionLauncher.launch(StringDecoder.decode("Yos90"))
			}
			// Called right after either launch, before any result arrives.
			documentLauncherEvents
				.onDocumentLauncherStarted()
		}
	}
}
