/*
 * Empty marker interface that bounds the event type E passed to handleEvents.
 */
package app.ui.contract

interface UiEvent
