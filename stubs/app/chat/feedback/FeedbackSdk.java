// Stand-in for the feedback/survey SDK's entry point (app.chat.feedback.FeedbackSdk; the vendor's SDK
// is not served). The survey definitions live on the vendor's
// server, which can't be had: a project initializes with no intercepts, so no evaluation passes and no
// survey is shown. View visits and properties are kept for the targeting conditions.
package app.chat.feedback;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedbackSdk {
    private static final FeedbackSdk INSTANCE = new FeedbackSdk();

    public final PropertyStore properties = new PropertyStore();

    public static FeedbackSdk instance() {
        return INSTANCE;
    }

    public void initializeProject(String brandId, String projectId, String extRefId, Context context,
                                  InitializeProjectCallback callback) {
        DurationTimer.instance();
        callback.run(new LinkedHashMap<>());
    }

    /** Reports every intercept of the initialized project with its result; a project holds none here. */
    public void evaluateProject(InterceptProjectCallback callback) {
        Map<String, SurveyResult> results = new LinkedHashMap<>();
        callback.run(results);
    }

    public void evaluateIntercept(String interceptId, InterceptCallback callback) {
        callback.run(new SurveyResult(false));
    }

    /** Shows the survey of a passed evaluation; none passes here, so nothing is shown. */
    public boolean display(Context context) {
        return false;
    }

    public boolean displayIntercept(Context context, String interceptId) {
        return display(context);
    }

    public void hide() {
    }

    public void registerViewVisit(String viewName) {
        ViewStats.instance().visit(viewName);
    }
}
