/*
 * Checks the task that fetches remote settings: each test points the app's shared event bus at a
 * URL, runs UserInfoFetchTask with a listener that records its result, and pumps the main looper
 * until that result arrives. The first test serves a fixed JSON answer from a local HTTP server
 * and checks that the request carries the version and market query, that every served field lands
 * on the bus and that a served menu ad appears. The second test points at a port with no listener
 * and checks that the bus keeps its defaults and the game menu still works.
 */
package com.elvetra.cardgame.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.tablanet.AppDriver;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the remote settings fetched from the event bus's base URL. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFetchTaskTest {
	private static final String AD = "{\"id\":\"%s\",\"holder\":\"top_left\",\"layout\":\"menu_ad_image_text\","
			+ "\"text\":\"Served ad\",\"rate\":1.0,\"maxNumClicks\":-1}";
	/** Settings, and menu ads in place of both bundled ones. */
	private static final String INFO = "{\"rateChance\":0.5,\"houseAdChance\":0.25,\"houseAdUrl\":\"http://127.0.0.1/house\","
			+ "\"externalLink\":\"market://details\",\"host\":\"games.test\",\"port\":4445,\"menu_ads\":["
			+ String.format(AD, "rate_us") + "," + String.format(AD, "share_app") + "]}";

	/**
	 * The listener may run on another thread while the test thread polls, so a concurrent list
	 * holds the results.
	 */
	private final List<EventBus> fetched = new CopyOnWriteArrayList<EventBus>();

	/** Fetches as the app does at start, and waits for the answer on the UI thread. */
	private EventBus fetch(AppDriver app, String url) {
		EventBus bus = CardApp.getInstance().eventBus;
		// The task reads the URL from the bus it is given, so it must be set before execute.
		bus.baseUrl = url;
		new UserInfoFetchTask().execute(bus, (FetchListener) result -> fetched.add(result));
		// Runs the main looper in 50 ms steps and fails after 15 s with no answer.
		assertTrue(app.idleUntil(() -> !fetched.isEmpty(), 15000));
		// The listener gets back the very bus passed in, so the settings are read from that
		// object.
		assertSame(bus, fetched.get(0));
		return bus;
	}

	@Test
	public void servedSettingsAndMenuAdsAreApplied() throws Exception {
		List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		// Any path gets INFO with status 200; each request URI is recorded to check the query
		// string.
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			byte[] body = INFO.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			AppDriver app = new AppDriver();
			EventBus bus = fetch(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/tablanetinfo/");
			assertEquals(1, asked.size());
			// The task adds a query to the base URL, with version first and market=google last;
			// the URI is the failure message.
			assertTrue(asked.get(0), asked.get(0).startsWith("/tablanetinfo/?version=") && asked.get(0).endsWith("&market=google"));
			assertTrue(bus.loaded);
			assertEquals(0.5, bus.rateChance, 0);
			assertEquals(0.25, bus.houseAdChance, 0);
			assertEquals("http://127.0.0.1/house", bus.houseAdUrl);
			assertEquals("market://details", bus.externalLink);
			assertEquals("games.test", bus.host);
			assertEquals(4445, bus.port);
			// The home menu's ad holder shows its first ad five seconds after the menu appeared.
			assertTrue(app.idleUntil(() -> app.texts(ViewIds.tools_left_menu_ad_holder).contains("Served ad"), 8000));
		} finally {
			// Stopped in finally so the server goes away even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void withNoAnswerTheDefaultsStay() throws Exception {
		int port;
		// Binding port 0 and closing at once leaves a port with no listener, so the fetch fails to
		// connect.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		AppDriver app = new AppDriver();
		// Host and port are read before the fetch, so they can be compared after it without fixing
		// their values here.
		String host = CardApp.getInstance().eventBus.host;
		int serverPort = CardApp.getInstance().eventBus.port;
		EventBus bus = fetch(app, "http://127.0.0.1:" + port + "/tablanetinfo/");
		// The listener was still called, but loaded stays false after the failed fetch.
		assertFalse(bus.loaded);
		assertEquals(0.1, bus.rateChance, 0);
		assertEquals(0, bus.houseAdChance, 0);
		assertNull(bus.houseAdUrl);
		assertNull(bus.externalLink);
		assertEquals(host, bus.host);
		assertEquals(serverPort, bus.port);
		// The game menu still opens when only the defaults are in place.
		app.click(ViewIds.menu_btn_game);
		assertEquals(View.VISIBLE, app.activity.findViewById(ViewIds.game_panel).getVisibility());
	}
}
