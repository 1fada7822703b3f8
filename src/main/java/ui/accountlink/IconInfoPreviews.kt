package ui.accountlink

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.BannerContent
import runtime.strings.StringDecoder

/** The preview set the account-link components are drawn in. */
@Preview
annotation class AppPreview

/** The error banner drawn with and without its dismiss icon. */
@Composable
fun ErrorBannerPreviews() {
    // The same banner is drawn twice, first without and then with the dismiss icon. Its text and
    // border both use the theme's error color.
    listOf(false, true).forEach { dismissable ->
        IconInfo(
            ocd = IconLinks(
                BannerContent(
                    iconRes = StringDecoder.decode("YNmYH"),
                    iconContentDescription = stringResource(R.string.error),
                    message = AnnotatedString(stringResource(R.string.unable_to_verify_account_error)),
                    useLargerSize = false,
                    useW500FontWeight = false,
                    showDismissIcon = dismissable,
                )
            ),
            color = MaterialTheme.colorScheme.error,
            borderColor = MaterialTheme.colorScheme.error,
        )
    }
}
