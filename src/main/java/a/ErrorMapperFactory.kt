/*
 * Builds a new error mapper on each call, typed to its action error: RegularErrorMapper for a
 * plain Context and BiometricErrorMapper for a FragmentActivity.
 */
package a

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obridex.authentication.crpto.erros.BiometricActionError
import com.obridex.authentication.crpto.erros.RegularActionError

object ErrorMapperFactory {

    fun createRegularMapper(
        context: Context
    ): ErrorMapper<RegularActionError, Context> {
        return RegularErrorMapper()
    }

    fun createBiometricMapper(
        context: FragmentActivity
    ): ErrorMapper<BiometricActionError, FragmentActivity> {
        return BiometricErrorMapper()
    }
}
