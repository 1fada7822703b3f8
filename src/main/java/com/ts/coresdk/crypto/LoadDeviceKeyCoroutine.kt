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
        try {
            // Held across the load so concurrent loads cannot both find no key and generate two
            // device keys.
            TSCryptographyManagerImp.mutex.lock()
            TSCryptographyManagerImp.loadKeyPair(context, null, false, info, TSCryptographyManagerImp.LoadKeyPairCallback(callback, context, info))
        } catch (e: Throwable) {
            TSLog.e(context, info, "Couldn't load device key - ${e.message ?: ""}", e)
            // Any failure while locking or loading is reported through the callback rather than
            // thrown to the launching scope.
            callback.onFetchKeyPair(KeyPairActionResult.Error(CryptographyError.InternalError(e.message ?: "", e)))
        } finally {
            // Releases the lock if loadKeyPair returned before a callback released it; checking
            // isLocked avoids a second unlock throwing.
            if (TSCryptographyManagerImp.mutex.isLocked)
                TSCryptographyManagerImp.mutex.unlock()
        }
    }
}
