package com.app.mobile.shared.result.providers

/**
 * An interface for switching between different environment configurations.
 */
interface EnvironmentSwitcher {
    /**
     * Switches the current environment to the given host.
     */
    fun setCurrentEnvironment(host: String)
}
