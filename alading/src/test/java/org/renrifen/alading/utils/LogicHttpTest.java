/*
 * Tests LogicHttp's parsing of URL parameters and its following of redirects. The redirect cases
 * run against a local HttpServer that offers a one-hop redirect, a missing page and a redirect
 * loop to itself.
 */
package org.renrifen.alading.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

public class LogicHttpTest {

	@Test
	public void parametersAreReadFromTheUrl() {
		// The URL mixes a valueless flag, spaces around a name and an &amp; entity.
		String url = "http://shop/item?id=42&flag& spm =a.b&amp;x=1";
		assertEquals("42", LogicHttp.getParamFromUrl(url, "id"));
		assertEquals("a.b", LogicHttp.getParamFromUrl(url, "spm"));
		// A parameter without = yields null.
		assertNull(LogicHttp.getParamFromUrl(url, "flag"));
		// flag has no value, so the next name given, spm, supplies a.b.
		assertEquals("a.b", LogicHttp.getParamFromUrl(url, "flag", "spm"));
		// getRepairUrl turns &amp; back into a plain &.
		assertEquals("http://shop/item?id=42&x=1", LogicHttp.getRepairUrl("http://shop/item?id=42&amp;x=1"));
	}

	@Test(timeout = 30000)
	public void redirectsAreFollowedAndAFailureGivesNull() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/start", exchange -> {
			// The Location header reuses the request's Host header, so it points at the same
			// randomly chosen port.
			exchange.getResponseHeaders().add("Location", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/end");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.createContext("/end", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.createContext("/loop", exchange -> {
			exchange.getResponseHeaders().add("Location", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/loop");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The expected list holds each URL twice, the start URL first and then the end URL.
			assertEquals(Arrays.asList(base + "/start", base + "/start", base + "/end", base + "/end"),
					LogicHttp.detectJumpUrl(base + "/start"));
			// A missing page and an endless redirect both give null; the 30-second timeout limits
			// the loop case.
			assertNull(LogicHttp.detectJumpUrl(base + "/missing"));
			assertNull(LogicHttp.detectJumpUrl(base + "/loop"));
		} finally {
			server.stop(0);
		}
	}
}
