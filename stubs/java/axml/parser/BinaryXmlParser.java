// Stand-in: the binary XML parser the SDK was built with is not served; this thin class hands on
// to com.shazam:axmlparser, whose event numbers match XmlPullParser's.
package axml.parser;

import com.shazam.axmlparser.AXMLParser;

import java.io.IOException;
import java.io.InputStream;

public class BinaryXmlParser {
    private final AXMLParser parser;

    public BinaryXmlParser(InputStream in) throws IOException {
        parser = new AXMLParser(in);
    }

    public int next() throws IOException {
        return parser.next();
    }

    public int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public int getAttributeValue(int index) {
        return parser.getAttributeValue(index);
    }
}
