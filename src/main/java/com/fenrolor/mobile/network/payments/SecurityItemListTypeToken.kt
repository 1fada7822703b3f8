/*
 * Subclasses Gson's TypeToken so that the generic type List<FlexAccount> survives erasure during
 * deserialization. The internal constructor limits creation to this module.
 */
package com.fenrolor.mobile.network.payments

import com.google.gson.reflect.TypeToken

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount

class SecurityItemListTypeToken internal constructor() : TypeToken<List<FlexAccount>>()
