// Stand-in for the feedback/survey SDK's project-evaluation callback (app.chat.feedback.InterceptProjectCallback;
// the vendor's SDK is not served): intercept id -> result.
package app.chat.feedback;

import java.util.Map;

public interface InterceptProjectCallback {
    void run(Map<String, SurveyResult> results);
}
