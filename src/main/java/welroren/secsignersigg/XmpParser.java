package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Iterator;

/**
 * Reads the XMP metadata packet of a PDF document.
 */
class XmpParser {

    /**
     * Static helpers only; no instances.
     */
    private XmpParser() {
    }

    /**
     * Parses the XMP packet <b>xmp</b> and returns its rdf:RDF element, whose children are the
     * rdf:Description elements, or the root element when there is no rdf:RDF element.
     */
    public static XmlElement parseXmp(String xmp) throws ParseException {
        XmlElement root = XmlParser.parseDocument(xmp, null, null, false);
        XmlElement rdf = findRdf(root);
        return rdf != null ? rdf : root;
    }

    /**
     * Returns null when neither the element nor any descendant is named RDF. Recursion depth
     * follows the nesting depth of the packet.
     */
    private static XmlElement findRdf(XmlElement element) {
        if ("RDF".equals(element.getName()))
            return element;
        for (Iterator<XmlNode> it = element.childIterator(); it.hasNext();) {
            XmlNode child = it.next();
            if (child instanceof XmlElement) {
                XmlElement found = findRdf((XmlElement) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
