/*
 * Maps each UI verification state from the state machine to the screen state the UI renders,
 * filling its texts from the current configuration's string table. Camera states look up a page
 * header, main title and second title by fixed keys, and turn any image-detection feedback into an
 * error message: convertDetectImageFeedbackToMessage picks the raw text, then
 * convertToFormattedCustomMessage formats it. User-closed, completed and developer-error states
 * all map to Finish, while Empty maps to Loading. Each lookup reads
 * TSIDVConfigManager.currentConfig at call time, so the result reflects whatever configuration is
 * current then.
 */
package com.obridex.identityverification.ui.covertors

import android.content.Context
import android.text.SpannableString

import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.logic.TSScreenState
import com.obridex.identityverification.logic.TSScreenTexts
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.utils.convertToFormattedCustomMessage

/**
 * Holds no state; callers use the companion's convert directly.
 */
internal class VerifyStateTypeToScreenStateConvertor {
	companion object {

		/**
		 * The when is used as an expression without an else branch, so the compiler requires every
		 * subtype to be covered and a new subtype must get a branch here.
		 */
		fun convert(context: Context, verifyStateType: UIVerifyStateType): TSScreenState {
			return when (verifyStateType) {
				is UIVerifyStateType.SessionClosedByUser -> TSScreenState.Finish()
				is UIVerifyStateType.Empty -> TSScreenState.Loading()
				is UIVerifyStateType.FrontSideTSCamera -> {
					// A missing key falls back to an empty string, so the screen shows a blank
					// title rather than failing.
					val title =
						TSIDVConfigManager.currentConfig.strings["page_header_document"] ?: ""
					val mainTitle =
						TSIDVConfigManager.currentConfig.strings["main_title_document_front"]
							?: ""
					val secondTitle =
						TSIDVConfigManager.currentConfig.strings["second_title_document_front"]
							?: ""
					// Null or Ok feedback yields null and skips formatting; any error case yields
					// a string, which is formatted with the context even when its key was missing
					// and it fell back to empty.
					val errorMessage: SpannableString? =
						convertDetectImageFeedbackToMessage(verifyStateType.detectImageFeedback)
							?.convertToFormattedCustomMessage(context)
					// The front side passes the state's startProcess flag as the second argument
					// and fixes the third at false.
					TSScreenState.DocumentCamera(
						TSScreenTexts(
							title, mainTitle, secondTitle, errorMessage
						),
						verifyStateType.startProcess,
						false
					)
				}
				is UIVerifyStateType.BackSideTSCamera -> {
					val title =
						TSIDVConfigManager.currentConfig.strings["page_header_document"] ?: ""
					val mainTitle =
						TSIDVConfigManager.currentConfig.strings["main_title_document_back"]
							?: ""
					val secondTitle =
						TSIDVConfigManager.currentConfig.strings["second_title_document_back"]
							?: ""
					val errorMessage: SpannableString? =
						convertDetectImageFeedbackToMessage(verifyStateType.detectImageFeedback)
							?.convertToFormattedCustomMessage(context)
					// The back side reverses this: the second argument is fixed at false and the
					// third comes from firstTimeShownScreen.
					TSScreenState.DocumentCamera(
						TSScreenTexts(
							title, mainTitle, secondTitle, errorMessage
						),
						false,
						verifyStateType.firstTimeShownScreen
					)
				}
				is UIVerifyStateType.SelfieTSCamera -> {
					val title = TSIDVConfigManager.currentConfig.strings["page_header_face"]
						?: ""
					val mainTitle =
						TSIDVConfigManager.currentConfig.strings["main_title_document_face"] ?: ""
					val secondTitle =
						TSIDVConfigManager.currentConfig.strings["second_title_document_face"]
							?: ""
					val errorMessage: SpannableString? =
						convertDetectImageFeedbackToMessage(verifyStateType.detectImageFeedback)
							?.convertToFormattedCustomMessage(context)
					// Selfie screens carry only texts; no process or first-time flags are passed.
					TSScreenState.SelfieCamera(
						screenTexts = TSScreenTexts(
							title, mainTitle, secondTitle, errorMessage
						)
					)
				}
				is UIVerifyStateType.Completed,
				is UIVerifyStateType.DeveloperError,
				-> TSScreenState.Finish()
			}
		}

		/**
		 * Returns null when there is nothing to show, otherwise a raw message string for the
		 * caller to format.
		 */
		private fun convertDetectImageFeedbackToMessage(detectImageFeedback: DetectImageFeedback?): String? {
			val errorMessage = when (detectImageFeedback) {
				is DetectImageFeedback.ConnectionError -> TSIDVConfigManager.currentConfig.strings["connection_error"] ?: ""
				is DetectImageFeedback.SocketTimeError -> TSIDVConfigManager.currentConfig.strings["please_try_again_message"] ?: ""
				is DetectImageFeedback.GenericServerError -> TSIDVConfigManager.currentConfig.strings["please_try_again_message"] ?: ""
				is DetectImageFeedback.Error -> {
					// The key is built from the server's errorKey, e.g. errorKey "abc" looks up
					// "abc_title"; a key absent from the table gives an empty string.
					TSIDVConfigManager.currentConfig.strings["${detectImageFeedback.errorKey}_title"] ?: ""
				}
				is DetectImageFeedback.InternalError -> TSIDVConfigManager.currentConfig.strings["please_try_again_message"] ?: ""
				is DetectImageFeedback.Ok -> null
				is DetectImageFeedback.RestrictedCriteria -> detectImageFeedback.message
				// Null must be listed explicitly because the subject is nullable and the when has
				// no else branch.
				null -> null
			}
			return errorMessage
		}
	}
}
