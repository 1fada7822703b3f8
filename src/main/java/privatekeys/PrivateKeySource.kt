package privatekeys

/**
 * Where a KeyResolver reads a private key from.
 */
interface PrivateKeySource
