/*
 * Empty marker interface that bounds the effect type F of BaseViewModel.
 */
package app.ui.contract

interface UiEffect
