/*
 * A JButton that can paint its own background colour for each state instead of leaving that to the
 * look and feel. setColor turns off the look-and-feel fill and opacity. paintComponent then picks
 * the colour on every repaint and fills the bounds before the normal text and icon are drawn on
 * top. The state colours are read only at paint time, so they can be set in any order.
 */
package com.renrifen.craky.componentc;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * Once a colour is set, the button paints its background in the colour of its state: pressed,
 * rollover, focused, then normal.
 */
public class JCButton extends JButton {
	private static final long serialVersionUID = 1L;
	private Color color;
	private Color rolloverColor;
	private Color focusColor;
	private Color pressedColor;

	public JCButton(String text) {
		super(text);
	}

	public void setColor(Color color) {
		this.color = color;
		// If the look and feel kept filling the content area, it would paint over the colour drawn
		// in paintComponent, and the state colours would not show.
		setContentAreaFilled(false);
		setOpaque(false);
	}

	public void setRolloverColor(Color rolloverColor) {
		this.rolloverColor = rolloverColor;
	}

	public void setFocusColor(Color focusColor) {
		this.focusColor = focusColor;
	}

	public void setPressedColor(Color pressedColor) {
		this.pressedColor = pressedColor;
	}

	/**
	 * deriveFont with a float changes only the point size and keeps family and style, so 14 gives
	 * a 14-point font of the same face.
	 */
	public void setFontSize(int size) {
		setFont(getFont().deriveFont((float) size));
	}

	@Override
	protected void paintComponent(Graphics g) {
		ButtonModel model = getModel();
		Color state = color;
		if (model.isPressed() && pressedColor != null)
			state = pressedColor;
		else if (model.isRollover() && rolloverColor != null)
			state = rolloverColor;
		else if (isFocusOwner() && focusColor != null)
			state = focusColor;
		// state is null when setColor was never called and no state colour matches, so nothing is
		// filled and the look and feel paints as usual.
		if (state != null) {
			g.setColor(state);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// This runs after the fill, so text and icon are drawn over the state colour rather than
		// under it.
		super.paintComponent(g);
	}
}
