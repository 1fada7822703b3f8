/*
 * Empty final class with no members, state or behavior.
 */
package app.monitor;

public final class Marker
{ }
