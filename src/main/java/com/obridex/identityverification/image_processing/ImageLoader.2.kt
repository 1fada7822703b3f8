package com.obridex.identityverification.image_processing

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun String.downloadImageForCache(context: Context) {
    GlobalScope.launch(Dispatchers.IO) {
        // Only the application context reaches the background job, so no Activity is held while
        // the download runs.
        ImageLoader.loadImage(context.applicationContext, this@downloadImageForCache)
    }
}

fun ImageView.loadImage(imageUrl: String, @DrawableRes imageHolder: Int? = null) {
    (context as? AppCompatActivity)?.let {
        // The job is tied to the Activity lifecycle and is cancelled when it is destroyed. Any
        // other context type loads nothing.
        it.lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val imageBitmap = ImageLoader.loadImage(context, imageUrl)
            // View setters must run on the main thread. A null bitmap with no placeholder leaves
            // the view unchanged.
            withContext(Dispatchers.Main) {
                if (imageBitmap != null) {
                    setImageBitmap(imageBitmap)
                } else if (imageHolder != null) {
                    setImageResource(imageHolder)
                }
            }
        }
    }
}
