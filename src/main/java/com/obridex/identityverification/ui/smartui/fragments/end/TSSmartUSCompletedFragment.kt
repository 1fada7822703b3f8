package com.obridex.identityverification.ui.smartui.fragments.end

import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.idv.databinding.TsSmartUiCompletedViewBinding

/**
 * Represents the screen displayed when the Smart UI session is completed
 */
internal class TSSmartUSCompletedFragment : TSSmartUIFragment() {

    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding =
        TsSmartUiCompletedViewBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )

    override fun manageContentView(view: ViewBinding) {
        (view as? TsSmartUiCompletedViewBinding)?.apply {

            val strings = TSIDVConfigManager.currentConfig.strings
            // Only a missing key falls back to the default. An empty config value is shown as is.
            tsSmartUiCompletedTitle.text = strings[COMPLETED_TITLE_KEY] ?: COMPLETED_TITLE_DEFAULT_VALUE
            // The continue control takes its label from the "description" key. Renaming the key
            // changes which config entry sets the button text.
            tsSmartUiCompletedContinue.text =
                strings[COMPLETED_DESCRIPTION_KEY] ?: COMPLETED_DESCRIPTION_DEFAULT_VALUE
        }
    }

    /**
     * None of these keys is shared with the other end screens, so config entries for this screen
     * affect only it.
     */
    companion object {
        /* #region Const */
        /** Key of the [String] value represent the title in [TSIDVConfig.strings] **/
        private const val COMPLETED_TITLE_KEY = "verification_complete"

        /** Default [String] value represent the completed title in [TSSmartUSCompletedFragment] **/
        private const val COMPLETED_TITLE_DEFAULT_VALUE = "Verification complete"

        /** Key of the [String] value represent the description in [TSIDVConfig.strings] **/
        private const val COMPLETED_DESCRIPTION_KEY = "click_continue_to_proceed"

        /** Default [String] value represent the completed description in [TSSmartUSCompletedFragment] **/
        private const val COMPLETED_DESCRIPTION_DEFAULT_VALUE = "Click continue to proceed"
        /* #endregion */
    }
}
