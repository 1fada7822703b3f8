/*
 * Builds the retry screen for a recapture reason by filling a title, a message, an optional
 * customer message and an icon. Each text is looked up in TSIDVConfigManager.currentConfig.strings
 * under a key derived from reason.key, and built-in English text is used when the key is missing.
 * manageContentView does the filling and expects the binding produced by contentViewViewBinding.
 * Configuration is read again on every lookup and never cached.
 */
package com.obridex.identityverification.ui.smartui.fragments.end.retry

import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.image_processing.ImageUtils
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.identityverification.ui.smartui.models.SmartUIRecaptureReason
import com.obridex.idv.R
import com.obridex.idv.databinding.TsSmartUiRetryViewBinding

/**
 * Fragment used to show the appropriate message when a capture has to be retried.
 *
 * @param reason The reason behind the retry.
 */
internal class TSSmartUIRetryFragment(
    private val reason: SmartUIRecaptureReason
) : TSSmartUIFragment() {

    /**
     * Fallback texts used when the strings map lacks a key. Only the two entries with a _KEY
     * partner are themselves overridable through their own config key.
     */
    companion object DefaultValues {
        private const val PLEASE_TRY_AGAIN_KEY = "please_try_again"
        private const val PLEASE_TRY_AGAIN_DEFAULT_VALUE = "Please try again"

        private const val DOCUMENT_NOT_FOUND_MESSAGE_KEY = "document_not_found_message"
        private const val DOCUMENT_NOT_FOUND_MESSAGE_DEFAULT_VALUE =
            "make sure you capture a valid government issued id"

        private const val USE_ANOTHER_ID_DEFAULT_VALUE =
            "Please use another government issue ID"

        private const val UNSUPPORTED_DOCUMENT_DEFAULT_VALUE = "Unsupported Document"

        private const val DOCUMENT_EXPIRED_DEFAULT_VALUE = "Document expired"

        private const val DOCUMENT_DAMAGED_DEFAULT_VALUE = "Document damaged"
    }

    /**
     * Looks up "<reason.key>_customer_message" and returns null when it is absent, so the customer
     * message view is left as the layout defines it.
     */
    private fun getCustomerMessage() =
        getStringFromConfig("${reason.key}_customer_message")

    /**
     * Generic message for capture-quality and custom reasons. A config entry under
     * document_not_found_message wins over the hardcoded sentence.
     */
    private fun getDefaultMessage(): String {
        return TSIDVConfigManager.currentConfig.strings[DOCUMENT_NOT_FOUND_MESSAGE_KEY]
            ?: DOCUMENT_NOT_FOUND_MESSAGE_DEFAULT_VALUE
    }

    private fun getDefaultTitle(): String =
        TSIDVConfigManager.currentConfig.strings[PLEASE_TRY_AGAIN_KEY] ?: PLEASE_TRY_AGAIN_DEFAULT_VALUE

    /**
     * Two-level fallback: the reason-specific "<reason.key>_message" entry wins, then the default
     * chosen here. For example, DocDamaged with no such entry shows "Please use another government
     * issue ID". Because the when is used as an expression, it must cover every reason, so a new
     * reason needs a branch both here and in getTitle.
     */
    private fun getMessage(): String {
        val default = when (reason) {
            SmartUIRecaptureReason.ImageMissing,
            SmartUIRecaptureReason.PoorImageQuality,
            is SmartUIRecaptureReason.Custom -> getDefaultMessage()

            SmartUIRecaptureReason.DocNotSupported,
            SmartUIRecaptureReason.DocDamaged,
            SmartUIRecaptureReason.DocExpired -> USE_ANOTHER_ID_DEFAULT_VALUE
        }

        return getStringForReason("message", default)
    }

    /**
     * Builds the key as "<reason.key>_<suffix>", so each reason can override its title and message
     * independently.
     */
    private fun getStringForReason(suffix: String, defaultValue: String): String {
        return getStringFromConfig("${reason.key}_$suffix") ?: defaultValue
    }

    private fun getStringFromConfig(key: String): String? =
        TSIDVConfigManager.currentConfig.strings[key]

    /**
     * Same fallback order as getMessage. Here each document-problem reason gets its own default,
     * e.g. DocNotSupported falls back to "Unsupported Document".
     */
    private fun getTitle(): String {
        val default = when (reason) {
            SmartUIRecaptureReason.ImageMissing,
            SmartUIRecaptureReason.PoorImageQuality,
            is SmartUIRecaptureReason.Custom -> getDefaultTitle()

            SmartUIRecaptureReason.DocExpired -> DOCUMENT_EXPIRED_DEFAULT_VALUE
            SmartUIRecaptureReason.DocNotSupported -> UNSUPPORTED_DOCUMENT_DEFAULT_VALUE
            SmartUIRecaptureReason.DocDamaged -> DOCUMENT_DAMAGED_DEFAULT_VALUE
        }

        return getStringForReason("title", default)
    }

    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding {
        return TsSmartUiRetryViewBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun manageContentView(view: ViewBinding) {
        // Any binding other than TsSmartUiRetryViewBinding makes this return without setting
        // anything.
        val tsRetryBinding = view as? TsSmartUiRetryViewBinding ?: return

        val title = getTitle()
        tsRetryBinding.tsSmartUiRegularTitle.text = title

        val message = getMessage()
        tsRetryBinding.tsSmartUiDescription.text = message

        // CustomerMessage must be printed only if the configuration is present.
        getCustomerMessage()?.let { customerMessage ->
            tsRetryBinding.tsSmartUiCustomerMessage.let { textView ->
                textView.visibility = VISIBLE
                textView.text = customerMessage
            }
        }

        // A configured icon name is resolved to a drawable and set as the view's background. With
        // no name configured, the bundled red exclamation mark is set as the image resource
        // instead.
        val iconName = TSIDVConfigManager.getIconFromReason(reason.key)
        if (iconName != null) {
            val image = ImageUtils.getDrawableFromName(requireContext(), iconName)
            tsRetryBinding.tsSmartUiIcon.background = image
        } else {
            tsRetryBinding.tsSmartUiIcon.setImageResource(R.drawable.ic_red_exclamation_mark)
        }
    }
}
