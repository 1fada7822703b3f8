package com.app.mobile.shared.result.providers

/**
 * API that allows apps to implement file downloading.
 */
interface FileDownloader {
    /**
     * Starts downloading the given url, using title as its display name.
     */
    fun downloadUrl(url: String, title: String)
}
