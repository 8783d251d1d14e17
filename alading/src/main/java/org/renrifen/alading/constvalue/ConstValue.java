/*
 * Holds the program's shared settings as static fields, filled in at class load: paths under the
 * working directory, the display name and dialog titles, font sizes, screen size, cursors, icons
 * and two HTML entity maps. Static blocks and field initializers run in textual order. The first
 * block can therefore replace NAME from conf.conf before the dialog titles are built from it. The
 * second block creates the temp and user folders and loads the icons. initSDemension must be
 * called with a window before anything reads swidth or sheight.
 */
package org.renrifen.alading.constvalue;

import com.modnut.framework2.data.DataProp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.renrifen.alading.utils.FileUtils;
import org.renrifen.alading.utils.ImageUtils;

public class ConstValue {

    /**
     * Ends in a separator, so every path below is built by plain concatenation onto it.
     */
    public static String BASE_CONF_PATH = System.getProperty("user.dir") + File.separator;
    public static String NAME = "阿拉丁店铺助手";
    public static String TAIL = "";
    public static int titleOffset = 100;
    public static int offset = -1;
    static {
        // The settings file sits under jre/bin/client in the working directory; when it is absent
        // the defaults above stay. Any failure while loading or parsing, such as a non-numeric
        // offset, is printed, and the fields not yet assigned at that point keep their defaults.
        String path = BASE_CONF_PATH + "jre" + File.separator + "bin" + File.separator + "client" + File.separator + "conf.conf";
        if (FileUtils.isExist(path)) {
            try {
                DataProp prop = new DataProp();
                prop.load(new File(path));
                NAME = prop.get("name", "阿拉丁店铺助手");
                TAIL = prop.get("tail", "");
                titleOffset = Integer.parseInt(prop.get("offset", "100"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String VERSION = BASE_CONF_PATH + "version.txt";

    public static Robot ROBOT;

    public static final String version = "V2019.01.06";

    /**
     * These titles are built after the first static block has run, so they carry the name read
     * from conf.conf; placed above that block they would always use the default name.
     */
    public static final String ERRORTITLE = NAME + "错误提示";

    public static final String SUCCEEDTITLE = NAME + "成功提示";

    public static final String WARNINGTITLE = NAME + "警告提示";

    public static final String INFOTITLE = NAME + "运行消息提示";

    public static final String FONTNAME = "微软雅黑";

    public static final int TITLESIZE = 14;

    public static final int NORMALSIZE = 14;

    public static final int SMALLSIZE = 12;

    /**
     * Full screen size, read once at class load with taskbars included; swidth and sheight hold
     * the usable area instead.
     */
    public final static int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

    public final static int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

    public final static String TEMP_DIR = BASE_CONF_PATH + "temp" + File.separator;

    //基本的配置文件的路径
    public static String BASE_CONF_FILE = BASE_CONF_PATH + "file" + File.separator;

    //基本的类文件路径
    public static final String BASE_CLASS_PATH = BASE_CONF_PATH + "toolext";

    /**
     * The server host can be overridden with the alading.host system property given at JVM start.
     */
    public static String HOST = System.getProperty("alading.host", "203.0.113.10");

    public static String SERVER_NAME = "customization";

    /**
     * 主程序图片
     */
    public static Image MAIN;

    public static Image TRAY;

    //用户所有文件存放位置
    public final static String USER_INFO_DIR = BASE_CONF_PATH + "user" + File.separator;

    /**
     * 关闭按钮图片
     */
    public static ImageIcon EXIT = new ImageIcon(BASE_CONF_PATH + "icons" + File.separator + "exit.png");

    /**
     * ESCAPE maps entity text to its character and REESCAPE is its exact inverse, entry for entry,
     * so an entry added to one needs its mirror in the other.
     */
    public static HashMap<String, String> ESCAPE = new HashMap<String, String>();

    public static HashMap<String, String> REESCAPE = new HashMap<String, String>();

    /*********************************************************************
     * 鼠标类型
     *********************************************************************/
    public static Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    public static Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    public static Cursor TXT_CURSOR = new Cursor(Cursor.TEXT_CURSOR);

    /**
     * A value below zero means initSDemension has not measured the screen yet.
     */
    public static double swidth = -1;

    public static double sheight = -1;

    static {
        try {
            // All steps share one try, so if any step throws, for example creating the Robot,
            // every later step is skipped, including the folders, icons and entity maps.
            ROBOT = new Robot();
            // Asks the java.util sort routines to use the older merge sort, which does not throw
            // when a comparator breaks the general contract.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            //创建临时文件夹和用户信息所处的文件夹
            FileUtils.createDictory(ConstValue.TEMP_DIR);
            FileUtils.createDictory(ConstValue.USER_INFO_DIR);

            //加载图标
            MAIN = ImageIO.read(new File("icons", "main.png"));
            TRAY = ImageUtils.getImage(MAIN, 16);
            //============================================================
            ESCAPE.put("&amp;", "&");
            ESCAPE.put("&lt;", "<");
            ESCAPE.put("&gt;", ">");
            ESCAPE.put("&quot;", "\"");
            ESCAPE.put("&nbsp;", " ");
            ESCAPE.put("&copy;", "©");
            ESCAPE.put("&reg;", "®");
            ESCAPE.put("&#92;", "\\");

            REESCAPE.put("&", "&amp;");
            REESCAPE.put("<", "&lt;");
            REESCAPE.put(">", "&gt;");
            REESCAPE.put("\"", "&quot;");
            REESCAPE.put(" ", "&nbsp;");
            REESCAPE.put("©", "&copy;");
            REESCAPE.put("®", "&reg;");
            REESCAPE.put("\\", "&#92;");
            //============================================================
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initSDemension(Window window) {
        // Measures only on the first call, from the insets of the given window's screen; later
        // calls keep that result. A 1920x1080 screen with a 40-pixel taskbar at the bottom gives
        // swidth 1920 and sheight 1040.
        if (swidth < 0) {
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            int w = screensize.width;
            int h = screensize.height;
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(window.getGraphicsConfiguration());
            swidth = w - (screenInsets.left + screenInsets.right);
            sheight = h - (screenInsets.top + screenInsets.bottom);
        }
    }

    /**
     * getPath("a", "b") gives BASE_CONF_PATH + "a" + separator + "b". BASE_CONF_PATH already ends
     * in a separator. With no arguments it returns BASE_CONF_PATH unchanged.
     */
    public static String getPath(String... paths) {
        return BASE_CONF_PATH + String.join(File.separator, paths);
    }

}
