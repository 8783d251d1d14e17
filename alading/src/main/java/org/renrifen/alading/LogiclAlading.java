package org.renrifen.alading;

import com.modnut.framework2.extend.HttpClient;
import com.modnut.framework2.json.JSONException;
import com.modnut.framework2.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.renrifen.alading.component.frame.LoginFrame;
import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.FileUtils;
import org.renrifen.alading.utils.LogLauncher;
import org.renrifen.alading.utils.StringUtils;

/**
 * The main program's start, and its calls to the platform server: the update check, the login and
 * the loader of the licensed tool's classes.
 */
public class LogiclAlading {
	private static HttpClient client = new HttpClient();

	/**
	 * Loads the tool's classes over HTTP from the place toolFileInfo names, after the program's own
	 * loader.
	 */
	public static class NetworkClassLoader extends ClassLoader {
		private static NetworkClassLoader instance;
		public String toolFileInfo;

		private NetworkClassLoader() {
			super(LogiclAlading.class.getClassLoader());
		}

		public static synchronized NetworkClassLoader getInstance() {
			if (null == instance) {
				instance = new NetworkClassLoader();
			}
			return instance;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			if (toolFileInfo == null)
				throw new ClassNotFoundException(name);
			try {
				HttpURLConnection conn = client.new HttpClientRequest(toolFileInfo + name.replace('.', '/') + ".class",
						HttpClient.METHOD.GET, null).initRequest().conn;
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new ClassNotFoundException(name);
				try (InputStream in = conn.getInputStream()) {
					byte[] data = in.readAllBytes();
					return defineClass(name, data, 0, data.length);
				}
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	private static String serverUrl(String context) {
		return "http://" + ConstValue.HOST + "/" + ConstValue.SERVER_NAME + "/" + context;
	}

	/**
	 * True only when the server answers with a version other than the local one.
	 */
	public static boolean needUpdate() {
		try {
			HttpClient.HttpClientResponse response = client
					.getNewRequest(serverUrl("version"), new HashMap<String, Object>()).initRequest().getResponse();
			if (response.code != HttpURLConnection.HTTP_OK || StringUtils.isBlank(response.text))
				return false;
			File local = new File(ConstValue.VERSION);
			String version = local.isFile() ? new String(FileUtils.readFile(local), StandardCharsets.UTF_8).trim()
					: ConstValue.version;
			return !version.equals(response.text.trim());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * "token;toolDic" on success, with the place of the tool's classes handed to the loader (null
	 * when the answer names none); null on a refusal or a failure.
	 */
	public static String login(String username, String encryptedPassword) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", username);
		form.put("password", encryptedPassword);
		HttpClient.HttpClientResponse response = client.post(serverUrl("login"), form);
		if (response.code != HttpURLConnection.HTTP_OK)
			return null;
		try {
			JSONObject result = new JSONObject(response.text);
			NetworkClassLoader.getInstance().toolFileInfo = result.has("toolFileInfo") ? result.getString("toolFileInfo") : null;
			return result.getString("token") + ";" + result.getString("toolDic");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void main(String[] args) {
		LogLauncher.startup(true);
		LoginFrame frame = new LoginFrame();
		ConstValue.initSDemension(frame);
		frame.showFrame();
		if (frame.isAutoLogin()) {
			frame.login();
		}
	}
}
