/*
 * Keeps a map of Int keys to byte arrays behind ThumbnailsStore, and save replaces the whole map.
 */
package app.state.documents

import app.state.DataHolder

class ThumbnailsHolder : DataHolder<Map<Int, ByteArray>>(), ThumbnailsStore {
    init { clear() }

    override fun save(thumbnails: Map<Int, ByteArray>) {
        // Keeps the given map by reference, not a copy.
        data = thumbnails
    }

    override fun get(): Map<Int, ByteArray> {
        return data
    }

    override fun clear() {
        // Leaves an empty map, so get returns no entries rather than null.
        data = linkedMapOf()
    }
}
