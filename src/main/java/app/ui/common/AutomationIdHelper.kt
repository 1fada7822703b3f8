package app.ui.common

import runtime.strings.StringDecoder

object AutomationIdHelper {
    fun createFullQualifierAutomationId(id: String): String =
        StringDecoder.decode("Y6Y0g") + id

    /**
     * The data argument is ignored; every call returns the same decoded constant.
     */
    fun restrictAutomationDataToDebug(data: String): String =
        StringDecoder.decode("Y6Y0h")
}
