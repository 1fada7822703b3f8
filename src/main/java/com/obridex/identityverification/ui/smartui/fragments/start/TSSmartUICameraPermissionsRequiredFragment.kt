/*
 * Fills the camera-permission-required screen of a TSSmartUIFragment: contentViewViewBinding
 * inflates the layout binding, and manageContentView sets its title and description from the
 * config strings map. Each key that is missing from the map is replaced by the built-in English
 * text in the companion object.
 */
package com.obridex.identityverification.ui.smartui.fragments.start

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIFragment
import com.obridex.idv.databinding.TsSmartUiCameraPermissionRquierdViewBinding

internal class TSSmartUICameraPermissionsRequiredFragment : TSSmartUIFragment() {
    override fun contentViewViewBinding(viewGroup: ViewGroup): ViewBinding {
        // attachToRoot is false, so the inflated view is not added to viewGroup here; that is left
        // to the caller.
        return TsSmartUiCameraPermissionRquierdViewBinding.inflate(layoutInflater, viewGroup, false)
    }

    /**
     * A binding of any other type fails the safe cast, and the texts are then left unchanged.
     */
    override fun manageContentView(view: ViewBinding) {
        (view as? TsSmartUiCameraPermissionRquierdViewBinding)?.let { binding ->

            val strings = TSIDVConfigManager.currentConfig.strings

            binding.tsSmartUiCameraPermissionTitle.text = strings[CAMERA_PERMISSION_REQUIRED_TITLE_KEY] ?: CAMERA_PERMISSION_REQUIRED_TITLE_DEFAULT_VALUE

            binding.tsSmartUiCameraPermissionDescription.text = strings[CAMERA_PERMISSION_REQUIRED_DESCRIPTION_KEY] ?: CAMERA_PERMISSION_REQUIRED_DESCRIPTION_DEFAULT_VALUE
        }
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUIRED_TITLE_KEY = "camera_permissions_title"
        
        private const val CAMERA_PERMISSION_REQUIRED_TITLE_DEFAULT_VALUE = "Camera permissions required"

        private const val CAMERA_PERMISSION_REQUIRED_DESCRIPTION_KEY = "camera_permissions_message"

        /**
         * The \n breaks set where the default message wraps.
         */
        private const val CAMERA_PERMISSION_REQUIRED_DESCRIPTION_DEFAULT_VALUE = "Identity verification procedure\n requires access to your camera for\n live capture. To proceed, enable\n camera permissions."
    }
}
