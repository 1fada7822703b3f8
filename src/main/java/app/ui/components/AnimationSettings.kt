/*
 * Pairs two animation flags with callbacks that report changes to each.
 */
package app.ui.components

data class AnimationSettings(
    val animateCard: Boolean,
    val animateFooterLayout: Boolean,
    val onAnimateCardStatusChange: (Boolean) -> Unit,
    val onAnimateFooterLayout: (Boolean) -> Unit
)
