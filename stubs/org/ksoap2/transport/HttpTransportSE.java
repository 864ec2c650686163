/*
 * Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): posts the envelope to the service URL with
 * the SOAPAction header and reads the reply into it. An HTTP error or a SOAP fault throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * call writes the envelope with setXmlVersionTag's text in front and posts it at a fixed length.
 * It then reads the reply, from the error stream when the status is 400 or more, and passes the
 * first SOAP Body to parseBody. A fault in that body therefore throws before the HTTP status is
 * checked, and an error reply that is not XML throws without being parsed.
 */
public class HttpTransportSE {
	private final String url;
	private String xmlVersionTag = "";
	/** Kept for the callers that set it; the stand-in keeps no request or reply dump. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		this.xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = (xmlVersionTag + env.write()).getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] reply = in == null ? new byte[0] : readAll(in);
			if (status >= 400 && !isXml(conn)) {
				throw new IOException("HTTP " + status + " from " + url);
			}

			Document doc;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
			} catch (Exception e) {
				throw new IOException("HTTP " + status + ": the reply is not SOAP XML", e);
			}
			NodeList bodies = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() == 0) {
				throw new IOException("HTTP " + status + ": the reply has no SOAP body");
			}
			env.parseBody((org.w3c.dom.Element) bodies.item(0));
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static boolean isXml(HttpURLConnection conn) {
		String type = conn.getContentType();
		return type != null && type.contains("xml");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bos.write(buffer, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
