package app.auth

/**
 * The six type parameters pair input and result types for registration, authentication and
 * unregistration.
 */
abstract class AuthOperation<REGISTRATION_INPUT, REGISTRATION_RESULT, AUTHENTICATION_INPUT, AUTHENTICATION_RESULT, UNREGISTRATION_INPUT, UNREGISTRATION_RESULT>(
) {
    abstract suspend fun register(input: REGISTRATION_INPUT): REGISTRATION_RESULT

    /**
     * Null when the user has nothing registered with this authenticator.
     */
    abstract suspend fun authenticate(input: AUTHENTICATION_INPUT): AUTHENTICATION_RESULT?

    abstract suspend fun unregister(input: UNREGISTRATION_INPUT): UNREGISTRATION_RESULT
}
