/*
 * Stand-in for the licensed tool that the platform server hands out: the main program loads it only
 * over HTTP, through its NetworkClassLoader, and calls excute().
 */
package stub.tool;

import javax.swing.JFrame;

public class ShopGroupExcutor {

	public void excute() {
		JFrame frame = new JFrame(getClass().getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(420, 160);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
