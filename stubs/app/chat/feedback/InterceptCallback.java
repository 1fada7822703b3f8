// Stand-in for the feedback/survey SDK's single-intercept callback (app.chat.feedback.InterceptCallback, imported
// by the survey service as iu4C31; the vendor's SDK is not served).
package app.chat.feedback;

public interface InterceptCallback {
    void run(SurveyResult result);
}
