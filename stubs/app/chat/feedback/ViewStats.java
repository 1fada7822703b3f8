// Stand-in for the feedback/survey SDK's view-visit counter (app.chat.feedback.ViewStats; the vendor's SDK is
// not served): every registered visit counts, each view name once towards the unique count.
package app.chat.feedback;

import java.util.HashSet;
import java.util.Set;

public class ViewStats {
    private static final ViewStats INSTANCE = new ViewStats();

    private final Set<String> views = new HashSet<>();
    private int total;

    public static ViewStats instance() {
        return INSTANCE;
    }

    synchronized void visit(String viewName) {
        total++;
        views.add(viewName);
    }

    public synchronized Integer getTotalViewsVisited() {
        return total;
    }

    public synchronized Integer getUniqueViewsVisited() {
        return views.size();
    }
}
