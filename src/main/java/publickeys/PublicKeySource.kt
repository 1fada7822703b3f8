package publickeys

/**
 * Where a KeyResolver reads a public key from.
 */
interface PublicKeySource
