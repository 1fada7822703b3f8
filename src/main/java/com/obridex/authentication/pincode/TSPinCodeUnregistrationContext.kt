package com.obridex.authentication.pincode

import com.obridex.authentication.gen.TSRegistrationContext

/**
 * Interface representing the unregistration context for a user completing PIN Code unregistration,
 * required to continue the unregistration workflow to finalize the registration removal.
 *
 * This interface acts as a contract for models that hold information and cryptographic materials
 * needed to finalize unregistration.
 */
interface TSPinCodeUnregistrationContext : TSRegistrationContext
