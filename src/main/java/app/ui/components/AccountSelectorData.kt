/*
 * Holds an account selector's placeholder id, optional value, label and a focus-lost callback that
 * defaults to a no-op.
 */
package app.ui.components

data class AccountSelectorData(val placeholderValueId: Int, val value: String?, val label: String ,val onFocusLost: () -> Unit = {})
