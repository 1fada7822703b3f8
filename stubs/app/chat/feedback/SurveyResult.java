// Stand-in for the feedback/survey SDK's evaluation result (app.chat.feedback.SurveyResult; the vendor's SDK is
// not served): whether an intercept's targeting passed.
package app.chat.feedback;

public class SurveyResult {
    private final boolean passed;

    public SurveyResult(boolean passed) {
        this.passed = passed;
    }

    public boolean passed() {
        return passed;
    }
}
