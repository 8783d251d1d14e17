package org.jb2011.lnf.beautyeye.mine;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class LinkLabel
		extends JLabel
{
	private static final long	serialVersionUID	= 1L;
	private boolean				selected			= false;

	/**************************** Constructors *****************************/
	/**
	 * Creates a link label with the given text.
	 * @param labelText - Text of the label
	 */
	public LinkLabel(String labelText)
	{
		// JLabel's constructor calls setText, which wraps the text: two non-breaking spaces indent
		// the underlined text. getText strips them again along with the markup.
		super(labelText);
		// Blue is the unselected color; setSelected switches between it and red.
		this.setForeground(Color.blue);

		this.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e)
			{
				setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
	}

	/**
	 * Returns the text of the label with the HTML markup removed.
	 * @return plain text of the label
	 */
	@Override
	public String getText()
	{
		// setText always wraps its argument, so stripping the markup here returns plain text,
		// unless the text itself contains these tags.
		String text = super.getText();
		return text.replace("<HTML>", "").replace("</HTML>", "").replace("<U>",
			"").replace("</U>", "").replace("&nbsp;", "");
	}

	/**
	 * Return if the label is selected
	 * @return true if is selected
	 */
	public boolean isSelected()
	{
		return this.selected;
	}

	/**
	 * Set the selected state of the label.
	 * if is selected, the color is red
	 * @param selected to switcher between colors
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if (selected)
		{
			this.setForeground(Color.red);
		}
		else
		{
			this.setForeground(Color.blue);
		}
	}

	/**
	 * Sets the text of the label, wrapped in underlined HTML.
	 * @param text - New text for the label
	 */
	@Override
	public void setText(String text)
	{
		// A null text is concatenated as "null".
		super.setText("<HTML>&nbsp;&nbsp;<U>" + text + "</U></HTML>");
	}

}
