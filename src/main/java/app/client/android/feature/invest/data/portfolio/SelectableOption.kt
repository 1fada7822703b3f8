/*
 * Describes one choosable option with display text, an amount, a sort order and two flags, all
 * nullable.
 */
package app.client.android.feature.invest.data.portfolio

data class SelectableOption(
    val optionDisplayName : String? = null,
    val optionDescription : String? = null,
    val optionAmount : Double? = null,
    val optionOrder : Int? = null,
    val isOptionChoosen : Boolean? = null,
    val isOptionView: Boolean? = null,
) {

}
