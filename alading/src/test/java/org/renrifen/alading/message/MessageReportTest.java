/*
 * Shows a message tip with an HTML link, then checks that its text pane shows only the link text
 * and that a mouse press on that text marks the tip as clicked.
 */
package org.renrifen.alading.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;
import org.renrifen.alading.message.MessageReport.MsgTipFrame;

public class MessageReportTest {

	@Test
	public void tipShowsItsLinkAndStaysWhenItsTextIsClicked() throws Exception {
		MessageReport.msgtip("<a href=\"example.org\">offer</a>");
		MsgTipFrame tip = null;
		// The last displayable MsgTipFrame among all windows is taken to be the tip just shown.
		for (Window window : Window.getWindows()) {
			if (window instanceof MsgTipFrame && window.isDisplayable())
				tip = (MsgTipFrame) window;
		}
		JTextPane text = (JTextPane) tip.getContentPane().getComponent(0);
		Document document = text.getDocument();
		assertEquals("offer", document.getText(0, document.getLength()).trim());

		// The press is dispatched on the event thread and waited for, so isClicked is read only
		// after the listener has run.
		SwingUtilities.invokeAndWait(() -> text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
		assertTrue(tip.isClicked());
		tip.dispose();
	}
}
