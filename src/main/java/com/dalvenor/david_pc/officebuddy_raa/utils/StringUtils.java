package com.dalvenor.david_pc.officebuddy_raa.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Escapes &lt;, &gt;, &amp;, ' and " as HTML entities, the form in which the server may
     * store descriptions.
     */
    public static String encodeHtml(String text) {
        return TextUtils.htmlEncode(text);
    }
}
