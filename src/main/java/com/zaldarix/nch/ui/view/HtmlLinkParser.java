/*
 * Turns text containing HTML anchor tags into TextView content with clickable, non-underlined
 * links. setLinkedText splits the text after each closing tag and reduces each anchor to its
 * title. It then passes the title and href to applyLinkSpan, which attaches a span that opens the
 * URL in WebViewActivity.
 */
package com.zaldarix.nch.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldarix.nch.ui.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlLinkParser {

    /**
     * Group 2 captures the href value with its quotes and group 4 the link title; (?i) makes the
     * tag match case-insensitive.
     */
    private static final Pattern LINK_PATTERN= Pattern.compile(
                    "(?i)"+"(<\\s*a?\\s*href?\\s*=\\s*)"+"(\"*.*?\"*)"+"(\\s*>)"+"(.*?)"+"(<\\s*\\/\\s*a\\s*>)"
    );

    public static void setLinkedText(@NonNull TextView textView, @NonNull String html){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // This is kind of a hack solution since it is not compatible with nested links <a href=""><a href="">Tada</a></a>
        if(html.contains("</a>")) for (String part : html.split("(?<=</a>)")) {
            Matcher linkMatcher = LINK_PATTERN.matcher(part);
            if (linkMatcher.find()) {
                String url = linkMatcher.group(2);
                url = url.replace("\"", "").trim();
                String title = linkMatcher.group(4);
                // Replacing the match with its title turns the example piece into "See here";
                // quoteReplacement keeps a $ or backslash in the title literal.
                SpannableString link = new SpannableString(part.replaceAll(LINK_PATTERN.toString(), Matcher.quoteReplacement(title)));
                applyLinkSpan(url, Pattern.compile(Pattern.quote(title)), link);
                spannableStringBuilder.append(link);
            } else {
                spannableStringBuilder.append(part);
            }
        } else spannableStringBuilder = new SpannableStringBuilder(html);
        // LinkMovementMethod routes taps on the spans to their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    private static void applyLinkSpan(@NonNull String url,@NonNull Pattern pattern, @NonNull SpannableString spannable){
        NotUnderlinedUrlSpan urlSpan = new NotUnderlinedUrlSpan(url);
        Matcher matcher = pattern.matcher ( spannable );
        while ( matcher.find () ) {
            spannable.setSpan ( urlSpan, matcher.start (), matcher.end (),     Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        }
    }

    /**
     * Opens links in the app's web view instead of the default handling, and keeps the inherited
     * link styling but without the underline.
     */
    private static class NotUnderlinedUrlSpan extends URLSpan {
        String url;

        NotUnderlinedUrlSpan(String _url) {
            super(_url);
            this.url = _url;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            if (context != null) {
                context.startActivity(WebViewActivity.newIntent(context, url));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
