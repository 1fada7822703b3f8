package com.obridex.identityverification.ui.smartui.fragments

/**
 * iconIdentifier may be null; such entries are dropped before display.
 */
data class TSSmartUIDetailModel(
    val iconIdentifier: String?,
    val detail: String
)
