/*
 * Base for fragments that show a content view inside an outer base view, with both views supplied
 * by the subclass. onCreateView inflates a frame container. onViewCreated places the content into
 * the base view, adds the base view to the container, then pushes any initial state found in the
 * arguments. Every later state goes through updateContent to the content view's setContentData.
 */
package com.obridex.identityverification.ui.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.TSBaseContentView
import com.obridex.identityverification.ui.customviews.TSBaseView
import com.obridex.idv.databinding.TSBaseFragmentBinding

internal abstract class TSBaseFragment<SCREEN_STATE : TSScreenState, BASE_CONTENT_VIEW : TSBaseContentView<SCREEN_STATE>, BASE_VIEW : TSBaseView<SCREEN_STATE, BASE_CONTENT_VIEW>> :
    Fragment(), IUpdatingContent<SCREEN_STATE> {

    private var _binding: TSBaseFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    abstract val baseContentView: BASE_CONTENT_VIEW

    abstract val baseView: BASE_VIEW

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TSBaseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * API 33 and above use the typed lookup. Older versions use the deprecated untyped call, where
     * the safe cast turns a value of another type into null.
     */
    private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable(key) as? T
    }

    /**
     * The base view may still sit in the container of an earlier view, because the fragment keeps
     * it across onDestroyView. addView rejects a child that already has a parent, so the base view
     * is detached first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (baseView.parent as? ViewGroup)?.removeView(baseView)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        baseView.setContent(requireActivity(), baseContentView)
        binding.baseFragmentContainer.addView(baseView, params)

        // Initial state comes from the arguments under DATA_MODEL and is shown the way every later
        // state is (a camera screen starts its camera there); if it is absent, nothing is shown
        // until updateContent is called.
        arguments?.parcelable<TSScreenState>(DATA_MODEL)?.let {
            @Suppress("UNCHECKED_CAST")
            updateContent(it as SCREEN_STATE)
        }
    }

    override fun updateContent(screenState: SCREEN_STATE) {
        setContentData(baseContentView, screenState)
    }

    private fun setContentData(currentBaseContentView: BASE_CONTENT_VIEW, model: TSScreenState) {
        currentBaseContentView.setContentData(model as SCREEN_STATE)
    }

    companion object {
        /**
         * Argument key under which callers store the initial TSScreenState parcelable that
         * onViewCreated reads.
         */
        const val DATA_MODEL = "dataModel"
    }
}
