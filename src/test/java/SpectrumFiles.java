import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFrame;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;

/**
 * Writes small spectrum files of each format into a folder, and opens them as the Viewer does.
 */
class SpectrumFiles
{
    /** A FITS pixel value for row r and column c of the file's data. */
    static int fitsValue(int r, int c) { return (r * 7 + c * 3) % 256; }

    /** An 8-bit FITS image of w times h with an axis table (TSCAL1 0.5, TZERO1 10, TSCAL2 2, TZERO2 100). */
    static File fits8(File dir, int w, int h) throws Exception
    {
        byte[][] data = new byte[h][w];
        for (int r = 0; r < h; r++)
            for (int c = 0; c < w; c++)
                data[r][c] = (byte) fitsValue(r, c);
        Fits fits = new Fits();
        fits.addHDU(header(Fits.makeHDU(data)));
        // The table holds plain indexes; scaled by TSCAL and TZERO, time is 10 + 0.5 i and
        // frequency 100 + 2 i.
        int[] time = new int[w];
        int[] freq = new int[h];
        for (int i = 0; i < w; i++) time[i] = i;
        for (int i = 0; i < h; i++) freq[i] = i;
        // A one-row binary table whose two cells are the whole index arrays.
        BasicHDU<?> table = Fits.makeHDU(new Object[][] {{time, freq}});
        Header th = table.getHeader();
        th.addValue("TTYPE1", "Time", "");
        th.addValue("TTYPE2", "Frequency", "");
        th.addValue("TSCAL1", 0.5, "");
        th.addValue("TZERO1", 10.0, "");
        th.addValue("TSCAL2", 2.0, "");
        th.addValue("TZERO2", 100.0, "");
        fits.addHDU(table);
        // The name is fixed, so a second call in the same folder overwrites the file.
        return write(fits, new File(dir, "spec8.fit"));
    }

    /** A 16-bit FITS image without an axis table, with values 16 times fitsValue. */
    static File fits16(File dir, int w, int h) throws Exception
    {
        short[][] data = new short[h][w];
        for (int r = 0; r < h; r++)
            for (int c = 0; c < w; c++)
                data[r][c] = (short) (16 * fitsValue(r, c));
        BasicHDU<?> hdu = header(Fits.makeHDU(data));
        Header hdr = hdu.getHeader();
        // With no axis table, the axes come from CRVAL and CDELT.
        hdr.addValue("CRVAL1", 100.0, "");
        hdr.addValue("CDELT1", 0.25, "");
        hdr.addValue("CRVAL2", 40.0, "");
        hdr.addValue("CDELT2", 3.0, "");
        Fits fits = new Fits();
        fits.addHDU(hdu);
        return write(fits, new File(dir, "spec16.fit"));
    }

    static BasicHDU<?> header(BasicHDU<?> hdu) throws Exception
    {
        Header hdr = hdu.getHeader();
        // 12:30:15 is 45015 s, the base of the time axis.
        hdr.addValue("TIME-OBS", "12:30:15.000", "");
        hdr.addValue("TIME-END", "12:45:00.000", "");
        hdr.addValue("DATE", "2004-05-06", "");
        hdr.addValue("CONTENT", "Test spectrum", "");
        return hdu;
    }

    static File write(Fits fits, File file) throws Exception
    {
        fits.write(file);
        fits.close();
        return file;
    }

    /** The RAW sample at time step i and doppler channel j. */
    static int rawValue(int i, int j) { return 256 * (i + 2 * j) + 3 * j; }

    /**
     * A RAW file: a 96-byte header starting with 255, then steps times dopplers little-endian
     * 16-bit samples, time-major, with rawValue(step, doppler).
     */
    static byte[] raw(int dataOffset, int dopplers, int steps)
    {
        byte[] b = new byte[96 + 2 * dopplers * steps];
        b[0] = (byte) 255;
        // Pairs of 16-bit word index and value; word k sits at bytes 2k and 2k + 1.
        int[][] words = {{3, 2004}, {4, 5}, {5, 6}, {6, 12}, {7, 30}, {8, 15}, {10, 2},
            {14, dopplers}, {44, dataOffset}};
        for (int[] word : words) putShort(b, 2 * word[0], word[1]);
        for (int i = 0; i < steps; i++)
            for (int j = 0; j < dopplers; j++)
                putShort(b, 96 + 2 * (i * dopplers + j), rawValue(i, j));
        return b;
    }

    static void putShort(byte[] b, int at, int value)
    {
        // Little-endian: low byte first. The byte cast keeps the low eight bits.
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }

    /** A plain-text P3 file of w times h, with sample.applyAsInt(r, c) at row r, column c. */
    static byte[] ppm(int w, int h, IntBinaryOperator sample)
    {
        // The header is the P3 magic, a comment line, the size and a maximum of 255.
        StringBuilder sb = new StringBuilder("P3\n# test\n" + w + " " + h + "\n255\n");
        for (int r = 0; r < h; r++)
        {
            for (int c = 0; c < w; c++) sb.append(sample.applyAsInt(r, c)).append(' ');
            sb.append('\n');
        }
        return sb.toString().getBytes();
    }

    static File file(File dir, String name, byte[] content) throws Exception
    {
        File f = new File(dir, name);
        Files.write(f.toPath(), content);
        return f;
    }

    static File gzip(File dir, String name, byte[] content) throws Exception
    {
        File f = new File(dir, name);
        // Closing the stream writes the gzip trailer; without it the file would be cut short.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(f)))
        {
            out.write(content);
        }
        return f;
    }

    /**
     * Opens a file as Viewer's FileOpenFileAction does: a new JCSpectrum in the content pane of a
     * 640x400 frame, then validate, the first palette, unzoomAll and adjustSize. The frame is made
     * displayable but is not shown, so nothing paints behind the test's back.
     */
    static JCSpectrum open(String name)
    {
        JFrame frame = new JFrame();
        frame.setSize(640, 400);
        // addNotify makes the frame displayable without showing it, so validate can lay it out.
        frame.addNotify();
        JCSpectrum spectrum = new JCSpectrum(name);
        frame.getContentPane().add(spectrum);
        frame.validate();
        // Same steps and order as the Viewer, so the view and the sizes match.
        spectrum.setPaletteName(Palette.getNames()[0]);
        spectrum.unzoomAll();
        spectrum.adjustSize();
        frame.validate();
        return spectrum;
    }

    /** The components of the given class inside c, depth first. */
    static <T> List<T> findAll(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child)) found.add(type.cast(child));
            // Every child container is searched, so nested panels are included.
            if (child instanceof Container) found.addAll(findAll((Container) child, type));
        }
        return found;
    }

    static <T> T find(Container c, Class<T> type)
    {
        // Fails with an IndexOutOfBoundsException when none is found.
        return findAll(c, type).get(0);
    }

    /** The values of image row y across the view, as the graph gets them when the mouse is there. */
    static float[] row(JCSpectrum spectrum, int y)
    {
        // Only y picks the row. The graph fills val_y across the current view.
        spectrum.setPositionInfo(0, y);
        return find(spectrum, JCGraph.class).val_y;
    }

    /** Checks the graph's row against the expected unsigned values. */
    static void assertRow(int[] expected, float[] row)
    {
        for (int x = 0; x < expected.length; x++)
            assertEquals("x " + x, expected[x], row[x], 0);
    }

    /** The header's Info, as the info panel shows it. */
    static Info info(JCSpectrum spectrum)
    {
        return find(spectrum, JCSpectrumInfo.class).mInfo;
    }
}
