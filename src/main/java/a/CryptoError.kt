/*
 * Marker interface that bounds the error types CryptoAction and its results carry.
 */
package a

interface CryptoError
