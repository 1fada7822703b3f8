// Stand-in for the obfuscation runtime's class-comparison helper, which this source tree does not hold.
package support.reflect

import kotlin.reflect.KClass

object ClassCompare {
    @JvmStatic fun isSameAs(a: KClass<*>?, b: KClass<*>?): Boolean = a == b
}
