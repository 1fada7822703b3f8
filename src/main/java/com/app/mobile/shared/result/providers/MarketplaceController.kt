/*
 * Declares the marketplace contract: a suspending initialize, a close call, three flag queries,
 * and getters for an optional product banner and carousel banners.
 */
package com.app.mobile.shared.result.providers

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.ProductBanner

interface MarketplaceController {
    suspend fun initialize()
    fun editingProfileFlagEnabled(): Boolean
    fun close()
    fun isOpenLoopBottomSheetFlagEnabled(): Boolean
    fun isMarketingNotificationsFlagEnabled(): Boolean
    fun getMarketplaceBannerContent(): ProductBanner?
    fun getMarketplaceCarouselItems(): List<Banner>
}
