import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

import javax.swing.JComponent;

/**
 * Shows part of an indexed image scaled to fill the component and lets a region of interest be
 * dragged over it. The view rectangle is in image pixels, while mRoi is in component pixels with
 * -1 meaning unset.
 */
public class JCSpectrumImage extends JComponent {

	private BufferedImage mImage;

    private Rectangle im = new Rectangle();

    private Rectangle mView = new Rectangle();
    
    Rectangle mRoi = new Rectangle();	//region of interest
 
    
    JCSpectrum parent;


	public JCSpectrumImage(WritableRaster raster, IndexColorModel icm, JCSpectrum caller) 
{
    	parent=caller;
		createImage(raster, icm);
		// Starts with the whole image in view and no region set.
		unzoomAll();

		addMouseMotionListener(new MouseMotionAdapter() { 
				public void mouseDragged(MouseEvent evt) {
				// If no press happened since the region was cleared, x or y is still -1, so a drag
				// does not grow a region.
				if (mRoi.x == -1 || mRoi.y == -1)  return;
				int x = evt.getX();
				int y = evt.getY();
				mRoi.width = x - mRoi.x;
				mRoi.height = y - mRoi.y;
				parent.setPositionInfo(pixToImageX(x), pixToImageY(y));
				repaint();
			}
			
			public void mouseMoved(MouseEvent evt) {parent.setPositionInfo(pixToImageX(evt.getX()), pixToImageY(evt.getY()));
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				mRoi.x = evt.getX();
				mRoi.y = evt.getY();
				mRoi.height = mRoi.width = 0;
				repaint();
			}
			public void mouseReleased(MouseEvent evt) {
				if (mRoi.x == -1 || mRoi.y == -1) return;
				int x = evt.getX();
				int y = evt.getY();
				mRoi.width = x - mRoi.x;
				mRoi.height = y - mRoi.y;
				// Stores the region with a positive width and height, so later code can count on a
				// non-negative size once the mouse is released.
				mRoi = cleanRoi(); 
			}
		});
    }


	final public void attachRaster(WritableRaster raster) {
		mImage.setData(raster);
	}


	/**
	 * Purge out negative regions
	 */
	final public Rectangle cleanRoi() {
		Rectangle roi = new Rectangle();
		// Flips a region dragged up or left. For example, x = 50 and width = -20 give x = 30 and
		// width = 20.
		roi.x = (mRoi.width>0)?mRoi.x:mRoi.x+mRoi.width;
		roi.y = (mRoi.height>0)?mRoi.y:mRoi.y+mRoi.height;
		roi.width = (mRoi.width>0)?mRoi.width:-mRoi.width;
		roi.height = (mRoi.height>0)?mRoi.height:-mRoi.height;
		return roi;
	}


	final public void createImage(WritableRaster raster, IndexColorModel icm) {
		mImage = new BufferedImage(raster.getWidth(), raster.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, icm);
		attachRaster(raster);
	}

	public void finalize() {
	}


	/**
	 * Get the height of the graphics, exclude the vertical space of the borders.
	 */
	final public int getGraphicsHeight() {
		Insets insets = getInsets();
		Dimension size = getSize();
		return size.height - insets.top - insets.bottom;
	}


	/**
	 * Get the width of the graphics, exclude the horizontal space of the borders.
	 */
	final public int getGraphicsWidth() {
		Insets insets = getInsets();
		Dimension size = getSize();
		return size.width - insets.left - insets.right;
	}


    final public int getImageHeight() {
		return mImage.getHeight();
    }


    final public int getImageWidth() {
		return mImage.getWidth();
    }


    /**
     * Return the region of interest region, translated to image coordinates;
     * return the entire image if the region of interest is not set
     */
    final public Rectangle getRoi() { 
     
     // return the entire image is the region of interest is not set 
     if (mRoi.x < 0 && mRoi.y < 0) {  
     
       // Width and height are one less than the image size.
       return new Rectangle(0,0,getImageWidth()-1,getImageHeight()-1);
     
     }
     
     int roiX = pixToImageX(mRoi.x);
     int roiY = pixToImageY(mRoi.y);
     // Width and height are the differences of both corners after conversion, so rounding is
     // applied to each edge on its own.
     int roiWidth = pixToImageX(mRoi.x + mRoi.width) - roiX;
     int roiHeight = pixToImageY(mRoi.y + mRoi.height) - roiY;
     return new Rectangle(roiX, roiY, roiWidth, roiHeight);
    }


    /**
     * Get the view of the image.
     * @return 	the view rectangle
     * @see	updateView
     */
    final public Rectangle getView() {
		return mView;
    }




	final public float imageXToPix(int x) {
		// invald if the size of region to be drawn is equal or less than zero
		if (im.width <= 0) return 0;
		float factor = (float)mView.width/im.width;
		// Adds half a pixel so the point maps to the middle of the image pixel. With a view width
		// of 100 over 400 screen pixels, the factor is 0.25 and image x 10 maps to 42.
		return (1.0F*x - mView.x + 0.5F)/factor;
	}


	final public float imageYToPix(int y) {
		// invald if the size of region to be drawn is equal or less than zero
		if (im.height <= 0) return 0;
		float factor = (float)mView.height/im.height;
		return (1.0F*y - mView.y + 0.5F)/factor;
	}


    public final void paintComponent(Graphics g) {
		Insets insets = getInsets();
		Dimension size = getSize();

		if (mImage!=null) {
			im.width = size.width - insets.left - insets.right;
			im.height = size.height - insets.top - insets.bottom;
			g.drawImage(mImage,
				insets.left, insets.top, im.width+insets.left, im.height+insets.top,
				mView.x, mView.y, mView.x+mView.width, mView.y+mView.height,
				null
			);
		}

		if (mRoi.x != -1 || mRoi.y != -1) {
			Rectangle rroi = cleanRoi();
			g.setColor(Color.white);
			g.drawRect(rroi.x , rroi.y , rroi.width , rroi.height );
		}
    }


	final public int pixToImageX(int x) {
		// invald if the size of region to be drawn is equal or less than zero
		if (im.width <= 0) return 0;
		float factor = (float)mView.width/im.width;
		// Converts screen pixels to image pixels. With a factor of 0.25 and view x 100, pixel 42
		// gives 110. The result is clamped so it never goes above the image width.
		int px = (int)Math.round(Math.floor(factor*x) + mView.x);
		return (px < mImage.getWidth()) ? px : mImage.getWidth();
	}


	final public int pixToImageY(int y) {
		// invald if the size of region to be drawn is equal or less than zero
		if (im.height <= 0) return 0;
		float factor = (float)mView.height/im.height;
		int py = (int)Math.round(Math.floor(factor*y) + mView.y);

		return (py < mImage.getHeight()) ? py : mImage.getHeight();
	}

    /**
     * Remove the region of interest rectangle.
     * @see	getRoi
     */
    final public void removeRoi() {
		// Sets every field to -1, the unset marker that the mouse handlers, paintComponent and
		// getRoi test for. It also refreshes the drawn size used by the conversions.
		mRoi.x = mRoi.y = mRoi.width = mRoi.height = -1;
		im.width = getGraphicsWidth();
		im.height = getGraphicsHeight();
	}

	public final void setColorModel(IndexColorModel icm) {
		// Builds a new image over the same raster, so changing the palette never copies or reloads
		// pixel data.
		mImage = new BufferedImage(icm, mImage.getRaster(), false, null);
		repaint();
	}


	final public void setRaster(WritableRaster raster) {
		attachRaster(raster);
		repaint();
	}


    final public void setRoitoView() {
		if (mImage==null || im==null) return;
		if (!(mRoi.x >= 0 && mRoi.y >= 0)) {
			unzoomAll();
			return;
		}

		// the scale factor from image to view coordinates
		float factor_x = (float)im.width/mRoi.width;
		float factor_y = (float)im.height/mRoi.height;

		// calculate mView
		int vx = pixToImageX((int)(-mRoi.x*factor_x));
		int vy = pixToImageY((int)(-mRoi.y*factor_y));
		int vw = pixToImageX((int)(im.width*factor_x)) - mView.x;
		int vh = pixToImageY((int)(im.height * factor_y)) - mView.y;

		if (vx < 0) vx = 0;
		if (vy < 0) vy = 0;
		if (vx + vw > mImage.getWidth()) vw = mImage.getWidth() - vx;
		if (vy + vh > mImage.getHeight()) vh = mImage.getHeight() - vy;
		if (vw < 1) vw = 1;
		if (vh < 1) vh = 1;

		mView = new Rectangle(vx, vy, vw, vh);
    }


    /**
     * Set mView to the specified rectangle.
     */
    public final void setView(Rectangle view) {
		mView = view;
		updateView();
		removeRoi();
		repaint();
    }


    /**
 	 * Set the mView to the mRoi rectangle.
     */
    final public void setViewtoRoi() {
		if (mImage==null || im==null) return;
		mView = getRoi();
    }


    /**
     * Zoom out so that the current view is shown within the region of interest rectangle.
     */
    final public void unzoom() {
		setRoitoView();
		removeRoi();
		updateView();
		repaint();
    }


    /**
 	 * Set the view to the full extent of the image.
     */
    final public void unzoomAll() {
		mView.x = mView.y = 0;

		// Full width is capped at 32000 pixels, while the height is never capped.
		mView.width = (mImage.getWidth()<32000) ? mImage.getWidth() : 32000;
		mView.height = mImage.getHeight();

		removeRoi();
		updateView();
		repaint();
    }


	final public void updateView() {
		parent.updateView(mView);
    }


    /**
     * Set the view to the given region of interest rectangle.
     */
    final public void zoom() {
		setViewtoRoi();
		removeRoi();
		updateView();
		repaint();
    }
}
