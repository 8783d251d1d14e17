/*
 * Downloads update files and settings streams over HTTP GET with one shared HttpClient. download
 * saves a file under the base folder, or under its lib subfolder for names containing jar, after
 * isInsideFolder confirms the resolved path stays inside that folder. downloadSettings hands the
 * open response stream to the caller. Both return false or null on blank input or failure, and
 * exceptions are reported to LogsService.
 */
import com.modnut.framework2.extend.HttpClient;

import org.renrifen.alading.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SourceService {
    private static HttpClient client = new HttpClient();

    public static boolean download(String url, String fileName) {
        if (StringUtils.isBlank(url) || StringUtils.isBlank(fileName)) {
            return false;
        }

        try {
            String basePath = SourceManager.BASE_CONF_PATH;
            // Substring test: any fileName containing jar, such as app.jar, is stored under lib.
            if (fileName.contains("jar")) {
                basePath += "lib" + File.separator;
            }

            File parent = new File(basePath);
            if (!parent.exists()) {
                parent.mkdirs();
            }

            File file = new File(basePath + fileName);
            // Rejects names that resolve elsewhere, such as ../x.txt, before any request is made.
            if (!isInsideFolder(parent, file)) {
                return false;
            }

            HttpClient.HttpClientRequest request = client.new HttpClientRequest(url, HttpClient.METHOD.GET, null);
            // The whole body is buffered in memory first, so the target file is opened and
            // overwritten only after the read has finished without an exception.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try (InputStream inStream = request.initRequest().conn.getInputStream()) {
                byte[] buffer = new byte[1024 * 10];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer,0,len);
                }
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(outStream.toByteArray());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            String trace = "";
            for (StackTraceElement traceElement : e.getStackTrace()) {
                trace += traceElement.toString() + "\n";
            }
            LogsService.uploadLogs(1, "更新程序 资源更新失败",
                    "url = " + url, "fileName = " + fileName,
                    trace, trace.hashCode());
        }

        return false;
    }

    /**
     * Compares canonical paths, which resolve .. segments. The added trailing separator keeps a
     * sibling such as /app/lib2/x from matching the folder /app/lib.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String root = folder.getCanonicalPath();
        if (!root.endsWith(File.separator)) {
            root += File.separator;
        }
        return file.getCanonicalPath().startsWith(root);
    }

    /**
     * The caller must close the returned stream; fileName is used only in the failure log.
     */
    public static InputStream downloadSettings(String url, String fileName) {
        if (StringUtils.isBlank(url)) {
            return null;
        }

        try {
            HttpClient.HttpClientRequest request = client.new HttpClientRequest(url, HttpClient.METHOD.GET, null);
            return request.initRequest().conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();

            String trace = "";
            for (StackTraceElement traceElement : e.getStackTrace()) {
                trace += traceElement.toString() + "\n";
            }
            LogsService.uploadLogs(1, "更新程序" + "资源更新失败",
                    "url = " + url, "fileName = " + fileName,
                    trace, trace.hashCode());
        }

        return null;
    }
}
