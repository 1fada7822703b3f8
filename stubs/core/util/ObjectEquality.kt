// Stand-in for the obfuscation runtime's equality and reflection helper, which this source tree does not hold.
// The compares are plain ==; the reflection calls are plain java.lang.reflect lookups (null when a method is missing).
package core.util

import java.lang.reflect.Method

object ObjectEquality {
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b
    @JvmStatic fun isEqual(a: Any?, b: Any?): Boolean = a == b
    @JvmStatic fun isEqualTo(a: Any?, b: Any?): Boolean = a == b
    @JvmStatic fun objectsEqual(a: Any?, b: Any?): Boolean = a == b
    @JvmStatic fun areEquivalent(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic fun loadClass(name: String): Class<*> = Class.forName(name)

    @JvmStatic fun getMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? =
        try { clazz.getMethod(name, *parameterTypes) } catch (e: NoSuchMethodException) { null }

    @JvmStatic fun findDeclaredMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? =
        try { clazz.getDeclaredMethod(name, *parameterTypes) } catch (e: NoSuchMethodException) { null }
}
