/*
 * Stateless text helpers for blank checks, phone validation, full-width to half-width conversion,
 * and keyword highlighting in a Spannable.
 */
package com.velrimex.architecture.app

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

object StringUtils {
    private val PHONE_NUMBER = Regex("^1[3-9]\\d{9}$")

    /**
     * True for null, empty or whitespace only.
     */
    fun isBlank(s: String?): Boolean {
        return s == null || s.isBlank()
    }

    /**
     * A mainland China mobile number: 11 digits, starting 13 to 19.
     */
    fun isPhoneNumber(s: String?): Boolean {
        return s != null && PHONE_NUMBER.matches(s)
    }

    /**
     * Full-width characters (ideographic space, full-width ASCII forms such as ，) become their
     * half-width forms, so mixed text lines up evenly.
     */
    fun toHalfWidth(s: String?): String {
        if (s == null) return ""
        val chars = s.toCharArray()
        for (i in chars.indices) {
            if (chars[i] == '\u3000') {
                chars[i] = ' '
            } else if (chars[i] in '\uFF01'..'\uFF5E') {
                // Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E, so U+FF0C
                // becomes ','.
                chars[i] = chars[i] - 0xFEE0
            }
        }
        return String(chars)
    }

    /**
     * The text with every occurrence of keyword drawn in the highlight colour.
     */
    fun highlightText(text: String, keyword: String): Spannable {
        val spannable = SpannableString(text)
        if (keyword.isEmpty()) return spannable
        var start = text.indexOf(keyword)
        while (start >= 0) {
            // Each match needs its own span object, because setting the same span again only moves
            // it.
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after the match, so matches never overlap: with text "aaa" and
            // keyword "aa", only the first two characters are coloured.
            start = text.indexOf(keyword, start + keyword.length)
        }
        return spannable
    }
}
