/*
 * Builds an XMLObject tree from an XML string with Android's pull parser. parse removes whitespace
 * between tags, finds the first start tag and passes it to parseElement. parseElement recurses
 * depth first: it reads the element's attributes, then child elements and text up to its own end
 * tag, and leaves the parser on that end tag. When a child tag name repeats, its single XMLObject
 * becomes an XMLArray. Parser and I/O errors are rethrown as XMLDomParseException.
 */
package jp.obnovio.android.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XMLParser {
    public static XMLObject parse(String src, XMLParseContext.ParseOptions options) throws XMLDomParseException {
        XmlPullParser parser = Xml.newPullParser();
        XMLObject xml = new XMLObject(options);

        // Removes whitespace-only runs between a '>' and the next '<', so indentation produces no
        // TEXT events; "<a>\n  <b/>\n</a>" becomes "<a><b/></a>".
        src = Pattern.compile(">[ \t\n\f\r]*<").matcher(src).replaceAll("><");
        try {
            parser.setInput(new ByteArrayInputStream(src.getBytes()), "UTF-8");

            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // parseElement reads the whole subtree of the root and returns with the
                        // parser on the root's end tag.
                        XMLObject obj = parseElement(parser, tagName, options);
                        if (xml.hasKey(tagName)) {
                            if (xml.get(tagName) instanceof XMLObject) {
                                XMLArray xa = new XMLArray(xml.getOptions());
                                xa.add(xml.getObject(tagName));
                                xml.putArray(tagName, xa);
                            }
                            xml.getArray(tagName).add(obj);
                        } else {
                            xml.putObject(tagName, obj);
                        }
                        // Only the first root element is read
                        return xml;
                }
                // Events before the root, such as START_DOCUMENT, are stepped over until a start
                // tag appears.
                parser.next();
                eventType = parser.getEventType();
            }
        } catch (XmlPullParserException e) {
            throw new XMLDomParseException(e);
        } catch (IOException e) {
            throw new XMLDomParseException(e);
        }
        return xml;
    }

    private static XMLObject parseElement(XmlPullParser parser, String elementName, XMLParseContext.ParseOptions options) throws XMLDomParseException {
        XMLObject xml = new XMLObject(options);

        // Attributes are only available while the parser is on the START_TAG, so they are copied
        // before next() moves past it.
        int attributeCount = parser.getAttributeCount();
        for(int i = 0; i < attributeCount; i++) {
            xml.putAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        // Stays null when no TEXT event occurs, so setText is skipped and the text remains null.
        // Text split by children is joined: "<a>x<b/>y</a>" gives "xy".
        StringBuilder text = null;
        try {
            parser.next();
            while(true) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // The recursive call returns with the parser on the child's END_TAG, and the
                    // next() at the bottom of the loop moves past it.
                    XMLObject obj = parseElement(parser, tagName, options);
                    if (xml.hasKey(tagName)) {
                        // The first repeat wraps the existing XMLObject in an XMLArray, and
                        // getArray then returns that stored array for appending. Three <i>
                        // children give [i1], then [i1, i2], then [i1, i2, i3].
                        if (xml.get(tagName) instanceof XMLObject) {
                            XMLArray xa = new XMLArray(options);
                            xa.add(xml.getObject(tagName));
                            xml.putArray(tagName, xa);
                        }
                        xml.getArray(tagName).add(obj);
                    } else {
                        xml.putObject(tagName, obj);
                    }
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    text = (text == null ? new StringBuilder() : text).append(parser.getText());
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if (text != null) {
                        if(options.isTrimSpaces()) {
                            xml.setText(text.toString().replaceAll("^[\\s\u3000]*", "").replaceAll("[\\s\u3000]*$", ""));
                        } else {
                            xml.setText(text.toString());
                        }
                    }
                    // Nested END_TAGs were consumed by the recursive calls, so this END_TAG is the
                    // element's own.
                    break;
                }
                parser.next();
            }
        } catch(XmlPullParserException e) {
            throw new XMLDomParseException(e);
        } catch(XMLDomParseException e) {
            throw e;
        } catch(IOException e) {
            throw new XMLDomParseException(e);
        } catch(Exception e) {
            throw new XMLDomParseException(e);
        }
        return xml;
    }
}
