package com.sample.app.data.remote.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the bodies Gson cannot: a [Unit] result ignores the body, which may be empty, and a
 * [ByteArray] result takes the raw bytes, e.g. of a document download.
 */
class CustomConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (type) {
        // The body is closed unread, which frees the connection. An empty body can't fail to
        // parse.
        Unit::class.java -> Converter<ResponseBody, Unit> { it.close() }
        // use closes the body after it is read fully into memory.
        ByteArray::class.java -> Converter<ResponseBody, ByteArray> { body -> body.use { it.bytes() } }
        else -> null
    }
}
