import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the jobs: time strings, content names and axis look-ups of Info, the edge
 * cases of Spectrum's image operations, and palette choice and scaling.
 */
public class RulesTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void timeStringsConvertBothWays()
    {
        Info info = new Info(10, 4, 8);
        // Seconds run to the end of the string, with or without a fraction.
        assertEquals(45015f, info.timeStringToFloat("12:30:15"), 0);
        assertEquals(45015.25f, info.timeStringToFloat("12:30:15.25"), 0);
        assertEquals(45015.25f, info.timeStringToFloat("12:30:15.250"), 0);
        // 3725.5 s is 1 h, 2 min and 5.5 s, written with three decimals.
        assertEquals("01:02:05.500", info.getTimeString(3725.5f));
        assertEquals("00:00:09.060", info.getTimeString(9.06f));
        assertEquals("12:03:04.000", info.timeToString(12, 3, 4, 0));
    }

    @Test
    public void rawContentNamesByDataOffset()
    {
        Info info = new Info(10, 4, 8);
        // The names must match exactly, trailing spaces included. Offsets not in the table give a
        // station or observatory name with the number.
        String[][] cases = {{"1", "Apraxos RAW Data "}, {"10", "AOS RAW Data "},
            {"11", "Argos RAW Data "}, {"44", "Phoenix-2 RAW Data"},
            {"5", "IRASEB Station 5 "}, {"12", "Observatory 12 "}};
        for (String[] c : cases)
        {
            info.setContent(Integer.parseInt(c[0]));
            assertEquals(c[1], info.content);
        }
    }

    @Test
    public void axisLookUpsClampToTheEnds()
    {
        Info info = new Info(10, 4, 8);
        info.createAxes();
        // The mouse can report one past the last pixel.
        assertEquals(info.getTime(9), info.getTime(10), 0);
        assertEquals(info.getTime(0), info.getTime(-1), 0);
        // With 4 rows, index 4 is one past the last row.
        assertEquals(info.getFreq(3), info.getFreq(4), 0);
        // Frequencies run from the top row down.
        assertArrayEquals(new float[] {3, 2, 1, 0}, info.axis2, 0);
    }

    @Test
    public void imageOperationsAtTheirEdges() throws Exception
    {
        // A 6 x 4 image: raster index r * 6 + c is row r, column c.
        String name = SpectrumFiles.fits8(tmp.getRoot(), 6, 4).getPath();
        Spectrum spectrum = new Spectrum(name);
        int[] before = pixels(spectrum.getRaster());

        // Fewer than two channels leave the image as it is, as does shifting the last row.
        spectrum.integrate(1);
        spectrum.shiftChannel(3);
        assertArrayEquals(before, pixels(spectrum.getRaster()));

        // A channel past the last row gives the last row.
        assertArrayEquals(spectrum.getLightcurve(3, 1, 4), spectrum.getLightcurve(9, 1, 4));

        // The extrema cover the region only.
        spectrum.computeExtrema(new Rectangle(0, 3, 2, 1));
        // Indexes 18 and 19 are row 3, columns 0 and 1, the pixels of the rectangle (0, 3, 2, 1).
        int v0 = before[18], v1 = before[19];
        assertEquals(Math.min(v0, v1), spectrum.getMinValue());
        assertEquals(Math.max(v0, v1), spectrum.getMaxValue());

        // Each row loses its mean inside the region and gains 128, clamped to 0..255.
        Spectrum row = new Spectrum(SpectrumFiles.file(tmp.getRoot(), "r.ppm", SpectrumFiles.ppm(6, 1, (r, c) -> c < 3 ? 255 : 0)).getPath());
        row.background(new Rectangle(3, 0, 3, 1));
        assertArrayEquals(new int[] {255, 255, 255, 128, 128, 128}, pixels(row.getRaster()));
        // Now the left mean is 255: 255 - 255 + 128 = 128 on the left, and 128 - 255 + 128 = 1 on
        // the right.
        row.background(new Rectangle(0, 0, 3, 1));
        assertArrayEquals(new int[] {128, 128, 128, 1, 1, 1}, pixels(row.getRaster()));
    }

    static int[] pixels(Raster raster)
    {
        return raster.getPixels(0, 0, raster.getWidth(), raster.getHeight(), (int[]) null);
    }

    @Test
    public void paletteChoiceAndScaling()
    {
        IndexColorModel standard = Palette.getBlueRedYellow();
        // An unknown name falls back to getBlueRedYellow.
        IndexColorModel unknown = Palette.getPalette("no such palette");
        for (int i = 0; i < 256; i++)
            assertEquals(standard.getRGB(i), unknown.getRGB(i));
        // Below min takes the first entry, above max the last, and between spreads the table.
        IndexColorModel scaled = Palette.getPalette("Rainbow", 50, 150);
        IndexColorModel full = Palette.getRainbow();
        // 100 lies midway between 50 and 150: (100 - 50) * 255 / 100 is 127.5, taken as entry 127.
        assertEquals(full.getRGB(0), scaled.getRGB(10));
        assertEquals(full.getRGB(255), scaled.getRGB(200));
        assertEquals(full.getRGB(127), scaled.getRGB(100));
    }
}
