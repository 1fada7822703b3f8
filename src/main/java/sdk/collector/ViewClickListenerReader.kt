/*
 * Reads the click listener registered on a View through reflection, first reading View's
 * listener-info field and then that object's click-listener field. Each Field is looked up once,
 * made accessible and cached on this object, so later reads skip the lookup. A failed lookup
 * caches nothing and is retried on the next call. Any failure along the way yields null instead of
 * an exception.
 */
package sdk.collector

import android.view.View
import app.reflect.ClassResolver
import java.lang.reflect.Field

/**
 * 通过反射读取 View 上注册的 OnClickListener
 * 访问 View.mListenerInfo.mOnClickListener 字段
 */
object ViewClickListenerReader {
    @JvmField
    var listenerInfoField: Field? = null
    @JvmField
    var onClickListenerField: Field? = null
    @JvmField
    var spareFieldCache: Field? = null
    @JvmField
    var secondSpareFieldCache: Field? = null

    /**
     * 从 View 获取 OnClickListener 实例
     */
    fun getOnClickListener(view: View): View.OnClickListener? {
        return try {
            val infoField = getListenerInfoField() ?: return null
            // A view with no listener-info object yet returns null here rather than failing.
            val info = infoField.get(view) ?: return null
            val listenerField = getOnClickListenerField() ?: return null
            // The safe cast turns a value of any other type into null.
            listenerField.get(info) as? View.OnClickListener
        } catch (_: Throwable) {
            null
        }
    }

    fun getListenerInfoField(): Field? {
        var cached = listenerInfoField
        if (cached == null) {
            // The cache is re-read inside the lock, so threads racing past the first null check
            // still perform the lookup only once.
            synchronized(this) {
                cached = listenerInfoField
                if (cached == null) {
                    try {
                        val viewCls = ClassResolver.loadClassByName("android.view.View")
                        cached = viewCls.getDeclaredField("mListenerInfo").apply {
                            isAccessible = true
                        }
                        listenerInfoField = cached
                    } catch (_: Exception) {
                        // Leaving the cache null makes the next call try the lookup again.
                        cached = null
                    }
                }
            }
        }
        return cached
    }

    private fun getOnClickListenerField(): Field? {
        var cached = onClickListenerField
        if (cached == null) {
            synchronized(this) {
                cached = onClickListenerField
                if (cached == null) {
                    try {
                        // The nested class is named by its binary name, with '$' separating it
                        // from View.
                        val infoCls = ClassResolver.loadClassByName("android.view.View\$ListenerInfo")
                        cached = infoCls.getDeclaredField("mOnClickListener").apply {
                            isAccessible = true
                        }
                        onClickListenerField = cached
                    } catch (_: Exception) {
                        cached = null
                    }
                }
            }
        }
        return cached
    }
}
