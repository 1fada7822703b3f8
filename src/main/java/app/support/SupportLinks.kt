package app.support

/** Provides the support links and contact details. */
interface SupportLinks {
    /**
     * Returns a url where the user can send feedback such as reports, questions, comments, and
     * otherwise.
     */
    fun getSendFeedbackUrl(): String

    /**
     * Returns a url for filling out a form.
     */
    suspend fun getFillOutAFormUrl(): String

    /**
     * Returns an email address, plain or with its URI prefix.
     */
    fun getSupportEmail(): String
    /**
     * Same address as getSupportEmail, for use where a URI is expected, such as an intent target.
     */
    fun getSupportEmailWithUriPrefix(): String

    /**
     * Returns a phone number, plain or with its URI prefix.
     */
    fun getSupportPhoneNumber(): String
    /**
     * Same number as getSupportPhoneNumber, for use where a URI is expected.
     */
    fun getSupportPhoneNumberWithUriPrefix(): String

    /**
     * Triggers a Qualtrics survey check and display workflow.
     *
     * **[screenName]:**
     * The name of the current screen that can possibly trigger a survey.
     */
    suspend fun trackQualtricsSurvey(screenName: String)
}
