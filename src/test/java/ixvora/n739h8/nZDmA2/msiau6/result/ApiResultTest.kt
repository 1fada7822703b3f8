package ixvora.n739h8.nZDmA2.msiau6.result

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiResultTest {
    /**
     * One shared error, so assertSame can check that failures keep the very same instance.
     */
    private val error = ApiResult.ApiError(code = 500, title = "t", message = "m")

    @Test
    fun everyNameForAnOutcomeBuildsAndMatchesTheSameOutcome() {
        val success: ApiResult<Int> = ApiResult.Success(1)
        // Failure and ErrorResult are two names for building the same failure.
        val failures: List<ApiResult<Int>> = listOf(ApiResult.Failure(error), ApiResult.ErrorResult(error))

        assertTrue(success is ApiResult.ApiSuccess && success.isSuccess)
        for (failure in failures) {
            assertTrue(failure is ApiResult.ApiFailure)
            // Every failure has to match all four failure names at once.
            assertTrue(failure is ApiResult.Error && failure is ApiResult.ErrorResult && failure is ApiResult.Failure)
            assertSame(error, failure.errorOrNull)
        }
    }

    @Test
    fun mappingASuccessChangesOnlyThePayload() {
        // mapSuccessWithDifferentType changes the payload type, here from Int to String.
        val mapped = ApiResult.ApiSuccess(2, code = 202).mapSuccessWithDifferentType { "n$it" }

        assertEquals("n2", mapped.dataOrNull)
        assertEquals(200, (mapped as ApiResult.ApiSuccess).code)
    }

    @Test
    fun mappingKeepsAFailureAndMapErrorChangesOnlyFailures() {
        val failure: ApiResult<Int> = ApiResult.ApiFailure(error)

        // Mapping a failure passes the error instance through untouched.
        assertSame(error, failure.mapSuccessWithDifferentType { "n$it" }.errorOrNull)
        // mapError rewrites only the error. On a success, the data passes through unchanged.
        assertEquals(-2, failure.mapError<Int> { it.copy(code = -2) }.errorOrNull?.code)
        assertEquals(7, ApiResult.ApiSuccess(7).mapError<Int> { it.copy(code = -2) }.dataOrNull)
    }

    @Test
    fun callbacksRunOnlyForTheirOutcome() {
        val seen = mutableListOf<String>()
        // Each callback returns the result, so calls chain, and only the one matching the outcome
        // runs.
        ApiResult.ApiSuccess(1).onError { seen += "error" }.onSuccess { seen += "success $it" }
        ApiResult.ApiFailure<Int>(error).onSuccess { seen += "success" }.onError { seen += "error ${it.code}" }

        assertEquals(listOf("success 1", "error 500"), seen)
        assertNull(ApiResult.ApiFailure<Int>(error).dataOrNull)
    }
}
