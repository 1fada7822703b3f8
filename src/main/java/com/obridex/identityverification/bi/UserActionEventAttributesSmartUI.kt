/*
 * Pairs a SmartUI action with its page; Gson writes the same keys as UserActionEventAttributes.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

internal data class UserActionEventAttributesSmartUI(
    @SerializedName("user_action_type")
    val actionType: UserActionTypeSmartUI,
    @SerializedName("page_name")
    val pageName: PageNameSmartUI
)
