/*
 * Pairs optional drawable (nullable) with text for one detail entry.
 */
package com.obridex.identityverification.ui.smartui.models

import android.graphics.drawable.Drawable

data class TSDetailModel(
    val detailImage: Drawable?,
    val detailText: String
)
