package com.obridex.identityverification.ui.customviews

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.obridex.identityverification.logic.TSScreenState
import com.obridex.idv.databinding.TSRegularBaseViewBinding

/**
 * Outer container of a screen without a camera: the content view fills it.
 */
internal abstract class TSRegularBaseView<SCREEN_STATE : TSScreenState, BASE_CONTENT_VIEW : TSBaseContentView<SCREEN_STATE>> @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TSBaseView<SCREEN_STATE, BASE_CONTENT_VIEW>(context, attrs, defStyleAttr) {

	private val binding = TSRegularBaseViewBinding.inflate(LayoutInflater.from(context), this, true)

	override fun setContent(activity: Activity, view: BASE_CONTENT_VIEW) {
		// The previous content is removed first, so calling setContent again replaces the screen
		// rather than stacking a second view over it.
		binding.regularBaseViewContainer.removeAllViews()
		binding.regularBaseViewContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
	}
}
