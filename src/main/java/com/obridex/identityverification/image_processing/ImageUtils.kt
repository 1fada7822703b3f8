/*
 * Looks up drawable resources by name and can tint vector drawables with a hex color, including
 * the primary branding color from the current config. Name lookups go through
 * getDrawableIdFromName, which gives null for a null or unknown name. The public methods then load
 * the drawable with ContextCompat.
 */
package com.obridex.identityverification.image_processing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obridex.identityverification.config.TSIDVConfigManager

object ImageUtils {
    /**
     * getIdentifier returns 0 when the app package has no drawable with that name.
     */
    private const val RESOURCE_NOT_FOUND = 0

    private fun getDrawableIdFromName(context: Context, drawableName: String?): Int? {
        if (drawableName == null) {
            return null
        }
        val drawableId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        return drawableId.takeIf { !it.equals(RESOURCE_NOT_FOUND) }
    }

    private fun isVectorDrawable(drawable: Drawable): Boolean {
        // Covers both the platform vector type and the support-library vector type.
        return drawable is VectorDrawable || drawable is VectorDrawableCompat
    }

    /**
     * @param color hex representation: 0xff3399ff
     */
    fun colorizeImage(context: Context, @DrawableRes resourceId: Int, color: String?): Drawable? {
        val drawable = ContextCompat.getDrawable(context, resourceId)
        drawable?.let {
            if (isVectorDrawable(drawable) && color != null) {
                // Only vector drawables are tinted: a color such as 0xff3399ff becomes #ff3399ff,
                // which parseColor reads as ARGB.
                drawable.setTint(Color.parseColor(color.replace("0x", "#")))
            }
        }
        return drawable
    }

    fun colorizeImageWithPrimaryColor(context: Context, resourceId: String?): Drawable? {
        // If the branding block or its primary color is missing, the drawable is returned
        // untinted.
        val color = TSIDVConfigManager.currentConfig.branding?.primaryColor
        getDrawableIdFromName(context, resourceId)
            ?.let { drawabaleId ->
                val drawable = colorizeImage(context, drawabaleId, color)
                return drawable
            }

        return null
    }

    fun getDrawableFromName(context: Context, drawableName: String?): Drawable? {
        getDrawableIdFromName(context, drawableName)
            ?.let { drawableResId ->
                return ContextCompat.getDrawable(context, drawableResId)
            }

        return null
    }
}
