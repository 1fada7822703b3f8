/*
 * Shows the consent bottom sheet, with title, button label and body taken from
 * TSIDVConfigManager.currentConfig.consent and hardcoded defaults used where values are missing.
 * onAttach takes the host activity as the listener. The accept button calls onDialogAccept, while
 * the dismiss button and the back press both go through backDismissAction to onDialogDismiss.
 * Neither path closes the dialog here, so closing is left to the listener. onCreateView inflates
 * and fills the layout, choosing dynamic or default mode via isDynamicConsent, and onViewCreated
 * then stops the sheet from being swiped away.
 */
package com.obridex.identityverification.ui.smartui.fragments.start

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obridex.identityverification.config.TSConsentFetchConfig
import com.obridex.identityverification.config.TSConsentFetchConfig.Companion.isDynamicConsent
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.utils.convertToFormattedCustomMessage
import com.obridex.idv.databinding.TsConsentUsScrollingFragmentBinding

/**
 * Draws the Identity Verification consent screen
 */
public class TSIDVConsentDialogFragment : TSRoundedBottomSheetFragment() {

    /**
     * Set in onCreateView and read only through the binding getter below.
     */
    private var _binding: TsConsentUsScrollingFragmentBinding? = null
    /**
     * Set to the host activity in onAttach and cleared in onDetach, so clicks or back presses
     * after detach call nothing.
     */
    private var listener: TSConsentDialogFragmentListener? = null

    companion object {
        private const val CONSENT_TITLE_DEFAULT_VALUE = "Terms and conditions"
        private const val CONSENT_BUTTON_DEFAULT_VALUE = "Accept & Continue"
        private const val CONSENT_MESSAGE_DEFAULT_VALUE =
            "To verify your identity, we require you to upload a photo of your government-issued ID as well as a selfie. We extract biometric information (specifically, a faceprint) from these photographs to confirm that both facial images match. By clicking \"ACCEPT AND CONTINUE\", you consent and provide a written release to us to collect, use, disclose, and store your biometric identifiers and biometric information derived from the images you upload and information derived from scanning the barcode of your government-issued ID to verify your identity, and as further set out in the privacy policy. We will retain the biometric identifiers for fraud prevention or compliance with law, in no event longer than one year following collection."
    }

    /**
     * Default way to manage the fetched consent data.
     *
     * @param consentData Consent data fetched from the configuration.
     */
    private fun setupDefaultConsent(consentData: TSConsentFetchConfig?) {
        // Default mode hides the icons, custom message and description views and puts all text
        // into the single message view.
        with(binding) {
            this.tsConsentIcons.isVisible = false
            this.tsConsentUiCustomMessage.isVisible = false
            this.tsConsentUiDescription.isVisible = false

            // Example: customMessage "Hi" with a null message gives "Hi\n" followed by the default
            // consent text. The whole string is then passed through
            // convertToFormattedCustomMessage.
            this.tsConsentMessage.text = buildString {
                    // A non-empty custom message goes on its own line before the main message.
                    consentData?.customMessage?.takeIf { it.isNotEmpty() }?.let {
                        append(it).append("\n")
                    }
                    // Only a null message, or null consentData, falls back to the default text; an
                    // empty message is kept as empty.
                    append(consentData?.message ?: CONSENT_MESSAGE_DEFAULT_VALUE)
                }.convertToFormattedCustomMessage(requireContext())
        }
    }

    /**
     * Manages in a specific way the dynamic consent data.
     *
     * @param consentData Consent data fetched from the configuration.
     */
    private fun setupDynamicConsent(consentData: TSConsentFetchConfig?) {
        with(binding) {
            // Unlike default mode, an empty message also falls back to the default consent text.
            this.tsConsentMessage.text = (consentData?.message?.takeIf { it.isNotEmpty() }
                    ?: CONSENT_MESSAGE_DEFAULT_VALUE).convertToFormattedCustomMessage(
                requireContext()
            )
            this.tsConsentMessage.gravity = Gravity.CENTER_HORIZONTAL

            // The description and custom message views are shown only for non-empty values.
            // Otherwise their visibility is left as set in the layout.
            consentData?.description?.takeIf { it.isNotEmpty() }?.let {
                this.tsConsentUiDescription.text = it
                this.tsConsentUiDescription.isVisible = true
            }

            consentData?.customMessage?.takeIf { it.isNotEmpty() }?.let {
                this.tsConsentUiCustomMessage.text = it
                this.tsConsentUiCustomMessage.isVisible = true
            }

            // Icons are paired by position with the two icon containers. An icon without an iconId
            // leaves its container as laid out. A null list hides the icon row, and an empty list
            // hides it too through the check below.
            consentData?.icons?.let { icons ->
                val iconContainers = listOf(
                    this.tsConsentIcon1,
                    this.tsConsentIcon2
                )

                this.tsConsentIcons.isVisible = icons.isEmpty().not()
                icons.forEachIndexed { index, icon ->
                    icon.iconId?.let { iconId ->
                        iconContainers[index].apply {
                            isVisible = true

                            setText(icon.text)
                            setIcon(iconId, requireContext())
                        }
                    }
                }

            } ?: run { this.tsConsentIcons.isVisible = false }
        }
    }

    private fun setupViewByType() {
        val consentData = TSIDVConfigManager.currentConfig.consent
        with(binding) {
            this.tsConsentMessage.isVerticalScrollBarEnabled = true
            this.tsConsentTitle.text = consentData.takeIf { consentData -> consentData != null }?.title
                ?: CONSENT_TITLE_DEFAULT_VALUE

            // Lets links inside the formatted consent message respond to taps.
            this.tsConsentMessage.movementMethod = LinkMovementMethod.getInstance()
            this.tsConsentUsAccept.let { btnConsentAccept ->
                btnConsentAccept.text = consentData?.button ?: CONSENT_BUTTON_DEFAULT_VALUE
                // Accept only notifies the listener and does not dismiss the dialog itself.
                btnConsentAccept.setOnClickListener {
                    listener?.onDialogAccept(this@TSIDVConsentDialogFragment)
                }
            }

            this.tsConsentDismiss.setOnClickListener { backDismissAction() }

            // Runs after the title, button and dismiss handler are set, so both modes share them
            // and differ only in the body.
            if (consentData.isDynamicConsent()) {
                setupDynamicConsent(consentData)
            } else {
                setupDefaultConsent(consentData)
            }
        }
    }

    /**
     * Shared by the dismiss button and both back-press paths, so every way out reaches the same
     * listener call.
     */
    private val backDismissAction = {
        listener?.onDialogDismiss(this@TSIDVConsentDialogFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The hosting activity must implement the listener. Otherwise attaching throws a
            // ClassCastException.
            listener = activity as TSConsentDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${this.parentFragment} must implement TSConsentDialogFragmentListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Route back presses to the dismiss action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // On API levels above TIRAMISU the back press is handled by a dispatcher callback; on
            // lower levels the key listener below handles it.
            dialog.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) { backDismissAction() }
        } else {
            dialog.setOnKeyListener { _, keyCode, event ->
                when {
                    // Reacting only to ACTION_UP fires the action once per press. Returning true
                    // consumes the event, so the dialog's own back handling does not run.
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                        backDismissAction()
                        true
                    }

                    else -> false
                }
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is filled right after inflation, so it is complete before onViewCreated runs.
        _binding = TsConsentUsScrollingFragmentBinding.inflate(inflater, container, false)
        setupViewByType()

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent of the scrolling container must carry a BottomSheetBehavior, or
        // BottomSheetBehavior.from throws an IllegalArgumentException.
        super.onViewCreated(view, savedInstanceState)

        // Disable swiping down to keep the dialog.
        BottomSheetBehavior.from(binding.consentUsScrollingContainer.parent as View)
            .isHideable = false
    }

    /**
     * Throws a NullPointerException if used before onCreateView has inflated the layout.
     */
    private val binding: TsConsentUsScrollingFragmentBinding
        get() = _binding!!

    /**
     * Implemented by the hosting activity, which onAttach casts to this type.
     */
    public interface TSConsentDialogFragmentListener {

        /**
         * Fired when the user clicked on the accept button into the consent.
         * @param dialogFragment The dialog fragment associated with the callback.
         */
        fun onDialogAccept(dialogFragment: DialogFragment)

        /**
         * Fired when the user dismissed the dialog.
         * @param dialogFragment The dialog fragment associated with the callback.
         */
        fun onDialogDismiss(dialogFragment: DialogFragment)
    }
}
