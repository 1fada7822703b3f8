/*
 * Result of a triggered action, exposing its token as a string.
 */
package com.obridex.accountprotection

public interface TransmitSecurityTriggerActionResponse {

    public fun token(): String
}
