/*
 * Immutable wrapper holding a single boolean value.
 */
package com.velrimex.architecture.message

class BooleanFlag(flag: Boolean) {
    val flag: Boolean = flag
}
