/*
 * Renders a ContactInfoScreen with fixed sample data: lambda_2 calls parent, which places lambda_1
 * inside a full-size Surface painted with the theme background, and lambda_1 calls composeIt.
 * composeIt builds one ContactInfoState and passes it to the screen with an event handler that
 * ignores every event, so nothing on screen can change that state.
 */
package app.ui.contactinfo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.components.PhoneNumberType
import runtime.strings.StringDecoder

object ContactInfoComposables {

	internal val lambda_1: @Composable () -> Unit = { composeIt() }

	internal val lambda_2: @Composable () -> Unit = { parent() }

	@Composable
	private fun parent() {
		Surface(
			modifier = Modifier.fillMaxSize(),
			color = MaterialTheme.colorScheme.background,
			content = lambda_1
		)
	}

	@Composable
	private fun composeIt() {
		// remember keeps the same MutableState across recompositions, so the fixed
		// ContactInfoState is built only once while this composable stays in the composition.
		val state = remember {
			mutableStateOf(
				ContactInfo.ContactInfoState(
					false,
					StringDecoder.decode("Y5Fl"),
					PhoneNumberType.US,
					StringDecoder.decode("Y5FH"),
					true,
					true,
					OidcDialogConfig(),
					true,
					false,
					null,
					false
				)
			)
		}
		ContactInfoScreen(
			state = state,
			event = { _ -> })
	}
}
