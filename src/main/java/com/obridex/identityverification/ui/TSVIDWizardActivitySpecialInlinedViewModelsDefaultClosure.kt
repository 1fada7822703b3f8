/*
 * When invoked, returns the given activity's default view model factory, so it can serve as a
 * factory-producing function.
 */
package com.obridex.identityverification.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TSVIDWizardActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
