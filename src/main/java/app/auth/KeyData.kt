package app.auth

// Key data; the public key is not carried over into the stored record.
class KeyData(
    val salt: String,
    val authenticatorId: String,
    val cryptoSettings: CryptoSettings,
    val keyMaterial: String,
    val publicKeyData: String,
    val keyId: String,
    val keyType: String
) {
    /**
     * The public key is left out here; the record's scheme takes its default value.
     */
    fun toRecord(): KeyRecord = KeyRecord(
        salt = salt,
        authenticatorId = authenticatorId,
        cryptoSettings = cryptoSettings,
        keyMaterial = keyMaterial,
        keyId = keyId,
        keyType = keyType
    )
}
