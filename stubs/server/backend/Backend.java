// Stand-in for the operator's service (it can't be had here), run from its own data file,
// stubs/server/data.json: the SOAP GetPinCodeEx with a registration page for a shown PIN, the REST
// API (stbAuth, stbVer, channel_list, stb_channel2, stbLog), the schedule API, the channel logos
// (solid-colour PNGs) and each channel's .mpd manifest. It listens on 127.0.0.1:80; the app's host
// names reach it through stubs/hosts (-Djdk.net.hosts.file). Each request is printed as one line.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class Backend {
	public static final String DATA = "stubs/server/data.json";
	private static final String STREAMS = "http://api.tvservice.example/dash/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	/** The data file as loaded; a test or the launcher may change it (a newer version, say). */
	public final JsonObject data;
	/** SerialNumber to the PIN given to that unregistered device. */
	public final Map<String, String> pins = new ConcurrentHashMap<>();
	/** serial_id to the Blowfish key (stb_id + mac_address) kept at authentication. */
	private final Map<String, String> keys = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final List<String> reports = new CopyOnWriteArrayList<>();
	private final Random random = new Random();
	private final HttpServer server;

	public Backend() throws IOException {
		try (Reader in = new FileReader(DATA, StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		boolean soap = path.equals("/unoapi.asmx");
		Map<String, String> form = soap ? soapFields(body)
				: form(ex.getRequestMethod().equals("POST") ? body : ex.getRequestURI().getRawQuery());
		String line = ex.getRequestMethod() + " http://" + ex.getRequestHeaders().getFirst("Host") + path + " " + form;
		requests.add(line);
		System.out.println("[backend] " + line);
		try {
			if (soap) {
				reply(ex, 200, "text/xml; charset=utf-8", getPinCode(form.get("SerialNumber")));
			} else if (path.equals("/register")) {
				String serial = register(form.get("pin"));
				reply(ex, serial == null ? 404 : 200, "text/plain",
						serial == null ? "Unknown PIN" : "Device " + serial + " is registered");
			} else if (path.equals("/api/stbAuth")) {
				reply(ex, 200, "application/json", authenticate(form.get("stb_id"), form.get("mac_address")).toString());
			} else if (path.equals("/api/stbVer")) {
				reply(ex, 200, "application/json", version(form).toString());
			} else if (path.equals("/api/channel_list")) {
				reply(ex, 200, "application/json", channelList(form.get("serial_id")).toString());
			} else if (path.equals("/api/stb_channel2")) {
				reply(ex, 200, "application/json", stream(form).toString());
			} else if (path.equals("/api/stbLog")) {
				reports.add(form.get("log"));
				System.out.println("[backend] report from " + form.get("serial_id") + ": " + form.get("log"));
				reply(ex, 200, "application/json", "{\"result\":\"Y\"}");
			} else if (path.equals("/api/schedule")) {
				reply(ex, 200, "application/json", schedule(form.get("channel_id")).toString());
			} else if (path.startsWith("/upload/images/channels/logoes/")) {
				JsonObject channel = channelBy("logo_url", path.substring(path.lastIndexOf('/') + 1));
				if (channel == null)
					reply(ex, 404, "text/plain", "no such logo");
				else
					reply(ex, 200, "image/png", png(Integer.parseInt(channel.get("color").getAsString(), 16), 160, 90));
			} else if (path.startsWith("/dash/") && path.endsWith(".mpd")) {
				JsonObject channel = channelBy("ch_id", path.substring(6, path.length() - 4));
				if (channel == null)
					reply(ex, 404, "text/plain", "no such stream");
				else
					reply(ex, 200, "application/dash+xml", "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\">"
							+ "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"" + channel.get("ch_id")
							+ "\" bandwidth=\"2000000\"/></AdaptationSet></Period></MPD>");
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			reply(ex, 500, "text/plain", e.toString());
		}
	}

	private String getPinCode(String serial) {
		StringBuilder result = new StringBuilder();
		JsonObject device = serial == null ? null : device(serial);
		if (serial == null || serial.isEmpty()) {
			result.append("<ErrorCode>1</ErrorCode>");
		} else if (device == null) {
			String pin = pins.computeIfAbsent(serial, s -> newPin());
			result.append("<ErrorCode>0</ErrorCode><IsRegister>0</IsRegister><Pin>").append(pin).append("</Pin>");
		} else {
			JsonObject macros = data.getAsJsonObject("adMacros").deepCopy();
			if (device.has("adMacros"))
				for (Map.Entry<String, JsonElement> e : device.getAsJsonObject("adMacros").entrySet())
					macros.add(e.getKey(), e.getValue());
			result.append("<ErrorCode>0</ErrorCode><IsRegister>1</IsRegister><adMacros>")
					.append(macros.toString().replace("&", "&amp;").replace("<", "&lt;")).append("</adMacros>");
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><GetPinCodeExResponse xmlns=\"http://tempuri.org/\"><GetPinCodeExResult>" + result
				+ "</GetPinCodeExResult></GetPinCodeExResponse></soap:Body></soap:Envelope>";
	}

	private String newPin() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder pin = new StringBuilder();
		for (int i = 0; i < 8; i++)
			pin.append(chars.charAt(random.nextInt(chars.length())));
		return pin.toString();
	}

	/** The registration page: registers the device holding this PIN and returns its SerialNumber. */
	private synchronized String register(String pin) {
		for (Map.Entry<String, String> e : pins.entrySet()) {
			if (e.getValue().equals(pin)) {
				JsonArray devices = data.getAsJsonArray("devices");
				JsonObject device = new JsonObject();
				device.addProperty("serial", e.getKey());
				device.addProperty("serial_id", "SID" + (1001 + devices.size()));
				device.addProperty("active", true);
				devices.add(device);
				pins.remove(e.getKey());
				return e.getKey();
			}
		}
		return null;
	}

	private JsonObject authenticate(String stbId, String mac) {
		for (JsonElement e : data.getAsJsonArray("devices")) {
			JsonObject device = e.getAsJsonObject();
			String serial = device.get("serial").getAsString();
			if (serial.length() >= 16 && serial.substring(6, 16).equals(stbId) && device.get("active").getAsBoolean()) {
				String serialId = device.get("serial_id").getAsString();
				keys.put(serialId, stbId + mac);
				return answer("Y", "serial_id", serialId);
			}
		}
		return answer("N", null, null);
	}

	private JsonObject version(Map<String, String> form) {
		JsonObject query = query(form);
		JsonElement latest = query == null || !query.has("Device_type") ? null
				: data.getAsJsonObject("versions").get(query.get("Device_type").getAsString());
		if (latest == null)
			return answer("N", null, null);
		JsonObject version = new JsonObject();
		version.add("version", latest);
		return answer("Y", "data", encrypt(keys.get(form.get("serial_id")), version.toString()));
	}

	private JsonObject channelList(String serialId) {
		if (serialId == null || !keys.containsKey(serialId))
			return answer("N", null, null);
		JsonArray channels = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("channels")) {
			JsonObject channel = new JsonObject();
			for (String field : new String[] {"ch_id", "ch_name", "logo_url"})
				channel.add(field, e.getAsJsonObject().get(field));
			channels.add(channel);
		}
		JsonObject tp = new JsonObject();
		tp.add("zpre_channels", channels);
		JsonObject level = new JsonObject();
		level.add("tps", new JsonArray());
		level.getAsJsonArray("tps").add(tp);
		JsonObject list = new JsonObject();
		list.add("data", new JsonArray());
		list.getAsJsonArray("data").add(level);
		return answer("Y", "data", list.toString());
	}

	private JsonObject stream(Map<String, String> form) {
		JsonObject query = query(form);
		JsonObject channel = query == null || !query.has("channel_id") ? null
				: channelBy("ch_id", query.get("channel_id").getAsString());
		if (channel == null || channel.has("stream") && !channel.get("stream").getAsBoolean())
			return answer("N", null, null);
		JsonObject dash = new JsonObject();
		dash.addProperty("dash", STREAMS + channel.get("ch_id").getAsString() + ".mpd");
		return answer("Y", "data", encrypt(keys.get(form.get("serial_id")), dash.toString()));
	}

	/** Today's programmes (the server's own day) from the channel's line-up, times in UTC. */
	private JsonObject schedule(String channelId) {
		JsonObject channel = channelBy("ch_id", channelId);
		JsonObject result = new JsonObject();
		if (channel == null || channel.getAsJsonArray("shows").isEmpty()) {
			result.addProperty("data", "");
			return result;
		}
		JsonArray shows = channel.getAsJsonArray("shows");
		int slot = channel.get("slot").getAsInt();
		ZonedDateTime start = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
		JsonArray programmes = new JsonArray();
		for (int i = 0; i < 24 * 60 / slot; i++) {
			JsonObject programme = new JsonObject();
			programme.addProperty("start", utc(start.plusMinutes((long) i * slot)));
			programme.addProperty("end", utc(start.plusMinutes((long) (i + 1) * slot)));
			programme.add("title", shows.get(i % shows.size()));
			programmes.add(programme);
		}
		result.addProperty("data", programmes.toString());
		return result;
	}

	private static String utc(ZonedDateTime time) {
		return time.withZoneSameInstant(ZoneOffset.UTC).format(TIME) + "0000";
	}

	private JsonObject device(String serial) {
		for (JsonElement e : data.getAsJsonArray("devices"))
			if (e.getAsJsonObject().get("serial").getAsString().equals(serial))
				return e.getAsJsonObject();
		return null;
	}

	private JsonObject channelBy(String field, String value) {
		for (JsonElement e : data.getAsJsonArray("channels"))
			if (e.getAsJsonObject().get(field).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** The form's query decrypted with the key of its serial_id, or null for an unknown device or a bad query. */
	private JsonObject query(Map<String, String> form) {
		String key = form.get("serial_id") == null ? null : keys.get(form.get("serial_id"));
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			String text = new String(cipher.doFinal(HexFormat.of().parseHex(form.get("query"))), StandardCharsets.UTF_8);
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	private static String encrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject answer(String result, String field, String value) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", result);
		if (field != null)
			answer.addProperty(field, value);
		return answer;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> form = new LinkedHashMap<>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return form;
	}

	/** The fields of a SOAP request's operation element, by local name. */
	private static Map<String, String> soapFields(String xml) {
		Map<String, String> fields = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			org.w3c.dom.NodeList nodes = factory.newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagNameNS("*", "*");
			for (int i = 0; i < nodes.getLength(); i++)
				if (nodes.item(i).getChildNodes().getLength() == 1 && nodes.item(i).getFirstChild() instanceof org.w3c.dom.Text)
					fields.put(nodes.item(i).getLocalName(), nodes.item(i).getTextContent());
		} catch (Exception e) {
			// an unreadable request has no fields and gets ErrorCode 1
		}
		return fields;
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int rgb, int width, int height) throws IOException {
		byte[] raw = new byte[height * (1 + 3 * width)];
		for (int y = 0, p = 0; y < height; y++) {
			raw[p++] = 0;
			for (int x = 0; x < width; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
			deflater.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(name);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
