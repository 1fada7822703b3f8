/*
 * Bundles the callbacks a provider form invokes: one for each entered field or chosen state, plus
 * saving and expanding the state list.
 */
package app.expenses.ui

data class ProviderFormHandlers(
    val onProviderNameEntered: (String) -> Unit,
    val onStreet1Entered: (String) -> Unit,
    val onStreet2Entered: (String) -> Unit,
    val onCityEntered: (String) -> Unit,
    val onStateSelected: (String) -> Unit,
    val onZipCodeEntered: (String) -> Unit,
    val onSaveNewProvider: () -> Unit,
    val onStateListExpended: () -> Unit
)
