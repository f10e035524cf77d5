/*
 * STAND-IN, not the app's real server. The app's REST server (the code's com.zenvirex.rfc.rest API)
 * is not part of the project and cannot be had here, so this small HTTP server (JDK
 * com.sun.net.httpserver + Gson) replaces it for runs and tests. It listens on
 * 127.0.0.1:8080 under /rfc, speaks the app's com.zenvirex.rfc.rest.model JSON and answers through
 * StubBackend, which implements the com.zenvirex.rfc.rest.services interfaces of the calls the app
 * makes over the catalogue stubs/server/catalogue.json (read relative to the working directory, or
 * from the system property stubserver.catalogue) and in-memory state. Besides it serves the payment
 * page and the gateway return (a billing stand-in: vendor cod confirms, pt/pu/cc stay unpaid unless
 * a test called markPaid), the restaurant logo (one placeholder PNG) and the tracking hits of
 * com.belneno.sdk at /api/1.1 (logged and kept).
 *
 * Tests: StubServer s = StubServer.start(); ... s.markPaid(id); s.trackingHits(); s.feedback(); s.stop();
 * Run alone: java -cp <classes>:<gson> com.zenvirex.rfc.stub.StubServer [port]
 */
package com.zenvirex.rfc.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvirex.rfc.rest.model.*;

public final class StubServer {

	public static final int DEFAULT_PORT = 8080;
	public static final String CATALOGUE = "stubs/server/catalogue.json";

	/** One tracking hit as received: method, raw query, body, and the decoded query/form parameters. */
	public record Hit(String method, String query, String body, Map<String, String> params) {}

	private final Gson gson = new Gson();
	private final Path catalogue;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Function<String, Object>> routes = new HashMap<>();
	private final List<Hit> hits = new ArrayList<>();
	private volatile StubBackend backend;
	private static final byte[] LOGO = logo();

	private StubServer(int port, Path catalogue) throws IOException {
		this.catalogue = catalogue;
		backend = new StubBackend(catalogue);
		post("/rest/cities", CityRequest.class, q -> backend.getCities(q));
		post("/rest/restaurants", RestaurantRequest.class, q -> backend.getRestaurantList(q));
		post("/rest/foodCategories", FootCategoryWithFoodItemRequest.class, q -> backend.getFoodCateories(q));
		post("/rest/update-delivery-address", DeliveryAddressReq.class, q -> backend.updateDeliveryAddress(q));
		post("/rest/cart/place-order", PlaceOrder.class, q -> backend.placeOrderFromMobile(q));
		post("/rest/get-orders-details", OrderHistoryRequest.class, q -> backend.getOrders(q));
		post("/rest/order-tracking", OrderTrackingRequest.class, q -> backend.trackingOrder(q));
		post("/rest/get-notification", NotificationRequest.class, q -> backend.getAllordernotification(q));
		post("/rest/save-notification", NotificationUpdateRequest.class, q -> backend.addAllordernotification(q));
		post("/rest/get-profile", GetUserProfileRequest.class, q -> backend.getProfile(q));
		post("/rest/edit-profile", EditUserProfileRequest.class, q -> backend.editProfile(q));
		post("/rest/feedback-add", FeedBackRequest.class, q -> backend.postFeedBackForm(q));
		post("/rest/registration-post", RegistrationRequest.class, q -> backend.registerPost(q));
		post("/rest/login", LoginRequest.class, q -> backend.doLogin(q));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start() throws IOException {
		return start(DEFAULT_PORT);
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port, Path.of(System.getProperty("stubserver.catalogue", CATALOGUE)));
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Marks a checkout paid at the gateway, so the return for pt/pu/cc confirms it. Only tests call it. */
	public boolean markPaid(String checkOutId) {
		return backend.markPaid(checkOutId);
	}

	public boolean setOrderStatus(String orderId, String status) {
		return backend.setOrderStatus(orderId, status);
	}

	public List<FeedBackRequest> feedback() {
		return backend.feedback();
	}

	public List<Hit> trackingHits() {
		synchronized (hits) {
			return new ArrayList<>(hits);
		}
	}

	/** Forgets users, orders, settings, feedback and hits: back to the catalogue. */
	public void reset() throws IOException {
		backend = new StubBackend(catalogue);
		synchronized (hits) {
			hits.clear();
		}
	}

	public StubBackend backend() {
		return backend;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port() + "/rfc (catalogue "
				+ s.catalogue.toAbsolutePath() + ")");
		new CountDownLatch(1).await();
	}

	// ---- plumbing ----

	private <Q> void post(String path, Class<Q> type, Function<Q, Object> call) {
		routes.put(path, body -> {
			Q q = body.isBlank() ? null : gson.fromJson(body, type);
			try {
				return call.apply(q != null ? q : type.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int code;
		try {
			if (path.equals("/api/1.1") || path.startsWith("/api/1.1/")) {
				Map<String, String> params = params(query);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.contains("x-www-form-urlencoded") || !body.isBlank() && !body.trim().startsWith("{"))
					params.putAll(params(body.trim()));
				Hit hit = new Hit(method, query, body, params);
				synchronized (hits) {
					hits.add(hit);
				}
				System.out.println("[stub-server] tracking hit " + hit);
				code = send(ex, 204, null, null);
			} else if (!path.startsWith("/rfc/")) {
				code = send(ex, 404, "text/plain", "not found");
			} else {
				String p = path.substring(4);
				Map<String, String> q = params(query);
				if (p.equals("/rest-api/initiate-order")) {
					String host = ex.getRequestHeaders().getFirst("Host");
					StubBackend.Page page = backend.paymentPage(q, "http://" + (host != null ? host : "127.0.0.1:" + port())
							+ "/rfc/rest-api/payment-return");
					code = send(ex, page.code(), "text/html; charset=utf-8", page.html());
				} else if (p.equals("/rest-api/payment-return")) {
					code = send(ex, 200, "application/json; charset=utf-8", gson.toJson(backend.paymentReturn(q)));
				} else if (p.equals("/rest/downloadFile")) {
					if (backend.knowsRestaurant(q.get("restaurantId"))) {
						ex.getResponseHeaders().set("Content-Type", "image/png");
						ex.sendResponseHeaders(code = 200, LOGO.length);
						ex.getResponseBody().write(LOGO);
					} else
						code = send(ex, 404, "text/plain", "unknown restaurant");
				} else if (routes.containsKey(p)) {
					code = method.equals("POST") ? send(ex, 200, "application/json; charset=utf-8", gson.toJson(routes.get(p).apply(body)))
							: send(ex, 405, "text/plain", "POST only");
				} else
					code = send(ex, 404, "text/plain", "not found");
			}
		} catch (JsonParseException e) {
			BaseResponse r = new BaseResponse();
			r.setMessage("Bad request: " + e.getMessage());
			code = send(ex, 400, "application/json; charset=utf-8", gson.toJson(r));
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = send(ex, 500, "text/plain", String.valueOf(e));
		}
		System.out.println("[stub-server] " + method + " " + ex.getRequestURI() + (body.isBlank() ? "" : " " + body) + " -> " + code);
		ex.close();
	}

	private static int send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
		return code;
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty())
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				try {
					m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
				} catch (IllegalArgumentException e) {
					m.put(k, v);
				}
			}
		return m;
	}

	/** The one placeholder logo: a 16x16 orange PNG with a white disc. */
	private static byte[] logo() {
		return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAKUlEQVR42mP4VCVFEmKgu4b/"
				+ "GACfhv84AHYN//GCUQ1kBis5ETc4Eh8AUqUHB7D7t6QAAAAASUVORK5CYII=");
	}
}
