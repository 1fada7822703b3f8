package com.obridex.identityverification.ui.smartui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A factory class for creating instances of [TSIDVSmartUIViewModel].
 *
 * This factory is responsible for instantiating the [TSIDVSmartUIViewModel] with the given [context]
 * and [startToken] parameters.
 *
 */
class TSIDVSmartUIViewModelFactory(
    private val context: Application,
    private val startToken: String
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given [ViewModel] class.
     * This factory method is responsible for instantiating the [TSIDVSmartUIViewModel] with the provided [context] and [startToken].
     *
     * @param modelClass the class of the [ViewModel] to be created, expected to be [TSIDVSmartUIViewModel].
     * @return a new instance of [TSIDVSmartUIViewModel].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Return the newly created TSIDVSmartUIViewModel instance, casting it to type T.
        return TSIDVSmartUIViewModel(context, startToken) as T
    }
}
