/*
 * Groups the cancel, lock and unlock click handlers for card actions.
 */
package app.ui.cards.actions

data class CardActionButtons(
    val onCancelButtonClicked: () -> Unit,
    val onLockCardButtonClicked: () -> Unit,
    val onUnlockCardButtonClicked: () -> Unit
)
