/*
 * Turns a parking or transit pmbName into its expense type id; anything else gives -1.
 */
package ixvora.n739h8.nZDmA2.kAs8z9.phone.vehicle

import app.main.AccountTypes.ExpenseType

fun String.pmbNameToTypeId (): Int = when (this) {
    ExpenseType.PARKING.pmbName -> ExpenseType.PARKING.id
    ExpenseType.TRANSIT.pmbName -> ExpenseType.TRANSIT.id
    else -> -1
}
