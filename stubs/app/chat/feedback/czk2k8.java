// Stand-in for the feedback/survey SDK's project-initialization callback (app.chat.feedback.czk2k8; the vendor's
// SDK is not served): intercept id -> whether it was set up.
package app.chat.feedback;

import java.util.Map;

public interface czk2k8 {
    void run(Map<String, Boolean> initializedIntercepts);
}
