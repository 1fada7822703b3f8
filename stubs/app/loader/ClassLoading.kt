// Stand-in for the obfuscation runtime's class loader helper, which this source tree does not hold.
// It loads through the caller's class loader and answers null when the class is not there.
package app.loader

object ClassLoading {
    @JvmStatic fun loadClass(caller: Class<*>, name: String): Class<*>? =
        try {
            Class.forName(name, false, caller.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
}
