/*
 * Adds shallow cloning to BaseStyle and maps the inherited Size string to a text size, defaulting
 * to 17.
 */
package app.chat.feedback;

import runtime.strings.StringDecoder;

class TextStyle2 extends BaseStyle implements Cloneable{
    @Override
    public TextStyle2 clone() {
        try {
            return (TextStyle2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    int getTextSize() {
        // Null Size skips the string comparisons and gets the middle value 17.
        if(Size == null) {
            return 17;
        }

        // Size names are compared against decoded strings, so no switch on constants
        String size = Size;
        if (size.equals(StringDecoder.decode("YMRPN"))) {
            return 21;
        }
        if (size.equals(StringDecoder.decode("YMRPM"))) {
            return 13;
        }
        // Any unrecognised size name also gets 17.
        return 17;
    }

}
