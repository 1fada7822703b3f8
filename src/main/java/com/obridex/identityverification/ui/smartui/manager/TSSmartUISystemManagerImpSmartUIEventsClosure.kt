package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ui.smartui.models.SmartUIEvent

// Treats two SmartUI events as the same when they are equal.
internal object TSSmartUISystemManagerImpSmartUIEventsClosure : (SmartUIEvent, SmartUIEvent) -> Boolean {
    /**
     * Returns true when the new event equals the old one, so an equal event repeated in a row
     * counts as the same.
     */
    override fun invoke(old: SmartUIEvent, event: SmartUIEvent): Boolean = event == old
}
