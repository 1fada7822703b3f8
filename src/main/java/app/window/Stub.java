/*
 * Holds one static method whose body is empty.
 */
package app.window;

public class Stub
{
    public static void doNothing()
    {}
}
