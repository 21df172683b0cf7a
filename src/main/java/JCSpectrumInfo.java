/*
 * Draws two lines of text above the spectrum image. The first is a header built from the Info
 * fields; the second gives the time, frequency, image position and flux at the last mouse
 * position. setPositionInfo stores that position and repaints. paintComponent then resets the pen
 * to the top and calls nextLine for each line, so the lines stack downward.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

public class JCSpectrumInfo extends JComponent {

	int curX;
	int curY;

	int mouseX;
	int mouseY;

	Info mInfo;
	
	Font mFont;  
	float mFontSize;	//font size
	String mFontName;	// Name of font

	public JCSpectrumInfo(Info info) {
		mInfo=info;
		mouseX= mouseY = 0;
		setPreferredSize(new Dimension(20, 50));

		// get the font size
		 mFontSize=14.0f;
		
		// choose font
		mFontName="Lucida Sans Bold";
		
  		// deriveFont takes its size from mFontSize, so this size replaces the 14 passed to the
  		// constructor.
  		mFont = new Font(mFontName,Font.PLAIN,14).deriveFont(mFontSize);	
	}

	public final void nextLine(String line, Graphics g) {

		Graphics2D g2 = (Graphics2D)g;
		FontRenderContext frc = g2.getFontRenderContext();
		Font f=g2.getFont();
		RectangularShape bounds = f.getStringBounds(line, frc);
		// curY is the text baseline, so the height is added before drawing; for example, a
		// 17-pixel-high first line is drawn at baseline 17, inside the top edge.
		curY += bounds.getHeight();
		curX = 10;
		g.drawString(line, curX, curY);
	}


	public final void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setFont(mFont);	// set the font
		
		// Resetting here makes every repaint start again at the top instead of continuing below
		// the previous paint.
		curX = 0;
		curY = 0;
		
		StringBuffer sb1 = new StringBuffer(String.valueOf(mInfo.content));
		sb1.append(' ');
		sb1.append(mInfo.timeObs);
		sb1.append(" - ");
		sb1.append(mInfo.timeEnd);
		sb1.append("(");
		sb1.append(mInfo.date);
		sb1.append(")");
		nextLine(sb1.toString(), g); 
		
		StringBuffer sb2 = new StringBuffer(String.valueOf(mInfo.getTimeString(mInfo.getTime(mouseX))));
		sb2.append(" at ");
		sb2.append(mInfo.getFreq(mouseY));
		sb2.append(' ');
		sb2.append(mInfo.axisUnit2);
		sb2.append(" (");
		sb2.append(mouseX);
		sb2.append('/');
		sb2.append(mouseY);
		sb2.append(")  Flux=");
		// The cast truncates the flux toward zero.
		sb2.append((int)mInfo.getFlux(mouseX,mouseY));
		nextLine(sb2.toString(), g); 
	}


	/**
	 * JCSpectrumImage passes image coordinates here, already converted from mouse pixels by
	 * pixToImageX and pixToImageY.
	 */
	public final void setPositionInfo(int x, int y) {
		mouseX = x;
		mouseY = y;
		repaint();
	}

}
