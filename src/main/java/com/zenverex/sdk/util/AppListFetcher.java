/*
 * Downloads an XML app list over HTTP GET and passes the response stream to AppListParser,
 * returning its map of entries keyed by name. The request URL comes from a pattern that
 * KeymapLoader supplies, with the device language formatted into it.
 */
package com.zenverex.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

import com.zenverex.emulator.util.KeymapLoader;
import com.zenverex.sdk.appstore.node.NodeAttribute;

public class AppListFetcher {

    private Context context;

    public AppListFetcher(Context c) {
        context = c;
    }

    public HashMap<String, NodeAttribute> fetchAppList() throws IOException, XmlPullParserException {

        // Any language other than Chinese falls back to "en", so only two variants of the list are
        // ever requested.
        String lang = "zh".equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
        String appListUrl = KeymapLoader.getAppListUrl(context);
        String urlString = String.format(appListUrl, lang);
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setDoInput(true);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");

        InputStream is = conn.getInputStream();
        
        try {
            return AppListParser.parseAppList(is);
        } finally {
            is.close();
            conn.disconnect();
        }
        
    }
}
