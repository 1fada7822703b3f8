package com.ts.coresdk.crypto.api

/**
 * Regular keys sign without a prompt, so this callback needs no prompt texts.
 */
fun interface ICryptographyRegularSignCallback : TSCryptographySignCallback<CryptographySignResult>
