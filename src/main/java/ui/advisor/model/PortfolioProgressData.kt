/*
 * Carries display data for a portfolio progress section: two titles, a subtitle, a progress value,
 * radio options and an optional action button.
 */
package ui.advisor.model

import app.ui.components.OptionItem

import runtime.strings.StringDecoder

data class PortfolioProgressData(
    val title: String,
    val title2: String = StringDecoder.decode("YNSV"),
    val subTitle: String,
    val progress: Float = 0F,
    val radioButtonOptionsList: List<OptionItem> = emptyList(),
    val actionButtonData: ActionButtonData? = null
)
