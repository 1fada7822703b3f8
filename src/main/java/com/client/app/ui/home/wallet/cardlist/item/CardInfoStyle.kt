/*
 * Holds four colors, a title, a description and a drawable resource id for a card info block;
 * cardInfoDesc defaults to a decoded string when not passed.
 */
package com.client.app.ui.home.wallet.cardlist.item

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import runtime.strings.StringDecoder

class CardInfoStyle(
        val cardColor: Color,
        val backgroundColor: Color,
        val cardInfoTitle: String,
        val cardInfoDesc: String = StringDecoder.decode("YNF0c"),
        val cardInfoDescColor: Color,
        @DrawableRes val cardInfoIcon: Int,
        val cardInfoCrossIconColor: Color
)
