package com.obridex.identityverification.ui.smartui.fragments.end

import com.obridex.idv.R

/**
 * Represents the screen displayed when an non defined error occurs during the Smart UI session
 */
internal class TSSmartUISomethingWentWrongFragment : TSSmartUIRegularTitleIconDescriptionFragment() {

    /**
     * This key name is generic, so other callers of the config strings map may share the same
     * entry.
     */
    override fun getTitleStringsKey(): String = TITLE_KEY

    override fun getDefaultTitle(): String = TITLE_DEFAULT_VALUE

    /**
     * This description key is the same one used by the connection error screen, so changing its
     * config entry changes both screens.
     */
    override fun getDescriptionStringsKey(): String = DESCRIPTION_KEY

    override fun getDefaultDescription(): String = DESCRIPTION_DEFAULT_VALUE

    /**
     * This icon is the same as on the other error screens.
     */
    override fun getIconDrawableResId(): Int = R.drawable.ic_red_exclamation_mark

    companion object {
        /* #region Const */
        /** Key of the [String] value represent the title in [TSIDVConfig.strings] **/
        private const val TITLE_KEY = "something_went_wrong"

        /** Default [String] value represent the title in [TSSmartUISomethingWentWrongFragment] **/
        private const val TITLE_DEFAULT_VALUE = "Something went wrong"

        /** Key of the [String] value represent the description in [TSIDVConfig.strings] **/
        private const val DESCRIPTION_KEY = "please_go_back_and_restart_the_verification_process"

        /** Default [String] value represent the description in [TSSmartUISomethingWentWrongFragment] **/
        private const val DESCRIPTION_DEFAULT_VALUE =
            "Please go back and restart the verification process"
        /* #endregion */
    }
}
