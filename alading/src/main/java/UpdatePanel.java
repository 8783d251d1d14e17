/*
 * Shows a progress window and downloads each queued file in turn through SourceService, writing
 * each new lastModifiedTime into the caller's resourceMap so that SourceManager can save it
 * afterwards. A blank URL, or three failed attempts for one file, is reported to LogsService and
 * ends the process with an error dialog. Any other exception is reported and the method returns,
 * leaving the map updated only for the files finished so far.
 */
import com.modnut.framework2.json.JSONObject;

import org.renrifen.alading.utils.StringUtils;

import java.awt.Font;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class UpdatePanel {

    /**
     * Both maps must be non-null and updateMap non-empty; otherwise nothing is shown or
     * downloaded.
     */
    public static void update(HashMap<String, JSONObject> updateMap, HashMap<String, Long> resourceMap) {
        if (updateMap == null || updateMap.size() == 0) {
            return;
        }

        if (resourceMap == null) {
            return;
        }

        try {
            JProgressBar progressBar = showPanel(updateMap.size());

            Set<String> keySet = updateMap.keySet();
            int percent = 0;
            for (String fileName : keySet) {
                JSONObject object = updateMap.get(fileName);
                String url = object.getString("fileUrl");

                if (StringUtils.isBlank(url)) {
                    LogsService.uploadLogs(1, "更新程序", fileName, "url 为空",
                            "更新出错", "更新出错".hashCode());

                    JOptionPane.showMessageDialog(null, "更新失败", "警告", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }

                // A file counts as updated at the first of up to three attempts that returns true.
                boolean isUpdate = false;
                /**
                 * 最多尝试下载3次
                 */
                for (int i=0; i<3; i++) {
                    if (SourceService.download(url, fileName)) {
                        isUpdate = true;
                        break;
                    }
                }

                if (!isUpdate) {
                    String trace = fileName + "   下载失败";
                    LogsService.uploadLogs(1, "更新程序", "url = " + url,
                            "fileName = " + fileName, trace, trace.hashCode());
                    JOptionPane.showMessageDialog(null, "更新失败", "警告", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }

                resourceMap.put(fileName, object.getLong("lastModifiedTime"));

                // The bar's maximum is the number of queued files, so with four files each
                // finished file adds 25 percent.
                percent ++;
                progressBar.setValue(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogsService.uploadException(e, "更新程序更新资源出错", "更新错误");
        }
    }

    public static JProgressBar showPanel(int maxProgress) {
        JFrame jf = new JFrame("正在更新");
        jf.setSize(500, 90);
        jf.setLocationRelativeTo(null);
        // Closing the window exits the whole program, including any downloads still running.
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // With a null layout, the bar is placed by the explicit bounds set below.
        JPanel panel = new JPanel(null);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        progressBar.setMaximum(maxProgress);
        progressBar.setBounds(0, 0, 500, 50);
        progressBar.setFont(new Font("微软雅黑", Font.PLAIN, 20));

        /**
         * 设置进度的 初始值
         */
        progressBar.setValue(0);
        /**
         * 是否在进度条中显示百分比字符串
         */
        progressBar.setStringPainted(true);
        panel.add(progressBar);
        panel.setBounds(0, 0, 500, 50);
        jf.setContentPane(panel);
        jf.setVisible(true);

        return progressBar;
    }
}
