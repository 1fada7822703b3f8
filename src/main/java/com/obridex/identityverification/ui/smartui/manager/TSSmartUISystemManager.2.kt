package com.obridex.identityverification.ui.smartui.manager

/**
 * Shared instance of the SmartUI system manager.
 */
val smartUISystemManager: TSSmartUISystemManager = TSSmartUISystemManagerImp
