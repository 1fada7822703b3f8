/*
 * Declares the Retrofit endpoints behind the misc repository: reading, creating and deleting
 * push-notification registrations, plus affiliate links, combined product features and a
 * feedback-platform flag. Each method is a suspend call whose response comes back wrapped in
 * ApiResult rather than as a raw body.
 */
package com.mobile.app.repository.misc

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeactivatedDevice
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeviceRecord
import app.data.remote.api.model.plan.product.ProductDetails
import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segment the base URL carries.
 */
interface MiscApiService {
    @DELETE("/api/pushnotification/registrations")
    suspend fun deleteRegistrations(): ApiResult<Unit>

    @DELETE("/api/pushnotification/registrations/{registrationId}")
    suspend fun deleteRegistration(@Path("registrationId") registrationId: String): ApiResult<Unit>

    /**
     * This overloads the parameterless delete by parameter list only; passing a deviceId selects
     * it, and it targets its own subpath with the id sent as a query parameter.
     */
    @DELETE("/api/pushnotification/registrations/DeleteAllRegistrationsForDevice")
    suspend fun deleteRegistrations(@Query("deviceId") deviceId: String): ApiResult<Unit>

    /**
     * Retrofit substitutes registrationId into the path and URL-encodes it, so an id containing a
     * slash stays a single segment.
     */
    @GET("/api/pushnotification/registrations/{registrationId}")
    suspend fun getPNRegistration(@Path("registrationId") registrationId: String): ApiResult<DeactivatedDevice>

    @GET("/api/pushnotification/registrations")
    suspend fun getPNRegistrations(): ApiResult<List<DeactivatedDevice>>

    /**
     * The body is the same PushNotificationRegistration type the GET calls return under another
     * alias, serialized by whatever converter the Retrofit instance is built with.
     */
    @POST("/api/pushnotification/registrations")
    suspend fun registerDevice(@Body pushNotificationRegistration: DeviceRecord): ApiResult<Unit>

    // Get affiliate links
    @GET("/api/product/affiliateLinks")
    suspend fun getAffiliateLinks(): ApiResult<AffiliateLinks>

    // Get product combined features
    @GET("/api/product/combinedfeatures")
    suspend fun getCombinedFeatures(): ApiResult<ProductDetails>

    // Check feature flag for the mobile feedback platform.
    @GET("/api/FeatureFlag/MobileFeedbackPlatformEnabled")
    suspend fun getMobileFeedbackPlatformEnabled(): ApiResult<Boolean>
}
