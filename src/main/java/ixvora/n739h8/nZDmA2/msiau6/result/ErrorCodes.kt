/*
 * Names integer codes, two negative and seven in the HTTP status range; none equals -1, an
 * ApiError's default code, so that default matches none of them.
 */
package ixvora.n739h8.nZDmA2.msiau6.result

/**
 * Error codes for API results
 */
object ErrorCodes {
    const val ERROR_CODE_NO_NETWORK = -2
    const val ERROR_CODE_WRONG_RESPONSE_CONTENT_TYPE = -3
    const val ERROR_CODE_SERVER_MAINTENANCE = 503
    const val ERROR_CODE_INTERNAL_SERVER = 500
    const val ERROR_CODE_EXPECTATION_FAILED = 417
    const val ERROR_CODE_CLOUD_FLARE_UNAUTHORIZED = 403
    const val ERROR_CODE_TOO_MANY_REQUESTS = 429
    const val ERROR_CODE_COMPROMISED_PASSWORD = 202
    const val ERROR_CODE_MICRO_DEPOSIT_RETRY = 412
}
