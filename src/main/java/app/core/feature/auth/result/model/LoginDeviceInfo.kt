/*
 * Describes a login's device and location details plus a flag named isCiba; all seven string
 * fields default to one shared decoded value, and the flag defaults to false.
 */
package app.core.feature.auth.result.model

import runtime.strings.StringDecoder

data class LoginDeviceInfo(
    val isCiba: Boolean = false,
    val username: String = StringDecoder.decode("Y010O"),
    val city: String = StringDecoder.decode("Y010O"),
    val state: String = StringDecoder.decode("Y010O"),
    val phoneNumber: String = StringDecoder.decode("Y010O"),
    val timestamp: String = StringDecoder.decode("Y010O"),
    val browser: String = StringDecoder.decode("Y010O"),
    val osType: String = StringDecoder.decode("Y010O")
) {
    /**
     * Prints all eight fields in declaration order, each preceded by its own decoded fragment,
     * with one more fragment closing the text.
     */
    override fun toString(): String {
        return StringDecoder.decode("Y010f") + isCiba + StringDecoder.decode("Y010E") + username +
            StringDecoder.decode("Y010w") + city + StringDecoder.decode("Y010q") + state +
            StringDecoder.decode("Y0103") + phoneNumber + StringDecoder.decode("Y010D") + timestamp +
            StringDecoder.decode("Y010I") + browser + StringDecoder.decode("Y010c") + osType +
            StringDecoder.decode("Y010T")
    }
}
