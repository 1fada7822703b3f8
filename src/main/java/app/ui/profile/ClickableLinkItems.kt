/*
 * Renders one card per entry in the state's clickable link list and turns a tapped link into a
 * profile event. It implements a composable function of LazyItemScope, so an instance can serve as
 * the content of a lazy list item. Events go out only through the onEventSent callback; the class
 * holds no state of its own.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState

internal class ClickableLinkItems(
    private val state: ProfileState,
    private val onEventSent: (ProfileEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Cards appear in list order. An empty clickableTextLinkSection emits nothing, and a
        // duplicate entry gives a second identical card.
        state.clickableTextLinkSection.forEach { clickableTextLink ->
             InfoCard(
                icon = clickableTextLink.icon,
                placeholder = stringResource(clickableTextLink.title),
                itemType = clickableTextLink,
            ) { type ->
                 when (type) {
                     // The click callback's type argument is checked against six link types, each
                     // sending its own event. For example, PROFILE_SCREEN_MANAGE_CARDS sends
                     // ManageCardsClicked.
                     ProfileLinkType.PROFILE_SCREEN_DEPENDENTS_AND_AUTHORIZED_USERS -> {
                         onEventSent(ProfileEvent.DependentsClicked)
                     }
                     ProfileLinkType.PROFILE_SCREEN_BENEFICIARIES -> {
                         onEventSent(ProfileEvent.BeneficiariesClicked)
                     }
                     ProfileLinkType.PROFILE_SCREEN_TAX_FORMS_AND_STATEMENTS -> {
                         onEventSent(ProfileEvent.TaxFormsClicked)
                     }
                     ProfileLinkType.PROFILE_SCREEN_LINKED_ACCOUNTS -> {
                        onEventSent(ProfileEvent.LinkedAccountsClicked)
                     }
                     ProfileLinkType.PROFILE_SCREEN_MANAGE_CARDS -> {
                         onEventSent(ProfileEvent.ManageCardsClicked)
                     }
                     ProfileLinkType.PROFILE_SCREEN_HSA_INTEREST_RATE -> {
                         onEventSent(ProfileEvent.HsaInterestRateClicked)
                     }
                     else -> {
                         // Other link types send no event
                     }
                 }
             }
        }
    }
}
