/*
 * A single mutable token shared across the process; it starts as an empty string.
 */
package com.velrimex.architecture.app

/**
 * The session token of the logged-in user, kept in memory for the requests; null or empty when
 * logged out.
 */
object SharedData {
    @JvmField
    var token: String? = ""
}
