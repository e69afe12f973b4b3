// Stand-in for the cocos2d-android engine (org.cocos2d): reads an XML property list from the assets
// into maps (dict), lists (array) and strings (every other value).
package org.cocos2d.utils;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;

public final class PlistParser {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(String asset) {
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(asset)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            while (parser.next() != XmlPullParser.START_TAG || parser.getName().equals("plist"))
                ;
            return (Map<String, Object>) value(parser);
        } catch (Exception e) {
            throw new RuntimeException("bad plist: " + asset, e);
        }
    }

    /** The value whose start tag the parser is on; leaves it on the matching end tag. */
    private static Object value(XmlPullParser parser) throws Exception {
        String tag = parser.getName();
        if (tag.equals("dict")) {
            Map<String, Object> dict = new LinkedHashMap<String, Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String key = parser.nextText();
                parser.nextTag();
                dict.put(key, value(parser));
            }
            return dict;
        }
        if (tag.equals("array")) {
            List<Object> array = new ArrayList<Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG)
                array.add(value(parser));
            return array;
        }
        if (parser.isEmptyElementTag()) {
            parser.next();
            return tag;
        }
        return parser.nextText();
    }
}
