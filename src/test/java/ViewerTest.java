/*
 * Builds the main window and checks its four menus, and checks what the URL dialog returns for
 * each way of closing it. It also opens a spectrum from a file URL and checks the message shown
 * when a chosen file cannot be read. Each test that creates a Viewer disposes it in a finally
 * block, so no window outlives the test. The last test drives the modal dialogs from the test
 * thread. Menu clicks are queued on the event thread with invokeLater, and the dialogs are found
 * by polling the open windows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window, its menus, and opening a spectrum by URL.
 */
public class ViewerTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lists item texts with "-" where JMenu.getItem returns null, as it does for separators, so a
     * whole menu can be compared with one list.
     */
    static List<String> items(JMenu menu)
    {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++)
            texts.add(menu.getItem(i) == null ? "-" : menu.getItem(i).getText());
        return texts;
    }

    @Test
    public void windowHasItsMenusAndPalettes()
    {
        Viewer viewer = new Viewer();
        try
        {
            JMenuBar bar = viewer.getJMenuBar();
            // Menus are looked up by position: 0 holds the file items, 1 the view and image
            // operations, 2 the colours and 3 the options.
            assertEquals(4, bar.getMenuCount());
            assertEquals(List.of("Open File...", "Open URL...", "-", "Quit"), items(bar.getMenu(0)));
            assertEquals(List.of("Zoom", "Unzoom", "Unzoom All", "-", "Background", "Shift Channel", "Integrate"), items(bar.getMenu(1)));
            JMenu color = bar.getMenu(2);
            assertEquals("Color", color.getText());
            assertEquals("Color Rescale", color.getItem(0).getText());
            String[] names = Palette.getNames();
            // Two entries precede the palettes, which start at index 2 and follow Palette.getNames
            // in order, with only the first selected.
            assertEquals(2 + names.length, color.getItemCount());
            for (int i = 0; i < names.length; i++)
            {
                JMenuItem item = color.getItem(2 + i);
                assertTrue(item instanceof JRadioButtonMenuItem);
                assertEquals(names[i], item.getText());
                assertEquals(i == 0, item.isSelected());
            }
            assertEquals(List.of("Keep Colorscale", "Autom. Background Subtraction"), items(bar.getMenu(3)));
            // Choosing a palette before any file is open is only remembered.
            color.getItem(3).doClick();
            // Item 3 is the second palette, and the group's selection gives back its action
            // command.
            assertEquals(names[1], viewer.colorGroup.getSelection().getActionCommand());
        }
        finally
        {
            viewer.dispose();
        }
    }

    @Test
    public void urlDialogGivesTheTextOnlyWhenConfirmed()
    {
        // The OK button is the first AWT Button found inside the dialog.
        Viewer.URLDialog dialog = new Viewer.URLDialog(null, null, "Open URL ...");
        Button ok = SpectrumFiles.findAll(dialog, Button.class).get(0);
        assertEquals("OK", ok.getLabel());

        // Surrounding spaces are expected to be trimmed from the returned URL.
        dialog.urlField.setText(" http://localhost/spec.fit ");
        dialog.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
        assertEquals("http://localhost/spec.fit", dialog.getURL());

        Viewer.URLDialog empty = new Viewer.URLDialog(null, null, "Open URL ...");
        empty.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
        // OK on an empty field gives no URL.
        assertNull(empty.getURL());

        Viewer.URLDialog cancelled = new Viewer.URLDialog(null, null, "Open URL ...");
        cancelled.urlField.setText("http://localhost/spec.fit");
        // Cancel gives no URL even when the field holds text.
        cancelled.actionPerformed(new ActionEvent(cancelled.Cancel, ActionEvent.ACTION_PERFORMED, "Cancel"));
        assertNull(cancelled.getURL());

        // Enter in the field confirms as OK does.
        Viewer.URLDialog entered = new Viewer.URLDialog(null, null, "Open URL ...");
        entered.urlField.setText("file:/tmp/spec.fit");
        entered.actionPerformed(new ActionEvent(entered.urlField, ActionEvent.ACTION_PERFORMED, "file:/tmp/spec.fit"));
        assertEquals("file:/tmp/spec.fit", entered.getURL());
    }

    @Test
    public void opensAFitsFileByUrl() throws Exception
    {
        // A file: URL for the same FITS file, so opening by URL and by name can be compared row by
        // row.
        String url = SpectrumFiles.fits8(tmp.getRoot(), 40, 20).toURI().toURL().toString();
        assertTrue(url.startsWith("file:"));
        JCSpectrum byUrl = SpectrumFiles.open(url);
        JCSpectrum byName = SpectrumFiles.open(tmp.getRoot() + "/spec8.fit");
        assertEquals(40, SpectrumFiles.find(byUrl, JCSpectrumImage.class).getImageWidth());
        for (int y = 0; y < 20; y++)
            assertArrayEquals(SpectrumFiles.row(byName, y), SpectrumFiles.row(byUrl, y), 0);
    }

    /** The first showing window of the given class, waiting up to ten seconds for it. */
    static <T extends Window> T showing(Class<T> type) throws InterruptedException
    {
        // Polls up to 100 times, 100 ms apart, because the window is opened on the event thread.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Checks that a message tells that the file could not be opened, and closes it. */
    static void assertReported(Viewer viewer, String title) throws InterruptedException
    {
        JDialog message = showing(JDialog.class);
        String text = SpectrumFiles.find(message, JOptionPane.class).getMessage().toString();
        // Disposed before the checks, so a failing check does not leave the modal message open.
        message.dispose();
        assertTrue(text, text.startsWith("Cannot open ") && text.contains("notes.txt\n"));
        // The title no longer names a file that is not shown.
        assertEquals(title, viewer.getTitle());
    }

    @Test
    public void openFileAndOpenUrlReportAFileThatCannotBeRead() throws Exception
    {
        String notes = SpectrumFiles.file(tmp.getRoot(), "notes.txt", "some notes\n".getBytes()).toURI().toString();
        Viewer viewer = new Viewer();
        try
        {
            String title = viewer.getTitle();
            JMenu file = viewer.getJMenuBar().getMenu(0);
            // doClick opens a modal dialog, so it is queued on the event thread; calling it here
            // would block the test until the dialog closed.
            SwingUtilities.invokeLater(() -> file.getItem(0).doClick());
            FileDialog chooser = showing(FileDialog.class);
            // Sets notes.txt as the chosen file, and hiding the dialog lets the menu action go on
            // with that choice.
            chooser.setDirectory(tmp.getRoot() + "/");
            chooser.setFile("notes.txt");
            chooser.setVisible(false);
            assertReported(viewer, title);

            SwingUtilities.invokeLater(() -> file.getItem(1).doClick());
            Viewer.URLDialog dialog = showing(Viewer.URLDialog.class);
            dialog.urlField.setText(notes);
            // An event from the field acts as pressing Enter, confirming the URL of the unreadable
            // file.
            dialog.actionPerformed(new ActionEvent(dialog.urlField, ActionEvent.ACTION_PERFORMED, notes));
            assertReported(viewer, title);
        }
        finally
        {
            viewer.dispose();
        }
    }
}
