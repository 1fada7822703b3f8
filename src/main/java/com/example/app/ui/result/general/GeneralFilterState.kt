package com.example.app.ui.result.general

import com.app.mobile.feature.result.transactions.FilterOptions

/**
 * Amount and date bounds a member typed into the activity filter: the filter options under the
 * name the filter input checks use.
 */
typealias GeneralFilterState = FilterOptions
