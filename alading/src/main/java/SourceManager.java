/*
 * Runs one update pass. It reads the locally recorded file times from config/resource.txt and asks
 * ServiceHttpRequest for the remote list. Each named file whose lastModifiedTime differs, or which
 * has no record, is passed to UpdatePanel; UpdatePanel downloads it and writes the new time into
 * the same map. The map is then written back to resource.txt, the executable in the base folder is
 * started, and the process exits. A null or empty remote list, or an exception, falls through to
 * the error dialog and exit instead.
 */
import com.modnut.framework2.json.JSONArray;
import com.modnut.framework2.json.JSONObject;

import org.renrifen.alading.utils.FileUtils;
import org.renrifen.alading.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

public class SourceManager {
    private static SourceManager instance = null;
    /**
     * Working directory plus a trailing separator; SourceService also builds its target paths from
     * it.
     */
    public static String BASE_CONF_PATH = System.getProperty("user.dir") + File.separator;

    public static void main(String[] args) {
        try {
            getInstance().updateResource();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized SourceManager getInstance() {
        if (instance == null) {
            instance = new SourceManager();
        }

        return instance;
    }


    public void updateResource() {
        try {
            JSONArray resourceList = ServiceHttpRequest.getResourceList(1);
            HashMap<String, Long> resourceMap = new HashMap<>();

            File file = FileUtils.createAndOpen(BASE_CONF_PATH + "config/resource.txt");
            byte[] data = FileUtils.readFile(file);
            // The file holds a JSON array of {fileName, lastModifiedTime}. An empty or newly
            // created file leaves the map empty, so every remote file counts as new.
            if (data != null && data.length > 0) {
                JSONArray object = new JSONArray(new String(data));
                int length = object.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = object.getJsonObject(i);
                    resourceMap.put(item.getString("fileName"), item.getLong("lastModifiedTime"));
                }
            }

            if (resourceList != null && resourceList.length() > 0) {
                int length = resourceList.length();
                HashMap<String, JSONObject> updateMap = new HashMap<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = resourceList.getJsonObject(i);
                    long lastModifiedTime = object.getLong("lastModifiedTime");
                    String fileName = object.getString("fileName");

                    if (StringUtils.isBlank(fileName)) {
                        continue;
                    }

                    // Example: recorded 1000 and remote 1000 skips the file; recorded 1000 and
                    // remote 2000, or no record at all, queues it.
                    boolean needUpdate = true;
                    if (resourceMap.containsKey(fileName)) {
                        long time = resourceMap.get(fileName);
                        if (time == lastModifiedTime) {
                            needUpdate = false;
                        }
                    }

                    if (needUpdate) {
                        updateMap.put(fileName, object);
                    }
                }

                if (updateMap.size() > 0) {
                    UpdatePanel.update(updateMap, resourceMap);
                }

                // Entries missing from the remote list stay in the map, because the map is written
                // back in full.
                Set<String> keySet = resourceMap.keySet();
                JSONArray array = new JSONArray();
                for (String key : keySet) {
                    JSONObject object = new JSONObject();
                    object.put("fileName", key);
                    object.put("lastModifiedTime", resourceMap.get(key));
                    array.put(object);
                }

                FileUtils.writeFile(array.toJsonString(), file);
                // Reached only when the remote list was non-empty; the exit that follows stops
                // control from reaching the failure dialog below.
                Runtime.getRuntime().exec(new String[]{BASE_CONF_PATH + "阿拉丁.exe"});
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();

            String trace = "";
            for (StackTraceElement traceElement : e.getStackTrace()) {
                trace += traceElement.toString() + "\n";
            }
            LogsService.uploadLogs(1, "更新程序 updateResource 更新失败",
                    "updateResource 更新失败", "updateResource 更新失败",
                    trace, trace.hashCode());
        }

        JOptionPane.showMessageDialog(null, "更新失败", "警告", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }
}
