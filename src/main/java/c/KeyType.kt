package c

/**
 * How a stored key is protected: usable at any time, or only after a biometric prompt.
 */
enum class KeyType {
    REGULAR,
    BIOMETRIC
}
