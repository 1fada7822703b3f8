/*
 * Runs an identity verification flow in one portrait activity, showing one fragment for each
 * screen state that the view model emits. A parcelable launch action in the intent extras selects
 * both the view model's initialize type and its camera image detection provider. Screen states
 * arrive through LiveData and are stored in an observable property. That property replaces the
 * fragment when the state class changes, or passes the new state to the current fragment when the
 * class is the same. Camera callbacks, dialog buttons and back presses go to the view model, while
 * lifecycle and touch events are also reported to ActivityHolder and TouchEventDispatcher.
 */
package com.obridex.identityverification.ui

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.TSIDVViewModel
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.logic.TSViewModelFactory
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.TSCameraImageDetectionNetworkProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.TSCameraImageFaceDetectionNetworkProvider
import com.obridex.identityverification.ui.camera.TSCameraViewListener
import com.obridex.identityverification.ui.fragments.IUpdatingContent
import com.obridex.identityverification.ui.fragments.TSLoadingFragment
import com.obridex.identityverification.ui.fragments.TSUserCancelSessionDialogFragment
import com.obridex.identityverification.ui.fragments.camera.TSCameraDocumentFragment
import com.obridex.identityverification.ui.fragments.camera.TSCameraSelfieFragment
import com.obridex.idv.R
import com.obridex.idv.databinding.TSVidWizardActivityLayoutBinding
import app.startup.ActivityHolder
import app.touch.TouchEventDispatcher
import kotlin.properties.Delegates

class TSVIDWizardActivity : AppCompatActivity(), TSCameraViewListener, TSUserCancelSessionDialogFragment.TSUserCancelSessionListener {

    internal lateinit var binding: TSVidWizardActivityLayoutBinding

    /**
     * Held as a lambda so that both back-handling paths registered in onCreate call the same view
     * model method.
     */
    private val backAction: () -> Unit = { viewModel.onBackButtonClick() }

    /**
     * The factory lambda runs only on first access to viewModel, so the intent extras are read
     * then rather than when the activity is constructed.
     */
    private val viewModel by viewModels<TSIDVViewModel> {
        val type = intent.extras?.parcelable<InitializedActions>(INITIALIZED_ACTION)
        val m = when (type) {
            is InitializedActions.Recapture -> TSIDVViewModel.InitializeType.Recapture
            is InitializedActions.Start -> TSIDVViewModel.InitializeType.Start
            is InitializedActions.StartFaceAuth -> TSIDVViewModel.InitializeType.StartFaceAuth
            // With no launch action in the extras, the factory receives a null initialize type.
            null -> null
        }
        // Recapture passes the previous user token and session ID in UserParameters. Start and a
        // missing action share one branch, so with no extras the base URL and start token are both
        // null.
        val cameraProvider: TSCameraImageDetectionProvider = when (type) {
            is InitializedActions.Recapture -> TSCameraImageDetectionNetworkProvider(
                this,
                type.baseUrl,
                type.startToken,
                UserParameters(
                    type.previousUserToken,
                    type.previousSessionID,
                    null
                )
            )
            is InitializedActions.Start, null -> TSCameraImageDetectionNetworkProvider(
                this,
                type?.baseUrl,
                type?.startToken,
                null
            )
            is InitializedActions.StartFaceAuth -> TSCameraImageFaceDetectionNetworkProvider(
                this,
                type.baseUrl, null, type.deviceSessionId, null
            )
        }
        return@viewModels TSViewModelFactory(application, m, cameraProvider)
    }

    /**
     * Runs on every assignment and compares states by runtime class. For example, DocumentCamera
     * followed by SelfieCamera navigates, while DocumentCamera followed by another DocumentCamera
     * updates the shown fragment in place. A null new value is ignored.
     */
    private var currentUIState: TSScreenState? by Delegates.observable(null) { _, oldValue, newValue ->
        newValue?.let {
            if (oldValue == null || oldValue::class.java != it::class.java) {
                // Leaving the Loading state for a different state class turns the background black
                // and hides the status bar colour and the action bar.
                if (oldValue != null && oldValue::class.java == TSScreenState.Loading::class.java) {
                    binding.root.setBackgroundColor(Color.BLACK)
                    hideToolbar()
                }
                navigateTo(it)

            } else {
                updateCurrent(newValue)
            }
        }
    }

    private fun hideToolbar() {
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(
                this@TSVIDWizardActivity,
                com.ts.coresdk.R.color.black
            )

        }
        supportActionBar?.hide()
    }

    internal fun navigateTo(screenState: TSScreenState) {
        val fragment: Fragment? = when (screenState) {
            is TSScreenState.DocumentCamera -> TSCameraDocumentFragment()
            is TSScreenState.SelfieCamera -> TSCameraSelfieFragment()
            is TSScreenState.Loading -> TSLoadingFragment()
            is TSScreenState.Finish -> null
        }
        // Finish maps to no fragment, so the activity closes instead of committing a transaction.
        if (fragment == null) {
            finish()
            return
        }
        val bundle = Bundle().apply {
            // Fragments read their state from the arguments under this key, which requires every
            // screen state to be Parcelable.
            putParcelable("dataModel", screenState)
        }
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, fragment)
            .commit()
    }

    private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        // The typed getParcelable exists from API 33. Older versions use the untyped call with a
        // safe cast, so a value of the wrong type yields null.
        android.os.Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable(key) as? T
    }

    private fun <T : TSScreenState> updateCurrent(screenState: T) {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.apply {
            // The state is passed on only if the fragment declares that it handles this exact
            // state class, and that check is what makes the unchecked cast below hold. Otherwise
            // the update is dropped.
            if ((this as? IUpdatingContent<*>)?.screenStateType == screenState::class.java) {
                (this as? IUpdatingContent<T>)?.updateContent(screenState)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityHolder is notified before super.onCreate, and the other lifecycle overrides keep
        // the same order.
        ActivityHolder.onCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = TSVidWizardActivityLayoutBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        viewModel.showDialog.observe(this) {
            // Any exception thrown while showing the dialog is discarded rather than crashing the
            // activity.
            kotlin.runCatching {
                TSUserCancelSessionDialogFragment().show(supportFragmentManager, "cancelDialog")
            }
        }

        viewModel.screenState.observe(this) {
            // INVISIBLE rather than GONE keeps the app bar's space in the layout when the title is
            // empty.
            binding.appBarLayout.visibility =
                if (it.screenTitle.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            binding.screenTitle.text = it.screenTitle
            currentUIState = it
        }

        // The strict comparison sends API 33 itself to the back-pressed dispatcher; only API 34
        // and above register a back-invoked callback at the default priority of 0.
        if (Build.VERSION.SDK_INT > 33) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0) {
                backAction()
            }
        } else {
            onBackPressedDispatcher.addCallback(this) { backAction() }
        }
    }

    override fun onUserInteraction() {
        ActivityHolder.onUserInteraction(this)
        super.onUserInteraction()
    }

    override fun onDestroy() {
        ActivityHolder.onDestroy(this)
        super.onDestroy()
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

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = TouchEventDispatcher.dispatchTouchEvent(event)
        // The touch dispatcher gets each event first, and only events it leaves unhandled reach
        // the default activity handling.
        return if (!handled) super.dispatchTouchEvent(event) else handled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = TouchEventDispatcher.onTouchEvent(event)
        return if (!handled) super.onTouchEvent(event) else handled
    }

    override fun onTakePhotoCapturedFailed(t: Throwable) {
        viewModel.takePictureFailed(t)
    }

    override fun onTakePhotoClicked(image: Bitmap, cameraProviderResponseTime: Long) {
        viewModel.uploadImage(image, cameraProviderResponseTime)
    }

    override fun onDialogPositiveClick() {

    }

    /**
     * Choosing the leave option in the cancel dialog is reported to the view model, which decides
     * what happens next.
     */
    override fun onDialogNegativeClick() {
        viewModel.onLeaveDialogButtonClick()
    }

    companion object {
        /**
         * Intent extra key under which the view model factory reads the launch action.
         */
        internal const val INITIALIZED_ACTION = "initializedActions"
    }
}
