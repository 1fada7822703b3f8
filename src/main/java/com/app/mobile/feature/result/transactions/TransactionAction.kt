/*
 * Pairs an action's label text with the ActionEvent it triggers.
 */
package com.app.mobile.feature.result.transactions

data class TransactionAction(val text: String, val actionType: ActionEvent)
