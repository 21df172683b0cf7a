import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.IndexColorModel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Owns the spectrum, its image and the axis, scrollbar and color controls around it, and relays
 * events between them. The image calls back into this component, so the field set by each
 * constructor step must exist before the next step runs.
 */
public class JCSpectrum extends JComponent implements AdjustmentListener, ChangeListener {


	private Spectrum mSpectrum	= null;


	// Components
	private JCSpectrumImage mJCSpectrumImage	= null;
	private JCSpectrumInfo mJCSpectrumInfo	= null;
	
	private Scrollbar horizSB;
	private Scrollbar vertSB;
	
	private JCAxis vertAxis;
	private JCAxis horizAxis;

	private JCGraph mJCGraph;
	
	private JSlider minColor;
	private JSlider maxColor;

	private JCEastside mJCEastside;
	private JCSouthside mJCSouthside;

	private JProgressBar	mJProgressBar;

	private String	mPaletteName	= "";

	
	/**
	 * Create a JCSpectrum component for the given file name.
	 *
	 */
	public JCSpectrum(String fname) {
		Runtime.getRuntime().gc();

		// create a Spectrum object
		mSpectrum = new Spectrum(fname);
		Runtime.getRuntime().gc();

		// create an image component
		mJCSpectrumImage = new JCSpectrumImage(mSpectrum.getRaster(), Palette.getPalette(mPaletteName), this);
		Runtime.getRuntime().gc();

		// attach a rectangle info panel
		mJCSpectrumInfo = new JCSpectrumInfo(mSpectrum.getInfo());
		Runtime.getRuntime().gc();

		// size of the image
		int xlen = mJCSpectrumImage.getImageWidth();
		int ylen = mJCSpectrumImage.getImageHeight();
		
		// create shift controls
		mJCEastside = new JCEastside(this, this, ylen);
		mJCSouthside = new JCSouthside(this, this, xlen);

		setLayout(new BorderLayout());

		add(mJCSpectrumInfo, BorderLayout.NORTH );
		
		add(mJCEastside, BorderLayout.EAST);
		add(mJCSouthside, BorderLayout.SOUTH);
		
		add(mJCSpectrumImage, BorderLayout.CENTER );		

		
		validate();

	}

	/**
	 * Keeps the south side's spare panel at the east side's width and without height, so the
	 * horizontal axis, scrollbar and graph are as wide as the image, and lays them out again.
	 */
	public void adjustSize() {
		Dimension size = new Dimension(mJCEastside.getPreferredSize().width, 0);
		mJCSouthside.jp.setMinimumSize(size);
		mJCSouthside.jp.setPreferredSize(size);
		mJCSouthside.jp.setMaximumSize(size);
		mJCSouthside.invalidate();
		validate();
	}


	/**
	 * Adjustment listener for the scrollbars.
	 */
	public final void adjustmentValueChanged(AdjustmentEvent evt) {

		// A scrollbar's value is the left or top edge of the view and its visible amount is the
		// view's size, so the two bars together describe the view rectangle in image pixels.
		Rectangle roi = new Rectangle(
			horizSB.getValue(),
			vertSB.getValue(),
			horizSB.getVisibleAmount(),
			vertSB.getVisibleAmount()
		);

		mJCSpectrumImage.setView(roi);
	}


	/**
	 * Apply the background operation of the spectrum to the region of interest.
	 */
	public final void background() {
		Rectangle roi = mJCSpectrumImage.getRoi();   // the location of the roi region
		mSpectrum.background(roi);
		mJCSpectrumImage.setRaster(mSpectrum.getRaster());
	}


	public void finalize() {
	}


	/**
	 * Get the current value of maxColor.
	 * @return 	the current value of maxColor
	 */
	public final int getMaxColorValue() { return maxColor.getValue(); }


	/**
	 * Get the current value of minColor.
	 * @return 	the current value of minColor
	 */
	public final int getMinColorValue() { return minColor.getValue(); }


	/**
	 * Integrate the spectrum within the region of interest
	 */
	public final void integrate() {
		Rectangle roi = mJCSpectrumImage.getRoi();   // the location of the roi region
		// Only the region's width is passed on, and its position is not used. Without a region
		// set, getRoi returns the whole image, giving one less than the image width.
		mSpectrum.integrate(roi.width);
		mJCSpectrumImage.setRaster(mSpectrum.getRaster());
	}


    /**
	 * recompute colormap using the data in the current view
	 */
	public final void rescaleColor() {
		Rectangle roi = mJCSpectrumImage.getView();
		// Extrema are taken from the current view only. The sliders are then moved to match; each
		// move may fire stateChanged, and the color model set last is the one computed here.
		mSpectrum.computeExtrema(roi);
		int min = mSpectrum.getMinValue();
		int max = mSpectrum.getMaxValue();
		// update the colormap
		IndexColorModel icm = Palette.getPalette(mPaletteName, min, max);
		minColor.setValue(min);
		maxColor.setValue(max);
		mJCSpectrumImage.setColorModel(icm);
	}


	/**
	 * Set the color limits.
	 * @param min
	 * @param max
	 */
	public final void setColorValues(int min, int max) {
		minColor.setValue(min);
		maxColor.setValue(max);
		updateColor();
	}


	/**
	 * Set the palette of the image.
	 * @param name 	the name of the palette to be used
	 * @see	Palette#getPalette
	 */
	public final void setPaletteName(String name) {
		mPaletteName = name;
		updateColor();
		repaint();
	}


	/**
	 * Set the position information for the image.
	 */
	public final void setPositionInfo(int x, int y) {
		mJCSpectrumInfo.setPositionInfo(x, y);
		updateGraph(y);
	}

	/**
	 * Shift the region of interest to a selected channel
	 */
	public final void shiftChannel() {
		Rectangle roi = mJCSpectrumImage.getRoi();   // the location of the roi region
		Rectangle view = mJCSpectrumImage.getView(); // the location of the current view
		// A negative y means no region is set. The channel shift runs height + 1 times at the same
		// row, and the view is put back afterwards because setView also clears the region.
		if (roi.y < 0) return;
		for (int i=0; i<=roi.height; i++) mSpectrum.shiftChannel(roi.y);
		mJCSpectrumImage.setRaster(mSpectrum.getRaster());
		mJCSpectrumImage.setView(view);
	}


	/**
	 * Change event handler, mainly for the changes of colors.
	 */
	public final void stateChanged(ChangeEvent e) {
		updateColor();
	}


	/**
	 * Zoom out of the current view.
	 */
	public final void unzoom() {
		mJCSpectrumImage.unzoom();
	}


	public final void unzoomAll() {
		mJCSpectrumImage.unzoomAll();
	}


    /**
	 * Update the color of the image.
	 */
	public final void updateColor() {
		// The slider range is 0 to 255, so the palette limits always fall in that range.
		IndexColorModel icm = Palette.getPalette(mPaletteName, minColor.getValue(), maxColor.getValue());
		mJCSpectrumImage.setColorModel(icm);
	}


	/**
	 * Update the graph panel to a given y-location
	 */
	public final void updateGraph(int y) {
		Rectangle view = mJCSpectrumImage.getView();
		mJCGraph.setData(mSpectrum.getLightcurve(y, view.x, view.width));
	}


	/**
	 * Update the view of the image.
	 * @param view 	the location of roi region
	 */
	public final void updateView(Rectangle view) {
		// The scrollbars only exist once the east and south sides are built. Until then view
		// updates from the image are ignored, and in this component's own constructor that happens
		// before they are built.
		if (horizSB != null && vertSB != null) {
			horizSB.setVisibleAmount(view.width);
			vertSB.setVisibleAmount(view.height);
			horizSB.setBlockIncrement(view.width);
			vertSB.setBlockIncrement(view.height);
			horizSB.setValue(view.x);
			vertSB.setValue(view.y);
			// The axes show the view in image coordinates, so each range runs from the view's edge
			// to that edge plus its size.
			vertAxis.setRange(view.y, view.y+view.height);
			horizAxis.setRange(view.x, view.x+view.width);
			updateGraph(view.y);
			repaint();
		}
	}


	/**
	 * Zoom the view to the region of interest region.
	 */
	public final void zoom() {
		mJCSpectrumImage.zoom();
	}


	/**
	 * The scrollbars on the east side of the image. They serve both setting
	 * the view of the image, and modifying the colore range.
	 */
	static class JCEastside extends JComponent {
		static class JCColorHandles extends JComponent {

			private final JCEastside eastside;

			public JCColorHandles(JCEastside east, JCSpectrum spectrum, int ylen) {

				eastside = east;

				setPreferredSize(new Dimension(15, ylen));
				setLayout(new GridLayout(2, 1));

				// Stores the sliders in the outer component's fields, where its getters and
				// updateColor read them. The slider added first, max, sits in the upper grid cell.
				eastside.spectrum.maxColor = new JSlider(JSlider.VERTICAL, 0, 255, 0xff);
				add(eastside.spectrum.maxColor);

				eastside.spectrum.minColor = new JSlider(JSlider.VERTICAL, 0, 255, 0);
				add(eastside.spectrum.minColor);
				
				eastside.spectrum.minColor.addChangeListener(spectrum);
				eastside.spectrum.maxColor.addChangeListener(spectrum);
			}
		}

		private final JCSpectrum spectrum;

		private JCColorHandles mJCColorHandles;

		public JCEastside(JCSpectrum spectrum, JCSpectrum colorPanel, int ylen) {
			this.spectrum = spectrum;
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			
			spectrum.vertAxis = new JCAxis(spectrum.mJCSpectrumImage, spectrum.mSpectrum.getInfo(), JCAxis.VERTICAL, ylen);
			add(spectrum.vertAxis);

			// Visible amount equal to the maximum makes the first view the whole image height,
			// with nothing to scroll.
			spectrum.vertSB = new Scrollbar(Scrollbar.VERTICAL, 0, ylen, 0, ylen);
			spectrum.vertSB.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			mJCColorHandles = new JCColorHandles(this, colorPanel, ylen);
			
			add(spectrum.vertSB);
			add(mJCColorHandles);

			spectrum.vertSB.addAdjustmentListener(colorPanel);

		}
	}

	/**
	 * The axis and scrollbar on the south side (below) the image, used for
	 * setting the view of the image.
	 */
	static class JCSouthside extends JComponent {

		static class JCSouthHandles extends JComponent {
			private final JCSouthside southside;

			public JCSouthHandles(JCSouthside south, JCSpectrum spectrum, int xlen) {
				southside = south;

				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				
				southside.spectrum.horizAxis = new JCAxis(southside.spectrum.mJCSpectrumImage,southside.spectrum.mSpectrum.getInfo(), JCAxis.HORIZONTAL, xlen);
				add(southside.spectrum.horizAxis);
				
				// As with the vertical bar, the first view covers the whole image width.
				southside.spectrum.horizSB = new Scrollbar(Scrollbar.HORIZONTAL, 0, xlen, 0, xlen);
				add(southside.spectrum.horizSB);
				
				southside.spectrum.horizSB.addAdjustmentListener(spectrum);	
				southside.spectrum.horizSB.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				// The light curve of the channel under the mouse, across the current view.
				southside.spectrum.mJCGraph = new JCGraph(xlen, 60);
				add(southside.spectrum.mJCGraph);
			}
		}

		private final JCSpectrum spectrum;

		private JCSouthHandles mJCSouthHandles;
		private JPanel jp;

		public JCSouthside(JCSpectrum spectrum, JCSpectrum colorPanel, int xlen) {

			this.spectrum = spectrum;
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			jp = new JPanel();
			mJCSouthHandles = new JCSouthHandles(this, colorPanel,xlen);
			
			add(mJCSouthHandles);
			add(jp);
		}
	}
}
