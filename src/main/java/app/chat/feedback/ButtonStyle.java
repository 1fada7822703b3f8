/*
 * Holds five string fields describing a button; clone makes a shallow field-by-field copy.
 */
package app.chat.feedback;

class ButtonStyle implements Cloneable {
    String BackgroundColor,  BorderColor,  Color, Action, Text;

    @Override
    public ButtonStyle clone() {
        try {
            return (ButtonStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable.
            throw new AssertionError();
        }
    }
}
