/*
 * Builds the pre-verification checklist screen for the TSSmartUIDetailsListFragment base: a title,
 * a subtitle and a list of icon-and-text rows. Every text is looked up by key in the current
 * TSIDVConfigManager strings map and falls back to a built-in English default when the key is
 * absent. The rows come from the config's introduction list when it is set, and otherwise from
 * four built-in rows.
 */
package com.obridex.identityverification.ui.smartui.fragments.start

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.config.TSIDVTextIcon
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIDetailModel
import com.obridex.identityverification.ui.smartui.fragments.TSSmartUIDetailsListFragment

class TSPreIDVSDKUIFragment : TSSmartUIDetailsListFragment() {

    /**
     * Built once, when the fragment instance is created, so these texts reflect the config strings
     * at that moment and a later config change does not reach them.
     */
    private val defaultList = listOf(
        TSSmartUIDetailModel(
            iconIdentifier = "ic_document_classic",
            detail = getString(USE_VALID_DOCUMENT_KEY) ?: USE_VALID_DOCUMENT_DEFAULT_VALUE
        ),
        TSSmartUIDetailModel(
            iconIdentifier = "calendar",
            detail = getString(DOCUMENT_NOT_EXPIRED_KEY) ?: DOCUMENT_NOT_EXPIRED_DEFAULT_VALUE
        ),
        TSSmartUIDetailModel(
            iconIdentifier = "ic_photocopies",
            detail = getString(CAPTURING_INSTRUCTIONS_KEY) ?: CAPTURING_INSTRUCTIONS_DEFAULT_VALUE
        ),
        TSSmartUIDetailModel(
            iconIdentifier = "ic_selfie_in_frame",
            detail = getString(NO_PHOTO_COPIES_KEY) ?: NO_PHOTO_COPIES_DEFAULT_VALUE
        ),
    )

    /**
     * Returns null for a key missing from the strings map; every caller turns that null into its
     * matching default with ?:.
     */
    private fun getString(keyName: String): String? {
        return TSIDVConfigManager.currentConfig.strings[keyName]
    }

    /**
     * A null introduction selects defaultList, but an empty introduction maps to an empty list, so
     * no rows are shown instead of the defaults; each config entry becomes one row with its iconId
     * and text.
     */
    override suspend fun detailsList(): List<TSSmartUIDetailModel> {
        return TSIDVConfigManager.currentConfig.introduction?.map { icon: TSIDVTextIcon ->
            TSSmartUIDetailModel(iconIdentifier = icon.iconId, detail = icon.text)
        } ?: defaultList
    }

    override fun subTitle(): String {
        return getString(VERIFICATION_DESCRIPTION_INSTRUCTION_KEY) ?: VERIFICATION_DESCRIPTION_INSTRUCTION_DEFAULT_VALUE
    }

    override fun title(): String {
        return getString(PREPARE_FOR_VERIFICATION_KEY) ?: PREPARE_FOR_VERIFICATION_DEFAULT_VALUE
    }

    companion object {
        private const val USE_VALID_DOCUMENT_KEY = "use_valid_document_full"

        private const val USE_VALID_DOCUMENT_DEFAULT_VALUE = "Use an official ID document that is not expired or damaged."

        private const val DOCUMENT_NOT_EXPIRED_KEY = "document_not_expired"

        private const val DOCUMENT_NOT_EXPIRED_DEFAULT_VALUE = "Document is not expired or damaged"

        private const val CAPTURING_INSTRUCTIONS_KEY = "capturing_instructions"

        private const val CAPTURING_INSTRUCTIONS_DEFAULT_VALUE = "Your capture is easily readable, placed on a solid background"

        private const val NO_PHOTO_COPIES_KEY = "no_photo_copies"

        private const val NO_PHOTO_COPIES_DEFAULT_VALUE = "No photocopies or screen capture"

        private const val PREPARE_FOR_VERIFICATION_KEY = "prepare_for_verification"

        private const val PREPARE_FOR_VERIFICATION_DEFAULT_VALUE = "Prepare For Verification"

        private const val VERIFICATION_DESCRIPTION_INSTRUCTION_KEY = "verification_description_instruction"

        private const val VERIFICATION_DESCRIPTION_INSTRUCTION_DEFAULT_VALUE = "This should take a few moments. In order to assure the verification succeeds, please make sure that"
    }
}
