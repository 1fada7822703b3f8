package ixvora.n739h8.nZDmA2.msiau6.result

import runtime.strings.StringDecoder

@Suppress("unused")
sealed class ApiResult<T> {

    val dataOrNull get() = when(this) {
       is ApiSuccess -> this.data
       else -> null
    }

    val errorOrNull get() = when(this) {
        is ApiFailure -> this.error
        else -> null
    }

    val successHeadersOrNull get() = when(this) {
        is ApiSuccess -> this.headers
        else -> null
    }

    val isSuccess get() = this is ApiSuccess

    /**
     * Any failure counts here, so isFail is always the negation of isSuccess.
     */
    val isFail get() = (this is ApiSuccess).not()

    data class ApiSuccess<T>(override val data: T, val code: Int = 200, val headers: Map<String, String>? = null) : Success<T>() {
        override fun toString(): String {
            return "${StringDecoder.decode("Y0bP")}$data${StringDecoder.decode("Y0by")}$code${StringDecoder.decode("Y0b8")}$headers${StringDecoder.decode("Y0bk")}"
        }
    }

    data class ApiFailure<T>(override val error: ApiError) : Error<T>() {
        override fun toString(): String {
            return "${StringDecoder.decode("Y0bo")}$error${StringDecoder.decode("Y0b6")}"
        }
    }

    /**
     * Callers also name the outcomes Success, Failure, ErrorResult and Error. These are the same two
     * outcomes: every success is an [ApiSuccess] and every failure an [ApiFailure], whichever name
     * built or checked it.
     */
    sealed class Success<T> : ApiResult<T>() {
        abstract val data: T

        companion object {
            operator fun <T> invoke(data: T): ApiSuccess<T> = ApiSuccess(data)
        }
    }

    sealed class Failure<T> : ApiResult<T>() {
        abstract val error: ApiError

        companion object {
            operator fun <T> invoke(error: ApiError): ApiFailure<T> = ApiFailure(error)
        }
    }

    sealed class ErrorResult<T> : Failure<T>() {
        companion object {
            operator fun <T> invoke(error: ApiError): ApiFailure<T> = ApiFailure(error)
        }
    }

    sealed class Error<T> : ErrorResult<T>()

    data class ApiError(val code : Int = -1, val title: String = StringDecoder.decode("Y0bN"), val message: String = StringDecoder.decode("Y0bN"), val throwable: Throwable? = null, val headers: Map<String, String>? = null) {
        override fun toString(): String {
            return "${StringDecoder.decode("Y0bV")}$code${StringDecoder.decode("Y0bi")}$title${StringDecoder.decode("Y0bu")}$message${StringDecoder.decode("Y0bB")}$throwable${StringDecoder.decode("Y0bn")}$headers${StringDecoder.decode("Y0bp")}"
        }
    }

    /**
     * When we have a [ApiResult] to modify, and we want to change the receiving type [T]. we might also want to add
     * extra data. To achieve this we add the new [R] type.
     */
    fun <R>mapSuccessWithDifferentType(transformSuccess : (T) -> R): ApiResult<R> {
        // Only the payload is carried over; the new success gets the default 200 code and null
        // headers, dropping the original ones.
        return if (this is ApiSuccess) {
           ApiSuccess(transformSuccess(data))
        } else {
            // A failure holds no T, so the same instance is reused under the new type through an
            // unchecked cast.
            this as? ApiFailure
        } as ApiResult<R>
    }

    /**
     * Used to modify the incoming [T] of [ApiResult.ApiSuccess] and return back a [ApiResult.ApiSuccess] The return type will match the object type [T]!
     * This means the actual payload type cannot change like in [ApiResult.mapSuccessWithDifferentType]
     * If the [ApiResult] is not a [ApiResult.ApiSuccess] you will get back  a [ApiResult.ApiFailure] with error info.
     */
    fun mapSuccess(transformSuccess : (T) -> T): ApiResult<T> {
        return if (this is ApiSuccess) {
            // As with the other mappers, the rebuilt success resets code to 200 and headers to
            // null.
            ApiSuccess(transformSuccess(data))
        } else {
            this as? ApiFailure
        } as ApiResult<T>
    }

    /**
     * When we have a [ApiResult] to modify, and we want to just add headers to the payload.
     */
    fun mapSuccessWithHeaders(transformSuccess : (T,  Map<String, String>?) -> T): ApiResult<T> {
        return if (this is ApiSuccess) {
            // The headers are passed to the transform but not kept on the returned success.
            ApiSuccess(transformSuccess(data, headers))
        } else {
            this as? ApiFailure
        } as ApiResult<T>
    }

    /**
     * When we have a [ApiResult] to modify, and we want to just add headers and the status code/returned int to the payload.
     */
    fun mapSuccessWithHeadersAndStatusCode(transformSuccess : (T,  Map<String, String>?, Int?) -> T): ApiResult<T> {
        return if (this is ApiSuccess) {
            // The status code is handed to the transform, yet the result is rebuilt with the
            // default code of 200.
            ApiSuccess(transformSuccess(data, headers, code))
        } else {
            this as? ApiFailure
        } as ApiResult<T>
    }


    /**
     * If the [ApiResult] is [ApiResult.ApiFailure], passes its [ApiError] to [executable].
     */
    inline fun onError(executable: (ApiError) -> Unit): ApiResult<T> {
        // The callback runs only for a failure, and the same instance is returned so calls can be
        // chained.
        if (this is ApiFailure) executable(error)
        return this
    }

    /**
     * If the [ApiResult] is [ApiResult.ApiSuccess], passes its data [T] to [executable].
     */
    inline fun onSuccess(executable: (T) -> Unit): ApiResult<T> {
        if (this is ApiSuccess) executable(data)
        return this
    }

    fun <R>mapError(transformError: (ApiError) -> ApiError): ApiResult<R> {
        return if (this is ApiFailure) {
            // A success is returned as the same instance under the new type through an unchecked
            // cast, with its data untouched.
            ApiFailure<R>(transformError(error))
        } else {
            this as? ApiSuccess as ApiResult<R>
        }
    }
}
