/*
 * Immutable pair of message and content strings, both fixed at construction.
 */
package com.velrimex.architecture.message

class MessagePair{

    constructor(message: String, content: String){
        this.message = message
        this.content = content
    }

    private val code: Int = -1
    val message: String
    val content: String
}
