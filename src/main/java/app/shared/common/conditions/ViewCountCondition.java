/*
 * Checks a view count from ViewStats against an expected integer. The condition string selects the
 * total or unique count through a small map, and the operator selects one of six comparisons. An
 * unknown operator is logged and gives false, as does an unknown condition key for every operator.
 */
package app.shared.common.conditions;

import android.util.Log;

import app.chat.feedback.ViewStats;

import java.util.HashMap;
import java.util.Map;

import runtime.strings.StringDecoder;

public class ViewCountCondition {
    /**
     * These two strings are the only condition keys evaluateViewCount accepts.
     */
    private static String TOTAL_VIEWS = StringDecoder.decode("YMz0");
    private static String UNIQUE_VIEWS = StringDecoder.decode("YMzY");

    /**
     * @param operator      comparator operator
     * @param expectedValue value to compare against
     * @param condition     key of the view count to compare
     * @return boolean indicating condition met status
     */
    public static boolean evaluateViewCount(
            String operator, String expectedValue, String condition
    ) {
        String tag = StringDecoder.decode("YMzo");

        // Stays null when parsing fails; the equality checks then compare against null and the
        // ordering checks return false.
        Integer expectedCount = null;
        // Both counts are read on every call, whichever one the condition asks for.
        Integer actualTotalViewCount = ViewStats.instance().getTotalViewsVisited();
        Integer actualUniqueViewCount = ViewStats.instance().getUniqueViewsVisited();

        try {
            expectedCount = Integer.parseInt(expectedValue);
        } catch (Exception e) {
            Log.e(tag, StringDecoder.decode("YMz6") + expectedValue);
        }

        Map<String, Integer> conditionToCount = new HashMap<>();
        conditionToCount.put(TOTAL_VIEWS, actualTotalViewCount);
        conditionToCount.put(UNIQUE_VIEWS, actualUniqueViewCount);

        if (operator.equals(StringDecoder.decode("YMzV"))) {
            // Integer.equals is false for a null expected count, so a failed parse makes equality
            // false; with expected "3" and a count of 3 it is true.
            return conditionToCount.containsKey(condition) &&
                    conditionToCount.get(condition).equals(expectedCount);
        } else if (operator.equals(StringDecoder.decode("YMzm"))) {
            // Unboxes both sides: with expected "3", a count of 5 passes here and a count of 3
            // does not.
            return conditionToCount.containsKey(condition) &&
                    expectedCount != null && conditionToCount.get(condition) > expectedCount;
        } else if (operator.equals(StringDecoder.decode("YMzM"))) {
            return conditionToCount.containsKey(condition) &&
                    expectedCount != null && conditionToCount.get(condition) < expectedCount;
        } else if (operator.equals(StringDecoder.decode("YMzN"))) {
            return conditionToCount.containsKey(condition) &&
                    expectedCount != null && conditionToCount.get(condition) >= expectedCount;
        } else if (operator.equals(StringDecoder.decode("YMz5"))) {
            return conditionToCount.containsKey(condition) &&
                    expectedCount != null && conditionToCount.get(condition) <= expectedCount;
        } else if (operator.equals(StringDecoder.decode("YMzF"))) {
            // No count equals null, so after a failed parse this is true whenever the condition
            // key is known.
            return conditionToCount.containsKey(condition) &&
                    !conditionToCount.get(condition).equals(expectedCount);
        } else {
            Log.e(tag, StringDecoder.decode("YMzi") + operator);
            return false;
        }
    }
}
