/*
 * Builds a feature-flag client on the LaunchDarkly Android SDK and answers flag and
 * marketplace-content queries for the rest of the app. initialize() reads profile and account
 * data, assembles a multi-kind evaluation context, picks a mobile key from the current environment
 * host, and stores the resulting LDClient in ldClient. Every query method reads that shared field
 * and falls back to false, null or an empty list while it is unset. initialize() must therefore
 * run before queries give real values, and close() clears the field so a later initialize() can
 * build a fresh client.
 */
package app.device.support

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.Components
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import app.account.service.AccountService
import app.settings.EnvironmentSettings
import app.account.repository.MemberProfileRepository
import com.app.mobile.shared.result.providers.MarketplaceController
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.ProductBanner
import app.main.AccountTypes
import app.main.AccountTypes.AccountType2
import app.main.AccountTypes.FeatureFlags
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An implementation of [MarketplaceController] that leverages the LaunchDarkly Android SDK to establish
 * a connection and manage feature flags.
 *
 * @property context The application context utilized for initializing the LaunchDarkly client.
 * @property environmentRepository A repository providing access to environment settings.
 * @property profileRepository A repository for accessing user profile data, such as deviceId and employerId.
 * @property accountsRepository A repository for accessing users accounts.
 * @property dispatcher The [CoroutineDispatcher] on which initialization is executed.
 */
class LaunchDarklyFlagClient(
    private val context: Context,
    private val environmentRepository: EnvironmentSettings,
    private val profileRepository: MemberProfileRepository,
    private val accountsRepository: AccountService,
    private val dispatcher: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.IO,
) : MarketplaceController {
    /**
     * Stays null until initialize() succeeds, and goes back to null after close() or a failed
     * initialization; every reader null-checks it.
     */
    private var ldClient: LDClient? = null
    /**
     * Returns null when deviceId, employerId or productId is empty, which makes initialize() skip
     * client creation. An empty partnerId does not block it and is still set as an attribute.
     */
    private suspend fun getContext(): LDContext? {
        val deviceId: String = profileRepository.getDeviceId()
        val employerId: String = profileRepository.getEmployerId()
        val productId: String = profileRepository.getProductId()
        val partnerId: String = profileRepository.getPartnerId()
        // A null account list makes each has-account flag below false instead of failing.
        val memberAccounts: List<HsaAccount>? = accountsRepository.getAccounts()?.accounts

        if (deviceId.isEmpty() || employerId.isEmpty() || productId.isEmpty()) {
            return null
        }

        // Each of these serves both as an attribute key and as the kind of a separate context
        val deviceKind = StringDecoder.decode("Y0d0G")
        val employerKind = StringDecoder.decode("Y0d0C")
        val partnerKind = StringDecoder.decode("Y0d0l")

        // Keyed by employerId. Each boolean attribute is true if at least one account has that
        // type, so a member holding one HSA and one FSA account gets true for those two and false
        // for the other five.
        val userContext =
            LDContext
                .builder(employerId)
                .kind(StringDecoder.decode("Y0d0T"))
                .set(deviceKind, deviceId)
                .set(employerKind, employerId)
                .set(partnerKind, partnerId)
                .set(StringDecoder.decode("Y0d0H"), productId)
                .set(StringDecoder.decode("Y0d0v"), memberAccounts?.any { it.accountType == AccountType2.HSA.value } ?: false)
                .set(StringDecoder.decode("Y0d0R"), memberAccounts?.any { it.accountType == AccountType2.FSA.value } ?: false)
                .set(StringDecoder.decode("Y0d0z"), memberAccounts?.any { it.accountType == AccountType2.HRA.value } ?: false)
                .set(StringDecoder.decode("Y0d0a"), memberAccounts?.any { it.accountType == AccountType2.LPFSA.value } ?: false)
                .set(StringDecoder.decode("Y0d04"), memberAccounts?.any { it.accountType == AccountType2.DCRA.value } ?: false)
                .set(StringDecoder.decode("Y0d0J"), memberAccounts?.any { it.accountType == AccountType2.LSA.value } ?: false)
                .set(StringDecoder.decode("Y0d0K"), memberAccounts?.any { it.accountType == AccountType2.INVESTMENT.value } ?: false)
                .build()

        // Keyed by deviceId and uses the same decoded kind that names the device attribute above.
        val memberContext =
            LDContext
                .builder(deviceId)
                .kind(deviceKind)
                .build()

        // Joins four single-kind contexts: the employer-keyed attribute context, an
        // employerId-keyed context, a productId-keyed context and the deviceId-keyed context.
        return LDContext
            .createMulti(
                userContext,
                LDContext.builder(employerId).kind(employerKind).build(),
                LDContext.builder(productId).kind(partnerKind).build(),
                memberContext,
            )
    }

    /**
     * Returns LaunchDarkly environment key as a string based on the current application environment.
     */
    private suspend fun determineEnvironmentKey(): String {
        // Returns a host string that is matched against each environment's host value below.
        val environment = environmentRepository.getCurrentEnvironment()

        // Two UAT hosts each get their own key, five development hosts share one key, and any
        // other host, including an unknown one, falls through to the last key.
        return when (environment) {
            AccountTypes.Environment2.UAT2.host -> {
                StringDecoder.decode("Y0d0g")
            }
            AccountTypes.Environment2.UAT1.host -> {
                StringDecoder.decode("Y0d0j")
            }
            AccountTypes.Environment2.DEV18.host,
            AccountTypes.Environment2.DEV10.host,
            AccountTypes.Environment2.DEV5.host,
            AccountTypes.Environment2.DEV2.host,
            AccountTypes.Environment2.EVEREST.host,
            -> {
                StringDecoder.decode("Y0d0S")
            }
            else -> {
                StringDecoder.decode("Y0d0h")
            }
        }
    }

    /**
     * Clearing the field lets isXxx and getXxx calls fall back to defaults and allows initialize()
     * to create a new client.
     */
    override fun close() {
        try {
            ldClient?.close()
            ldClient = null
        } catch (_: Exception) {
            // Errors during shutdown are ignored
        }
    }

    /**
     * With no client or no flag value, jsonValue is null or a JSON null, its text is "null", and
     * Gson returns null for it.
     */
    override fun getMarketplaceBannerContent(): ProductBanner? {
        val jsonValue =
            ldClient?.jsonValueVariation(
                FeatureFlags.MARKETPLACE_BANNER.key,
                LDValue.ofNull(),
            )
        // Supplies the target type for Gson's deserialization of the flag's JSON.
        val bannerType = ResponseTypeToken().type
        return try {
            Gson().fromJson(jsonValue.toString(), bannerType)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns an empty list rather than null whenever the flag is missing, unset or not parseable.
     */
    override fun getMarketplaceCarouselItems(): List<Banner> {
        val jsonValue =
            ldClient?.jsonValueVariation(
                FeatureFlags.MARKETPLACE_CAROUSEL.key,
                LDValue.ofNull(),
            )
        val bannerListType = ItemListTypeToken().type
        return try {
            // A "null" payload makes Gson return null, and the !! turns that into an exception
            // that the catch maps to emptyList(), as it does for malformed JSON.
            Gson().fromJson<List<Banner>>(jsonValue.toString(), bannerListType)!!
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Runs only while no client exists, so repeated calls after success do nothing. If the profile
     * data is incomplete, it returns early and a later call can try again.
     */
    override suspend fun initialize() {
        if (ldClient == null) {
            withContext(dispatcher) {
                try {
                    val context =
                        getContext() ?: run {
                            return@withContext
                        }

                    // Uses polling instead of streaming for flag updates and marks every context
                    // attribute private in analytics events, with SDK-supplied environment
                    // attributes enabled.
                    val config =
                        LDConfig
                            .Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
                            .mobileKey(determineEnvironmentKey())
                            .dataSource(Components.pollingDataSource())
                            .events(Components.sendEvents().allAttributesPrivate(true))
                            .build()

                    // LDClient.init waits up to 5 seconds for initial flags on the background
                    // dispatcher. A non-Application context fails the cast, and that exception,
                    // like any other here, leaves ldClient null.
                    ldClient =
                        LDClient.init(
                            this@LaunchDarklyFlagClient.context as Application,
                            config,
                            LDContext.createMulti(context),
                            5,
                        )
                } catch (_: Exception) {
                    ldClient = null
                }
            }
        }
    }

    /**
     * Each boolean flag query yields false when the client is absent or the flag has no value.
     */
    override fun isMarketingNotificationsFlagEnabled(): Boolean = ldClient?.boolVariation(FeatureFlags.MARKETING_NOTIFICATIONS.key, false) ?: false

    override fun isOpenLoopBottomSheetFlagEnabled(): Boolean = ldClient?.boolVariation(FeatureFlags.OPEN_LOOP_POPUP.key, false) ?: false

    override fun editingProfileFlagEnabled(): Boolean = ldClient?.boolVariation(FeatureFlags.EDIT_PROFILE.key, false) ?: false

    /**
     * Each key is decoded once, when the companion object is initialized.
     */
    companion object {
        @JvmField val CLIENT_ID_KEY = StringDecoder.decode("Y0d0W")
        @JvmField val PARTNER_ID_KEY = StringDecoder.decode("Y0d09")
        @JvmField val USER_KIND = StringDecoder.decode("Y0d0E")
        @JvmField val MEMBER_ID_KEY = StringDecoder.decode("Y0d01")
        @JvmField val HAS_INVESTMENTS_KEY = StringDecoder.decode("Y0d0A")
        @JvmField val HAS_HSA_KEY = StringDecoder.decode("Y0d0U")
        @JvmField val HAS_FSA_KEY = StringDecoder.decode("Y0d0O")
        @JvmField val HAS_HRA_KEY = StringDecoder.decode("Y0d0b")
        @JvmField val HAS_LPFSA_KEY = StringDecoder.decode("Y0d0L")
        @JvmField val HAS_DCRA_KEY = StringDecoder.decode("Y0d0x")
        @JvmField val HAS_LSA_KEY = StringDecoder.decode("Y0d0X")
        @JvmField val PRODUCT_ID_KEY = StringDecoder.decode("Y0d0f")
    }
}
