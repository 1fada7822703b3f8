package totp

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ts.coresdk.crypto.TestKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** RFC 6238 appendix B test vectors, and the registration URI rules. */
@RunWith(AndroidJUnit4::class)
class TotpCodecTest {

    @Before
    fun setUp() = TestKeyStoreProvider.install()

    /**
     * 20000000000 is past the Int range, so the times are held as longs.
     */
    private val times = longArrayOf(59, 1111111109, 1111111111, 1234567890, 2000000000, 20000000000)

    /**
     * The counter is the time divided by the 30-second step, for example 59 / 30 = 1. Eight
     * digits, as in the vectors.
     */
    private fun codes(secret: String, algorithm: String) =
        times.map { TotpCodec.generateCode(secret.toByteArray(), it / 30, 8, algorithm) }

    @Test
    fun rfc6238VectorsForEachAlgorithm() {
        // The secrets are 20, 32 and 64 bytes long for SHA1, SHA256 and SHA512.
        assertEquals(
            listOf("94287082", "07081804", "14050471", "89005924", "69279037", "65353130"),
            codes("12345678901234567890", "SHA1")
        )
        assertEquals(
            listOf("46119246", "68084774", "67062674", "91819424", "90698825", "77737706"),
            codes("12345678901234567890123456789012", "SHA256")
        )
        assertEquals(
            listOf("90693936", "25091201", "99943326", "93441116", "38618901", "47863826"),
            codes("1234567890123456789012345678901234567890123456789012345678901234", "SHA512")
        )
    }

    @Test
    fun invalidRegistrationValuesAreRejectedInCheckOrder() {
        // Checks the raw URI together with the account parsed from it.
        fun check(uri: String) = ParamsValidator.validate(uri, TotpCodec.parseAccount(uri))
        // A valid URI. Each case below changes exactly one value, so the error reported is that
        // value's check.
        val ok = "otpauth://totp/Bank:alice?Y6Sd=JBSWY3DPEHPK3PXP&Y6SS=6&Y6S2=30&Y6Ss=SHA1"
        assertEquals(ParamsValidator.ValidationResult.Valid, check(ok))
        assertEquals(ParamsValidator.ValidationError.IncorrectUriFormat,
            (check(ok.replace("otpauth://totp", "otpauth://hotp")) as ParamsValidator.ValidationResult.ValidResult).error)
        assertEquals(ParamsValidator.ValidationError.InvalidSecret,
            (check(ok.replace("JBSWY3DPEHPK3PXP", "not-base32!")) as ParamsValidator.ValidationResult.ValidResult).error)
        assertEquals(ParamsValidator.ValidationError.InvalidAlgorithm,
            (check(ok.replace("SHA1", "MD5")) as ParamsValidator.ValidationResult.ValidResult).error)
        // A period of 0 is refused.
        assertEquals(ParamsValidator.ValidationError.InvalidPeriod,
            (check(ok.replace("Y6S2=30", "Y6S2=0")) as ParamsValidator.ValidationResult.ValidResult).error)
        // 12 digits is out of the accepted range.
        assertEquals(ParamsValidator.ValidationError.InvalidDigits,
            (check(ok.replace("Y6SS=6", "Y6SS=12")) as ParamsValidator.ValidationResult.ValidResult).error)
    }
}
