/*
 * Network check passed through to Utilities, plus escaping of Solr query metacharacters one
 * character at a time.
 */
package com.zalladex.app.model;

import android.content.Context;

import com.zalladex.app.apputils.Utilities;

public class CommonBean {
    private static final String SOLR_METACHARACTERS = "+-&|!(){}[]^\"~*?:\\/";

    public static boolean IsHaveInternet(Context context) {
        return Utilities.checkNetwork(context);
    }

    /**
     * Puts a backslash before each Solr query metacharacter, so "a+b?" becomes "a\+b\?".
     */
    public static String transformSolrMetacharacter(String input) {
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // A backslash is itself in the list, so "\" becomes "\\", and repeated characters are
            // escaped one by one: "a&&b" becomes "a\&\&b".
            if (SOLR_METACHARACTERS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
