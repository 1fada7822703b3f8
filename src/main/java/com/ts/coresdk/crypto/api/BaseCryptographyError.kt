/*
 * Common sealed parent of both cryptography error hierarchies, so either kind can be handled
 * through one type.
 */
package com.ts.coresdk.crypto.api

sealed interface BaseCryptographyError
