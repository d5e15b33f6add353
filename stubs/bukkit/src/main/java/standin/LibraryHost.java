// The library host: in place of the internet host docs.example, an HTTPS server on 127.0.0.1:443 that serves the
// documents LibraryLoader reads (versions, links, download pages), computed from the library jars it is given,
// the jars themselves, and the files of its data folder (update notes, advertisements). Its self-signed
// certificate is the key store named by javax.net.ssl.trustStore, made with keytool when missing.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class LibraryHost {
	private static final String HOST = "https://docs.example";

	private final File data;
	private final File[] jars;

	private LibraryHost(File data, File[] jars) {
		this.data = data;
		this.jars = jars;
	}

	public static HttpsServer start(File data, File... jars) throws Exception {
		String storeFile = System.getProperty("javax.net.ssl.trustStore");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		if (!new File(storeFile).exists()) {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "docs.example", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=docs.example", "-ext", "SAN=dns:docs.example", "-storetype", "PKCS12", "-keystore", storeFile,
					"-storepass", new String(password)).inheritIO().start();
			if (keytool.waitFor() != 0)
				throw new IOException("keytool could not make " + storeFile);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(storeFile)) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		LibraryHost host = new LibraryHost(data, jars);
		server.createContext("/", exchange -> {
			try {
				host.answer(exchange);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		StringBuilder page = new StringBuilder();
		for (File jar : jars) {
			String name = jar.getName().replace(".jar", "");
			if (path.equals("/document/versions/edit")) {
				try (JarFile jarFile = new JarFile(jar)) {
					String version = jarFile.getManifest().getMainAttributes().getValue("Implementation-Version");
					page.append("<p>").append(name).append("=&quot;").append(version).append("&quot;</p>\n");
				}
			} else if (path.equals("/document/links/edit")) {
				page.append("<h2>").append(name).append("</h2>\n");
				page.append("<p>").append(name).append("\"" + HOST + "/file/").append(name).append("\"</p>\n");
			} else if (path.equals("/file/" + name)) {
				page.append("<a class=\"button\" aria-label=\"Download file\"\n");
				page.append("   href=\"" + HOST + "/jar/").append(jar.getName()).append("\">\n");
			} else if (path.equals("/jar/" + jar.getName())) {
				send(exchange, 200, Files.readAllBytes(jar.toPath()));
				return;
			}
		}
		File file = new File(data, path);
		if (page.length() > 0)
			send(exchange, 200, page.toString().getBytes(StandardCharsets.UTF_8));
		else if (file.isFile())
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		else
			send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
