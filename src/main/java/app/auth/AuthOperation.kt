package app.auth

/**
 * The six type parameters pair input and result types for registration, authentication and
 * unregistration.
 */
abstract class AuthOperation<REGISTRATION_INPUT, REGISTRATION_RESULT, AUTHENTICATION_INPUT, AUTHENTICATION_RESULT, UNREGISTRATION_INPUT, UNREGISTRATION_RESULT>(
) {
}
