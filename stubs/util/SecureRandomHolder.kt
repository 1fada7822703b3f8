// Stand-in for the obfuscation runtime's shared SecureRandom slot, which this source tree does not hold.
// The callers create the SecureRandom on first use and keep it here.
package util

import java.security.SecureRandom

object SecureRandomHolder {
    @JvmStatic var secureRandom: SecureRandom? = null
}
