/*
 * Shows a list of icon-and-text detail rows in a RecyclerView. Each holder inflates
 * details_list_item and finds its image and text views once, at creation. Binding then copies a
 * model's image and text into them. The list is set at construction, and the item count is its
 * size.
 */
package com.obridex.identityverification.ui.smartui.adapaters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obridex.identityverification.ui.smartui.models.TSDetailModel
import com.obridex.idv.R

internal class TSDetailsAdapter(private val dataSet: List<TSDetailModel>) :
    RecyclerView.Adapter<TSDetailsAdapter.ViewHolder>() {

    /**
     * Constructs new viewHolders
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.details_list_item, viewGroup, false)
        return ViewHolder(view)
    }


    /**
     * Assigns values to viewHolders
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The icon goes into the background, not the image source, so the ImageView's scaleType
        // does not apply to it.
        viewHolder.detailImageView.background = dataSet[position].detailImage
        viewHolder.detailTextView.text = dataSet[position].detailText
    }

    /**
     * Returns the number of view holders
     */
    override fun getItemCount() = dataSet.size

    /**
     * Stores the widgets used in recycler view item
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val detailImageView: ImageView

        init {
            detailImageView = view.findViewById(R.id.image_detail)
        }

        val detailTextView: TextView = view.findViewById(R.id.text_detail)
    }
}
