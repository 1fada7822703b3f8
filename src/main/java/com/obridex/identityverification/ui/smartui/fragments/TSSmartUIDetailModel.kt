package com.obridex.identityverification.ui.smartui.fragments

/**
 * detailImage may be null; such entries are dropped before display.
 */
data class TSSmartUIDetailModel(
    val detailImage: String?,
    val detailText: String
)
