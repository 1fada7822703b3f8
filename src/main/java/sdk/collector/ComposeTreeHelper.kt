package sdk.collector

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import config.RiskIdConfigManager
import runtime.strings.StringDecoder
import com.obridex.accountprotection.collection.dynamic.SemanticsSnapshot as TouchTarget

/**
 * Stateless helper for extracting Compose semantics tree via reflection.
 */
object ComposeTreeHelper {

    /**
     * Finds the Compose view under the activity's content view.
     */
    fun findComposeView(activity: Activity?): ComposeView? {
        // Returns null when the activity, its window or its content view is absent.
        val content = activity?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
            ?: return null
        return findComposeViewInTree(content)
    }

    /**
     * Recursively searches view hierarchy for ComposeView.
     */
    fun findComposeView(view: View): ComposeView? {
        if (view is ComposeView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findComposeView(view.getChildAt(i))
                if (result != null) return result
            }
        }
        return null
    }

    fun findComposeViewInTree(view: View): ComposeView? {
        if (view is ComposeView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findComposeViewInTree(view.getChildAt(i))
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * Whether the configuration lists the activity among the screens not to track.
     */
    fun isComposeIgnored(activity: Activity): Boolean =
        RiskIdConfigManager.getInstance(activity).configuration?.mobileScreensConfig?.screensIgnoreList
            ?.contains(activity.javaClass.name) == true

    /**
     * Finds a SemanticsNode by ID in the Compose tree.
     */
    fun findNodeById(node: SemanticsNode, id: Int): SemanticsNode? {
        if (node.id == id) {
            return node
        }
        for (child in node.children) {
            val result = findNodeById(child, id)
            if (result != null) return result
        }
        return null
    }

    /**
     * Gets SemanticsOwner from ComposeView via reflection.
     * Returns null when not called from the main thread.
     */
    fun getSemanticsOwner(view: ComposeView): SemanticsOwner? {
        // Reading the semantics owner off the main thread returns null instead of touching view
        // state.
        if (Thread.currentThread() != view.context.mainLooper?.thread) {
            return null
        }
        // Assumes the first child of the ComposeView holds the semantics field; a missing child or
        // field throws.
        val androidComposeView = view.getChildAt(0)
        val field = androidComposeView.javaClass.getDeclaredField(StringDecoder.decode("Y0xy"))
        field.isAccessible = true
        return field.get(androidComposeView) as? SemanticsOwner
    }

    /**
     * Performs hit-test to find Compose node at touch coordinates.
     */
    fun hitTest(event: MotionEvent, target: TouchTarget?): ComposeNode? {
        target ?: return null

        // Converts screen coordinates to coordinates relative to the target, whose location holds
        // x at index 0 and y at index 1.
        val composeX = event.rawX - target.location[0]
        val composeY = event.rawY - target.location[1]

        return hitTestNode(target.rootNode, composeX, composeY)
    }

    fun hitTestNode(node: ComposeNode, x: Float, y: Float): ComposeNode? {
        val bounds = node.bounds
        // Bounds checks are inclusive on every edge, so a point exactly on an edge counts as
        // inside.
        if (x !in bounds.left..bounds.right || y !in bounds.top..bounds.bottom) {
            return null
        }

        // Children are tried last to first so that later siblings, drawn on top, win the hit.
        for (child in node.children.reversed()) {
            val hit = hitTestNode(child, x, y)
            if (hit != null) return hit
        }

        // No child contains the point, so the deepest match is this node itself.
        return node
    }

    /**
     * Gets ContentDescription from semantics config.
     */
    fun getContentDescription(node: ComposeNode?): String? {
        val config = node?.config ?: return null
        // Multiple descriptions are joined with the default comma-and-space separator.
        return config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString { it }
    }

    /**
     * Checks whether the settings' feature list contains the flag.
     */
    fun hasActiveFlag(context: Context): Boolean {
        val features = RiskIdConfigManager.getInstance(context).enabledFeatures
        // Null features are treated as an empty list, so the result is false.
        return StringDecoder.decode("Y0x7") in (features ?: emptyList())
    }
}
