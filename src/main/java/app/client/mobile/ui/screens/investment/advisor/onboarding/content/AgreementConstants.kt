/*
 * Publishes one decoded string constant as a plain static field for Java callers.
 */
package app.client.mobile.ui.screens.investment.advisor.onboarding.content

import runtime.strings.StringDecoder

@JvmField
val INVESTMENTS_AGREEMENT_PDF_NAME: String = StringDecoder.decode("YNtC")
