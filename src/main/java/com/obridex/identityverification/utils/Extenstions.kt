/*
 * Turns a markdown-like string into a SpannableString. First, [text](url) links become clickable
 * text that opens the URL in a Custom Tab through openCustomTab. Then ***, ** and * markers become
 * bold-italic, bold and italic styles. Each pass finds all matches first, then strips the markers
 * and sets a span over the inner text that remains.
 */
package com.obridex.identityverification.utils

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.obridex.idv.R

fun String.convertToFormattedCustomMessage(context: Context): SpannableString {
    // The triple-marker pattern must run before the bold one. On "***x***" the bold pattern would
    // match "**" + "*x" + "**" and leave a stray "*".
    val boldItalicRegex = """\*\*\*(.+?)\*\*\*""".toRegex()
    val boldRegex = """\*\*(.+?)\*\*""".toRegex()
    val italicRegex = """\*(.+?)\*""".toRegex()
    val linkRegex = """\[(.+?)\]\((.+?)\)""".toRegex()

    val spannableBuilder = SpannableStringBuilder(this)

    // Apply link spans and replace text
    val linkMatches = linkRegex.findAll(spannableBuilder).toList()
    // Matches are applied from last to first because each replace shortens the text, and going
    // backwards keeps the start offsets of earlier matches valid. For "[a](u) [b](v)", the second
    // link becomes "b" first, so the first link still starts at 0.
    for (match in linkMatches.asReversed()) {
        val linkText = match.groupValues[1]
        val linkUrl = match.groupValues[2]
        val startIndex = match.range.first
        spannableBuilder.replace(startIndex, match.range.last + 1, linkText)
        spannableBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Each span captures its own linkUrl, so a tap opens the URL of that link.
                    openCustomTab(context, Uri.parse(linkUrl))

                }
            },
            startIndex, startIndex + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Apply other spans and replace text
    applySpanAndReplace(spannableBuilder, boldItalicRegex, StyleSpan(Typeface.BOLD_ITALIC))
    applySpanAndReplace(spannableBuilder, boldRegex, StyleSpan(Typeface.BOLD))
    applySpanAndReplace(spannableBuilder, italicRegex, StyleSpan(Typeface.ITALIC))

    return SpannableString(spannableBuilder)
}

/**
 * Strips one marker style from every match of regex and styles the inner text, in the same reverse
 * order as the link pass.
 */
private fun applySpanAndReplace(
    spannableBuilder: SpannableStringBuilder,
    regex: Regex,
    span: Any
) {
    // A style span is copied for every match, because setSpan on an object already attached
    // moves it and only one range would keep the style.
    val matches = regex.findAll(spannableBuilder).toList()
    for (match in matches.asReversed()) {
        val innerText = match.groupValues[1]
        val startIndex = match.range.first
        spannableBuilder.replace(startIndex, match.range.last + 1, innerText)
        spannableBuilder.setSpan(
            if (span is StyleSpan) StyleSpan(span.style) else span,
            startIndex,
            startIndex + innerText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

fun openCustomTab(context: Context, uri: Uri) {
    val colorParams = CustomTabColorSchemeParams.Builder()
        .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary)).build()

    val customTabsIntentBuilder = CustomTabsIntent.Builder().apply {
        setDefaultColorSchemeParams(colorParams)
        setShowTitle(true)
        setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
        setExitAnimations(
            context,
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
    }

    val customTabsIntent = customTabsIntentBuilder.build()
    // Lets launchUrl start the activity when context is not an Activity, such as an application
    // context.
    customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    customTabsIntent.launchUrl(context, uri)
}
