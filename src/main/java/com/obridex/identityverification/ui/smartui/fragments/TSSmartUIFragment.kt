package com.obridex.identityverification.ui.smartui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.image_processing.loadImage
import com.obridex.identityverification.ui.smartui.fragments.end.TSSmartUIConnectionErrorFragment
import com.obridex.identityverification.ui.smartui.fragments.end.TSSmartUIProcessingFragment
import com.obridex.identityverification.ui.smartui.fragments.end.TSSmartUISessionNotValidFragment
import com.obridex.identityverification.ui.smartui.fragments.end.TSSmartUISomethingWentWrongFragment
import com.obridex.identityverification.ui.smartui.fragments.end.TSSmartUSCompletedFragment
import com.obridex.identityverification.ui.smartui.fragments.end.retry.TSSmartUIRetryFragment
import com.obridex.identityverification.ui.smartui.fragments.start.TSPreIDVSDKUIFragment
import com.obridex.identityverification.ui.smartui.fragments.start.TSSmartUICameraPermissionsRequiredFragment
import com.obridex.idv.databinding.TsSmartUiFragmentBinding
import kotlin.jvm.JvmStatic

/**
 * Abstract class for Smart UI fragments, providing a template for managing view bindings and content views.
 */
abstract class TSSmartUIFragment : Fragment() {
    /**
     * Interface definition for a callback to be invoked when an action button is clicked.
     */
    interface OnActionButtonClickListener {
        fun onActionButtonClick()
    }

    /**
     * Abstract method to provide a ViewBinding instance for the content view.
     * @param parent The parent ViewGroup for the content view.
     * @return The ViewBinding instance for the content view.
     */
    abstract fun contentViewViewBinding(parent: ViewGroup): ViewBinding

    /**
     * Abstract method to manage the content view after it has been created.
     * @param viewBinding The ViewBinding instance for the content view.
     */
    abstract fun manageContentView(viewBinding: ViewBinding)

    // Private fields for state management.
    private var buttonTitle: String? = null
    private var onActionButtonClickListener: OnActionButtonClickListener? = null

    // ViewBinding instance for the fragment's container layout.
    private var _binding: TsSmartUiFragmentBinding? = null
    /**
     * Valid only between onCreateView and the release of _binding; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding: TsSmartUiFragmentBinding get() = _binding!!

    /**
     * Called when the fragment is first attached to its context.
     *
     * @param context The context of the fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity, not the parent fragment, must implement the listener; any other
            // host makes attaching fail with a ClassCastException.
            onActionButtonClickListener = activity as OnActionButtonClickListener
        } catch (_: ClassCastException) {
            throw ClassCastException("$parentFragment must implement onActionButtonClickListener")
        }
    }

    /**
     * Called to do initial creation of the fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            buttonTitle = it.getString(BUTTON_TITLE)
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The root view of the fragment's layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TsSmartUiFragmentBinding.inflate(inflater, container, false)

        // Initialize button based on button title availability
        with(binding.smartUiScreenContainerContinueButton) {
            // A null or empty title hides the button entirely (GONE, so it takes no layout space)
            // instead of showing a blank button.
            if (!buttonTitle.isNullOrEmpty()) {
                text = buttonTitle
            } else {
                visibility = View.GONE
            }
            setOnClickListener {
                // The safe call makes a click after onDetach do nothing, since the listener is
                // cleared there.
                onActionButtonClickListener?.onActionButtonClick()
            }
        }

        // With no branding logo configured, an empty URL is passed to loadImage rather than null.
        binding.smartUiScreenContainerIcon.loadImage(
            TSIDVConfigManager.currentConfig.branding?.logoUrl ?: "",
            null
        )

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener drops the reference to the activity so a detached fragment does
        // not keep it alive.
        onActionButtonClickListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.smartUiScreenContainer) {
            contentViewViewBinding(this).let { contentViewBinding ->
                contentViewBinding.root.apply {
                    id = View.generateViewId()
                    // The content root gets a fresh id first because ConstraintSet addresses views
                    // by id; without it the bias below could not target this view.
                    this@with.addView(this, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    ConstraintSet().apply {
                        clone(this@with)
                        // A vertical bias of 0.2 places the content about a fifth of the way down
                        // the free vertical space instead of centering it.
                        setVerticalBias(id, 0.2f)
                        applyTo(this@with)
                    }
                }

                // Subclasses receive the binding only after it is attached and constrained, so
                // their setup sees the final parent.
                manageContentView(contentViewBinding)
            }
        }
    }

    companion object {
        private const val BUTTON_TITLE = "buttonTitle"

        /**
         * Factory method for creating a TSSmartUIFragment instance based on the provided type.
         */
        @JvmStatic
        fun newInstance(type: TSSmartUIFragmentType, buttonTitle: String? = null): TSSmartUIFragment {
            // The when is exhaustive over the sealed type, so adding a new type without a branch
            // here fails to compile.
            return when (type) {
                is TSSmartUIFragmentType.Recapture -> TSSmartUIRetryFragment(type.reason)
                TSSmartUIFragmentType.CameraPermissionNeeded -> TSSmartUICameraPermissionsRequiredFragment()
                TSSmartUIFragmentType.CompleteEnd -> TSSmartUSCompletedFragment()
                TSSmartUIFragmentType.ConnectionError -> TSSmartUIConnectionErrorFragment()
                TSSmartUIFragmentType.Preparing -> TSPreIDVSDKUIFragment()
                TSSmartUIFragmentType.Processing -> TSSmartUIProcessingFragment()
                TSSmartUIFragmentType.SessionNotValidEnd -> TSSmartUISessionNotValidFragment()
                TSSmartUIFragmentType.SomethingWentWrong -> TSSmartUISomethingWentWrongFragment()
            }.also {
                // Arguments are set only when a title is given; with no title the fragment has no
                // arguments, so onCreate leaves buttonTitle null and the button is hidden.
                buttonTitle?.let { title -> setArguments(it, title) }
            }
        }

        // Helper function to set the arguments for the fragment.
        private fun setArguments(fragment: TSSmartUIFragment, buttonTitle: String?) {
            val args = Bundle()
            args.putString(BUTTON_TITLE, buttonTitle)
            fragment.arguments = args
        }
    }
}
