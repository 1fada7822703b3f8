/*
 * Holds a private millisecond timeout constant, visible only within this file.
 */
package app.ui.securityquestions

private const val CHANGE_SECURITY_QUESTIONS_REDIRECT_TIMEOUT = 3000L
