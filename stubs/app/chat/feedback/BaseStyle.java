// Stand-in for the feedback/survey SDK's base text style that the in-tree TextStyle2 extends (the vendor's SDK is
// not served): the size name and the size it gives.
package app.chat.feedback;

abstract class BaseStyle implements Cloneable {
    String Size;

    abstract int getTextSize();
}
