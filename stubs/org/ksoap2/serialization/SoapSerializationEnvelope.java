/*
 * Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): writes the request as SOAP 1.1 XML and reads
 * the reply's result back as a SoapPrimitive or a SoapObject.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** When false, every parameter carries an xsi:type attribute. */
	public boolean implicitTypes;
	/** When true, parameters are written unqualified in the operation's default namespace, as .NET reads them. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first value of the reply: a SoapPrimitive for a simple result, a SoapObject for a
	 * structure.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** Writes the whole envelope of the request. */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		if (dotNet) {
			sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		} else {
			sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(request.getNamespace())).append("\">");
		}
		for (int i = 0; i < request.getPropertyCount(); i++) {
			PropertyInfo pi = request.getPropertyInfo(i);
			sb.append('<').append(pi.getName());
			if (!implicitTypes) {
				sb.append(" i:type=\"d:").append(xsdType(pi.getType())).append('"');
			}
			if (pi.getValue() == null) {
				sb.append(" i:nil=\"true\" />");
			} else {
				sb.append('>').append(escape(String.valueOf(pi.getValue()))).append("</").append(pi.getName()).append('>');
			}
		}
		sb.append(dotNet ? "</" + request.getName() + ">" : "</n0:" + request.getName() + ">");
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads the reply's Body element: a Fault, or the operation's response with its values. */
	public void parseBody(Element body) throws IOException {
		Element response = firstElement(body);
		if (response == null) {
			throw new IOException("SOAP reply has an empty body");
		}
		if ("Fault".equals(localName(response))) {
			bodyIn = new SoapFault(childText(response, "faultcode"), childText(response, "faultstring"));
			throw (SoapFault) bodyIn;
		}
		bodyIn = read(response);
	}

	private static Object read(Element element) {
		if (firstElement(element) == null) {
			return new SoapPrimitive(element.getTextContent());
		}
		SoapObject obj = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				PropertyInfo pi = new PropertyInfo();
				pi.setName(localName((Element) n));
				pi.setValue(read((Element) n));
				obj.addProperty(pi);
			}
		}
		return obj;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(localName((Element) n))) {
				return n.getTextContent();
			}
		}
		return "";
	}

	private static String localName(Element element) {
		return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
	}

	private static String xsdType(Object type) {
		if (type == Integer.class) {
			return "int";
		} else if (type == Long.class) {
			return "long";
		} else if (type == Boolean.class) {
			return "boolean";
		}
		return "string";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
