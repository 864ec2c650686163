/*
 * Stand-in for the doodle web service that the gift button talks to, which cannot be had here.
 * It has only the operation the app calls, DDGetURLForDoodle (SOAP 1.1, at /app/WebService.asmx):
 * it decodes base_64_encoded_image, refuses what is not an image with a SOAP fault, keeps the
 * image, serves it back at /doodles/<id>.jpg and answers with that URL. It listens on loopback
 * only, over HTTPS with the certificate in the key store it is given; the build points the
 * service's host name at 127.0.0.1 (see README).
 */
package doodleservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class DoodleService implements HttpHandler {
	public static final String NAMESPACE = "http://www.service.example/WebService/";
	public static final String OPERATION = "DDGetURLForDoodle";
	private static final String SOAP_PATH = "/app/WebService.asmx";
	private static final String DOODLE_PATH = "/doodles/";

	private final HttpsServer server;
	private final String publicBase;
	private final Map<String, byte[]> doodles = new ConcurrentHashMap<String, byte[]>();

	private DoodleService(HttpsServer server, String publicBase) {
		this.server = server;
		this.publicBase = publicBase;
	}

	/**
	 * Starts the service on 127.0.0.1 at the given port. publicBase is how clients reach it, such
	 * as https://www.service.example; the key store (PKCS12) holds its certificate and key.
	 */
	public static DoodleService start(int port, String publicBase, File keyStore, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		ks.load(in, password);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		DoodleService service = new DoodleService(server, publicBase);
		server.createContext("/", service);
		server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(DOODLE_PATH)) {
				byte[] doodle = doodles.get(path.substring(DOODLE_PATH.length()));
				if (doodle == null) {
					reply(exchange, 404, "text/plain", "no such doodle".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(exchange, 200, "image/jpeg", doodle);
				}
			} else if ("POST".equals(exchange.getRequestMethod()) && path.equals(SOAP_PATH)) {
				soap(exchange);
			} else {
				reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private void soap(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		if (action == null || !action.replace("\"", "").equals(NAMESPACE + OPERATION)) {
			fault(exchange, "Unknown operation: " + action);
			return;
		}
		String encoded;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
			NodeList images = doc.getElementsByTagNameNS("*", "base_64_encoded_image");
			encoded = images.getLength() == 0 ? "" : images.item(0).getTextContent();
		} catch (Exception ex) {
			fault(exchange, "The request is not SOAP XML");
			return;
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(encoded);
		} catch (IllegalArgumentException ex) {
			fault(exchange, "base_64_encoded_image is not Base64");
			return;
		}
		if (image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null) {
			fault(exchange, "base_64_encoded_image is not an image");
			return;
		}
		String id = UUID.randomUUID().toString() + ".jpg";
		doodles.put(id, image);
		String url = publicBase + DOODLE_PATH + id;
		reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + OPERATION + "Response xmlns=\"" + NAMESPACE + "\"><"
				+ OPERATION + "Result>" + url + "</" + OPERATION + "Result></" + OPERATION + "Response>"));
	}

	private static void fault(HttpExchange exchange, String message) throws IOException {
		reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
				+ message.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>"));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
