/*
 * Stand-in for ksoap2 (see SoapEnvelope): a SOAP fault in the reply, thrown by the transport.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
