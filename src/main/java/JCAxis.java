/*
 * Draws tick marks and labels beside a spectrum image, with times along a horizontal axis and
 * rounded frequencies along a vertical one. The image converts each axis index to a pixel
 * position, and the Info supplies the label text for that index. Labels are thinned so that none
 * is drawn closer than a fixed spacing to the previous one. The default range covers the whole of
 * Info's matching axis, so the axes must exist before an axis is built.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

public class JCAxis extends JComponent
{

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	JCSpectrumImage mJCSpectrumImage;
	Info info;
	private int orientation;
	private int low;
	private int high;
	private Font mFont;
	private float mFontSize;
	private String mFontName;



	public JCAxis(JCSpectrumImage jcs, Info info, int orientation, int length)
	{

		this.orientation = orientation;
		mJCSpectrumImage = jcs;
		this.info = info;
		setRange();
		mFontSize = 14.0f;
		mFontName = "Lucida Sans Bold";
		mFont = new Font(mFontName, Font.PLAIN, 14).deriveFont(mFontSize);

		// The vertical axis is seven digit widths wide and the horizontal one three text ascents
		// high; the other side takes the given length.
		int w = 7 * this.getFontMetrics(mFont).charWidth('0');
		int h = 3 * this.getFontMetrics(mFont).getAscent();


		switch (orientation) {
			case HORIZONTAL:
				setPreferredSize(new Dimension(length, h));
				break;
			case VERTICAL:
				setPreferredSize(new Dimension(w, length));
				break;
			default:
				setPreferredSize(new Dimension(w, length));
		}

	}

	public final void paintComponent(Graphics g)
	{

		switch (orientation)	{
			case HORIZONTAL:
				paintHorizontal(g);
				break;
			case VERTICAL:
				paintVertical(g);
				break;
			default:
				paintVertical(g);
		}

	}

	public final void paintHorizontal(Graphics g)	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(mFont);
		FontRenderContext frc = g2.getFontRenderContext();
		float x, lastX;
		float thicken, tlength, tspace;
		GeneralPath path = new GeneralPath();
		// All sizes derive from the widest time label: ticks are 1.5 label widths apart, so
		// neighbouring centred labels never overlap.
		RectangularShape r2d = g2.getFont().getStringBounds("00:00:00.000" , frc);
		float textHeight = (float) r2d.getHeight();
		float stringWidth = (float) r2d.getWidth();
		tspace = 1.5f * stringWidth;
		thicken = 0.1f * textHeight;
		tlength = 0.25f * textHeight;
		// Starting half a spacing left of zero means the first tick needs x > 0.75 label widths,
		// which keeps its centred label from being cut off at the left edge.
		lastX = -tspace/2;
		// Indices whose pixel lies within tspace of the last drawn tick get neither a tick nor a
		// label.
		for (int i =low; i<high; i++)	{
			x = mJCSpectrumImage.imageXToPix(i);
			if (x - lastX > tspace) {
				path.moveTo(x, thicken);
				path.lineTo(x, thicken+tlength);
				lastX = x;
				String time = info.getTimeString(info.getTime(i));
				g2.drawString(time, x - (float) g2.getFont().getStringBounds(time, frc).getWidth() / 2.0f, 2*thicken + tlength + textHeight);
			}
		}

		g2.draw(path);
	}

	public final void paintVertical(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Dimension size = getSize();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(mFont);
		FontRenderContext frc = g2.getFontRenderContext();
		float y, height;
		float stringWidth;
		float thicken, tlength, tspace;
		GeneralPath path = new GeneralPath();
		RectangularShape r2d = g2.getFont().getStringBounds("0" , frc);
		height = (float) r2d.getHeight();
		stringWidth = (float) r2d.getWidth();
		// Ticks are at least 1.5 text heights apart, and the second test drops any label whose
		// baseline would fall below the component.
		tspace = 1.5f * height;
		thicken = 0.5f * stringWidth;
		tlength = 0.5f * stringWidth;
		float lastY = -tspace/2;
		for (int i =low; i<high; i++) {
			y = mJCSpectrumImage.imageYToPix(i);
			if (y - lastY > tspace && y+height/2 - 1 < size.height) {
				path.moveTo(thicken, y);
				path.lineTo(thicken+tlength,y);
				lastY = y;
				// The baseline sits half a text height below the tick, so the label appears
				// vertically centred on it.
				g2.drawString(Integer.toString(Math.round(info.getFreq(i))), 2*thicken + tlength, y+height/2-1);
			}
		}
		g2.draw(path);
	}

	/**
	 * Resets the range to the full length of the axis this component shows.
	 */
	public final void setRange() {
		switch (orientation) {
			case HORIZONTAL:
				high = info.axis1.length;
				break;
			case VERTICAL:
				high = info.axis2.length;
				break;
			default:
				high = info.axis2.length;
		}
		setRange(0, high);
	}

	/**
	 * Labels are drawn for indices from l up to but not including h, and the repaint shows the new
	 * range at once.
	 */
	public final void setRange(int l, int h)
	{
		low = l;
		high = h;
		repaint();
	}

}
