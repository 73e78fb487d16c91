// Stand-in of the phone server for running and testing the app: a small XML tree that prints
// itself compactly (no declaration, no whitespace nodes), and the parsing helpers for requests.
package com.evbelia.stubs.server;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Xml {
    private final String name;
    private final Map<String, String> attrs = new LinkedHashMap<>();
    private final List<Xml> children = new ArrayList<>();
    private String text;

    private Xml(String name) {
        this.name = name;
    }

    static Xml el(String name) {
        return new Xml(name);
    }

    /** An attribute; a null value leaves it out. */
    Xml attr(String key, Object value) {
        if (value != null) {
            attrs.put(key, String.valueOf(value));
        }
        return this;
    }

    Xml add(Xml child) {
        if (child != null) {
            children.add(child);
        }
        return this;
    }

    /** A child element holding text; a null value leaves the child out. */
    Xml add(String child, Object value) {
        return value == null ? this : add(el(child).text(String.valueOf(value)));
    }

    Xml text(String value) {
        text = value;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty() && (text == null || text.isEmpty())) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (text != null) {
            sb.append(escape(text));
        }
        for (Xml c : children) {
            c.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Parses a request; the parser is not namespace-aware, as the client's is not. */
    static Element parse(byte[] data) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
    }

    /** An element's name without any prefix. */
    static String name(Element e) {
        String n = e.getNodeName();
        return n.substring(n.indexOf(':') + 1);
    }

    /** The text of the first descendant with that (unprefixed) name, or "" when there is none. */
    static String text(Element e, String child) {
        Element c = first(e, child);
        return c == null ? "" : c.getTextContent().trim();
    }

    static Element first(Element e, String child) {
        List<Element> all = all(e, child);
        return all.isEmpty() ? null : all.get(0);
    }

    static List<Element> all(Element e, String child) {
        List<Element> out = new ArrayList<>();
        NodeList list = e.getElementsByTagName("*");
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (name((Element) n).equals(child)) {
                out.add((Element) n);
            }
        }
        return out;
    }

    static List<String> texts(Element e, String child) {
        List<String> out = new ArrayList<>();
        for (Element c : all(e, child)) {
            out.add(c.getTextContent().trim());
        }
        return out;
    }
}
