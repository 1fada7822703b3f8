/*
 * Picks the CryptoAction for a KeyType. REGULAR always gets a new RegularCryptoAction; BIOMETRIC
 * builds a BiometricCryptoActionsController only when the context is a FragmentActivity, otherwise
 * null is returned.
 */
package a

import android.content.Context
import androidx.fragment.app.FragmentActivity
import c.KeyType
import com.obridex.authentication.crpto.BiometricCryptoActionsController

object CryptoActionFactory {

    fun <CONTEXT : Context> createAction(keyType: KeyType, context: CONTEXT): CryptoAction<out CryptoError>?  {
        return when (keyType) {
            KeyType.REGULAR -> RegularCryptoAction()
            KeyType.BIOMETRIC -> {
                when(context) {
                    is FragmentActivity -> BiometricCryptoActionsController(context as FragmentActivity)
                    else ->
                        @Suppress("UNCHECKED_CAST")
                        if (FragmentActivity::class.java.isAssignableFrom(context::class.java))
                            BiometricCryptoActionsController(context as FragmentActivity)
                        else
                            return null
                }
            }
        }
    }
}
