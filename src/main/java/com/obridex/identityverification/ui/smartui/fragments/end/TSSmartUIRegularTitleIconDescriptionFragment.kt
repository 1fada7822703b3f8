package com.obridex.identityverification.ui.smartui.fragments.end

import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.idv.databinding.TsSmartUiRegularTitleIconDescriptionViewBinding

/**
 * Base fragment representing a template screen with title, description and icon.
 */
internal abstract class TSSmartUIRegularTitleIconDescriptionFragment : TSSmartUIFragment() {

    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding =
        TsSmartUiRegularTitleIconDescriptionViewBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )

    /**
     * This fills the shared layout from the subclass hooks. A binding of another type is ignored
     * by the safe cast.
     */
    override fun manageContentView(view: ViewBinding) {
        (view as? TsSmartUiRegularTitleIconDescriptionViewBinding)?.apply {
            val strings = TSIDVConfigManager.currentConfig.strings
            // The default is shown only when the key is absent. An empty string in the config is
            // non-null, so it is shown as an empty title.
            tsSmartUiRegularTitle.text = strings[getTitleStringsKey()] ?: getDefaultTitle()
            tsSmartUiRegularDescription.text =
                strings[getDescriptionStringsKey()] ?: getDefaultDescription()
            // This must be a drawable resource id, because setImageResource loads it directly and
            // an invalid id fails at runtime.
            tsSmartUiRegularIcon.setImageResource(getIconDrawableResId())
        }
    }

    /** Method implemented within runtime to provide key for specific title string and defined in the [TSIDVConfig]*/
    abstract fun getTitleStringsKey(): String

    /** Method implemented within runtime to provide a default value for specific title string that should be displayed*/
    abstract fun getDefaultTitle(): String

    /** Method implemented within runtime to provide key for specific description string and defined in the [TSIDVConfig]*/
    abstract fun getDescriptionStringsKey(): String

    /** Method implemented within runtime to provide a default value for specific description string that should be displayed*/
    abstract fun getDefaultDescription(): String

    /** Method implemented within runtime to provide key for specific icon resource provider*/
    @DrawableRes
    abstract fun getIconDrawableResId(): Int
}
