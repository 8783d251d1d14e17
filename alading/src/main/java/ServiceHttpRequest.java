/*
 * Fetches the list of downloadable resources from an update service. getResourceList makes sure an
 * OAuth token exists and sends it as a Bearer header in a GET through get and cmd. On a 401 it
 * fetches a new token and retries once; otherwise it returns the urlList array inside the reply's
 * data object. The token sits in a static field shared across calls, and the static initializer
 * configures the shared HttpClient before first use. Each failure path returns null rather than
 * throwing.
 */
import com.modnut.framework2.extend.HttpClient;
import com.modnut.framework2.json.JSONArray;
import com.modnut.framework2.json.JSONObject;

import org.renrifen.alading.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ServiceHttpRequest {
    private static final HttpClient client = new HttpClient();
    /**
     * Base address from the update.url system property, with a default; request paths are appended
     * to it.
     */
    private static final String URL = System.getProperty("update.url", "https://api.example");
    private static String access_token = "";
    private static long updateTime = 0;
    private static long lastTime = 0;
    public static long lastReportDate = 0;
    public static String scrollId = "";

    static {
        initHttpClient();
    }

    public static void main(String[] args) {
        getResourceList(1);
    }

    /**
     * Only a reply carrying a code key is used, so a 200 reply without one returns null. The
     * expected shape is {code, data: {urlList: [...]}}. With tryTimes 1, a 401 leads to one new
     * token and a call with 0, and that call returns null on its own 401.
     */
    public static JSONArray getResourceList(int tryTimes) {
        if (StringUtils.isBlank(access_token)) {
            getAccessToken();
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Authorization", "Bearer " + access_token);
        HashMap<String, Object> paramMap = new HashMap<>();

        // Because isJson is false, the empty map goes through the form path, which is where the
        // GET method is actually set on the request.
        JSONObject result = get("/api/v1/upload/update", false, header, paramMap);
        if (result != null) {
            if (result.has("code")) {
                try {
                    int code = result.getInteger("code");
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (tryTimes > 0) {
                            getAccessToken();
                            return getResourceList(0);
                        } else {
                            return null;
                        }
                    }

                    if (!result.has("data")) {
                        return null;
                    }

                    JSONObject data = result.getJsonObject("data");
                    return data.getJsonArray("urlList");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Same password grant as the log service, but sent to this class's URL; access_token keeps its
     * old value if the reply lacks the field.
     */
    private static void getAccessToken() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("username", "aladdin");
        paramMap.put("password", "YOUR_PASSWORD");
        paramMap.put("grant_type", "password");
        paramMap.put("scope", "select");
        paramMap.put("client_id", "YOUR_CLIENT_ID");
        paramMap.put("client_secret", "YOUR_CLIENT_SECRET");


        JSONObject result = post("/oauth/token", false, header, paramMap);
        if (result != null) {
            try {
                if (result.has("access_token")) {
                    access_token = result.getString("access_token");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static JSONObject post(String context, boolean isJson, HashMap<String, String> header, HashMap<String, Object> paramMap) {
        return cmd(context, HttpClient.METHOD.POST, isJson, header, paramMap);
    }

    public static JSONObject get(String context, boolean isJson, HashMap<String, String> header, HashMap<String, Object> paramMap) {
        return cmd(context, HttpClient.METHOD.GET, isJson, header, paramMap);
    }

    /**
     * Maps replies the same way as the log service's cmd: a body starting with '[' is wrapped
     * under data, other 200 bodies are parsed as an object, a 401 becomes {"code": 401}, and other
     * statuses or exceptions give null.
     */
    public static JSONObject cmd(String context, HttpClient.METHOD method, boolean isJson, HashMap<String, String> header, HashMap<String, Object> paramMap) {
        try {
            // 15 seconds per request, replacing the 60000 ms set in initHttpClient.
            client.timeout = 15000;
            HttpClient.HttpClientResponse response;
            if (isJson) {
                response = client.getNewRequest(URL + context, new JSONObject(paramMap).toJsonString()).initRequest(header).getResponse();
            } else {
                HttpClient.HttpClientRequest request = client.getNewRequest(URL + context, paramMap);
                request.method = method;
                response = request.initRequest(header).getResponse();
            }

            // An empty 200 body makes charAt(0) throw; the catch below prints the exception and
            // null is returned.
            if (response.code == HttpURLConnection.HTTP_OK) {
                JSONObject rtn;
                if (response.text.charAt(0) == '[') {
                    /**
                     * 返回数据是数组
                     */
                    JSONArray array = new JSONArray(response.text);
                    rtn = new JSONObject();
                    rtn.put("data", array);
                } else {
                    rtn = new JSONObject(response.text);
                }

                return rtn;
            } else {
                // Non-200 statuses are printed before they are mapped.
                System.out.println("response.code = " + response.code);

                if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    JSONObject rtn = new JSONObject();
                    rtn.put("code", HttpURLConnection.HTTP_UNAUTHORIZED);
                    return rtn;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void initHttpClient() {
        client.userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/39.0.2171.71 Safari/537.36";
        client.acceptLanguage = "zh-cn";
        client.timeout = 60000;
    }


}
