package app.chat.feedback;

import runtime.strings.StringDecoder;

/**
 * Represents a condition in an activation rule. Conditions may be comparators, logical operators,
 * or nested conditions.
 *
 */
class RuleCondition {

  /**
   * The condition type.
   */
  String Type;

  /**
   * The condition expression.
   */
  String Expression;

  /**
   * The comparator
   */
  String Comparator;

  /**
   * The logic type of the left side of the condition.
   */
  String LogicType;

  /**
   * The condition value.
   */
  Object Value;

  /**
   * The left hand condition.
   */
  RuleCondition Left;

  /**
   * The operator.
   */
  String Operator;

  /**
   * The right condition.
   */
  RuleCondition Right;

  /**
   * Evaluates this rule condition and returns the result. Returns boolean value.
   */
  public boolean evaluate() {
    // Starts true so an AND or OR branch only has to clear it; every other branch sets it
    // outright.
    boolean result = true;
    String logicType;
    String expression;
    Object value;

    if (Type.equals(StringDecoder.decode("YMR0C"))) {

        // A comparator node without a comparator cannot be evaluated, so it fails instead of
        // reaching the evaluator.
        if (Comparator == null) {
          Logger.logError(StringDecoder.decode("YMR0R"));
          return false;
        }

        // The left child supplies the logic type and expression, so a comparator node with no Left
        // throws here.
        logicType = Left.LogicType;
        expression = Left.Expression;

        // If either the condition has a boolean value or the right hand side of the
        // condition has a boolean value then evaluate as a boolean; otherwise,
        // cast the value to a string
        if (Value instanceof Boolean || (Right != null && Right.Value instanceof Boolean)) {

          // The cast throws if Right.Value is not a Boolean, which can happen when only this
          // node's Value is Boolean.
          value = Right != null
              ? (Boolean) Right.Value
              : null;

          result = ComparisonEvaluator
              .evaluate(logicType, expression, value, Comparator);

        } else {

          // The cast throws if Right.Value is neither a String nor null.
          value = Right != null
              ? (String) Right.Value
              : null;

          result = ComparisonEvaluator
              .evaluate(logicType, expression, value, Comparator);
        }

    } else if (Type.equals(StringDecoder.decode("YMR0G"))) {

        // A missing child counts as false, and both children are always evaluated, with no
        // short-circuit.
        boolean left = Left != null && Left.evaluate();
        boolean right = Right != null && Right.evaluate();

        if (Operator.equals(StringDecoder.decode("YMR0H"))) {

            // Result stays true when either side is true, and becomes false only when both are
            // false.
            if (left == false && right == false) {
              result = false;
            }

        } else if (Operator.equals(StringDecoder.decode("YMR0v"))) {

            // Result becomes false when either side is false.
            if (left == false || right == false) {
              result = false;
            }

        } else {
            // An unknown operator makes the group fail; a null Operator throws instead.
            result = false;
        }

    } else if (Type.equals(StringDecoder.decode("YMR0T"))) {

        result = false;

    } else if (Type.equals(StringDecoder.decode("YMR0c"))) {

        // Only a Boolean value can make this node true; null or any other type yields false.
        if (Value instanceof Boolean) {
          result = (Boolean) Value;
        } else {
          result = false;
        }

    } else {
        // An unknown type is logged and fails; a null Type throws before reaching here.
        Logger.logError(StringDecoder.decode("YMR0l"));
        result = false;
    }

    return result;
  }

}
