/*
 * Confirmation dialog for cancelling the session, with its title, message and button labels taken
 * from the current configuration's strings. Clicking either button dismisses the dialog first,
 * then notifies the hosting activity through TSUserCancelSessionListener if the activity
 * implements it.
 */
package com.obridex.identityverification.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.idv.R

class TSUserCancelSessionDialogFragment : DialogFragment() {

    /**
     * Read once, when the fragment object is constructed; a missing key gives an empty string.
     */
    private val title: String = TSIDVConfigManager.currentConfig.strings["cancel_session_alert_title"] as String? ?: ""
    private val message: String = TSIDVConfigManager.currentConfig.strings["cancel_session_alert_message"] as String? ?: ""
    /**
     * The stay label is wrapped in bold tags and parsed as HTML, so it shows in bold, and any
     * markup inside the configured text is also interpreted.
     */
    private val positiveButton: Spanned = HtmlCompat.fromHtml("<b>${TSIDVConfigManager.currentConfig.strings["cancel_session_alert_stay_button_title"] as String? ?: ""}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
    private val negativeButton: String = TSIDVConfigManager.currentConfig.strings["cancel_session_alert_leave_button_title"] as String? ?: ""

    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     */
    interface TSUserCancelSessionListener {
        fun onDialogPositiveClick()
        fun onDialogNegativeClick()
    }

    /**
     * Throws if the fragment has no activity. The theme wrapper applies TSIDV_SafeDialogTheme to
     * the alert dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let { activity ->
            val contextThemeWrapper = ContextThemeWrapper(activity, R.style.TSIDV_SafeDialogTheme)
            AlertDialog.Builder(contextThemeWrapper)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton) { dialog, _ ->
                    dialog.dismiss()
                    (activity as? TSUserCancelSessionListener)?.onDialogPositiveClick()
                }
                .setNegativeButton(negativeButton) { dialog, _ ->
                    dialog.dismiss()
                    (activity as? TSUserCancelSessionListener)?.onDialogNegativeClick()
                }
                .create()
        } ?: throw IllegalStateException("Activity cannot be null")
}
