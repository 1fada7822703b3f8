package a

/**
 * Failures of the key store steps of a crypto action, before any error type of the caller's.
 */
enum class ErrorCode {
    INTERNAL_ERROR,
    API_NOT_SUPPORTED,
    UNKNOWN,
    LOAD_KEY_FAILED,
    GENERATE_KEY_FAILED
}
