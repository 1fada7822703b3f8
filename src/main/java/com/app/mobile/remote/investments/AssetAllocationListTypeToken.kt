/*
 * Captures List<AssetAllocation> as a Gson TypeToken so the list's element type survives erasure.
 */
package com.app.mobile.remote.investments

import com.google.gson.reflect.TypeToken

import app.finance.data.network.api.model.AssetAllocation

class AssetAllocationListTypeToken internal constructor() : TypeToken<List<AssetAllocation>>()
