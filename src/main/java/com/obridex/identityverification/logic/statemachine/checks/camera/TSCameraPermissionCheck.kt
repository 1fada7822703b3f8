/*
 * Rule that passes only when the app holds the camera permission. The permission is read through
 * the application context. TSNextStepState runs this rule before it builds any camera state.
 */
package com.obridex.identityverification.logic.statemachine.checks.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.obridex.identityverification.logic.statemachine.checks.ITSRulesChecker

class TSCameraPermissionCheck(private val context: Context) : ITSRulesChecker {
    override fun checkValid(): Boolean {
        return ContextCompat.checkSelfPermission(
            context.applicationContext,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }
}
