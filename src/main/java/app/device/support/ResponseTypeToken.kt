/*
 * Gson type token for deserializing a single ProductBanner.
 */
package app.device.support

import com.google.gson.reflect.TypeToken

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.ProductBanner

class ResponseTypeToken internal constructor() : TypeToken<ProductBanner>()
