/*
 * Lets a screen take in new states of one type and report that type's class.
 */
package com.obridex.identityverification.ui.fragments

import com.obridex.identityverification.logic.TSScreenState

interface IUpdatingContent<SCREEN_STATE: TSScreenState> {

    fun updateContent(screenState: SCREEN_STATE)

    val screenStateType: Class<SCREEN_STATE>
}
