/*
 * Opens the support messenger for the signed-in member after identifying them to the messenger SDK
 * again. launchIntercomMessenger fetches the extended profile and, only on success, logs the
 * bridge out, loads accounts and identity data, and builds a metadata map from the profile and
 * account list through buildMemberMetadata and addAccountTypeMetadata. Registration, the user hash
 * and the attribute update happen only when identity data is present, but the messenger is shown
 * either way. Every metadata key, and several values, come from StringDecoder.
 */
package app.support

import app.account.repository.MemberProfileRepository
import app.account.service.AccountService
import app.main.AccountTypes
import com.mobile.app.repository.member.IntercomRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.MessengerBridge
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import com.app.data.remote.api.dto.profile.MemberAccountSummary
import runtime.strings.StringDecoder
import timber.log.Timber

class IntercomLauncher(
    private val intercomRepository: IntercomRepository,
    private val intercomProvider: MessengerBridge,
    private val profileRepository: MemberProfileRepository,
    private val accountsRepository: AccountService
) : IntercomLauncher2 {
    /**
     * Any profile result other than success ends the call silently, without showing the messenger.
     */
    override suspend fun launchIntercomMessenger() {
        val memberInfo = profileRepository.getExtendedMemberInfo()
        if (memberInfo is ApiResult.ApiSuccess) {
            val member = memberInfo.data
            // Logging out first clears any previously identified user, so the registration below
            // starts from no identified user.
            intercomProvider.logout()
            val accounts = accountsRepository.getAccounts()
            // A failed identity fetch becomes null through dataOrNull and falls through to the
            // logging branch.
            val guidPair = intercomRepository.getIntercomData().dataOrNull
            val metaData = buildMemberMetadata(member, accounts)
            // Order is register, set hash, then update attributes, and the update is keyed by the
            // same member GUID that was just registered.
            if (guidPair != null) {
                intercomProvider.registerUser(guidPair.memberGuid)
                intercomProvider.setUserHash(guidPair.hashedMemberGuid)
                intercomProvider.updateUser(guidPair.memberGuid, metaData)
            } else {
                Timber.i(StringDecoder.decode("Y0i07"))
            }

            // Shown even when identity data was missing, in which case the messenger opens without
            // the member being registered here.
            intercomProvider.displayMessenger()
        }
    }

    /**
     * Adds one entry for each account type found in the list. The when blocks are separate, so a
     * member with both HSA and FSA accounts gets both keys. An empty list adds nothing.
     */
    private fun addAccountTypeMetadata(accounts: List<HsaAccount>, metadata: MutableMap<String, Any>) {
        val accountFlagValue = StringDecoder.decode("Y0iS")

        // Utility function to check if any account matches a given type
        fun hasAccountType(accountType: AccountTypes.AccountType): Boolean {
            // Compares each account's type string against the enum's value, scanning the whole
            // list again for every type checked.
            return accounts.any { it.accountType == accountType.value }
        }

        when {
            hasAccountType(AccountTypes.AccountType.HSA) -> {
                metadata[StringDecoder.decode("Y0i2")] = accountFlagValue
            }
        }

        when {
            hasAccountType(AccountTypes.AccountType.HRA) -> {
                metadata[StringDecoder.decode("Y0id")] = accountFlagValue
            }
        }

        when {
            hasAccountType(AccountTypes.AccountType.FSA) -> {
                metadata[StringDecoder.decode("Y0is")] = accountFlagValue
            }
        }

        when {
            hasAccountType(AccountTypes.AccountType.LPFSA) -> {
                metadata[StringDecoder.decode("Y0it")] = accountFlagValue
            }
        }

        when {
            hasAccountType(AccountTypes.AccountType.DCRA) -> {
                metadata[StringDecoder.decode("Y0i0Z")] = accountFlagValue
            }
        }

        when {
            // Unlike the other types, this key gets its own decoded value instead of the shared
            // account flag.
            hasAccountType(AccountTypes.AccountType.V5ESP) -> {
                metadata[StringDecoder.decode("Y0i00")] = StringDecoder.decode("Y0i0Y")
            }
        }
    }

    private fun buildMemberMetadata(
        memberData: MemberAccountSummary,
        accountsDTO: MemberDetails?
    ): Map<String, Any> {
        val metadata = mutableMapOf<String, Any>()

        // A null MemberDetails or a null account list skips all account-type keys.
        accountsDTO?.accounts?.let { addAccountTypeMetadata(it, metadata) }

        // Nullable profile fields are copied only when present, so an absent field leaves no key
        // at all.
        memberData.memberId?.let { metadata[StringDecoder.decode("Y0i0o")] = it }

        memberData.employer?.let { metadata[StringDecoder.decode("Y0i06")] = it }

        memberData.entityType?.let { metadata[StringDecoder.decode("Y0i0F")] = it }

        memberData.cipFailedShowed?.let { metadata[StringDecoder.decode("Y0i05")] = it }

        memberData.product?.let { metadata[StringDecoder.decode("Y0i0N")] = it }

        // Partners are added only when the list is non-empty, joined with the decoded separator,
        // so two partners become one string: the first, the separator, then the second.
        memberData.partners?.takeIf { it.isNotEmpty() }?.let {
            metadata[StringDecoder.decode("Y0i0m")] = it.joinToString(separator = StringDecoder.decode("Y0i0M"))
        }

        // Add boolean flags for card ownership
        metadata[StringDecoder.decode("Y0i0V")] = memberData.hasDebitCard ?: false
        // The card flags default to false, so these keys are always present.
        metadata[StringDecoder.decode("Y0i0i")] = memberData.hasRaDebitCard ?: false
        // This is false whenever coverage, product or feature is null, as well as when the flag
        // itself is false.
        metadata[StringDecoder.decode("Y0i0u")] =
            memberData.currentCoverage?.product?.feature?.allowInvestments ?: false

        memberData.currentRateSchedule?.let { metadata[StringDecoder.decode("Y0i0B")] = it }
        memberData.availableRateSchedules?.let { metadata[StringDecoder.decode("Y0i0n")] = it }
        memberData.currentCoverage?.product?.featureIntercomChatSegment?.let {
            metadata[StringDecoder.decode("Y0i0p")] = it
        }

        // Device specific values
        metadata[StringDecoder.decode("Y0i0P")] = StringDecoder.decode("Y0i0y")
        metadata[StringDecoder.decode("Y0i08")] = StringDecoder.decode("Y0i0k")

        return metadata
    }

    companion object {
        private val INTERCOM_DATA_NULL_MESSAGE = StringDecoder.decode("Y0iE")
        private val INTERCOM_HSA_CARD = StringDecoder.decode("Y0iG")
        private val INTERCOM_RA_CARD = StringDecoder.decode("Y0i4")
        private val INTERCOM_INVESTMENT = StringDecoder.decode("Y0iC")
        private val INTERCOM_ENTITY_TYPE = StringDecoder.decode("Y0i3")
        private val INTERCOM_CIP_FAILED = StringDecoder.decode("Y0i1")
        private val INTERCOM_PRODUCT_ID = StringDecoder.decode("Y0ia")
        private val INTERCOM_CURRENT_RATE_SCHEDULES = StringDecoder.decode("Y0if")
        private val INTERCOM_AVAILABLE_RATE_SCHEDULES = StringDecoder.decode("Y0iX")
        private val INTERCOM_SEGMENT = StringDecoder.decode("Y0iJ")
        private val INTERCOM_MOBILE_APP = StringDecoder.decode("Y0iv")
        private val INTERCOM_PLATFORM = StringDecoder.decode("Y0iz")
        private val INTERCOM_ANDROID = StringDecoder.decode("Y0iA")
        private val INTERCOM_APP_OS = StringDecoder.decode("Y0iL")
        private val INTERCOM_PARTNER = StringDecoder.decode("Y0iR")
        private val INTERCOM_EMPLOYER_ID = StringDecoder.decode("Y0iq")
        private val INTERCOM_MEMBER_ID = StringDecoder.decode("Y0iH")
        private val INTERCOM_HSA = StringDecoder.decode("Y0iT")
        private val INTERCOM_HRA = StringDecoder.decode("Y0ic")
        private val INTERCOM_DCFSA = StringDecoder.decode("Y0iw")
        private val INTERCOM_LP_HCFSA = StringDecoder.decode("Y0il")
        private val INTERCOM_HCFSA = StringDecoder.decode("Y0iI")
        private val INTERCOM_ESP = StringDecoder.decode("Y0iD")
        private val INTERCOM_V5 = StringDecoder.decode("Y0iK")
        private val INTERCOM_CLASSIC = StringDecoder.decode("Y0i9")
    }
}
