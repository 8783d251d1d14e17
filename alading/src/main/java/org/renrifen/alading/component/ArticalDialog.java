/*
 * Shows a fixed 600x700 window that asks for an article title and body, and fills the list the
 * caller passed in. Confirm appends the title and then the content to that list, sets the answered
 * flag and disposes the window. Cancel only sets the flag. A caller can watch isGetted to learn
 * that a button was used, then tell confirm from cancel by whether the list grew by two. The
 * layout is null, so every component is placed by its own setBounds call.
 */
package org.renrifen.alading.component;

import com.renrifen.craky.componentc.JCButton;
import com.renrifen.craky.componentc.JCLabel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.renrifen.alading.component.frame.BaseFrame;
import org.renrifen.alading.constvalue.ConstValue;
import org.jb2011.lnf.beautyeye.component.BeautyBorderFactory;

public class ArticalDialog extends BaseFrame {
	private static final long serialVersionUID = -9175960959014937025L;
	private JLabel titleLabel;
	private JTextField title = BeautyBorderFactory.createJTextField();
	private JLabel contentLabel;
	private JTextArea content = BeautyBorderFactory.createJTextArea();
	private JButton submit;
	private JButton cancel;
	private ArrayList<String> values;
	/**
	 * Set to true by either button but not by the window's close box; DISPOSE_ON_CLOSE leaves it
	 * false.
	 */
	private boolean getted = false;

	/**
	 * The list is kept by reference, so the caller reads the answer from the same object it passed
	 * in.
	 */
	public ArticalDialog(String title, ArrayList<String> values) {
		setTitle(title);
		setValues(values);
		setIconImage(ConstValue.MAIN);
		setLayout(null);
		setSize(600, 700);
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		titleLabel = new JCLabel("请输入文章标题:");
		contentLabel = new JCLabel("请输入文章内容:");
		JScrollPane scrollPane = new JScrollPane(this.content);
		submit = new JCButton("确      定");
		cancel = new JCButton("取      消");
		this.titleLabel.setBounds(10, 0, 150, 30);
		this.title.setBounds(10, 33, 572, 30);
		this.contentLabel.setBounds(10, 68, 200, 30);
		// With a null layout the scroll pane needs explicit bounds; it sits between the content
		// label and the buttons at y 615.
		scrollPane.setBounds(10, 95, 572, 510);
		this.content.setBounds(0, 0, 570, 510);
		this.submit.setBounds(130, 615, 100, 40);
		this.submit.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {
			}

			// Appends after any existing entries, so a list that started empty ends up as [title,
			// content].
			public void mouseClicked(MouseEvent e) {
				ArticalDialog.this.values.add(ArticalDialog.this.title.getText());
				ArticalDialog.this.values.add(ArticalDialog.this.content.getText());
				setGetted(true);
				ArticalDialog.this.dispose();
			}
		});
		this.cancel.setBounds(380, 615, 100, 40);
		this.cancel.addMouseListener(new MouseListener() {

			public void mouseReleased(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {
			}

			// Marks the dialog as answered without touching values, so a caller waiting on
			// isGetted stops and sees an unchanged list.
			public void mouseClicked(MouseEvent e) {
				setGetted(true);
				ArticalDialog.this.dispose();
			}
		});
		getContentPane().add(this.title);
		getContentPane().add(this.titleLabel);
		getContentPane().add(this.contentLabel);
		getContentPane().add(scrollPane);
		getContentPane().add(this.submit);
		getContentPane().add(this.cancel);
	}

	/**
	 * Opens the dialog on its own with an empty list.
	 */
	public static void main(String args[]) throws InstantiationException {
		ArticalDialog articalFrame = new ArticalDialog("请输入",
				new ArrayList<String>());
		articalFrame.setVisible(true);
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}

	public boolean isGetted() {
		return getted;
	}

	public void setGetted(boolean getted) {
		this.getted = getted;
	}
}
