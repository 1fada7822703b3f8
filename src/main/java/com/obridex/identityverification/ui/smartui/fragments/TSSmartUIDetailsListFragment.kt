/*
 * A base screen showing a title, a subtitle and a vertical list of details, all supplied by
 * subclasses. The texts are set at once. A view-lifecycle coroutine then builds the rows on the IO
 * dispatcher and installs the adapter on the main thread.
 */
package com.obridex.identityverification.ui.smartui.fragments

import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.image_processing.ImageUtils
import com.obridex.identityverification.ui.smartui.adapaters.TSDetailsAdapter
import com.obridex.identityverification.ui.smartui.models.TSDetailModel
import com.obridex.idv.databinding.TsSmartUiDetailsListViewBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class TSSmartUIDetailsListFragment : TSSmartUIFragment() {

    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding {
        return TsSmartUiDetailsListViewBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun manageContentView(view: ViewBinding) {
        // A binding of any other type is ignored, so nothing is filled in.
        val listBinding = view as? TsSmartUiDetailsListViewBinding
        listBinding?.let {
            it.tsSmartUiDetailsListTitle.text = title()
            it.tsSmartUiDetailsListSubTitle.text = subTitle()
            it.tsSmartUiDetailsList.layoutManager = LinearLayoutManager(activity)
            // Tied to the view's lifecycle, so the work is cancelled if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val detailsList = detailsList()
                // An entry is dropped when its icon cannot be produced or its detail key has no
                // string in the current config. For example, three entries with one unknown key
                // give two rows.
                val models = detailsList.mapNotNull { model ->
                    val detailImage =
                        ImageUtils.colorizeImageWithPrimaryColor(requireContext(), model.iconIdentifier)
                    val detailText =
                        TSIDVConfigManager.currentConfig.strings[model.detail]
                    if (detailImage != null && detailText != null) {
                        TSDetailModel(detailImage, detailText)
                    } else {
                        null
                    }
                }
                // The RecyclerView must be updated on the UI thread.
                withContext(Dispatchers.Main) {
                    it.tsSmartUiDetailsList.adapter = TSDetailsAdapter(models)
                }
            }
        }
    }

    abstract fun title(): String
    abstract fun subTitle(): String
    /**
     * Called on the IO dispatcher.
     */
    abstract suspend fun detailsList(): List<TSSmartUIDetailModel>
}
