package com.obridex.idosdk

/**
 * Represents an error in the SDK
 *
 * @property errorCode Specific error code for the error
 * @property errorMessage User friendly error message
 * @property throwable optional error thrown from the SDK
 */
data class TSIdoSdkError(val errorCode: TSIdoErrorCode, val errorMessage: String, val throwable: Throwable? = null)
