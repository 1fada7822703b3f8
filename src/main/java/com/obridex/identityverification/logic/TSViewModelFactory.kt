/*
 * Builds TSIDVViewModel instances for a ViewModelProvider, handing each one the application,
 * optional initialize type and image detection provider given to this factory.
 */
package com.obridex.identityverification.logic

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider

internal class TSViewModelFactory(
    private val application: Application, private val initializeType: TSIDVViewModel.InitializeType?,
    private val cameraImageDetectionProvider: TSCameraImageDetectionProvider,
) :
    ViewModelProvider.Factory {

    /**
     * modelClass is ignored and every call returns a TSIDVViewModel, so callers must request that
     * class for the unchecked cast to hold.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TSIDVViewModel(application, initializeType, cameraImageDetectionProvider) as T
    }
}
