/*
 * Shows the loading screen: a TSCameraLoadingView as content inside a TSLoadingBaseView, driven by
 * TSScreenState.Loading states.
 */
package com.obridex.identityverification.ui.fragments

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.ui.customviews.TSLoadingBaseView
import com.obridex.identityverification.ui.customviews.preview.TSCameraLoadingView

internal class TSLoadingFragment : TSBaseFragment<TSScreenState.Loading, TSCameraLoadingView, TSLoadingBaseView>() {

    override val screenStateType: Class<TSScreenState.Loading>
        get() = TSScreenState.Loading::class.java

    /**
     * Built lazily on first use, so requireContext is only called once the fragment is attached.
     */
    override val baseContentView: TSCameraLoadingView by lazy { TSCameraLoadingView(requireContext()) }

    override val baseView: TSLoadingBaseView by lazy { TSLoadingBaseView(requireContext()) }
}
