// Stand-in for the app-shielding runtime's start-up hook, which this source tree does not hold.
// The shield's native part is not here, so there is nothing to load: initialize does nothing.
package protection.runtime.startup

object SecurityInit {
    @JvmStatic fun initialize() {}
}
