/*
 * A single commit action with no arguments and no result, which implementers must provide.
 */
package com.obridex.authentication.gen

interface TSRegistrationContext {
    fun commit()
}
