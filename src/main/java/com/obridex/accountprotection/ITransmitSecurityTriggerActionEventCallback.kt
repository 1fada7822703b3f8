/*
 * Callback for TSAccountProtection.triggerAction, whose onFailed is called directly when no
 * controller exists yet.
 */
package com.obridex.accountprotection

import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError

public interface ITransmitSecurityTriggerActionEventCallback {

    public fun onResponse ( token: TransmitSecurityTriggerActionResponse )
    public fun onFailed ( error: TransmitSecurityAccountProtectionError )

}
