// Stand-in for the feedback/survey SDK's project-initialization callback (app.chat.feedback.InitializeProjectCallback; the vendor's
// SDK is not served): intercept id -> whether it was set up.
package app.chat.feedback;

import java.util.Map;

public interface InitializeProjectCallback {
    void run(Map<String, Boolean> initializedIntercepts);
}
