/*
 * Gson type token for deserializing a list of Banner.
 */
package app.device.support

import com.google.gson.reflect.TypeToken

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner

class ItemListTypeToken internal constructor() : TypeToken<List<Banner>>()
