package journey

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.idosdk.TSIdoClientResponseOptionType
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoJourneyActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Journey server answers as the SDK reads them. The stand-in string decoder hands back its keys,
 * so the JSON names its fields by those keys (error code Y0IC, message Y0Il, headers Y0Iv, data
 * Y0Ij, ...).
 */
@RunWith(AndroidJUnit4::class)
class JourneyResponseProcessorTest {

    /**
     * Defaults to an answer with no error, an empty message and no headers.
     */
    private fun answer(data: String, errorCode: Int = 0, message: String = "", headers: String = "[]") =
        """{"Y0IC":$errorCode,"Y0Il":"$message","Y0Iv":$headers,"Y0Ij":$data}"""

    @Test
    fun journeyEndsWithSuccessOrRejectionAndKeepsItsIdAcrossSteps() {
        // One processor serves both answers, so the journey id from the first answer's header is
        // still held after the second, which has no headers.
        val processor = JourneyResponseProcessor()
        val success = processor.handleJourneyResponse(
            answer("""{"Y0I0g":true,"Y0IYZ":"token-1"}""", headers = """[{"Y0IR":"Y0Iz","Y0Ia":"journey-7"}]""")
        )
        assertEquals(TSIdoJourneyActionType.Success.type, success.journeyStepId)
        assertEquals("token-1", success.token)

        // Empty data ends in a rejection, and client input is the only option left.
        val rejection = processor.handleJourneyResponse(answer("{}"))
        assertEquals(TSIdoJourneyActionType.Rejection.type, rejection.journeyStepId)
        assertEquals("journey-7", processor.journeyState?.journeyId)
        assertEquals(setOf(TSIdoClientResponseOptionType.ClientInput.type), rejection.clientResponseOptions?.keys)
    }

    @Test
    fun assertionErrorsMapToSdkErrorsAndBlockedAnswersOfferNoOptions() {
        val processor = JourneyResponseProcessor()
        // Code 30 with no message maps to ExpiredOtpPasscode and takes the SDK error's own text.
        val expired = processor.handleJourneyResponse(answer("""{"Y0I0j":30}""")).errorData
        assertEquals(TSIdoErrorCode.ExpiredOtpPasscode, expired?.errorCode)
        assertEquals(TSIdoErrorCode.ExpiredOtpPasscode.error, expired?.errorMessage)

        // Code 35 maps to InvalidCredentials, and the server's message is kept.
        val wrong = processor.handleJourneyResponse(answer("""{"Y0I0j":35,"Y0I0h":"wrong code"}""")).errorData
        assertEquals(TSIdoErrorCode.InvalidCredentials, wrong?.errorCode)
        assertEquals("wrong code", wrong?.errorMessage)

        // A nonzero top-level error code gives no options, and its message is put into the
        // response data.
        val blocked = processor.handleJourneyResponse(answer("{}", errorCode = 4001, message = "locked"))
        assertNull(blocked.clientResponseOptions)
        assertEquals("locked", blocked.responseData?.getString("Y0ID"))
    }

    @Test
    fun updateWithoutControlFlowIsMergedIntoThePreviousStepData() {
        val processor = JourneyResponseProcessor()
        // The first answer sets the step data. The second is an update without control flow, so
        // its data is merged in and both fields survive.
        processor.handleJourneyResponse(answer("""{"Y0I0e":"Y0Ip","Y0Ij":{"phone":"555"}}"""))
        val update = processor.handleJourneyResponse(answer("""{"Y0I0e":"Y0IL","Y0Ij":{"email":"a@b.c"}}"""))
        assertEquals("555", update.responseData?.getString("phone"))
        assertEquals("a@b.c", update.responseData?.getString("email"))
    }
}
