/*
 * Has no members; TSAccountProtectionExtension exposes an SdkStopper through it.
 */
package com.obridex.accountprotection

public interface TSAccountProtectionExtensionInterface {
}
