/*
 * Models a navigation entry as a route, an icon number and a title, with five data subclasses that
 * differ only in the default title each decodes through StringDecoder.
 */
package app.ui.components

import runtime.strings.StringDecoder

/**
 * Route has no default, so every item needs one; icon falls back to 0.
 */
open class NavItem (@Transient open val route: String, @Transient open var icon: Int = 0, @Transient open var title: String = StringDecoder.decode("Yos6V"))
{
    /**
     * Data class equality compares route, icon and title, the overridden constructor properties.
     */
    data class First (override val route: String, override var icon: Int = 0, override var title: String = StringDecoder.decode("YosbF")) : NavItem(route, icon, title)
    data class Second (override val route: String, override var icon: Int = 0, override var title: String = StringDecoder.decode("Yos9A")) : NavItem(route, icon, title)
    data class Third (override val route: String, override var icon: Int = 0, override var title: String = StringDecoder.decode("Yosoa")) : NavItem(route, icon, title)
    data class Fourth (override val route: String, override var icon: Int = 0, override var title: String = StringDecoder.decode("YosYn")) : NavItem(route, icon, title)
    data class Fifth (override val route: String, override var icon: Int = 0, override var title: String = StringDecoder.decode("Yosba")) : NavItem(route, icon, title)
}
