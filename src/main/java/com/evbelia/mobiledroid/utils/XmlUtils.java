/*
 * DOM parsing and XmlSerializer writing helpers. A String is encoded to UTF-8 bytes and passed to
 * the byte overload, which parses with a per-thread DocumentBuilder. The lookup helpers work on
 * parsed Elements. The writing helpers split a QName into namespace and local part for the
 * serializer.
 */
package com.evbelia.mobiledroid.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtils {
    /**
     * One builder per thread is created lazily on first get(). If configuration fails, the null
     * result is cached for that thread, and each parse there throws.
     */
    private final static ThreadLocal<DocumentBuilder> _documentBuilderLocal = new ThreadLocal<DocumentBuilder>() {
        @Override
        protected DocumentBuilder initialValue() {
            try {
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Never resolve external entities.
                documentBuilder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Any external DTD or entity reference is read as empty input, so parsing
                        // never fetches it.
                        return new InputSource(new StringReader(""));
                    }
                });
                return documentBuilder;
            } catch (ParserConfigurationException ex) {

            }
            return null;
        }

    };

    private XmlUtils() {

    }

    /**
     * Parse Xml from Bytes
     *
     * @param bytes
     * @param offset From where start mapping
     * @param count  How much bytes process
     * @return Document object
     * @throws ParserConfigurationException If DocumentBuilderFactory is not configured
     * @throws SAXException                 When parsing error occurred
     * @throws IOException                  If any IO errors occur.
     */
    public static Document parseXml(byte[] bytes, int offset, int count) throws ParserConfigurationException, SAXException,
            IOException {
        final DocumentBuilder documentBuilder = _documentBuilderLocal.get();
        // A failed builder setup surfaces here as ParserConfigurationException instead of a
        // NullPointerException.
        if (documentBuilder == null) {
            throw new ParserConfigurationException();
        }

        // Only bytes offset to offset + count - 1 are parsed.
        return documentBuilder.parse(new ByteArrayInputStream(bytes, offset, count));
    }

    /**
     * Parse XML from String
     *
     * @param xml
     * @return Document object
     * @throws ParserConfigurationException If DocumentBuilderFactory is not configured
     * @throws SAXException                 When parsing error occurred
     * @throws IOException                  If any IO errors occur.
     */
    public static Document parseXml(String xml) throws ParserConfigurationException, SAXException,
            IOException {
        // A null xml gives null bytes, so bytes.length throws NullPointerException.
        final byte[] bytes = StringUtils.getBytes(xml);
        return parseXml(bytes, 0, bytes.length);
    }

    /**
     * Searches the whole subtree in document order, so a nested match counts; returns null when
     * there is no match.
     */
    public static Element getSingleElement(Element parentElement, String elementName) {
        final NodeList nodeList = parentElement.getElementsByTagName(elementName);

        if (nodeList.getLength() > 0) {
            // Take the first matching descendant element.
            return (Element) nodeList.item(0);
        }

        return null;
    }

    public static String getSingleElementText(Element parentElement, String elementName) {
        final Element element = getSingleElement(parentElement, elementName);

        if (element != null) {
            // Returns the concatenated text of all descendants; an element with no text gives an
            // empty string.
            return element.getTextContent();
        }

        return null;
    }

    /**
     * Looks only at direct children, skipping text, whitespace and comment nodes; returns null if
     * there is no child element.
     */
    public static Element getFirstChildElement(Element parentElement) {
        final NodeList nodeList = parentElement.getChildNodes();
        final int length = nodeList.getLength();
        Node node;

        for (int i = 0; i < length; i++) {
            node = nodeList.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }

        return null;
    }

    public static void writeStartTag(XmlSerializer xs, QName tagName) throws Exception {
        xs.startTag(tagName.getNamespaceURI(), tagName.getLocalPart());
    }

    public static void writeEndTag(XmlSerializer xs, QName tagName) throws Exception {
        xs.endTag(tagName.getNamespaceURI(), tagName.getLocalPart());
    }

    public static void writeElement(XmlSerializer xs, QName tagName, String value) throws Exception {
        writeElement(xs, tagName.getNamespaceURI(), tagName.getLocalPart(), value);
    }

    /**
     * Returns the serializer from endTag() so calls can be chained.
     */
    public static XmlSerializer writeElement(
            XmlSerializer xs,
            String namespace,
            String tagName,
            String value) throws Exception {
        xs.startTag(namespace, tagName);

        // A null or empty value writes the start and end tags with no text node between them.
        if (StringUtils.isNotEmpty(value)) {
            xs.text(value);
        }

        return xs.endTag(namespace, tagName);
    }
}
