import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.modnut.framework2.json.JSONArray;
import com.modnut.framework2.json.JSONObject;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.renrifen.alading.StandInServerProcess;

public class UpdaterTest {
    private static StandInServerProcess server;
    private static File updateDir;

    @BeforeClass
    public static void startServer() throws Exception {
        updateDir = Files.createTempDirectory("update").toFile();
        // Two files go in the served folder, so the resource list is expected to hold two entries.
        Files.writeString(new File(updateDir, "version.txt").toPath(), "V2099.01.01");
        Files.writeString(new File(updateDir, "tool.jar").toPath(), "jar bytes");
        server = new StandInServerProcess(updateDir);
        System.setProperty("update.url", server.url());
        System.setProperty("log.url", server.url());
        // Downloads land in a fresh temporary folder, not in the real program folder.
        SourceManager.BASE_CONF_PATH = Files.createTempDirectory("program").toFile() + File.separator;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listedFilesAreDownloadedAndRecorded() throws Exception {
        JSONArray list = ServiceHttpRequest.getResourceList(1);
        assertEquals(2, list.length());
        HashMap<String, JSONObject> updateMap = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            // Entries are keyed by their fileName, the form in which update takes the list.
            updateMap.put(list.getJsonObject(i).getString("fileName"), list.getJsonObject(i));
        }
        HashMap<String, Long> resourceMap = new HashMap<>();

        UpdatePanel.update(updateMap, resourceMap);

        // The value recorded for a file is the modification time of the file on the server side.
        assertEquals(new File(updateDir, "tool.jar").lastModified(), (long) resourceMap.get("tool.jar"));
        assertEquals(2, resourceMap.size());
        // version.txt goes to the root of the program folder, while tool.jar is placed under lib.
        assertEquals("V2099.01.01", Files.readString(new File(SourceManager.BASE_CONF_PATH, "version.txt").toPath()));
        assertEquals("jar bytes", Files.readString(new File(SourceManager.BASE_CONF_PATH, "lib/tool.jar").toPath()));
        boolean progressShown = false;
        // The update opens a progress frame titled 正在更新; the test finds it among all frames and
        // disposes it so it does not outlive the test.
        for (Frame frame : Frame.getFrames()) {
            if ("正在更新".equals(frame.getTitle())) {
                progressShown = true;
                frame.dispose();
            }
        }
        assertTrue(progressShown);
    }

    @Test
    public void downloadOutsideTheProgramFolderIsRefused() {
        // A target containing .. would resolve outside BASE_CONF_PATH, so download must return
        // false and write nothing there.
        assertFalse(SourceService.download(server.url() + "/files/version.txt", "../version.txt"));
        assertFalse(new File(SourceManager.BASE_CONF_PATH, "../version.txt").exists());
    }

    @Test
    public void logsReachTheLogService() throws Exception {
        LogsService.uploadLogs(1, "tester", "goods-1", "upload failed", "trace line", 7);
        // The child process's output is redirected to server.output, so finding the message there
        // shows the upload reached the server.
        assertTrue(Files.readString(server.output.toPath()).contains("upload failed"));
    }
}
