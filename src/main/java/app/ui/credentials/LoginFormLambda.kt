/*
 * Previews the credentials form with one state built and held by remember. It holds four decoded
 * strings for the credential fields, a list of three decoded strings, and positional flags plus
 * one null.
 */
package app.ui.credentials

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import runtime.strings.StringDecoder

// Credentials form driven by a fixed sample state; events are ignored.
internal val LoginFormLambda: @Composable () -> Unit = {
    CredentialsContent(
        remember {
            // Runs only on first composition, so the strings are decoded once. The same state
            // object is reused on every recomposition, and nothing here changes it.
            mutableStateOf(
                BottomNavContract.BottomNavState(
                    false,
                    true,
                    false,
                    BottomNavContract.CredentialsUi(
                        StringDecoder.decode("YN3YL"),
                        StringDecoder.decode("YN3YX"),
                        StringDecoder.decode("YN3Y1"),
                        StringDecoder.decode("YN3Y9"),
                    ),
                    listOf(StringDecoder.decode("YN3Yf"), StringDecoder.decode("YN3YE"), StringDecoder.decode("YN3Yw")),
                    false,
                    false,
                    false,
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                )
            )
        },
        {},
    )
}
