/*
 * Shows a consent screen in Jetpack Compose that asks the user to agree before an identity check.
 * It reads one state snapshot and reports taps back through a single event callback.
 * BiometricsConsentScreen draws a NavDialog while loading. Otherwise it draws a top bar, a
 * scrollable body and a consent button. ParagraphsSection builds the six numbered legal
 * paragraphs, and ParagraphRow lays out each one. Paragraphs 2 and 3 embed tappable URL links
 * built from the state's policy URL and privacy email. Dialogs from showOidcInfo are requested
 * after the layout on every composition, and this code keeps no state of its own.
 */
package app.ui.biometrics

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat

import ixvora.n739h8.nZDmA2.R
import app.ui.biometrics.IdvContract.IdvResult as BiometricsConsentEvent
import app.ui.biometrics.IdvContract.IdvScreenState as BiometricsConsentState
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.ui.common.TextFormatter

import runtime.strings.StringDecoder

@Composable
fun BiometricsConsentScreen(
    state: State<BiometricsConsentState>,
    onEvent: (BiometricsConsentEvent) -> Unit,
) {
    // Routes the system back gesture to ConsentBackClicked, the same event as the top bar arrow,
    // so both back paths reach the caller instead of the default back handling.
    BackHandler(
        onBack = {
            onEvent(BiometricsConsentEvent.ConsentBackClicked)
        },
    )

    // Reading state.value during composition subscribes this composable to the State, so each new
    // snapshot recomposes the whole screen.
    val uiState = state.value

    // While loading, only the NavDialog is drawn and the content column is left out entirely, so
    // none of the buttons below exist to be tapped.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                modifier = Modifier.align(Alignment.Start),
                title = stringResource(R.string.login),
                onBackClick = {
                    onEvent(BiometricsConsentEvent.ConsentBackClicked)
                },
            )

            // weight(1f) gives this column all the height left after the top bar, and
            // verticalScroll lets the long legal text scroll inside that area.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier =
                        Modifier.padding(
                            top = Dimens.mediumLarge,
                        ),
                    text = stringResource(R.string.next_we_will_securely_verify_your_identity),
                    style = MaterialTheme.typography.headlineLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                HeightSpacer(height = Dimens.large)

                // Draws nothing when the state carries no error message, so the intro text then
                // follows the heading spacer directly.
                ErrorMessage(uiState)

                Text(
                    text = stringResource(R.string.we_will_verify_your_identity_using_transmit),
                    style = MaterialTheme.typography.bodyLarge,
                )

                HeightSpacer(height = Dimens.large)

                IconTextRow(
                    icon = R.drawable.assignment_icon,
                    text = stringResource(R.string.you_will_need_your_government_issued_id_and_mobile_device),
                )

                HeightSpacer(height = Dimens.large)

                IconTextRow(
                    icon = R.drawable.shield_icon,
                    text = stringResource(R.string.transmit_will_keep_your_information_private),
                )

                Text(
                    modifier =
                        Modifier.padding(
                            top = Dimens.xLarge,
                        ),
                    text = stringResource(R.string.biometrics_data_release_title),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
                Text(
                    text = stringResource(R.string.biometrics_data_release_description_intro),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Adds the six numbered paragraphs after the intro line; paragraphs 2 and 3 read
                // URL and email values from uiState.
                ParagraphsSection(uiState)

                Spacer(modifier = Modifier.weight(1f))

                LabeledButton(
                    modifier = Modifier.padding(top = Dimens.xxLarge),
                    text = stringResource(R.string.consent_and_continue),
                    onClick = {
                        onEvent(BiometricsConsentEvent.ConsentContinueClicked)
                    },
                )

                HeightSpacer(height = Dimens.standard)

                PrivacyTermsRow(
                    onPrivacyClick = {
                        onEvent(BiometricsConsentEvent.ConsentPolicyClicked)
                    },
                    onTermsClick = {
                        onEvent(BiometricsConsentEvent.ConsentCancelClicked)
                    },
                )
            }
        }
    }

    // Called outside the loading branch, so its dialogs are requested in both cases; it gets
    // isLoading itself and decides what to show from that and the dialog fields.
    showOidcInfo(
        showLoading = uiState.isLoading,
        info = uiState.oidcInfoDialogData,
        showPasskeySetup = uiState.showCancelPasskeySetupDialog,
        onPasskeyConfirm = {
            onEvent(BiometricsConsentEvent.ConsentRetryClicked)
        },
        onConfirm = {
            onEvent(BiometricsConsentEvent.ConsentDismissClicked)
        },
        onPasskeyDismiss = {
            onEvent(BiometricsConsentEvent.ConsentLoginClicked)
        },
    )
}

@Composable
private fun ErrorMessage(uiState: BiometricsConsentState) {
    // The trailing spacer sits inside let, so a null error leaves no extra gap above the intro
    // text.
    uiState.errorMessage?.let { errorMessage ->
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(errorMessage),
        )
        HeightSpacer(height = Dimens.standard)
    }
}

/**
 * Draws an icon beside a body line of text. The raw string, with any markup still in it, becomes
 * the icon's content description, while the visible copy is the parsed, styled version.
 */
@Composable
fun IconTextRow(
    @DrawableRes icon: Int,
    text: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(Dimens.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Tinted with onSurface so the drawable follows the theme's text colour in both light
            // and dark mode.
            Icon(
                painter = painterResource(icon),
                contentDescription = text,
                tint = MaterialTheme.colorScheme.onSurface,
            )

            // The string resources may carry HTML markup. Legacy mode turns it into styled text,
            // which TextFormatter then converts so Compose can render the
            // spans.
            val htmlToStyledText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            Text(
                modifier = Modifier.padding(start = Dimens.standard),
                text = TextFormatter.toAnnotatedString(htmlToStyledText),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Numbered paragraph row: number cell + body text with hanging indent alignment.
 */
@Composable
private fun ParagraphRow(
    number: String,
    body: AnnotatedString,
) {
    // restLine indents every line after the first, so a number that wraps continues at a fixed
    // offset instead of at the left edge.
    val paragraphStyle = ParagraphStyle(textIndent = TextIndent(restLine = Dimens.restLine))
    // The number cell is built as tab, number, space, for example "\t2 ", inside the
    // hanging-indent paragraph style.
    val numberAnnotatedString =
        buildAnnotatedString {
            withStyle(paragraphStyle) {
                append("\t")
                append(number)
                append(" ")
            }
        }
    // Number and body are separate Text children of one Row, so the body wraps within its own
    // width and its later lines line up under its first word, not under the number.
    Row(
        modifier = Modifier.padding(top = Dimens.mediumSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = numberAnnotatedString,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = body,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** Numbered paragraphs 1 to 6 of the biometrics data release description. */
@Composable
private fun ParagraphsSection(uiState: BiometricsConsentState) {
    // Order is fixed here: 1 from a plain resource, 2 and 3 from link-building composables, then 4
    // to 6 from plain resources. Each number string comes from its own resource and is not
    // computed.
    HeightSpacer(height = Dimens.medium)
    ParagraphRow(
        number = stringResource(R.string.paragraph_1),
        body =
            AnnotatedString(
                stringResource(R.string.biometrics_data_release_description_bullet_1),
            ),
    )
    // Paragraphs 2 and 3 need values from uiState for their links, so they are built by their own
    // composables and not as plain AnnotatedStrings.
    BiometricsDataPolicyBullet(uiState)
    PrivacyEmailParagraph(uiState)
    ParagraphRow(
        number = stringResource(R.string.paragraph_4),
        body =
            AnnotatedString(
                stringResource(R.string.biometrics_data_release_description_bullet_4),
            ),
    )
    ParagraphRow(
        number = stringResource(R.string.paragraph_5),
        body =
            AnnotatedString(
                stringResource(R.string.biometrics_data_release_description_bullet_5),
            ),
    )
    ParagraphRow(
        number = stringResource(R.string.paragraph_6),
        body =
            AnnotatedString(
                stringResource(R.string.biometrics_data_release_description_bullet_6),
            ),
    )
}

/** Paragraph cell: 2 */
@Composable
private fun BiometricsDataPolicyBullet(uiState: BiometricsConsentState) {
    // When tapped, LinkAnnotation.Url opens biometricsDataPolicyUrl through the composition's
    // UriHandler. The tertiary colour and underline mark it as tappable.
    val policyUrl =
        LinkAnnotation.Url(
            uiState.biometricsDataPolicyUrl,
            styles =
            TextLinkStyles(
                SpanStyle(
                    color = MaterialTheme.colorScheme.tertiary,
                    textDecoration = TextDecoration.Underline,
                ),
            ),
        )
    // The decoded separator is placed between the three parts so the linked middle part does not
    // run into the text around it.
    val separator = StringDecoder.decode("Y5uY")
    val part1 = stringResource(R.string.biometrics_data_release_description_bullet_2_part_1)
    val part2 = stringResource(R.string.biometrics_data_release_description_bullet_2_part_2)
    val part3 = stringResource(R.string.biometrics_data_release_description_bullet_2_part_3)

    // Result is part1, separator, part2, separator, part3, and only part2 carries the link. With
    // parts "See", "our policy" and "for details", just "our policy" is tappable.
    val body =
        buildAnnotatedString {
            append(part1)
            append(separator)
            withLink(policyUrl) { append(part2) }
            append(separator)
            append(part3)
        }
    ParagraphRow(number = stringResource(R.string.paragraph_2), body = body)
}

/** Paragraph cell: 3 */
@Composable
private fun PrivacyEmailParagraph(uiState: BiometricsConsentState) {
    // The link target is a decoded prefix followed by the email, while the visible text is the
    // bare address from uiState.
    val privacyEmailUrl = StringDecoder.decode("Y5u6") + uiState.privacyEmail
    val emailStyles =
        TextLinkStyles(
            SpanStyle(
                color = MaterialTheme.colorScheme.tertiary,
                textDecoration = TextDecoration.Underline,
            ),
        )
    // One LinkAnnotation is reused for both mentions of the email, so both point to the same
    // target.
    val emailLink = LinkAnnotation.Url(privacyEmailUrl, styles = emailStyles)
    val separator = StringDecoder.decode("Y5uF")
    // The email appears twice, both linked. A separator comes before the first email, before the
    // second and after the second, but none between the first email and part_2. So part_2 must
    // supply its own leading spacing.
    val bullet3Body =
        buildAnnotatedString {
            append(stringResource(R.string.biometrics_data_release_description_bullet_3_part_1))
            append(separator)
            withLink(emailLink) { append(uiState.privacyEmail) }
            append(stringResource(R.string.biometrics_data_release_description_bullet_3_part_2))
            append(separator)
            withLink(emailLink) { append(uiState.privacyEmail) }
            append(separator)
            append(stringResource(R.string.biometrics_data_release_description_bullet_3_part_3))
        }
    ParagraphRow(
        number = stringResource(R.string.paragraph_3),
        body = bullet3Body,
    )
}

/**
 * Two preview annotations render the same composable once in the light theme and once in the dark
 * theme.
 */
@Preview(
    name = "BiometricsConsentScreen Light Theme",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "BiometricsConsentScreen Dark Theme",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun BiometricsConsentScreenPreview() {
    // Fields not passed here take the state constructor's defaults, so the preview shows no error
    // banner unless those defaults set one.
    val uiState =
        BiometricsConsentState(
            isLoading = false,
            biometricsDataPolicyUrl =
                "https://docs.example/policy/" +
                    "biometric-data.pdf",
            privacyEmail = "privacy@contact.example",
        )
    ThemedContent {
        // mutableStateOf wraps one fixed snapshot and onEvent does nothing, so taps in the preview
        // change nothing.
        BiometricsConsentScreen(
            state = mutableStateOf(uiState),
            onEvent = {},
        )
    }
}
