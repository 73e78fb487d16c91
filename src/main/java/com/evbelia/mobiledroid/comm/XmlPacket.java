/*
 * Base for XML packets in two modes. A packet built from a QName is outgoing and is serialized
 * with an XmlPull serializer through overridable steps: document start, start tag, content, end
 * tag. A packet built from a DOM Element is received and is serialized with a JAXP transformer.
 * Subclasses override writeContent to add attributes and children between the start and end tags.
 */
package com.evbelia.mobiledroid.comm;

import android.util.Xml;

import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class XmlPacket
{
	/**
	 * Set only by the Element constructor; a non-null value makes toXML take the received-packet
	 * path.
	 */
	private Element _element;
	/**
	 * Set only by the QName constructor; writeStartElement and writeEndElement read it, so they
	 * need a QName-built packet.
	 */
	private QName _name;

	public XmlPacket(QName name)
	{
		_name = name;
	}

	public XmlPacket(Element element)
	{
		_element = element;
	}

	public Element getElement()
	{
		return _element;
	}

	public QName getElementName()
	{
		// Falls back to the DOM element's namespace and node name when no QName was given, so this
		// works in both modes.
		return (_name != null ? _name : new QName(_element.getNamespaceURI(), _element.getNodeName()));
	}

	public String toXML()
	{
		// if we have a dom element this is a packet received and this is
		// why the way to convert it is different.
		if (_element != null)
		{
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer;
			try 
			{
				transformer = transFactory.newTransformer();
				StringWriter buffer = new StringWriter();
				// Drops the XML declaration so the output is only the element's markup.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				transformer.transform(new DOMSource(_element), new StreamResult(buffer));
				return buffer.toString();
			}
			catch (TransformerException e)
			{
				Logger.warning(getClass().getName(),
						"Unable to convert CSTA packet into an XML string.", e);
				// Callers get null on failure rather than an exception, in both branches.
				return null;
			}
		}

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
	
		try
		{
			serializer.setOutput(writer);
			// Order matters: the document must be started before the root tag, and endDocument
			// closes any tags still open.
			writeStartDocument(serializer);
			writeRootElement(serializer);
			serializer.endDocument();
			return writer.toString();
		}
		catch (Exception e)
		{
			Logger.warning(getClass().getName(), 
				"Unable to convert CSTA packet into an XML string.", e);
		}
	
		return null;
	}
	
	public void writeStartDocument(XmlSerializer serializer)
		throws IllegalArgumentException, IllegalStateException, IOException
	{
		// Declares UTF-8 encoding and standalone="yes" in the header.
		serializer.startDocument("UTF-8", true);
	}

	public void writeRootElement(XmlSerializer serializer)
		throws Exception
	{
		writeStartElement(serializer);
		writeContent(serializer);
		writeEndElement(serializer);
	}

	public void writeStartElement(XmlSerializer serializer)
		throws Exception
	{
		// Binds the namespace as the default (empty) prefix so the root tag is written unprefixed;
		// no binding is made when the namespace is empty.
		if (StringUtils.isNotEmpty(_name.getNamespaceURI()))
			serializer.setPrefix("", _name.getNamespaceURI());
		serializer.startTag(_name.getNamespaceURI(), _name.getLocalPart());
	}

	public void writeEndElement(XmlSerializer serializer)
		throws Exception
	{
		serializer.endTag(_name.getNamespaceURI(), _name.getLocalPart());
	}

	/**
	 * Default writes nothing, giving an empty root element; subclasses override this to add their
	 * payload.
	 */
	public void writeContent(XmlSerializer serializer)
		throws Exception
	{
		// nothing here
	}

	public XmlSerializer writeElement(XmlSerializer serializer,
			String ns, String tag, String text)
		throws Exception
	{
		return XmlUtils.writeElement(serializer, ns, tag, text);
	}
}
