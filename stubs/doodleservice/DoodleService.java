/*
 * Stand-in for the doodle web service that UploadService talks to, which cannot be had here. It
 * answers the four operations UploadService calls (SOAP 1.1, at /app/WebService.asmx):
 * DDCreateUser gives each user a new numeric id; ReserveDoodleId gives ResultCode 0, a doodle id
 * not given out before and an empty MessageText; DDGetURLForDoodle and DDSubmitDoodle decode
 * base_64_encoded_image, keep the image, serve it back at /doodles/<name>.jpg and answer with
 * that URL. A SOAP fault refuses an upload that is not an image and, for DDSubmitDoodle, a doodle
 * id never reserved or a user never created. It listens on loopback only, over HTTPS with the
 * certificate in the key store it is given; the build points the service's host name at
 * 127.0.0.1 (see README).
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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class DoodleService implements HttpHandler {
	public static final String NAMESPACE = "http://www.service.example/WebService/";
	private static final String SOAP_PATH = "/app/WebService.asmx";
	private static final String DOODLE_PATH = "/doodles/";

	private final HttpsServer server;
	private final String publicBase;
	private final Map<String, byte[]> doodles = new ConcurrentHashMap<String, byte[]>();
	private final Set<Integer> users = ConcurrentHashMap.newKeySet();
	private final Set<Integer> reserved = ConcurrentHashMap.newKeySet();
	private final AtomicInteger nextUserId = new AtomicInteger();
	private final AtomicInteger nextDoodleId = new AtomicInteger();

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
		String operation = action == null ? "" : action.replace("\"", "");
		operation = operation.startsWith(NAMESPACE) ? operation.substring(NAMESPACE.length()) : "";
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			doc = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
		} catch (Exception ex) {
			fault(exchange, "The request is not SOAP XML");
			return;
		}
		String result;
		try {
			if (operation.equals("DDCreateUser")) {
				int userId = nextUserId.incrementAndGet();
				users.add(userId);
				result = String.valueOf(userId);
			} else if (operation.equals("ReserveDoodleId")) {
				int doodleId = nextDoodleId.incrementAndGet();
				reserved.add(doodleId);
				result = "<ResultCode>0</ResultCode><EntityId>" + doodleId + "</EntityId><MessageText />";
			} else if (operation.equals("DDGetURLForDoodle")) {
				result = keep(UUID.randomUUID().toString() + ".jpg", image(doc));
			} else if (operation.equals("DDSubmitDoodle")) {
				byte[] image = image(doc);
				int doodleId = number(doc, "doodle_id");
				if (!reserved.contains(doodleId)) {
					throw new IllegalArgumentException("doodle_id was never reserved");
				}
				if (!users.contains(number(doc, "dd_user_id"))) {
					throw new IllegalArgumentException("dd_user_id is no user");
				}
				result = keep(doodleId + ".jpg", image);
			} else {
				fault(exchange, "Unknown operation: " + action);
				return;
			}
		} catch (IllegalArgumentException ex) {
			fault(exchange, ex.getMessage());
			return;
		}
		reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + operation + "Response xmlns=\"" + NAMESPACE + "\"><"
				+ operation + "Result>" + result + "</" + operation + "Result></" + operation + "Response>"));
	}

	/** Keeps the doodle under this name and gives the URL that serves it. */
	private String keep(String name, byte[] image) {
		doodles.put(name, image);
		return publicBase + DOODLE_PATH + name;
	}

	private static String param(Document doc, String name) {
		NodeList params = doc.getElementsByTagNameNS("*", name);
		return params.getLength() == 0 ? "" : params.item(0).getTextContent().trim();
	}

	private static int number(Document doc, String name) {
		try {
			return Integer.parseInt(param(doc, name));
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException(name + " is not a number");
		}
	}

	/** The decoded base_64_encoded_image; what is not an image is refused. */
	private static byte[] image(Document doc) throws IOException {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(param(doc, "base_64_encoded_image"));
		} catch (IllegalArgumentException ex) {
			throw new IllegalArgumentException("base_64_encoded_image is not Base64");
		}
		if (image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null) {
			throw new IllegalArgumentException("base_64_encoded_image is not an image");
		}
		return image;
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
