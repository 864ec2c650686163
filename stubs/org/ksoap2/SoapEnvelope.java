/*
 * Stand-in for ksoap2, the SOAP client library, which no registry serves. Written here from what
 * UploadService calls: a SOAP 1.1 envelope that holds the request and, after the call, the reply.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The body of the reply, set by the transport. */
	public Object bodyIn;
	/** The body of the request. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
