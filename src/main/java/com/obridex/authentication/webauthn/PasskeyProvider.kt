package com.obridex.authentication.webauthn

import android.content.Context
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnAuthenticationError
import com.obridex.authentication.TSWebAuthnRegistrationError
import com.obridex.authentication.network.completeauth.TSPublicKeyCredential
import com.obridex.authentication.network.completereg.TSRegPublicKeyCredential
import com.obridex.authentication.network.startauth.TSCredentialRequestOptions
import com.obridex.authentication.network.startregister.TSCredentialCreationOptions

/**
 * Creates and uses passkeys on the device for the WebAuthn flows.
 */
interface PasskeyProvider {
    fun isWebAuthnSupported(): Boolean

    /**
     * Takes an activity context; the assertion or its error comes back only through callback.
     */
    fun executeWebauthnAuthentication(
        activityContext: Context,
        credentialRequestOptions: TSCredentialRequestOptions,
        callback: TSAuthCallback<TSPublicKeyCredential, TSWebAuthnAuthenticationError>
    )

    /**
     * The result is the credential in the exact form sent to complete the registration.
     */
    fun executeWebauthnRegistration(
        context: Context,
        credentialCreationOptions: TSCredentialCreationOptions,
        callback: TSAuthCallback<TSRegPublicKeyCredential, TSWebAuthnRegistrationError>
    )
}
