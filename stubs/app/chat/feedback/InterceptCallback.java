// Stand-in for the feedback/survey SDK's single-intercept callback (app.chat.feedback.InterceptCallback; the vendor's
// SDK is not served).
package app.chat.feedback;

public interface InterceptCallback {
    void run(SurveyResult result);
}
