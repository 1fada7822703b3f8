/*
 * Evaluates a single property condition against values held in the SDK's property store.
 * evaluatePropertyCondition picks a date, string or number evaluator by property type, and each
 * evaluator picks a comparison by operator. The evaluator reads the stored value by key and
 * compares it with the expected value, which is given as text. All members are static and share
 * the store reference in properties. Unknown types and operators are logged and yield false, as
 * does a missing stored value for every comparison except the emptiness check.
 */
package app.shared.common.conditions;

import android.util.Log;

import app.chat.feedback.FeedbackSdk;
import app.chat.feedback.PropertyStore;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import runtime.strings.StringDecoder;

/**
 * Property condition evaluations.
 */
public class PropertyConditions {

  /**
   * Taken from the SDK instance when the class loads; the package-private constructor re-reads it,
   * so creating an instance refreshes the store that every static method uses.
   */
  private static PropertyStore properties = FeedbackSdk.instance().properties;

  PropertyConditions() {
    properties = FeedbackSdk.instance().properties;
  }

  /**
   * Whole days by integer division, rounding toward zero: 200000 seconds gives 2, since 200000 /
   * 86400 is about 2.31.
   */
  private static long secondsToDays(Long value) {
    long result;
    result = value / 60 / 60 / 24;

    return result;
  }

  /**
   * Multiplies days by 86400, so 3 days gives 259200 seconds.
   */
  private static Long daysToSeconds(Long value) {
    Long result;
    result = value * 24 * 60 * 60;

    return result;
  }

  /**
   * A missing property yields false, so for a missing key both this and propertyEquals are false.
   */
  private static boolean propertyNotEquals(String key, String expectedValue) {
    String value = properties.getString(key);
    return (value != null && !value.equals(expectedValue));
  }

  private static boolean evaluateDateCondition(
      String operator, String key, String expectedValue
  ) {
    boolean result = true;
    // Exact day match: the age is the current epoch seconds minus the stored value, truncated to
    // whole days, so the stored date-time is treated as seconds since the epoch. A value stored 36
    // hours ago matches an expected "1".
    if (operator.equals(StringDecoder.decode("YMz7"))) {
        Long valueInDate = properties.getDateTime(key);
        if (valueInDate != null) {
          // Long.parseLong throws NumberFormatException on non-numeric text, and nothing in this
          // method catches it.
          long expectedValInDays = Long.parseLong(expectedValue);
          long dateDiffInDays = secondsToDays(new Date().getTime() / 1000 - valueInDate);
          if (dateDiffInDays != expectedValInDays) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzQ"))) {
        Long valDateTemp = properties.getDateTime(key);
        if (valDateTemp != null) {
          Long dateInDays = Long.parseLong(expectedValue);
          // True only when strictly more than the expected number of days have passed: with
          // expected "2", an age of exactly 172800 seconds fails.
          if ((new Date().getTime() / 1000 - valDateTemp) <= daysToSeconds(
              dateInDays
          )) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzk"))) {
        Long valDateTemp2 = properties.getDateTime(key);
        if (valDateTemp2 != null) {
          Long dateInDays = Long.parseLong(expectedValue);
          // The opposite bound: true only when strictly fewer seconds than the expected days have
          // passed, so an age of exactly the limit fails here too.
          if ((new Date().getTime() / 1000 - valDateTemp2) >= daysToSeconds(
              dateInDays
          )) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMz8"))) {
        // Presence here means only that a string is stored under the key; the expected value is
        // ignored.
        return isNotEmpty(key);

    } else if (operator.equals(StringDecoder.decode("YMzy"))) {
        return isEmpty(key);

    } else {
        String message = StringDecoder.decode("YMzr") + operator;
        Log.e(StringDecoder.decode("YMzW"), message);
        return false;
    }
    return result;
  }

  /**
   * Evaluates a property condition.
   *
   * @param propertyType the property type.
   * @param operator the comparison operator.
   * @param key the property key.
   * @param expectedValue the property value.
   */
  public static boolean evaluatePropertyCondition(
      String propertyType,
      String operator,
      String key,
      String expectedValue
  ) {
    if (propertyType.equals(StringDecoder.decode("YMzn"))) {
        return evaluateDateCondition(operator, key, expectedValue);

    } else if (propertyType.equals(StringDecoder.decode("YMzB"))) {
        return evaluateStringCondition(operator, key, expectedValue);

    } else if (propertyType.equals(StringDecoder.decode("YMzu"))) {
        return evaluateNumberCondition(operator, key, expectedValue);

    } else {
        String message = StringDecoder.decode("YMzp") + propertyType;
        Log.e(StringDecoder.decode("YMzP"), message);
        return false;
    }
  }

  private static boolean isEmpty(String key) {
    final String value = properties.getString(key);
    return value == null;
  }

  private static boolean isNotEmpty(String key) {
    final String value = properties.getString(key);
    return value != null;
  }

  /**
   * Plain string equality on the stored text, shared by the string and number evaluators.
   */
  private static boolean propertyEquals(String key, String expectedValue) {
    final String actualValue = properties.getString(key);
    return (actualValue != null && actualValue.equals(expectedValue));
  }

  public static boolean evaluateNumberCondition(
      String operator, String key, String expectedValue
  ) {
    Double valueInDouble;
    boolean result = true;
    if (operator.equals(StringDecoder.decode("YMz1"))) {
        // Equality compares the stored string with the expected text, not parsed numbers: "5" does
        // not equal "5.0", unlike the ordering branches below, which parse both sides as doubles.
        return propertyEquals(key, expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMzX"))) {
        valueInDouble = properties.getNumber(key);
        if (valueInDouble != null) {
          double valDoubleTemp = Double.parseDouble(expectedValue);
          // Written as a negated comparison, so a NaN on either side makes the test fail; the
          // three branches below work the same way.
          if (!(valueInDouble > valDoubleTemp)) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzL"))) {
        valueInDouble = properties.getNumber(key);
        if (valueInDouble != null) {
          double valDoubleTemp = Double.parseDouble(expectedValue);
          if (!(valueInDouble < valDoubleTemp)) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzA"))) {
        valueInDouble = properties.getNumber(key);
        if (valueInDouble != null) {
          double valDoubleTemp = Double.parseDouble(expectedValue);
          if (!(valueInDouble >= valDoubleTemp)) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzU"))) {
        valueInDouble = properties.getNumber(key);
        if (valueInDouble != null) {
          double valDoubleTemp = Double.parseDouble(expectedValue);
          if (!(valueInDouble <= valDoubleTemp)) {
            result = false;
          }
        } else {
          result = false;
        }
    } else if (operator.equals(StringDecoder.decode("YMzb"))) {
        return propertyNotEquals(key, expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMzO"))) {
        return isNotEmpty(key);

    } else if (operator.equals(StringDecoder.decode("YMzx"))) {
        return isEmpty(key);

    } else {
        String message = StringDecoder.decode("YMz9") + operator;
        Log.e(StringDecoder.decode("YMzf"), message);
        return false;
    }
    return result;
  }

  /**
   * Evaluate string condition.
   *
   * @param operator the comparison operator.
   * @param key the property key.
   * @param expectedValue the property value.
   */
  public static boolean evaluateStringCondition(
      String operator, String key, String expectedValue
  ) {
    if (operator.equals(StringDecoder.decode("YMzc"))) {
        String actualValue = properties.getString(key);
        // Requires the property to exist; a missing property is not treated as lacking the
        // substring.
        return actualValue != null && !actualValue.contains(expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMzI"))) {
        return propertyEquals(key, expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMzD"))) {
        return propertyNotEquals(key, expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMz3"))) {
        // An empty pattern would match any present string, so it is rejected up front.
        if (expectedValue.isEmpty()) {
          return false;
        }

        // a missing property or an invalid pattern counts as no match
        try {
          Pattern pattern = Pattern.compile(expectedValue);
          Matcher matcher = pattern.matcher(properties.getString(key));

          // find looks for the pattern anywhere in the value, so "ab" matches "xaby"; anchors are
          // needed to match the whole value.
          return matcher.find();
        } catch (Exception e) {
          return false;
        }

    } else if (operator.equals(StringDecoder.decode("YMzq"))) {
        String actual = properties.getString(key);
        return actual != null && actual.contains(expectedValue);

    } else if (operator.equals(StringDecoder.decode("YMzw"))) {
        return isNotEmpty(key);

    } else if (operator.equals(StringDecoder.decode("YMzE"))) {
        return isEmpty(key);

    } else {
        String message = StringDecoder.decode("YMzT") + operator;
        Log.e(StringDecoder.decode("YMzG"), message);
        return false;
    }
  }
}
