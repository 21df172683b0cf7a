/*
 * Draws a polyline of x/y value pairs, stretched to fill the component inside a 5-pixel margin.
 * The data comes from the constructor or from setData, and each time setExtrema records the bounds
 * used for scaling. Until data is set, painting draws nothing.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

public class JCGraph extends JComponent
{

	float[] val_x;
	float[] val_y;
	float min_x;
	float max_x;
	float min_y;
	float max_y;

	public JCGraph(int width, int height)	{
		val_x = null;
		val_y = null;

		setPreferredSize(new Dimension(width, height));

	}

	public JCGraph (float[] list_x, float[] list_y) {
		val_x = list_x;
		val_y = list_y;
		setExtrema();
	}

	final float max(float list[])
	{
		// The sentinels mean an empty list reports max -1e20 and min +1e20.
		float result = -1e20f;
		for (int i = 0; i < list.length; i++)		{
			if (list[i]>result) result = list[i];
		}
		return result;
	}

	final float min(float list[])
	{
		float result = +1e20f;
		for (int i = 0; i < list.length; i++)
		{
			if (list[i]<result) result = list[i];
		}
		return result;
	}

	public final void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Dimension dim = getSize();
		int h, w, marginX, marginY;
		float scaleX, scaleY;
		marginX = 5;
		marginY = 5;
		if (val_x == null ||val_y == null) return;  // graph empty
		w = dim.width - 2*marginX;
		h = dim.height - 2*marginY;
		// Without a spread in x or y that scale is 0, so a flat row lies along the bottom edge.
		scaleX = (max_x > min_x) ? w/(max_x - min_x) : 0;
		scaleY = (max_y > min_y) ? h/(max_y - min_y) : 0;
		GeneralPath path = new GeneralPath();
		// y is flipped because screen y grows downwards: with a height of 200, min_y 0 and max_y
		// 255, the value 255 maps to 200 - 190 - 5 = 5, the top margin.
		path.moveTo((val_x[0]-min_x) * scaleX + marginX,dim.height - (val_y[0]-min_y) * scaleY - marginY);

		for (int i =1; i<val_x.length; i++)
		{
			path.lineTo((val_x[i]-min_x) * scaleX + marginX,dim.height - (val_y[i]-min_y) * scaleY - marginY);
		}
		g2.draw(path);
	}



	public void setData(byte [] list) {
		val_x = new float [list.length];
		val_y = new float [list.length];
		for (int i=0; i<list.length; i++) {
			// x is the index and y is the unsigned byte, ranging from 0 to 255.
			val_y[i] = list[i] & 0xff;
			val_x[i] = i;
		}
		setExtrema();
		repaint();
	}

	/**
	 * Must be called after val_x or val_y change, since paintComponent scales with these bounds
	 * only.
	 */
	public void setExtrema()
	{
		min_x = min(val_x);
		max_x = max(val_x);
		min_y = min(val_y);
		max_y = max(val_y);
	}

}
