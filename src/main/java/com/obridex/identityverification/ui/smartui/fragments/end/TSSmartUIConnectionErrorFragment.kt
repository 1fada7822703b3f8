package com.obridex.identityverification.ui.smartui.fragments.end

import com.obridex.idv.R

/**
 * Represents the screen displayed when a connection problem occurs during the Smart UI session
 */
internal class TSSmartUIConnectionErrorFragment : TSSmartUIRegularTitleIconDescriptionFragment() {

    override fun getTitleStringsKey(): String = TITLE_KEY

    override fun getDefaultTitle(): String = TITLE_DEFAULT_VALUE

    /**
     * This key is also the description key of the "something went wrong" screen, so one config
     * entry overrides the text on both screens.
     */
    override fun getDescriptionStringsKey(): String = DESCRIPTION_KEY

    override fun getDefaultDescription(): String = DESCRIPTION_DEFAULT_VALUE

    /**
     * The same icon is used by the other error screens built on this template.
     */
    override fun getIconDrawableResId(): Int = R.drawable.ic_red_exclamation_mark

    companion object {
        /* #region Const */
        /** Key of the [String] value represent the title in [TSIDVConfig.strings] **/
        private const val TITLE_KEY = "connection_error"

        /** Default [String] value represent the title in [TSSmartUIConnectionErrorFragment] **/
        private const val TITLE_DEFAULT_VALUE = "Connection error"

        /** Key of the [String] value represent the description in [TSIDVConfig.strings] **/
        private const val DESCRIPTION_KEY = "please_go_back_and_restart_the_verification_process"

        /** Default [String] value represent the description in [TSSmartUIConnectionErrorFragment] **/
        private const val DESCRIPTION_DEFAULT_VALUE =
            "Please go back and restart the verification process"
        /* #endregion */
    }
}
