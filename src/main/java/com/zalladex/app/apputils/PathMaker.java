package com.zalladex.app.apputils;

import com.renroria.ilover.R;

/**
 * Builds a request address: the server_url setting, then each part after a separator, as it stands.
 */
public class PathMaker {

    public static String makePath(String[] parts) {
        StringBuilder path = new StringBuilder(
                AppApplication.getAppContext().getString(R.string.server_url));
        for (String part : parts) {
            path.append(Constants.PATH_SEPARATOR_CHAR).append(part);
        }
        return path.toString();
    }
}
