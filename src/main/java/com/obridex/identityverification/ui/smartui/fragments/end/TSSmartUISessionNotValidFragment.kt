package com.obridex.identityverification.ui.smartui.fragments.end

import com.obridex.idv.R

/**
 * Represents the screen displayed when session status is not valid during the Smart UI session
 */
internal class TSSmartUISessionNotValidFragment : TSSmartUIRegularTitleIconDescriptionFragment() {
    /**
     * The title key differs from the title wording "Session expired or invalid", so the config
     * entry named "session_expired" controls the whole title text.
     */
    override fun getTitleStringsKey(): String = TITLE_KEY

    override fun getDefaultTitle(): String = TITLE_DEFAULT_VALUE

    override fun getDescriptionStringsKey(): String = DESCRIPTION_KEY

    override fun getDefaultDescription(): String = DESCRIPTION_DEFAULT_VALUE

    override fun getIconDrawableResId(): Int = R.drawable.ic_red_exclamation_mark

    /**
     * The default description matches the other error screens, but the description has its own
     * key, so the config can word it separately.
     */
    companion object {
        /* #region Const */
        /** Key of the [String] value represent the title in [TSIDVConfig.strings] **/
        private const val TITLE_KEY = "session_expired"

        /** Default [String] value represent the title in [TSSmartUISessionNotValidFragment] **/
        private const val TITLE_DEFAULT_VALUE = "Session expired or invalid"

        /** Key of the [String] value represent the description in [TSIDVConfig.strings] **/
        private const val DESCRIPTION_KEY = "session_expired_description"

        /** Default [String] value represent the description in [TSSmartUISessionNotValidFragment] **/
        private const val DESCRIPTION_DEFAULT_VALUE =
            "Please go back and restart the verification process"
        /* #endregion */
    }
}
