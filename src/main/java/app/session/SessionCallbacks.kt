/*
 * Global mutable state: a list of callback wrappers, a key string and an init flag. Each wrapper
 * holds its callback softly, so the callback can still be collected.
 */
package app.session

import com.obridex.accountprotection.userdetails.ISessionTokenCallback
import java.lang.ref.SoftReference
import protect.compare.Equality
import runtime.strings.StringDecoder

object SessionCallbacks {
    @JvmField
    val callbacks: ArrayList<CallbackRef> = ArrayList()
    @JvmField
    var sessionKey: String = StringDecoder.decode("YFx0")
    @JvmField
    var initialized: Boolean = false

    class CallbackRef(callback: ISessionTokenCallback) {
        @JvmField
        val callbackRef: SoftReference<ISessionTokenCallback> = SoftReference(callback)

        override fun hashCode(): Int = 1

        /**
         * Equal only when both referents are alive and Equality.areEqual agrees; a cleared wrapper
         * equals nothing, itself included.
         */
        override fun equals(other: Any?): Boolean {
            if (other is CallbackRef) {
                val mine = callbackRef.get()
                if (mine != null) {
                    val theirs = other.callbackRef.get()
                    if (theirs != null) return Equality.areEqual(mine, theirs)
                }
            }
            return false
        }
    }
}
