/*
 * Encrypts and decrypts log rows one field at a time for the base DAO, which passes untyped
 * entities through encryptEntity and decryptEntity; they are cast here to TSLogEntity. Only class
 * name, method name and text go through LogFieldCipher. Severity, package, subsystem and timestamp
 * are copied unchanged. Subclasses supply countBySubSystem.
 */
package com.ts.coresdk.logger.db

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSBaseDao
import com.ts.coresdk.db.TSBaseEntity

internal abstract class TSLogDao: TSBaseDao("te") {

    /**
     * If any of the three cipher calls fails, the whole entry becomes null rather than a partly
     * encrypted copy.
     */
    protected open fun encryptEntry(context: Context, moduleInfo: ITSModuleInfo, toBeEncrypted: TSLogEntity) : TSLogEntity? {
        try {
            val encryptedEntry = TSLogEntity(
                toBeEncrypted.getSeverity(),
                LogFieldCipher.encrypt(toBeEncrypted.getClassName(), context, moduleInfo),
                LogFieldCipher.encrypt(toBeEncrypted.getMethodName(), context, moduleInfo),
                LogFieldCipher.encrypt(toBeEncrypted.getText(), context, moduleInfo),
                toBeEncrypted.getPackageName(), toBeEncrypted.getSubSystemName(), toBeEncrypted.getTimestamp()
            )
            return encryptedEntry
        }
        catch (e: Throwable) {
            return null
        }
    }

    /**
     * Mirrors encryptEntry: a single field that fails to decrypt yields null for the whole entry,
     * so callers must handle null.
     */
    protected open fun decryptEntry(context: Context, moduleInfo: ITSModuleInfo, toBeDecrypted: TSLogEntity) : TSLogEntity? {
        try {
            val decryptedEntry = TSLogEntity(
                toBeDecrypted.getSeverity(),
                LogFieldCipher.decrypt(toBeDecrypted.getClassName(), context, moduleInfo),
                LogFieldCipher.decrypt(toBeDecrypted.getMethodName(), context, moduleInfo),
                LogFieldCipher.decrypt(toBeDecrypted.getText(), context, moduleInfo),
                toBeDecrypted.getPackageName(), toBeDecrypted.getSubSystemName(), toBeDecrypted.getTimestamp()
            )
            return decryptedEntry
        }
        catch (e: Throwable) {
            return null
        }
    }

    /**
     * The cast sits outside the try in decryptEntry, so a non-log entity throws ClassCastException
     * instead of returning null.
     */
    override fun decryptEntity(context: Context, moduleInfo: ITSModuleInfo, item: TSBaseEntity): TSBaseEntity? {
        return decryptEntry(context, moduleInfo, (item as TSLogEntity))
    }

    override fun encryptEntity(context: Context, moduleInfo: ITSModuleInfo, item: TSBaseEntity): TSBaseEntity? {
        return encryptEntry(context, moduleInfo, (item as TSLogEntity))
    }

    /**
     * TSLogDataSource uses this per-subsystem count for isEmpty, isNotEmpty and size.
     */
    abstract fun countBySubSystem(subSystemName: String) : Int
}
