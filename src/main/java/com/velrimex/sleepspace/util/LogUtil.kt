/*
 * Logging helpers that find the caller's class, line and method on the stack, format the message
 * and write it to Logcat between divider lines. logDebug and logError go through logObject, which
 * gets a tag, message and head string from getCallerInfo and formatObjects. It then sends the six
 * levels to logChunked, which splits the text into pieces for logLine, and sends JSON or XML types
 * to their pretty printers. A shared tag and on/off switch, set by initLogger, apply to every
 * call.
 */
@file:JvmName("LogUtil")

package com.velrimex.sleepspace.util

import android.app.Application
import android.text.TextUtils
import android.util.Log

import java.io.StringReader
import java.io.StringWriter
import java.util.Locale

import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fallback tag for any call whose tag is null or empty; initLogger replaces it for every later
 * call.
 */
private var logTag = "Entrepreneurial"
private var logEnabled = true

private const val JSON_INDENT = 4
/**
 * V to A equal the android.util.Log priority values; JSON and XML sit above them and select the
 * pretty printers instead.
 */
private const val V = 0x2
private const val D = 0x3
private const val I = 0x4
private const val W = 0x5
private const val E = 0x6
private const val A = 0x7
private const val JSON = 0x8
private const val XML = 0x9

private val lineSeparator = System.getProperty("line.separator") ?: "\n"

/**
 * Sets the shared tag and switch for all later calls in the process; calls made before it use the
 * defaults above.
 */
fun Application.initLogger(enabled: Boolean, tag: String) {
    logTag = tag
    logEnabled = enabled
}

fun logDebug(msg: String) {
    logObject(D, null, msg)
}

/**
 * A null message gives an empty body: formatObjects receives one null element and returns an empty
 * string.
 */
fun logError(msg: String?) {
    logObject(E, null, msg)
}

private fun logObject(type: Int, tag: String?, obj: Any?) {
    val contents = getCallerInfo(tag, obj)
    val newTag = contents[0]
    val msg = contents[1]
    val headString = contents[2]
    if (!logEnabled) {
        return
    } else {
        when (type) {
            // The six levels go through chunked output with the head string placed before the
            // message.
            V, D, I, W, E, A -> logChunked(type, newTag, headString + msg)
            JSON -> logJson(newTag, headString, msg)
            XML -> logXml(newTag, headString, msg)
            else -> {}
        }
    }
}

/**
 * Example: 8000 characters give pieces 0–3900, 3900–7800 and then 7800–8000; an exact multiple
 * such as 7800 logs an empty last piece.
 */
fun logChunked(type: Int, tag: String, msg: String) {
    val tag: String = if (TextUtils.isEmpty(tag)) logTag else tag
    val CHUNK_SIZE = 3900
    val length = msg.length
    if (length / CHUNK_SIZE > 0) {
        var i = 0
        while (i < length / CHUNK_SIZE) {
            val newMsg = msg.substring(CHUNK_SIZE * i, CHUNK_SIZE * (i + 1))
            logLine(type, tag, newMsg)
            i++
        }
        val newMsg = msg.substring(CHUNK_SIZE * i, msg.length)
        logLine(type, tag, newMsg)
    } else {
        logLine(type, tag, msg)
    }
}

/**
 * Each piece gets its own pair of dividers, and these are always written at debug level, whatever
 * the type.
 */
private fun logLine(type: Int, tag: String?, msg: String) {
    val tag: String = tag ?: logTag
    printDivider(tag, true)
    when (type) {
        V -> Log.v(tag, msg)
        D -> Log.d(tag, msg)
        I -> Log.i(tag, msg)
        W -> Log.w(tag, msg)
        E -> Log.e(tag, msg)
        A -> Log.wtf(tag, msg)
        else -> {}
    }
    printDivider(tag, false)
}

private fun logJson(tag: String?, headString: String?, msg: String?) {
    if (msg.isNullOrEmpty()) {
        logDebug("Empty/Null json content")
        return
    }

    val tag: String = if (TextUtils.isEmpty(tag)) logTag else tag!!
    var msg: String = msg
    try {
        // Only text that starts with { or [ is reparsed and indented by 4; on a parse error the
        // original text is kept.
        if (msg.startsWith("{")) {
            val jsonObject = JSONObject(msg)
            msg = jsonObject.toString(JSON_INDENT)
        } else if (msg.startsWith("[")) {
            val jsonArray = JSONArray(msg)
            msg = jsonArray.toString(JSON_INDENT)
        }
    } catch (e: JSONException) {
    }
    printDivider(tag, true)
    msg = headString + lineSeparator + msg
    // The head goes on its own line, trailing empty lines are dropped, and each line is logged at
    // debug level with a | prefix.
    val lines = msg.split(lineSeparator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (line in lines) {
        Log.d(tag, "|$line")
    }
    printDivider(tag, false)
}

private fun logXml(tag: String?, headString: String?, msg: String?) {
    val tag: String = if (TextUtils.isEmpty(tag)) logTag else tag!!
    val content: String
    // A null message logs only the head followed by a fixed notice.
    if (msg == null) {
        content = headString + "Log with null object"
    } else {
        var msg = msg
        try {
            val xmlInput = StreamSource(StringReader(msg))
            val xmlOutput = StreamResult(StringWriter())
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            transformer.transform(xmlInput, xmlOutput)
            // The indented output gains a newline after every >; on any failure the stack trace is
            // printed and the raw text is kept.
            msg = xmlOutput.writer.toString().replace(">", ">\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        content = headString + "\n" + msg
    }
    printDivider(tag, true)
    // The content is joined with \n but split on the system separator, and empty lines are
    // skipped.
    val lines = content.split(lineSeparator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (line in lines) {
        if (TextUtils.isEmpty(line)) {
            continue
        }
        Log.d(tag, "|$line")
    }
    printDivider(tag, false)
}

private fun getCallerInfo(tag: String?, vararg obj: Any?): Array<String> {
    var tag = tag
    tag = if (TextUtils.isEmpty(tag)) logTag else tag
    // Index 5 is read as the caller of logDebug or logError, so it relies on the exact frames
    // above it; an added wrapper layer shifts which frame is reported.
    val caller = Thread.currentThread().stackTrace[5]
    var classInfo = caller.className
    // Keeps the last dotted segment, so com.example.MainActivity becomes MainActivity.java.
    val paths = classInfo.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (paths.isNotEmpty()) {
        classInfo = paths[paths.size - 1] + ".java"
    }
    var methodName = caller.methodName
    var lineNumber = caller.lineNumber
    // Negative line numbers, which are reported when none is known, become 0.
    if (lineNumber < 0) {
        lineNumber = 0
    }
    methodName = methodName.substring(0, 1).uppercase(Locale.getDefault()) + methodName.substring(1)
    val msg = if (obj == null) "Log with null object" else formatObjects(*obj)
    // The head looks like [(MainActivity.java:42)#OnCreate ], with the method's first letter
    // uppercased.
    val headString = "[(" + classInfo + ":" + lineNumber + ")#" + methodName + " ] "
    return arrayOf(tag!!, msg, headString)
}

fun formatObjects(vararg objects: Any?): String {
    var msg = ""
    // Several values give a leading newline and then one line per value, such as param[0] = a and
    // param[1] = null; a single value gives its toString, or an empty string when it is null.
    if (objects.size > 1) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("\n")
        for (i in objects.indices) {
            if (objects[i] == null) {
                stringBuilder.append("param").append("[").append(i)
                        .append("]").append(" = ")
                        .append("null")
                        .append("\n")
            } else {
                stringBuilder.append("param").append("[").append(i)
                        .append("]").append(" = ")
                        .append(if (objects[i] == null) "" else objects[i].toString())
                        .append("\n")
            }
        }
        msg = stringBuilder.toString()
    } else if (objects[0] != null) {
        msg = objects[0].toString()
    }
    return msg
}

private fun printDivider(tag: String, top: Boolean) {
    if (top) {
        Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
    } else {
        Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
    }
}
