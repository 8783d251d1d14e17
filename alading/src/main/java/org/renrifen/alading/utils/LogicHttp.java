/*
 * Small HTTP helpers that read query parameters from a URL string, turn HTML entities back into
 * characters and trace a redirect chain. detectJumpUrl sends one GET per hop with automatic
 * redirects turned off. It reads each Location header itself and passes the previous address on as
 * the Referer. The parameter lookups work on the raw string and do no URL decoding.
 */
package org.renrifen.alading.utils;

import com.modnut.framework2.tool.ToolStr;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class LogicHttp	{


	/**
	 * Splits the text after the first '?' on '&' and compares each trimmed key to name through
	 * ToolStr.equals with false as its third argument; the value is returned untrimmed. A matching
	 * key without '=' returns null at once, the same result as no match. Example: for "a?x=1&y"
	 * and name "x" the result is "1".
	 */
	static String getParamFromUrl(String url, String name)	{
		int index = url.indexOf('?');
		if(index >= 0)	{
			String params = url.substring(index + 1);
			String[] paramPairs = params.split("&");
			for(String paramPair : paramPairs)	{
				index = paramPair.indexOf('=');
				if(index >= 0)	{
					String key = paramPair.substring(0, index).trim();
					String value = paramPair.substring(index + 1);
					if(ToolStr.equals(name, key, false))
						return value;
				}	else	{
					String key = paramPair.trim();
					if(ToolStr.equals(name, key, false))
						return null;
				}
			}
		}
		return null;
	}

	/**
	 * Tries each name in order and returns the first non-null value, so a name present without a
	 * value falls through to the next name.
	 */
	static String getParamFromUrl(String url, String... names)	{
		for(String name : names)	{
			String ret = getParamFromUrl(url, name);
			if(ret != null)	{
				return ret;
			}
		}
		return null;
	}

	/**
	 * Turns entity forms back into characters, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2".
	 */
	static String getRepairUrl(String url)	{
		String[] symbols = {"&amp;", "&quot;", "&apos;", "&gt;", "&lt;", "&nbsp;"};
		String[] rSymbols = {"&", "\"", "'", ">", "<", " "};
		// "&amp;" is replaced first, so "&amp;lt;" becomes "&lt;" and then "<" when the later pair
		// is applied.
		for(int i = 0; i < symbols.length && i < rSymbols.length; i++)	{
			url = url.replace(symbols[i], rSymbols[i]);
		}
		return url;
	}

	private static final int MAX_REDIRECTS = 20;

	public static ArrayList<String> detectJumpUrl(String surl) {
		return detectJumpUrl(surl, null);
	}

	// follows redirects by hand and collects every address visited; null on error, unexpected status
	// or more than MAX_REDIRECTS redirects
	static ArrayList<String> detectJumpUrl(String surl, String referer) {
		ArrayList<String> urls = new ArrayList<String>();
		if(surl == null) return urls;

		// The original address is added, then the possibly prefixed one, so the first two entries
		// are often equal; the address that finally answers 200 is added once more at the end.
		urls.add(surl);
		String address = surl;

		if(address.startsWith("://")) address = "http" + address;

		urls.add(address);
		boolean done = false;
		int redirects = 0;

		while(!done)	{
			try {
				URL url = new URL(address);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(false);

				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(60000);// 1 min
				conn.setReadTimeout(60000);   // 1 min
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setInstanceFollowRedirects(false);
				conn.addRequestProperty("Accept", "*/*");
				conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.66 Safari/537.36");

				if(referer != null)	{
					conn.addRequestProperty("Referer", referer);
				}

				conn.connect();

				int code = conn.getResponseCode();
				if(code == HttpURLConnection.HTTP_OK)	{
					done = true;
					urls.add(address);
				}	else if(code >= 300 && code < 400 && ++redirects <= MAX_REDIRECTS)	{
					referer = address;
					// Location is used as given; if new URL rejects it on the next pass, the
					// MalformedURLException is an IOException and null is returned.
					address = conn.getHeaderField("Location");
					urls.add(address);
				}	else	{
					conn.disconnect();
					return null;
				}

				conn.disconnect();

			}	catch(IOException ex)	{
				return null;
			}
		}

		return urls;

	}

}
