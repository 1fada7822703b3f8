/*
 * Page-view event attributes; the page name is a PageViewStep written under "page_name".
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

data class PageViewAttributes(
    @SerializedName("page_name") val pageName: PageViewStep
)
