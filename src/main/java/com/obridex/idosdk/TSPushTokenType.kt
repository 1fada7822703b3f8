/*
 * Push token kinds; Gson serializes and parses Fcm as "FCM".
 */
package com.obridex.idosdk

import com.google.gson.annotations.SerializedName

enum class TSPushTokenType {
    @SerializedName("FCM")
    Fcm
}
