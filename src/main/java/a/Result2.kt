/*
 * Outcome of a crypto call: text on success, or an error value of type T.
 */
package a

sealed interface Result2<out T> {

    data class StringResult(val text: String): Result2<Nothing>
    data class ErrorResult<T>(val value: T): Result2<T>
}
