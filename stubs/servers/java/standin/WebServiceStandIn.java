/*
 * Stand-in for the maker's web service (update check, update file, ads, push-server lookup, log-off,
 * feedback page): a small HTTP server on 127.0.0.1 that answers as ClientUpdate and ClientAds expect.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServiceStandIn {
	private final HttpServer server;
	private volatile String newestVersion = "1.0";
	private volatile byte[] updateFile = null;
	private volatile boolean hasAd = true;
	private volatile String pushAddress = "127.0.0.1";
	private volatile int pushPort = 1883;
	private final List<String> actions = Collections.synchronizedList(new ArrayList<>());

	public WebServiceStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	public void setNewestVersion(String version) {
		newestVersion = version;
	}

	/** null: the update file is missing (404). */
	public void setUpdateFile(byte[] content) {
		updateFile = content;
	}

	public void setHasAd(boolean ad) {
		hasAd = ad;
	}

	public void setPushServer(String address, int port) {
		pushAddress = address;
		pushPort = port;
	}

	/** The actions asked so far, in order. */
	public List<String> getActions() {
		return new ArrayList<>(actions);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		actions.add(path.substring(1));
		switch (path) {
		case "/GetVersion":
			reply(ex, 200, "text/plain", newestVersion.getBytes(StandardCharsets.UTF_8));
			break;
		case "/GetPushServerInfo":
			reply(ex, 200, "application/json", ("{\"RetCode\":0,\"PushServerInfo\":{\"Address\":\"" + pushAddress
					+ "\",\"Port\":\"" + pushPort + "\"}}").getBytes(StandardCharsets.UTF_8));
			break;
		case "/GetUpdateUrl":
			reply(ex, 200, "text/plain", (getAddress() + "/update.apk").getBytes(StandardCharsets.UTF_8));
			break;
		case "/update.apk":
			byte[] file = updateFile;
			reply(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			break;
		case "/GetAds":
			String json = hasAd ? "{\"RetCode\":0,\"AdsType\":\"picture\",\"AdsContent\":\"" + getAddress()
					+ "/ad.png\",\"ClickJumpLink\":\"" + getAddress() + "/feedback\"}" : "{\"RetCode\":1}";
			reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
			break;
		case "/ad.png":
			reply(ex, 200, "image/png", adPicture());
			break;
		case "/feedback":
			reply(ex, 200, "text/html", "<html><body><h3>Feedback</h3><form><textarea name=\"text\"></textarea><input type=\"submit\"/></form></body></html>"
					.getBytes(StandardCharsets.UTF_8));
			break;
		case "/Logoff":
			reply(ex, 200, "text/plain", new byte[0]);
			break;
		default:
			reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	// a plain placeholder picture: one solid shape
	private static byte[] adPicture() throws IOException {
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1E88E5));
		g.fillRect(0, 0, 120, 160);
		g.setColor(Color.WHITE);
		g.fillOval(30, 50, 60, 60);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
