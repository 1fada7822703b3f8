package com.obridex.identityverification.ui.smartui.fragments.end

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.idv.databinding.TSSmartuiProcessingViewLayoutBinding

/**
 * Represents the screen displayed when a process server-side is started during the Smart UI session
 */
internal class TSSmartUIProcessingFragment : TSSmartUIFragment() {

    /**
     * With attachToParent set to false, the inflated view is returned without being added to
     * viewGroup.
     */
    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding =
        TSSmartuiProcessingViewLayoutBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )

    /**
     * The safe cast means a binding of any other type leaves the view untouched and raises no
     * error.
     */
    override fun manageContentView(view: ViewBinding) {

        (view as? TSSmartuiProcessingViewLayoutBinding)?.apply {
            val strings = TSIDVConfigManager.currentConfig.strings
            smartUiLoadingTitle.text = strings[TITLE_KEY] ?: LOADING_TITLE
            // Map lookups are case-sensitive, so a config entry must use the key with its capital
            // "P" exactly as written.
            smartUiLoadingDescription.text = strings[DESCRIPTION_KEY] ?: LOADING_DESCRIPTION
            // The default colour is used only when branding or its primaryColor is null. A
            // non-null but malformed value, such as "blue1", makes Color.parseColor throw
            // IllegalArgumentException rather than fall back.
            smartUiLoadingProgressBar.indeterminateTintList = ColorStateList.valueOf(
                Color.parseColor(
                    TSIDVConfigManager.currentConfig.branding?.primaryColor ?: PROGRESSBAR_DEFAULT_COLOR
                )
            )
        }
    }

    companion object {
        /* #region Const */
        /** Key of the [String] value represent the loading title text in [TSIDVConfig.strings] **/
        private const val TITLE_KEY = "verification_in_progress"

        /** Default [String] value represent the loading title text in [TSSmartUIProcessingFragment] **/
        private const val LOADING_TITLE = "Verification in progress"

        /** Key of the [String] value represent the loading description text in [TSIDVConfig.strings] **/
        private const val DESCRIPTION_KEY = "Please_wait"

        /** Default [String] value represent the loading description text in [TSSmartUIProcessingFragment] **/
        private const val LOADING_DESCRIPTION = "Please wait"

        /** Default [String] representing progressbar color**/
        private const val PROGRESSBAR_DEFAULT_COLOR = "#1890ff"
        /* #endregion */
    }
}
