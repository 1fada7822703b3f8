/*
 * Bottom sheet dialog fragment that applies BottomSheetDialogTheme and opens fully expanded; it is
 * open, so subclasses inherit both.
 */
package com.obridex.identityverification.ui.smartui.fragments.start

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obridex.idv.R

open class TSRoundedBottomSheetFragment : BottomSheetDialogFragment() {
    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme here is the value getTheme returns, so the dialog uses BottomSheetDialogTheme.
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Expande el BottomSheet inmediatamente
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return dialog
    }
}
