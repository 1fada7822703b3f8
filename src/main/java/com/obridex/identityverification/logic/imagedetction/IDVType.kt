/*
 * Tags a request as verification, face authentication or neither.
 */
package com.obridex.identityverification.logic.imagedetction

enum class IDVType {
    Verification,
    FaceAuthentication,

    None
}
