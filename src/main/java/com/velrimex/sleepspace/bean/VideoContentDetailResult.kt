/*
 * Holds content/contentDetail's reply with its own code and message, so callers branch on code
 * themselves. The data field goes through DetailOrValue, which picks its type from the JSON shape.
 */
package com.velrimex.sleepspace.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * content/contentDetail's answer, read without the HttpResult wrapper: code 200 carries the
 * detail in data; another code (1002: VIP needed) goes to the error path with message and data,
 * data then being what the server sent (1002: the purchase URL).
 */
class VideoContentDetailResult {
    var code = 0
    var message: String? = null
    @JsonAdapter(DetailOrValue::class)
    var data: Any? = null

    /** A JSON object reads as VideoContentDetail, a plain value as its text. */
    class DetailOrValue : JsonDeserializer<Any?> {
        /**
         * Example: a 1002 reply whose data is a string leaves data a String, an object reply gives
         * a VideoContentDetail, and an array gives null.
         */
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Any? =
            if (json.isJsonObject) context.deserialize<VideoContentDetail>(json, VideoContentDetail::class.java)
            else if (json.isJsonPrimitive) json.asString else null
    }
}
