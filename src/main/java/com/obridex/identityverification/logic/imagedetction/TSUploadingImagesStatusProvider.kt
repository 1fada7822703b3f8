package com.obridex.identityverification.logic.imagedetction

/**
 * Asks the server how far a session's uploaded images have got.
 */
interface TSUploadingImagesStatusProvider {
    /**
     * The answer is returned directly rather than through a callback, so the caller waits for it.
     */
    fun checkStatus(): TSCameraImageDetectionResponse<TSSessionStatus>
}
