package com.obridex.authentication.pincode

import com.obridex.authentication.gen.TSRegistrationContext

/**
 * Interface representing the registration context for a user completing a PIN Code registration,
 * required to continue the registration workflow to finalize the registration.
 *
 * This interface acts as a contract for models that hold information and cryptographic materials
 * needed to finalize registration.
 */
interface TSPinCodeRegistrationContext : TSRegistrationContext
