/*
 * Renders one linked account as a clickable card that shows its name, masked account number,
 * institution, type and verification status. Clicking the card sends SelectAccount with the
 * account. The status item sends ConfirmAccount only when the account's state string equals
 * UNVERIFIED's stateName and isBAVEnable is false. Four private helpers style the status item from
 * the same account and flag. Three of them test isVerified first, then that
 * unverified-with-BAV-off case, then fall back to a default.
 */
package ui.accountlink

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.main.AccountTypes.ExternalAccountState
import ui.accountlink.LinkModels.LinkEvent
import ui.accountlink.LinkModels.LinkedAccount
import app.ui.components.HeightSpacer
import app.ui.components.IconLabel
import app.ui.components.MenuItem
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * The HeightSpacer after the Card is a sibling of the card, not part of it, so cards stacked in a
 * column get a standard gap between them. onEventSent defaults to a no-op, so taps do nothing when
 * no handler is passed.
 */
@Composable
fun linkedAccountCard(
    linkedAccountUI: LinkedAccount,
    isBAVEnable: Boolean,
    onEventSent: (LinkEvent) -> Unit = {}
) {
    val shape = RoundedCornerShape(Dimens.small)
    val border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant)

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEventSent(LinkEvent.SelectAccount(linkedAccountUI)) },
        shape = shape,
        border = border
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.standard)
                .align(Alignment.Start)
        ) {
            accountHeader(
                linkedAccountUI
            )

            HeightSpacer(Dimens.xxSmall)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The left cell takes 40% of the row's width and the cell beside it gets what is
                // left. For example, a 300dp row gives 120dp for the account number and 180dp for
                // the institution.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.4f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The masked account number is put into the localized format string with
                    // String.format, which uses the device's default locale.
                    labeledValue(
                        label = stringResource(StringRes.account_number),
                        value = String.format(
                            stringResource(StringRes.masked_account_number),
                            linkedAccountUI.maskedAccountNumber
                        )
                    )
                    HeightSpacer(Dimens.standard)
                }

                // When the institution name is an empty string, its column is not emitted at all,
                // so the row shows only the account number.
                if (linkedAccountUI.institutionName.isNotEmpty()) {
                    Column {
                        labeledValue(
                            label = stringResource(StringRes.financial_institution),
                            value = linkedAccountUI.institutionName
                        )
                    }
                }
            }
            HeightSpacer(Dimens.small)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(0.4f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    labeledValue(
                        label = stringResource(StringRes.type_text),
                        value = linkedAccountUI.accountType
                    )
                }
                // A full-width fill here takes the width left after the 40% type cell, so the
                // status item gets the remaining 60%.
                Row(
                    modifier = Modifier.fillMaxWidth(1F),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    verificationStatusRow(
                        label = stringResource(StringRes.status),
                        isBAVEnable = isBAVEnable,
                        onEvent = onEventSent,
                        account = linkedAccountUI
                    )
                }
            }
        }
    }
    HeightSpacer(Dimens.standard)
}

@Preview(showBackground = true)
@Composable
fun previewLinkedAccountCard() {
    AppTheme {
    }
}

/**
 * Puts a small caption above a MenuItem. The item's icon text, icon colour, label text and label
 * colour each come from a separate helper, and each helper gets the same account and isBAVEnable.
 */
@Composable
fun verificationStatusRow(
    label: String,
    isBAVEnable: Boolean,
    onEvent: (LinkEvent) -> Unit = {},
    account: LinkedAccount
) {
    Column {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        MenuItem(
            item = IconLabel(
                icon = verificationBadgeText(
                    account,
                    isBAVEnable
                ),
                iconSize = Dimens.iconMedium,
                iconColor = containerColor(
                    account,
                    isBAVEnable
                ),
                label = verificationStatusText(account, isBAVEnable),
                labelColor = statusTextColor(account, isBAVEnable),
                labelStyle = MaterialTheme.typography.bodyLarge
            ),
            onClick = {
                // Only unverified accounts can be confirmed manually, and only when BAV is off
                if (account.accountVerificationState == ExternalAccountState.UNVERIFIED.stateName && !isBAVEnable) {
                    onEvent(LinkEvent.ConfirmAccount(account))
                }
            }
        )
    }
}

/**
 * The inner Row is the only weighted child, so it takes all the remaining width whatever its 0.8
 * weight is. The account name then wraps within that width.
 */
@Composable
private fun accountHeader(
    account: LinkedAccount
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(0.8F).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This string is decoded at runtime and drawn at the icon font size in the tyrian font
            // family, inside a box of Dimens.large.
            Text(
                StringDecoder.decode("YNmYO"),
                modifier = Modifier
                    .size(Dimens.large)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Dimens.iconMedium,
                fontFamily = AppTypography.tyrianFontFamily
            )
            Text(
                text = account.accountName,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 10
            )
        }

    }

}

/**
 * Has only two outcomes: tertiary when the state is UNVERIFIED and isBAVEnable is false, the same
 * test the status click uses, and onSurface for every other account, verified ones included.
 */
@Composable
private fun statusTextColor(
    account: LinkedAccount,
    isBAVEnable: Boolean
): Color {
    return if (account.accountVerificationState == ExternalAccountState.UNVERIFIED.stateName && !isBAVEnable) {
        MaterialTheme.colorScheme.tertiary
    } else {
        MaterialTheme.colorScheme.onSurface
    }
}

/**
 * Case order decides the result. isVerified is checked before the state string, so an account with
 * isVerified true gets secondaryContainer even when its state also equals UNVERIFIED's stateName.
 * For example, isVerified=false, state UNVERIFIED and isBAVEnable=true falls through to outline.
 */
@Composable
private fun containerColor(
    account: LinkedAccount,
    isBAVEnable: Boolean
): Color {
    when {
        account.isVerified -> {
            return MaterialTheme.colorScheme.secondaryContainer
        }

        account.accountVerificationState == ExternalAccountState.UNVERIFIED.stateName && !isBAVEnable -> {
            return MaterialTheme.colorScheme.tertiary
        }

        else -> {
            return MaterialTheme.colorScheme.outline
        }
    }
}

/**
 * Follows the same order as the colour helper: verified text, then needs-verification text, then
 * not-verified text. When isBAVEnable is true, an unverified account falls through to not-verified
 * instead of needs-verification.
 */
@Composable
private fun verificationStatusText(
    account: LinkedAccount,
    isBAVEnable: Boolean
): String {
    return when {
        account.isVerified -> {
            stringResource(StringRes.account_status_verified)
        }

        account.accountVerificationState == ExternalAccountState.UNVERIFIED.stateName && !isBAVEnable -> {
            stringResource(StringRes.needs_verification)
        }

        else -> {
            stringResource(StringRes.account_status_not_verified)
        }
    }

}

/**
 * Chooses one of three decoded strings in the same case order as the text and colour helpers. The
 * result is passed to IconLabel as its icon.
 */
@Composable
private fun verificationBadgeText(
    account: LinkedAccount,
    isBAVEnable: Boolean
): String {
    return when {
        account.isVerified -> {
            StringDecoder.decode("YNmYU")
        }

        account.accountVerificationState == ExternalAccountState.UNVERIFIED.stateName && !isBAVEnable -> {
            StringDecoder.decode("YNmYA")
        }

        else -> {
            StringDecoder.decode("YNmYL")
        }
    }

}

/**
 * Stacks a labelSmall caption in onSurfaceVariant over a bodyLarge value in onSurface. The card
 * uses it for the account number, institution and type cells.
 */
@Composable
fun labeledValue(
    label: String,
    value: String
) {
    Column {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
