/*
 * Callback object that sets the owner's scrolled flag to true when invoked.
 */
package sdk.collector

import com.obridex.accountprotection.collection.dynamic.GestureCollector as TouchProcessor

class ScrolledSetter(private val owner: TouchProcessor) : () -> Unit {

    override fun invoke() {
        owner.scrolled = true
    }
}
