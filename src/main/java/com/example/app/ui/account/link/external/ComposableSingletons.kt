/*
 * Builds fixed sample content for three account-link composables: one linked-account card, one
 * error banner with links, and a full external-accounts screen. Each nested object holds a pair of
 * lambdas. The `lambda-1` in each pair renders the composable with hard-coded values. The
 * `lambda-2` in each pair wraps its sibling in a `Surface` painted with the theme background and
 * calls it directly. No state is shared between the objects, and none of the sample data can
 * change after it is built.
 */
package com.example.app.ui.account.link.external

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import ixvora.n739h8.nZDmA2.R
import com.app.mobile.feature.result.transactions.ActionEvent
import com.app.mobile.feature.result.transactions.TransactionAction
import app.ui.components.BannerContent
import app.ui.theme.large
import app.ui.screens.profile.accountlink.ExternalAccountsContent
import ui.accountlink.IconInfo
import ui.accountlink.IconLinks
import ui.accountlink.LinkModels as AccountLinkContract
import ui.accountlink.linkedAccountCard as LinkedAccountItem

import runtime.strings.StringDecoder

/**
 * Groups the lambdas by the composable they render, so each nested object's `lambda-1` and
 * `lambda-2` names only need to be unique within that object.
 */
internal object ComposableSingletons {
  internal object LinkedAccountItemKt {
    /**
     * Every text field of the account is produced by `StringDecoder.decode` each time this lambda
     * composes. The two booleans are fixed at false, so the card is shown without last-four digits
     * and with `isBAVEnable` off.
     */
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(1859823540,
        false, @Composable {
      LinkedAccountItem(
          linkedAccountUI =
              AccountLinkContract.LinkedAccount(id =
              StringDecoder.decode("YNm0y"), externalAccountId =
              StringDecoder.decode("YNm08"), accountType =
              StringDecoder.decode("YNm0k"), accountName =
              StringDecoder.decode("YNm0Q"), maskedAccountNumber =
              StringDecoder.decode("YNm07"), showLastFourDigits = false, institutionName =
              StringDecoder.decode("YNm0r"), institutionImageUrl =
              StringDecoder.decode("YNm0p"), institutionPlaidItemId =
              StringDecoder.decode("YNm0P")),
          isBAVEnable = false,
      )
    }) as Function2<Composer, Int, Unit>

    /**
     * Its block only reads `lambda-1` when it runs, which is after the object has finished
     * initializing, so the order of the two properties does not matter at runtime.
     */
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(-833599121,
        false, @Composable {
      Surface(modifier = Modifier.fillMaxWidth(), color =
          MaterialTheme.colorScheme.background) {
        // Calls the sibling lambda with the current composer and 0 as its Int argument, the same
        // way the other two wrappers do.
        `lambda-1`(currentComposer, 0)
      }
    }) as Function2<Composer, Int, Unit>
  }

  /**
   * Renders an error banner followed by two actionable links.
   */
  internal object IconInfoKt {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(1570893536,
        false, @Composable {
      // Composes a spacer of height `large` before the banner in the same slot, which gives the
      // banner top spacing without a separate layout.
      Spacer(modifier = Modifier.height(height = large))
      // The icon comes from a decoded string, while the description and message come from string
      // resources. Each link pairs a decoded label with an `ActionEvent`, and both the fill and
      // the border use the theme's error color to mark the failure.
      IconInfo(modifier = Modifier, ocd =
          IconLinks(iconInfoData =
          BannerContent(iconRes = StringDecoder.decode("YNmo5"), iconContentDescription =
          stringResource(id = R.string.error), message =
          AnnotatedString(text = stringResource(id = R.string.unable_to_verify_account_error)),
          useLargerSize = false, useW500FontWeight = false, showDismissIcon = false), links =
          listOf(TransactionAction(text =
          StringDecoder.decode("YNmoN"), actionType =
          ActionEvent.MEMBER_ETF_FORM), TransactionAction(text =
          StringDecoder.decode("YNmoM"), actionType =
          ActionEvent.MEMBER_HELP_CENTER_FORM_UPLOAD))), color =
          MaterialTheme.colorScheme.error, borderColor =
          MaterialTheme.colorScheme.error)
    }) as Function2<Composer, Int, Unit>

    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(13113435,
        false, @Composable {
      // Unlike the other two wrappers, this one passes no size modifier, so the `Surface` sizes to
      // the banner.
      Surface(color = MaterialTheme.colorScheme.background) {
        `lambda-1`(currentComposer, 0)
      }
    }) as Function2<Composer, Int, Unit>
  }

  internal object ExternalAccountsContentKt {
    /**
     * Drives the whole external-accounts screen from one fixed state snapshot.
     */
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(-822841196,
        false, @Composable {
      // `remember` keeps the same `MutableState` across recompositions, so the decoded sample
      // state is built once per composition slot. It holds three accounts (the first two show
      // last-four digits, the third does not), a link-state set containing `Cancelled` and an
      // account list with one name, no banners, and every loading, toast and done flag set to
      // false.
      val uiState: State<AccountLinkContract.AccountLinkUiState> = remember {
        mutableStateOf(value = AccountLinkContract.AccountLinkUiState(false, false, accounts = listOf(AccountLinkContract.LinkedAccount(id =
            StringDecoder.decode("YNmol"), externalAccountId = StringDecoder.decode("YNmoH"),
            accountType = StringDecoder.decode("YNmov"), accountName =
            StringDecoder.decode("YNmoR"), maskedAccountNumber = StringDecoder.decode("YNmoz"),
            showLastFourDigits = true, institutionName = StringDecoder.decode("YNmoa"),
            institutionImageUrl = StringDecoder.decode("YNmoG"), institutionPlaidItemId =
            StringDecoder.decode("YNmoC")), AccountLinkContract.LinkedAccount(id = StringDecoder.decode("YNmoK"),
            externalAccountId = StringDecoder.decode("YNmoe"), accountType =
            StringDecoder.decode("YNmog"), accountName = StringDecoder.decode("YNmoj"),
            maskedAccountNumber = StringDecoder.decode("YNmoh"), showLastFourDigits = true, institutionName =
            StringDecoder.decode("YNmoS"), institutionImageUrl = StringDecoder.decode("YNmo4"),
            institutionPlaidItemId = StringDecoder.decode("YNmoJ")), AccountLinkContract.LinkedAccount(id =
            StringDecoder.decode("YNmos"), externalAccountId = StringDecoder.decode("YNmot"),
            accountType = StringDecoder.decode("YNm6Z"), accountName =
            StringDecoder.decode("YNm60"), maskedAccountNumber = StringDecoder.decode("YNm6Y"),
            showLastFourDigits = false, institutionName = StringDecoder.decode("YNm6o"),
            institutionImageUrl = StringDecoder.decode("YNmo2"), institutionPlaidItemId =
            StringDecoder.decode("YNmod"))), accountLinkStates =
            setOf(AccountLinkContract.AccountLinkState.Cancelled,
            AccountLinkContract.AccountLinkState.AccountList(accountNames =
            listOf(StringDecoder.decode("YNmoT")))), isAccountsLoading =
            false, isRefreshing = false, providerDisplayName =
            StringDecoder.decode("YNm66"), banners = emptyList(), isDone =
            false, isOpenBankingEnabled = false, transactionId =
            StringDecoder.decode("YNm6F"), externalAccountExists = false, showErrorToast = false,
            showAlreadyLinkedToast = false))
      }
      // The empty `onEvent` drops every event the screen emits, so `uiState` never changes here.
      ExternalAccountsContent(state = uiState, onEvent = { })
    }) as Function2<Composer, Int, Unit>

    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(778703439,
        false, @Composable {
      // Fills the whole screen, whereas the linked-account wrapper only fills the width.
      Surface(modifier = Modifier.fillMaxSize(), color =
          MaterialTheme.colorScheme.background) {
        `lambda-1`(currentComposer, 0)
      }
    }) as Function2<Composer, Int, Unit>
  }
}
