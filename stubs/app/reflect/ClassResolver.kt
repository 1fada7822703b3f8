// Stand-in for the obfuscation runtime's class lookup, which this source tree does not hold.
package app.reflect

object ClassResolver {
    @JvmStatic fun loadClassByName(name: String): Class<*> = Class.forName(name)
}
