// Stand-in for the obfuscation runtime's reflection helper, which this source tree does not hold.
package support.reflect

import java.lang.reflect.Method

object ReflectionHelper {
    @JvmStatic fun getMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method =
        clazz.getMethod(name, *parameterTypes)
}
