package keycore

/**
 * Base of the provider's key holders: whether the key is the public or the private half.
 */
open class KeyBase(val isPublic: Boolean)
