/*
 * Declares an internal controller class that has no members or behaviour.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates.uisystemstates

internal class UISystemStatesListenerController {}
