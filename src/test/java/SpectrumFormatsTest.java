import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.function.IntBinaryOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening each format through File/Open as the Viewer does, and what each reader makes of it.
 */
public class SpectrumFormatsTest
{
    /**
     * STEPS time steps of DOPPLERS channels are written to the RAW files.
     */
    static final int W = 40, H = 20, STEPS = 30, DOPPLERS = 20;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Checks the first n values of every row against value(x, y), as the graph shows them. */
    static void assertRows(JCSpectrum spectrum, int n, IntBinaryOperator value)
    {
        // The height is taken from the image, because a RAW file is DOPPLERS rows high, not H.
        for (int y = 0; y < SpectrumFiles.find(spectrum, JCSpectrumImage.class).getImageHeight(); y++)
        {
            int[] expected = new int[n];
            for (int x = 0; x < n; x++) expected[x] = value.applyAsInt(x, y);
            SpectrumFiles.assertRow(expected, SpectrumFiles.row(spectrum, y));
        }
    }

    @Test
    public void fits8WithAxisTable() throws Exception
    {
        JCSpectrum spectrum = open(SpectrumFiles.fits8(tmp.getRoot(), W, H));
        JCSpectrumImage image = SpectrumFiles.find(spectrum, JCSpectrumImage.class);
        assertEquals(W, image.getImageWidth());
        assertEquals(H, image.getImageHeight());
        // FITS rows run bottom up.
        assertRows(spectrum, W, (x, y) -> SpectrumFiles.fitsValue(H - 1 - y, x));
        Info info = SpectrumFiles.info(spectrum);
        // TIME-OBS 12:30:15 = 45015 s, plus TZERO1 10 and TSCAL1 0.5 a step.
        assertEquals(45025.0f, info.getTime(0), 0);
        assertEquals(45025.5f, info.getTime(1), 0);
        assertEquals("Time", info.axisTitle1);
        // TZERO2 100, TSCAL2 2, the top row being the last table entry.
        assertEquals(100 + 2 * (H - 1), info.getFreq(0), 0);
        assertEquals(100, info.getFreq(H - 1), 0);
        assertEquals("Test spectrum", info.content);
    }

    @Test
    public void fits16WithoutAxisTable() throws Exception
    {
        JCSpectrum spectrum = open(SpectrumFiles.fits16(tmp.getRoot(), W, H));
        // 16-bit values are divided by 16.
        assertRows(spectrum, W, (x, y) -> SpectrumFiles.fitsValue(H - 1 - y, x));
        Info info = SpectrumFiles.info(spectrum);
        // CRVAL1 100 and CDELT1 0.25 after TIME-OBS; CRVAL2 40 and CDELT2 3.
        assertEquals(45115.0f, info.getTime(0), 0);
        assertEquals(45115.25f, info.getTime(1), 0);
        assertEquals(40 + 3 * (H - 1), info.getFreq(0), 0);
        assertEquals(40, info.getFreq(H - 1), 0);
        // The flux is the file's own 16-bit value.
        assertEquals(16 * SpectrumFiles.fitsValue(H - 1 - 2, 3), info.getFlux(3, 2), 0);
    }

    @Test
    public void rawWithDataOffset44KeepsHighBytes() throws Exception
    {
        JCSpectrum spectrum = open(SpectrumFiles.file(tmp.getRoot(), "a.raw", SpectrumFiles.raw(44, DOPPLERS, STEPS)));
        JCSpectrumImage image = SpectrumFiles.find(spectrum, JCSpectrumImage.class);
        // The width is the fixed budget of 1800000 values over the channels.
        assertEquals(1800000 / DOPPLERS, image.getImageWidth());
        assertEquals(DOPPLERS, image.getImageHeight());
        // Channels run bottom up, as the frequency axis and the flux do.
        assertRows(spectrum, STEPS + 5, (x, y) -> x < STEPS ? SpectrumFiles.rawValue(x, DOPPLERS - 1 - y) >> 8 : 0);
        Info info = SpectrumFiles.info(spectrum);
        assertEquals(SpectrumFiles.rawValue(3, DOPPLERS - 1 - 2) >> 8, info.getFlux(3, 2), 0);
        assertEquals("Phoenix-2 RAW Data", info.content);
        assertEquals("12:30:15.000", info.timeObs);
        // 90000 steps of 20 * 0.0005 s after the start.
        assertEquals("12:45:15.000", info.timeEnd);
        // Month and day carry no leading zero.
        assertEquals("2004-5-6", info.date);
        assertEquals("channel", info.axisUnit2);
    }

    @Test
    public void rawWithOtherOffsetScalesWholeValues() throws Exception
    {
        JCSpectrum spectrum = open(SpectrumFiles.file(tmp.getRoot(), "b.raw", SpectrumFiles.raw(10, DOPPLERS, STEPS)));
        // The whole 16-bit value over 4, kept to its low eight bits, rows bottom up.
        assertRows(spectrum, STEPS, (x, y) -> (SpectrumFiles.rawValue(x, DOPPLERS - 1 - y) / 4) & 0xff);
        assertEquals("AOS RAW Data ", SpectrumFiles.info(spectrum).content);
    }

    @Test
    public void gzippedRawReadsAsPlain() throws Exception
    {
        JCSpectrum spectrum = open(SpectrumFiles.gzip(tmp.getRoot(), "a.raw.gz", SpectrumFiles.raw(44, DOPPLERS, STEPS)));
        assertRows(spectrum, STEPS, (x, y) -> SpectrumFiles.rawValue(x, DOPPLERS - 1 - y) >> 8);
    }

    @Test
    public void ppmPlainAndGzipped() throws Exception
    {
        // 128 + r + c stays at most 128 + 19 + 39 = 186.
        byte[] ppm = SpectrumFiles.ppm(W, H, (r, c) -> 128 + r + c);
        JCSpectrum plain = open(SpectrumFiles.file(tmp.getRoot(), "p.ppm", ppm));
        // Samples are stored as they are, the file's lines bottom up, and the flux agrees.
        assertRows(plain, W, (x, y) -> 128 + H - 1 - y + x);
        assertEquals(128 + H - 1 - 2 + 3, SpectrumFiles.info(plain).getFlux(3, 2), 0);
        JCSpectrum gzipped = open(SpectrumFiles.gzip(tmp.getRoot(), "p.ppm.gz", ppm));
        for (int y = 0; y < H; y++)
            assertArrayEquals(SpectrumFiles.row(plain, y), SpectrumFiles.row(gzipped, y), 0);
    }

    @Test
    public void unknownFormatGivesNoSpectrum() throws Exception
    {
        File text = SpectrumFiles.file(tmp.getRoot(), "notes.txt", "some notes\n".getBytes());
        // A format that no reader recognises throws rather than giving an empty spectrum.
        assertThrows(IllegalArgumentException.class, () -> new JCSpectrum(text.getPath()));
    }

    static JCSpectrum open(File file)
    {
        return SpectrumFiles.open(file.getPath());
    }
}
