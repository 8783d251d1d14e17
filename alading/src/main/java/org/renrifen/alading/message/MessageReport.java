/*
 * Shows messages to the user in two ways. report and its alert wrappers open a modal option dialog
 * with a matching sound and a title from ConstValue, while msgtip shows a small non-modal tip that
 * slides up at the bottom right of the screen and removes itself. The tip is a MsgTipFrame whose
 * constructor starts a TipWindowMoveThread. The two share only the clicked flag, which the mouse
 * listeners set and the thread reads to decide whether to move the tip back and dispose it. The
 * tip's place comes from ConstValue.swidth and sheight, so ConstValue.initSDemension must have run
 * first.
 */
package org.renrifen.alading.message;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.AudioUtils;
import org.renrifen.alading.utils.RenrifenBaseUtils;
import org.renrifen.alading.utils.RenrifenSwingBaseUtils;

public class MessageReport {

    public enum Message {
        SUCCEED,
        INFO,
        WARNING,
        ERROR
    }

    /**
     * Animates one tip: slides it up in 4-pixel steps, holds it, then slides it back and disposes
     * it unless it was clicked.
     */
    public static class TipWindowMoveThread extends Thread {
        private MsgTipFrame msgTipFrame;

        public TipWindowMoveThread(MsgTipFrame msgTipFrame) {
            super();
            this.msgTipFrame = msgTipFrame;
        }

        public void run() {
            //先向上移动
            int y = msgTipFrame.getY();
            // For a 180-pixel-high tip this is 45 steps of 4 pixels every 10 ms, about 0.45 s,
            // ending 4 * 44 = 176 pixels above the start.
            for (int i = 0; i < msgTipFrame.getHeight() / 4; i++) {
                msgTipFrame.setLocation(msgTipFrame.getX(), y - 4 * i);
                RenrifenBaseUtils.sleep(10);
            }

            //停留5秒
            RenrifenBaseUtils.sleep(5000);

            //然后再移动回来期间如果提示窗口被点击了，那么窗口就一直在那里，不消失
            for (int i = msgTipFrame.getHeight() / 4; i >= 0; i--) {
                if (!msgTipFrame.isClicked()) {
                    msgTipFrame.setLocation(msgTipFrame.getX(), y - 4 * i);
                    RenrifenBaseUtils.sleep(10);
                }
            }

            // A clicked tip is not disposed here; it stays until the user closes it.
            if (!msgTipFrame.isClicked()) {
                msgTipFrame.dispose();
            }
        }

    }

    public static class MsgTipFrame extends JDialog {

        private static final long serialVersionUID = 4208422576326231155L;

        private JTextPane msgArea;


        /**
         * Written by the mouse listener on the event thread and read by the move thread; volatile
         * makes the change visible between them.
         */
        private volatile boolean isClicked = false;

        /**
         * Private, so tips are made only through show. The dialog starts with its top edge at the
         * bottom of the usable screen area and its right edge at the right of that area. With
         * swidth and sheight still at -1 it would sit at x -261, y -1.
         */
        private MsgTipFrame(String content) {
            setTitle(ConstValue.NAME + "平台消息");
            setIconImage(ConstValue.MAIN);
            // Without a layout manager, the text pane is placed only by the bounds set below.
            setLayout(null);
            setAlwaysOnTop(true);
            this.setResizable(false);
            this.setSize(260, 180);

            int x = (int) ConstValue.swidth - this.getWidth();
            int y = (int) ConstValue.sheight;
            this.setLocation(x, y);

            msgArea = new JTextPane();
            msgArea.setSize(260, 152);
            msgArea.setEditable(false);
            this.setBackground(new Color(252, 254, 255));
            msgArea.setBackground(this.getBackground());
            msgArea.setBounds(5, 5, 250, 140);
            this.getContentPane().add(msgArea);

            msgArea.setContentType("text/html");
            msgArea.setText(content);

            //添加监听器
            MouseAdapter clickListener = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    MsgTipFrame.this.setClicked(true);
                }

                public void mouseClicked(MouseEvent e) {
                    MsgTipFrame.this.setClicked(true);
                }
            };
            this.addMouseListener(clickListener);
            // The text pane takes the clicks made on it, so it gets the listener too.
            msgArea.addMouseListener(clickListener);
            //用于超链接的链接
            msgArea.addHyperlinkListener(new HyperlinkListener() {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    // Only activation, a click on the link, opens the browser; hover events are
                    // ignored.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        try {
                            String link = e.getDescription().trim();
                            URI uri = new URI(link);
                            if (uri.getScheme() == null) {
                                uri = new URI("http://" + link);
                            }
                            Desktop.getDesktop().browse(uri);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }
            });
            //启动窗口移动线程
            (new TipWindowMoveThread(this)).start();
        }

        /**
         * Returns at once; the tip is not modal and its own thread removes it.
         */
        public static void show(String content) {
            MsgTipFrame msgTipFrame = new MsgTipFrame(content);
            msgTipFrame.setVisible(true);
            //窗口会自动消失
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean isClicked) {
            this.isClicked = isClicked;
        }

    }

    //=======================================================================================================

    public static void report(Message messageLevel, String message) {
        try {
            // The look and feel class is loaded by name; if it cannot be set, the error is ignored
            // and the current look and feel stays.
            UIManager.setLookAndFeel("org.fife.plaf.VisualStudio2005.VisualStudio2005LookAndFeel");
        } catch (Exception e) {
        }
        // A null level throws NullPointerException here; each enum value has its own case, so no
        // value reaches the default branch. The sound starts before the modal dialog, which blocks
        // the caller until the user closes it.
        switch (messageLevel) {
            case ERROR:
                AudioUtils.playError();
                JOptionPane.showMessageDialog(null, message, ConstValue.ERRORTITLE, JOptionPane.ERROR_MESSAGE);
                break;
            case INFO:
                AudioUtils.playInfo();
                JOptionPane.showMessageDialog(null, message, ConstValue.INFOTITLE, JOptionPane.INFORMATION_MESSAGE);
                break;
            case SUCCEED:
                AudioUtils.playSuccess();
                JOptionPane.showMessageDialog(null, message, ConstValue.SUCCEEDTITLE, JOptionPane.INFORMATION_MESSAGE);
                break;
            case WARNING:
                AudioUtils.playWarning();
                JOptionPane.showMessageDialog(null, message, ConstValue.WARNINGTITLE, JOptionPane.WARNING_MESSAGE);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出确认框，用户选择“是”时返回true
     */
    public static boolean inform(String message) {
        RenrifenSwingBaseUtils.setLookAndFeel();
        // Blocks until answered, and the sound plays only after the dialog closes, unlike report.
        // Closing the dialog without choosing gives CLOSED_OPTION, which counts as no.
        int rst = JOptionPane.showConfirmDialog(null, message, ConstValue.INFOTITLE, JOptionPane.YES_NO_OPTION);
        AudioUtils.playInfo();
        return rst == JOptionPane.YES_OPTION;
    }

    public static void alertError(String message) {
        MessageReport.report(MessageReport.Message.ERROR, message);
    }

    public static void alertWarn(String message) {
        MessageReport.report(MessageReport.Message.WARNING, message);
    }

    public static void alertSuccess(String message) {
        MessageReport.report(MessageReport.Message.SUCCEED, message);
    }

    public static void alertInfo(String message) {
        MessageReport.report(MessageReport.Message.INFO, message);
    }

    /**
     * Unlike the alert methods, this neither blocks nor plays a sound.
     */
    public static void msgtip(String message) {
        MsgTipFrame.show(message);
    }
}
