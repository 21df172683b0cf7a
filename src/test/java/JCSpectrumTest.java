/*
 * Opens a generated 40 by 20 8-bit FITS spectrum from a fresh temporary folder before each test,
 * then drives it as a user would. Mouse events go straight to the image component, menu operations
 * are called on the spectrum, and scrollbar and slider values are set directly. Each expected
 * value is worked out again from the file's pixel formula through value and originalRow, never
 * read back from the spectrum. It is then compared with the row the graph shows or with the colour
 * the image paints into an offscreen buffer. The helpers use the spectrum and image fields that
 * open sets, so they work only after it has run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of an opened spectrum: the info header and graph under the mouse, the region of
 * interest and the view, the Action menu and the colour controls.
 */
public class JCSpectrumTest
{
    /**
     * Image size in pixels; the image component is sized by the frame, not by these, so mouse
     * positions are component pixels that the spectrum scales to image pixels.
     */
    static final int W = 40, H = 20;

    /**
     * A new folder for each test, removed afterwards, holds the written spectrum file.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    JCSpectrum spectrum;
    JCSpectrumImage image;

    @Before
    public void open() throws Exception
    {
        // open lays out the frame and calls unzoomAll and adjustSize as the Viewer does, so the
        // image has its size and whole view before any test starts.
        spectrum = SpectrumFiles.open(SpectrumFiles.fits8(tmp.getRoot(), W, H).getPath());
        image = SpectrumFiles.find(spectrum, JCSpectrumImage.class);
    }

    /** The value shown at image column x, row y: the file's rows run bottom up. */
    static int value(int x, int y)
    {
        // Image row 0 is file row H - 1; for example value(6, 4) reads file row 15, column 6,
        // giving (15 * 7 + 6 * 3) % 256 = 123.
        return SpectrumFiles.fitsValue(H - 1 - y, x);
    }

    /**
     * Builds a button-1 event with one click and no modifiers at component pixel (x, y) and
     * dispatches it to the image, so its listeners run on the test thread without the frame being
     * shown.
     */
    void mouse(int id, int x, int y)
    {
        image.dispatchEvent(new MouseEvent(image, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Drags a region of interest between two component pixels. */
    void drag(int x1, int y1, int x2, int y2)
    {
        // The press fixes one corner of the region and the drag and release fix the other.
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /** Drags a region from a quarter of the way in to the given right edge and half the height. */
    void dragRegion(int right)
    {
        // With right at half the width this covers about image columns 10 to 20 and rows 5 to 10.
        drag(image.getWidth() / 4, image.getHeight() / 4, right, image.getHeight() / 2);
    }

    /** The colour the image component paints at the middle of image pixel (x, y). */
    int shown(int x, int y)
    {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The frame is never shown, so paintComponent is called directly into an offscreen RGB
        // buffer of the component's size, and the image pixel is turned into the component pixel
        // that is read back.
        image.paintComponent(out.getGraphics());
        return out.getRGB((int) image.imageXToPix(x), (int) image.imageYToPix(y));
    }

    Scrollbar scrollbar(int orientation)
    {
        // Searches depth first and returns the first scrollbar of that orientation, or null if
        // there is none.
        for (Scrollbar sb : SpectrumFiles.findAll(spectrum, Scrollbar.class))
            if (sb.getOrientation() == orientation) return sb;
        return null;
    }

    int[] originalRow(int y)
    {
        // Recomputed from the file formula, so the expected row stays the same after an operation
        // has rewritten the spectrum's pixels.
        int[] row = new int[W];
        for (int x = 0; x < W; x++) row[x] = value(x, y);
        return row;
    }

    @Test
    public void headerShowsTimeFrequencyAndFluxUnderTheMouse()
    {
        // The middle of the component falls on about image pixel (20, 10), hence the tolerance of
        // one pixel below.
        mouse(MouseEvent.MOUSE_MOVED, image.getWidth() / 2, image.getHeight() / 2);
        JCSpectrumInfo header = SpectrumFiles.find(spectrum, JCSpectrumInfo.class);
        assertEquals(W / 2, header.mouseX, 1);
        assertEquals(H / 2, header.mouseY, 1);
        // setPositionInfo sets the position directly in image pixels, without the mouse scaling.
        spectrum.setPositionInfo(6, 4);
        Info info = header.mInfo;
        assertEquals(6, header.mouseX);
        assertEquals(4, header.mouseY);
        // 12:30:15 + TZERO1 10 s + 6 steps of 0.5 s.
        assertEquals("12:30:28.000", info.getTimeString(info.getTime(6)));
        // Row 4 is file row 15, so the frequency is TZERO2 100 plus TSCAL2 2 times 15, that is
        // 130.
        assertEquals(100 + 2 * (H - 1 - 4), info.getFreq(4), 0);
        // The flux is the file's value at the pixel under the mouse.
        assertEquals(value(6, 4), info.getFlux(6, 4), 0);
    }

    @Test
    public void graphShowsTheChannelUnderTheMouseAcrossTheView()
    {
        // Rows 3 and 12 hold values on both sides of 128.
        SpectrumFiles.assertRow(originalRow(3), SpectrumFiles.row(spectrum, 3));
        // File bytes above 127 are stored as negative Java bytes, so these rows match only if they
        // are read back unsigned: row 3 runs from 112 to 229 and row 12 from 49 to 166.
        SpectrumFiles.assertRow(originalRow(12), SpectrumFiles.row(spectrum, 12));
        dragRegion(image.getWidth() / 2);
        // After zooming into the region the graph covers only the view's columns, so the row is
        // view.width long and entry i belongs to image column view.x + i.
        spectrum.zoom();
        Rectangle view = image.getView();
        float[] row = SpectrumFiles.row(spectrum, 7);
        assertEquals(view.width, row.length);
        for (int i = 0; i < view.width; i++)
            assertEquals(value(view.x + i, 7), row[i], 0);
    }

    @Test
    public void timeAxisScrollbarAndGraphAreAsWideAsTheImage()
    {
        Container handles = SpectrumFiles.find(spectrum, JCGraph.class).getParent();
        Container frame = SwingUtilities.getWindowAncestor(spectrum);
        // The current frame size and two others are tried, so the widths must follow the layout
        // after each resize and validate.
        for (Dimension size : new Dimension[] {frame.getSize(), new Dimension(900, 600), new Dimension(500, 300)})
        {
            frame.setSize(size);
            frame.validate();
            int south = 0;
            for (Class<? extends Component> type : List.of(JCAxis.class, Scrollbar.class, JCGraph.class))
            {
                Component c = SpectrumFiles.find(handles, type);
                assertEquals(size + " " + type, image.getWidth(), c.getWidth());
                // Summed heights of the three components, which with the header take all of the
                // spectrum's height not given to the image.
                south += c.getHeight();
            }
            int header = SpectrumFiles.find(spectrum, JCSpectrumInfo.class).getHeight();
            assertEquals(size.toString(), spectrum.getHeight() - header - south, image.getHeight());
        }
    }

    @Test
    public void aNewSpectrumShowsTheWholeImageWithNoRegion() throws Exception
    {
        // A second folder is needed because fits8 always writes spec8.fit and the root already
        // holds that file; the spectrum is built directly, without open's unzoomAll and
        // adjustSize.
        JCSpectrum fresh = new JCSpectrum(SpectrumFiles.fits8(tmp.newFolder(), W, H).getPath());
        JCSpectrumImage freshImage = SpectrumFiles.find(fresh, JCSpectrumImage.class);
        // The view is the whole image from the start, while the default region is one smaller in
        // each size, (0, 0, 39, 19).
        assertEquals(new Rectangle(0, 0, W, H), freshImage.getView());
        // Without a region, the region operations work on the whole image.
        assertEquals(new Rectangle(0, 0, W - 1, H - 1), freshImage.getRoi());
    }

    @Test
    public void regionZoomScrollUnzoomAndUnzoomAll()
    {
        int w = image.getWidth(), h = image.getHeight();
        // Dragged up and left, the region still runs right and down from its top left corner.
        drag(w / 2, h / 2, w / 4, h / 4);
        // Dragged from the middle back to the quarter point, the region lands near image column
        // 10, row 5, about 10 wide and 5 high; the tolerance of one absorbs pixel rounding.
        Rectangle roi = image.getRoi();
        assertEquals(W / 4, roi.x, 1);
        assertEquals(H / 4, roi.y, 1);
        assertEquals(W / 4, roi.width, 1);
        assertEquals(H / 4, roi.height, 1);

        // Zooming makes the region the view, and each scrollbar then shows the view's offset as
        // its value and its size as its visible amount.
        spectrum.zoom();
        assertEquals(roi, image.getView());
        Scrollbar horizontal = scrollbar(Scrollbar.HORIZONTAL);
        Scrollbar vertical = scrollbar(Scrollbar.VERTICAL);
        assertEquals(roi.x, horizontal.getValue());
        assertEquals(roi.width, horizontal.getVisibleAmount());
        assertEquals(roi.y, vertical.getValue());
        assertEquals(roi.height, vertical.getVisibleAmount());

        // Moving the horizontal scrollbar moves the view by as much, keeping its size.
        horizontal.setValue(roi.x + 3);
        // Scrollbar.setValue fires no AdjustmentEvent, so the event is dispatched by hand to make
        // the spectrum move the view.
        horizontal.dispatchEvent(new AdjustmentEvent(horizontal, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, roi.x + 3));
        Rectangle view = image.getView();
        assertEquals(new Rectangle(roi.x + 3, roi.y, roi.width, roi.height), view);

        // Unzoom fits the current view into a region over the middle half: about twice the size.
        drag(w / 4, h / 4, 3 * w / 4, 3 * h / 4);
        spectrum.unzoom();
        Rectangle out = image.getView();
        assertEquals(2 * view.width, out.width, 2);
        assertEquals(2 * view.height, out.height, 2);
        // The larger view still contains the old one in full.
        assertTrue(out.x <= view.x && out.x + out.width >= view.x + view.width);
        assertTrue(out.y <= view.y && out.y + out.height >= view.y + view.height);

        // unzoomAll restores the whole image and resets the horizontal scrollbar to show all 40
        // columns.
        spectrum.unzoomAll();
        assertEquals(new Rectangle(0, 0, W, H), image.getView());
        assertEquals(W, horizontal.getVisibleAmount());
    }

    @Test
    public void backgroundSubtractsEachRowsMeanInsideTheRegion()
    {
        // A region of about columns 10 to 20 gives each row its own mean, so every one of the 20
        // rows is checked separately.
        dragRegion(image.getWidth() / 2);
        Rectangle roi = image.getRoi();
        spectrum.background();
        for (int y = 0; y < H; y++)
        {
            int[] row = originalRow(y);
            long sum = 0;
            for (int x = roi.x; x < roi.x + roi.width; x++) sum += row[x];
            // The expected mean is rounded to the nearest whole value; a mean of 150.6 gives 151,
            // and a pixel of 200 then becomes 200 - 151 + 128 = 177.
            int mean = (int) Math.round((double) sum / roi.width);
            for (int x = 0; x < W; x++) row[x] = Math.max(0, Math.min(255, row[x] - mean + 128));
            SpectrumFiles.assertRow(row, SpectrumFiles.row(spectrum, y));
        }
    }

    @Test
    public void shiftChannelMovesTheRegionsFirstRowToTheBottomPerRow()
    {
        // The same Info object is asked again after the shift, so its frequency axis is expected
        // to move along with the rows.
        Info info = SpectrumFiles.info(spectrum);
        List<int[]> rows = new ArrayList<int[]>();
        List<Float> freqs = new ArrayList<Float>();
        for (int y = 0; y < H; y++)
        {
            rows.add(originalRow(y));
            freqs.add(info.getFreq(y));
        }
        dragRegion(image.getWidth() / 2);
        Rectangle roi = image.getRoi();
        spectrum.shiftChannel();
        // The loop runs roi.height + 1 times, moving rows roi.y to roi.y + roi.height inclusive to
        // the end in order; with roi.y 5 and height 5, rows 5 to 10 end at 14 to 19 and rows 11 to
        // 19 move up to 5 to 13.
        for (int i = 0; i <= roi.height; i++)
        {
            rows.add(rows.remove(roi.y));
            freqs.add(freqs.remove(roi.y));
        }
        for (int y = 0; y < H; y++)
        {
            SpectrumFiles.assertRow(rows.get(y), SpectrumFiles.row(spectrum, y));
            assertEquals(freqs.get(y), info.getFreq(y), 0);
        }
        assertEquals(new Rectangle(0, 0, W, H), image.getView());
    }

    @Test
    public void integrateAveragesBlocksAsWideAsTheRegion()
    {
        // A right edge at three fifths gives a region about 24 - 10 = 14 columns wide; blocks 0 to
        // 13 and 14 to 27 are averaged and columns 28 to 39 are left over.
        dragRegion(3 * image.getWidth() / 5);
        int n = image.getRoi().width;
        // Makes sure leftover columns exist, so their unchanged values are really checked.
        assertTrue(W % n != 0);
        spectrum.integrate();
        for (int y = 0; y < H; y++)
        {
            int[] row = originalRow(y);
            for (int start = 0; start + n <= W; start += n)
            {
                long sum = 0;
                for (int x = start; x < start + n; x++) sum += row[x];
                int average = (int) Math.round((double) sum / n);
                for (int x = start; x < start + n; x++) row[x] = average;
            }
            // The columns after the last whole block keep their values.
            SpectrumFiles.assertRow(row, SpectrumFiles.row(spectrum, y));
        }
    }

    @Test
    public void paletteSlidersAndColorValues()
    {
        // Palettes are taken by position; image pixel (5, 5) holds fitsValue(14, 5) = 113.
        String first = Palette.getNames()[0], rainbow = Palette.getNames()[1];
        int v = value(5, 5);
        assertEquals(Palette.getPalette(first).getRGB(v), shown(5, 5));
        spectrum.setPaletteName(rainbow);
        assertEquals(Palette.getPalette(rainbow).getRGB(v), shown(5, 5));
        // Shows the palette change is seen in the paint, since the two palettes differ at this
        // value.
        assertNotEquals(Palette.getPalette(first).getRGB(v), shown(5, 5));

        // The upper slider is the maximum, the lower one the minimum.
        List<JSlider> sliders = SpectrumFiles.findAll(spectrum, JSlider.class);
        // Setting the slider values alone must change the spectrum's range and its colours, here
        // 73 to 153 for v = 113.
        sliders.get(0).setValue(v + 40);
        sliders.get(1).setValue(v - 40);
        assertEquals(v - 40, spectrum.getMinColorValue());
        assertEquals(v + 40, spectrum.getMaxColorValue());
        assertEquals(Palette.getPalette(rainbow, v - 40, v + 40).getRGB(v), shown(5, 5));

        // The range that Keep Colorscale carries over to the next file.
        spectrum.setColorValues(v - 10, v + 20);
        // setColorValues moves the sliders as well, the minimum onto the lower one and the maximum
        // onto the upper.
        assertEquals(v - 10, sliders.get(1).getValue());
        assertEquals(v + 20, sliders.get(0).getValue());
        assertEquals(Palette.getPalette(rainbow, v - 10, v + 20).getRGB(v), shown(5, 5));
    }

    @Test
    public void colorRescaleSpreadsThePaletteOverTheView()
    {
        dragRegion(image.getWidth() / 2);
        spectrum.zoom();
        Rectangle view = image.getView();
        // Starts at the opposite ends of 0 to 255, so the first pixel sets both.
        int min = 255, max = 0;
        for (int y = view.y; y < view.y + view.height; y++)
            for (int x = view.x; x < view.x + view.width; x++)
            {
                min = Math.min(min, value(x, y));
                max = Math.max(max, value(x, y));
            }
        // Makes sure the view does not already span 0 to 255, so that rescaling changes the colour
        // range.
        assertTrue(min > 0 || max < 255);
        // The colour range is expected to become the extremes of the view only, not of the whole
        // image.
        spectrum.rescaleColor();
        assertEquals(min, spectrum.getMinColorValue());
        assertEquals(max, spectrum.getMaxColorValue());
        // A pixel inside the view, checked against the first palette spread over min to max.
        int x = view.x + 1, y = view.y + 1;
        assertEquals(Palette.getPalette(Palette.getNames()[0], min, max).getRGB(value(x, y)), shown(x, y));
    }
}
