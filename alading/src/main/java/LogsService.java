/*
 * Sends error reports to a remote log service over HTTP. uploadException flattens an exception's
 * stack trace and hands it to uploadLogs. uploadLogs fetches an OAuth access token on first use,
 * posts a JSON entry through post and cmd, and on a 401 reply refreshes the token and retries
 * once. The token is kept in one static field shared by every call, and the static initializer
 * configures the single HttpClient before any request runs. Exceptions inside these calls are
 * caught and printed rather than thrown to the caller.
 */
import com.modnut.framework2.extend.HttpClient;
import com.modnut.framework2.json.JSONArray;
import com.modnut.framework2.json.JSONObject;

import org.renrifen.alading.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class LogsService {
    private static final HttpClient client = new HttpClient();
    /**
     * Base address, overridable with the log.url system property; the path given to post or get is
     * appended to it.
     */
    private static final String URL = System.getProperty("log.url", "https://cloud-log.example");
    /**
     * Stays empty until getAccessToken gets a reply containing access_token; uploadLogs tests it
     * for blank to decide whether to fetch one.
     */
    private static String access_token = "";

    static {
        initHttpClient();
    }

    /**
     * Sends one sample entry with a fixed trace, so the upload can be exercised by running this
     * class alone.
     */
    public static void main(String[] args) {
        uploadLogs(1, "测试用户", "587648284201", "测试接口", "堆栈信息", ("堆栈信息堆栈信息堆栈信息堆栈信息" +
                "堆栈信息堆栈信息堆栈信息堆栈信息").hashCode());
    }

    public static void uploadException(Exception e, String goodId, String message) {
        if (e == null) {
            return;
        }

        try {
            // Each frame goes on its own line, and the hash of this text is sent as
            // traceHashValue, so two identical traces produce the same number.
            String trace = "";
            for (StackTraceElement traceElement : e.getStackTrace()) {
                trace += traceElement.toString() + "\n";
            }

            if (StringUtils.isBlank(goodId)) {
                goodId = "接口异常";
            }

            // A tryTimes of 1 allows one token refresh and resend if the service answers 401.
            uploadLogs(1, "更新程序", goodId, message, trace, trace.hashCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Any tryTimes above zero permits one retry: the recursive call passes 0, so a second 401 ends
     * the attempt instead of recursing again.
     */
    public static void uploadLogs(int tryTimes, String username, String goodId, String message, String trace, int traceHashValue) {
        if (StringUtils.isBlank(access_token)) {
            getAccessToken();
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("username", username);
        paramMap.put("goodId", goodId);
        paramMap.put("message", message);
        paramMap.put("trace", trace);
        paramMap.put("traceHashValue", traceHashValue);
        paramMap.put("timestamp", System.currentTimeMillis());
        // Here the token travels as a query parameter, not a header; the body is the map above
        // serialised as JSON, with timestamp in epoch milliseconds.
        JSONObject result = post("/api/v1/log/upload?access_token=" + access_token, true, header, paramMap);

        if (result != null) {
            if (result.has("code")) {
                try {
                    int code = result.getInteger("code");
                    // cmd produces code 401 only through its synthetic object; a code key inside
                    // an ordinary 200 body is read here but acted on only when it equals 401.
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED && tryTimes > 0) {
                        getAccessToken();
                        uploadLogs(0, username, goodId, message, trace, traceHashValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
     * Maps the reply: a 200 with a blank body gives null, a body starting with '[' is wrapped as
     * {"data": [...]}, any other 200 body is parsed as an object, a 401 becomes {"code": 401}, and
     * any other status or an exception gives null.
     */
    public static JSONObject cmd(String context, HttpClient.METHOD method, boolean isJson, HashMap<String, String> header, HashMap<String, Object> paramMap) {
        try {
            // Replaces the 60000 ms set in initHttpClient, so each log request waits at most 10
            // seconds.
            client.timeout = 10000;
            HttpClient.HttpClientResponse response;
            // On this JSON path the method argument is not set on the request; it is applied only
            // on the form path below.
            if (isJson) {
                response = client.getNewRequest(URL + context, new JSONObject(paramMap).toJsonString()).initRequest(header).getResponse();
            } else {
                HttpClient.HttpClientRequest request = client.getNewRequest(URL + context, paramMap);
                request.method = method;
                response = request.initRequest(header).getResponse();
            }

            if (response.code == HttpURLConnection.HTTP_OK) {
                if (StringUtils.isBlank(response.text)) {
                    return null;
                }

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
            } else if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                JSONObject rtn = new JSONObject();
                rtn.put("code", HttpURLConnection.HTTP_UNAUTHORIZED);
                return rtn;
            } else {
                return null;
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

        // Form-encoded password grant. access_token is replaced only when the reply carries that
        // field, so a failed fetch leaves the previous value in place.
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


}
