/*
 * Turns an XML stream into a map from entry name to NodeAttribute in a single pass over the
 * pull-parser events. Each info element opens a fresh entry, and its child tags fill that entry's
 * fields. The closing info tag stores the entry under its name.
 */
package com.zenverex.sdk.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zenverex.sdk.appstore.node.NodeAttribute;

public class AppListParser {

    public static HashMap<String, NodeAttribute> parseAppList(InputStream in) throws IOException, XmlPullParserException {

        HashMap<String, NodeAttribute> appList = null;
        NodeAttribute app = null;
        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(in, "utf-8");
        int event = parser.getEventType();

        while(event != XmlPullParser.END_DOCUMENT) {

            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The map is created when the parser reports START_DOCUMENT, which is the
                    // event it starts on.
                    appList = new HashMap<String, NodeAttribute>();
                    break;
                case XmlPullParser.START_TAG:
                    if("info".equals(parser.getName())) {
                        app = new NodeAttribute();
                    } else if("version".equals(parser.getName())) {
                        // Child tags are written into the entry opened by the most recent info
                        // tag. A version that is not an integer makes parseInt throw
                        // NumberFormatException, which escapes to the caller.
                        app.setVersion(Integer.parseInt(parser.nextText()));
                    } else if("description".equals(parser.getName())) {
                        // description is stored as the path, and apkurl further down is stored as
                        // the remark.
                        app.setPath(parser.nextText());
                    } else if("apkurl".equals(parser.getName())) {
                        app.setRemark(parser.nextText());
                    } else if("name".equals(parser.getName())) {
                        app.setName(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if("info".equals(parser.getName())) {
                        // An entry whose name repeats overwrites the earlier one, so the last one
                        // in the document wins.
                        appList.put(app.getName(), app);
                        app = null;
                    }
                    break;
            }
            event = parser.next();
        }

        return appList;

    }
}
