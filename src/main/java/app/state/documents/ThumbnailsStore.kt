/*
 * Contract for saving, reading and clearing one Int-keyed map of byte arrays.
 */
package app.state.documents

interface ThumbnailsStore {
    fun save(thumbnails: Map<Int, ByteArray>)
    fun get(): Map<Int, ByteArray>
    fun clear()
}
