/*
 * Pairs banner content with a list of transaction actions, empty by default.
 */
package ui.accountlink

import com.app.mobile.feature.result.transactions.TransactionAction
import app.ui.components.BannerContent

class IconLinks(
    val iconInfoData: BannerContent,
    val links: List<TransactionAction> = listOf()
)
