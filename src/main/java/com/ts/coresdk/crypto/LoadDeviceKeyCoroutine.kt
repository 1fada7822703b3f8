package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyError
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import kotlinx.coroutines.CoroutineScope

internal class LoadDeviceKeyCoroutine(
    private val context: Context,
    private val info: ITSModuleInfo,
    private val callback: ICryptographyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val owner = Any()
        try {
            // Held across the load so concurrent loads cannot both find no key and generate two
            // device keys.
            TSCryptographyManagerImp.mutex.lock(owner)
            TSCryptographyManagerImp.loadKeyPair(context, null, false, info, TSCryptographyManagerImp.LoadKeyPairCallback(callback, context, info))
        } catch (e: Throwable) {
            TSLog.e(context, info, "Couldn't load device key - ${e.message ?: ""}", e)
            // Releases the lock only when the load failed before a callback released it; only a
            // lock still held by this load is released, so another load's lock is never touched.
            // A normal return keeps it, since a missing key is released once generation finishes.
            if (TSCryptographyManagerImp.mutex.holdsLock(owner))
                try {
                    TSCryptographyManagerImp.mutex.unlock(owner)
                } catch (e: IllegalStateException) {
                    // Already released by the callback in the meantime.
                }
            // Any failure while locking or loading is reported through the callback rather than
            // thrown to the launching scope.
            callback.onFetchKeyPair(KeyPairActionResult.Error(CryptographyError.InternalError(e.message ?: "", e)))
        }
    }
}
