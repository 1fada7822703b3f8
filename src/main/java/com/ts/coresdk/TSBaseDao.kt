package com.ts.coresdk

import android.content.Context
import com.ts.coresdk.db.TSBaseEntity

/**
 * Base of the SDK's table accessors: rows are encrypted by the subclass before they are stored.
 * Entities that cannot be encrypted are not stored.
 */
internal abstract class TSBaseDao(val tableName: String) {

    abstract fun encryptEntity(context: Context, moduleInfo: ITSModuleInfo, item: TSBaseEntity): TSBaseEntity?

    abstract fun decryptEntity(context: Context, moduleInfo: ITSModuleInfo, item: TSBaseEntity): TSBaseEntity?

    protected abstract fun insert(items: List<TSBaseEntity>)

    /**
     * A single item goes through the list overload, so both overloads filter and encrypt in the
     * same way.
     */
    fun insertEncryptedData(context: Context, moduleInfo: ITSModuleInfo, item: TSBaseEntity) {
        insertEncryptedData(context, moduleInfo, listOf(item))
    }

    fun insertEncryptedData(context: Context, moduleInfo: ITSModuleInfo, items: List<*>) {
        // Items that are not TSBaseEntity are skipped without notice. insert still runs, and may
        // get an empty list.
        insert(items.filterIsInstance<TSBaseEntity>().mapNotNull { encryptEntity(context, moduleInfo, it) })
    }
}
