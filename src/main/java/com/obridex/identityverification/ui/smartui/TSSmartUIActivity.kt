package com.obridex.identityverification.ui.smartui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragmentType
import com.obridex.identityverification.ui.smartui.fragments.start.TSIDVConsentDialogFragment
import com.obridex.identityverification.ui.smartui.models.SmartUIFailedError
import com.obridex.identityverification.ui.smartui.models.SmartUIRecaptureReason
import com.obridex.identityverification.ui.smartui.models.SmartUIScreenEvent
import com.obridex.identityverification.ui.smartui.viewmodel.TSIDVSmartUIViewModel
import com.obridex.identityverification.ui.smartui.viewmodel.TSIDVSmartUIViewModelFactory
import com.obridex.idv.R
import com.obridex.idv.databinding.SmartuiActivityLayoutBinding
import app.startup.ActivityHolder
import app.touch.TouchEventDispatcher
import kotlinx.coroutines.launch

/**
 * The SDK's own screens around a verification started with startWithSmartUI: it shows each screen
 * the view model asks for (instructions, consent, camera permission, processing, the result) and
 * hands the user's answers back as the next step or a cancel.
 */
class TSSmartUIActivity : AppCompatActivity(), TSSmartUIFragment.OnActionButtonClickListener,
    TSIDVConsentDialogFragment.TSConsentDialogFragmentListener {

    private val viewModel by viewModels<TSIDVSmartUIViewModel> {
        // The view model outlives a rotation, so the factory reads the token only when the model
        // is first created. A missing extra becomes an empty string.
        TSIDVSmartUIViewModelFactory(application, intent.getStringExtra(START_TOKEN).orEmpty())
    }

    /** The answer to the camera permission request, whatever it is, moves the flow on. */
    private val cameraPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { viewModel.goToNextStep() }

    /** Coming back from the app's settings moves the flow on. */
    private val settingsRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.goToNextStep() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every lifecycle override here tells ActivityHolder before calling super. The same order
        // is kept in each of them.
        ActivityHolder.onCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(SmartuiActivityLayoutBinding.inflate(layoutInflater).root)

        // The collection is tied to the activity's lifecycleScope, so it stops on destroy and a
        // recreated activity collects again.
        lifecycleScope.launch {
            viewModel.smartUIScreenState.collect { show(it) }
        }
        // Back never finishes the activity directly. In this class the activity closes only on a
        // Finish event.
        onBackPressedDispatcher.addCallback(this) { viewModel.cancelStep() }
    }

    private fun show(event: SmartUIScreenEvent) {
        when (event) {
            is SmartUIScreenEvent.Preparation -> showFragment(TSSmartUIFragmentType.Preparing, event.buttonText)
            is SmartUIScreenEvent.Consent -> TSIDVConsentDialogFragment().show(supportFragmentManager, CONSENT_TAG)
            is SmartUIScreenEvent.CameraPermissionRequired -> cameraPermissionRequest.launch(Manifest.permission.CAMERA)
            is SmartUIScreenEvent.CameraPermissionNeeded -> showFragment(TSSmartUIFragmentType.CameraPermissionNeeded, event.buttonText)
            is SmartUIScreenEvent.CameraPermissionSettings -> settingsRequest.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
            is SmartUIScreenEvent.Processing -> showFragment(TSSmartUIFragmentType.Processing, null)
            is SmartUIScreenEvent.Completed -> showFragment(TSSmartUIFragmentType.CompleteEnd, event.buttonText)
            is SmartUIScreenEvent.Failed -> showFragment(
                when (event.error) {
                    // Only session and network failures have their own screens. Every other error
                    // shows the general one.
                    SmartUIFailedError.SessionNotValid -> TSSmartUIFragmentType.SessionNotValidEnd
                    SmartUIFailedError.NetworkError -> TSSmartUIFragmentType.ConnectionError
                    else -> TSSmartUIFragmentType.SomethingWentWrong
                },
                event.buttonText
            )
            // A recapture the server names no reason for is shown with the general texts.
            is SmartUIScreenEvent.Recapture -> showFragment(
                TSSmartUIFragmentType.Recapture(event.reason ?: SmartUIRecaptureReason.Custom("")),
                event.buttonText
            )
            is SmartUIScreenEvent.Finish -> finish()
        }
    }

    /**
     * commitAllowingStateLoss lets a screen change that arrives after onSaveInstanceState go
     * through instead of throwing. That screen may then be lost if the activity is recreated.
     */
    private fun showFragment(type: TSSmartUIFragmentType, buttonTitle: String?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.preparation_fragment_container, TSSmartUIFragment.newInstance(type, buttonTitle))
            .commitAllowingStateLoss()
    }

    override fun onActionButtonClick() {
        viewModel.goToNextStep()
    }

    override fun onDialogAccept(dialogFragment: DialogFragment) {
        // The dialog may be dismissed after state is saved without throwing. Accepting the dialog
        // moves the flow on.
        dialogFragment.dismissAllowingStateLoss()
        viewModel.goToNextStep()
    }

    override fun onDialogDismiss(dialogFragment: DialogFragment) {
        // Dismissing the consent dialog counts as declining it, so the step is cancelled.
        dialogFragment.dismissAllowingStateLoss()
        viewModel.cancelStep()
    }

    override fun onStart() {
        ActivityHolder.onStart(this)
        super.onStart()
    }

    override fun onResume() {
        ActivityHolder.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        ActivityHolder.onPause(this)
        super.onPause()
    }

    override fun onStop() {
        ActivityHolder.onStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        ActivityHolder.onDestroy(this)
        super.onDestroy()
    }

    override fun onUserInteraction() {
        ActivityHolder.onUserInteraction(this)
        super.onUserInteraction()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = TouchEventDispatcher.dispatchTouchEvent(event)
        // TouchEventDispatcher sees every touch first. A touch it handles never reaches this
        // activity's views.
        return if (!handled) super.dispatchTouchEvent(event) else handled
    }

    companion object {
        /** The intent extra TSIDVSmartUIController puts the start token under. */
        internal const val START_TOKEN = "startToken"
        private const val CONSENT_TAG = "consent"
    }
}
