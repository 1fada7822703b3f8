/*
 * Empty marker interface that bounds the state type S that BaseViewModel holds and stores with
 * Gson.
 */
package app.ui.contract

interface UiState
