/*
 * The main window of the viewer: a Swing frame whose menu actions all work through one JCSpectrum
 * view held in mJCSpectrum, which stays null until an open succeeds far enough to construct it.
 * The two open actions clear the content pane, build a new JCSpectrum from a file path or URL
 * text, add it, and then apply the selected palette, reset zoom and fit the size. The file open
 * can also subtract the background and carry over the previous color range, as the Options menu
 * says. Every action that works on the spectrum returns early while none is loaded, and a failed
 * open shows an error dialog and restores the plain title.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class Viewer extends JFrame 
{
    /**
     * The single spectrum view in the content pane; it is replaced on every open and is left null
     * when the JCSpectrum constructor throws.
     */
    private JCSpectrum mJCSpectrum;
    /**
     * The directory plus file name, or the URL text, of the last open attempt; the URL action sets
     * it to null when its dialog is cancelled.
     */
    private String name;
    /**
     * Last directory picked in the file dialog, offered as the start directory next time; null
     * until the first file is chosen.
     */
    private String   currentDirectory = null;
    private final String viewerName = "RAPP Viewer v1.03gamma";
    ButtonGroup colorGroup;
    /**
     * When checked, a file open copies the old view's min and max color values onto the new view.
     */
    JCheckBoxMenuItem oKeepColorscale = new JCheckBoxMenuItem("Keep Colorscale",false);
    /**
     * When checked, a file open runs background subtraction on the new view; the URL open ignores
     * this option.
     */
    JCheckBoxMenuItem oBackground = new JCheckBoxMenuItem("Autom. Background Subtraction",false);
    
    /**
    * Construct a New Viewer.
    */
    public Viewer() 
    {
        createUI();
        setVisible(true);
    }

    /**
     * Uses the frame's current size, so it must run after setSize, as createUI does.
     */
    protected void center()
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension me = getSize();
        setLocation((screen.width - me.width)/2,(screen.height - me.height)/2);
    }

    protected void createUI() 
    {
        setSize(640,400);
        setTitle(viewerName);
        center();
        
        getContentPane().setLayout(new BorderLayout());

        JMenuBar menubar = new JMenuBar();
        
        //File Menu
        JMenu fileMenu = new JMenu("File", true);
        fileMenu.add(new FileOpenFileAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK));
        fileMenu.add(new FileOpenURLAction(this));
        fileMenu.addSeparator();
        fileMenu.add(new FileQuitAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,KeyEvent.CTRL_MASK));
        menubar.add(fileMenu);
        
        //Action Menu
        JMenu actionMenu = new JMenu("Action",true);
        actionMenu.add(new ActionZoomAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK));
        actionMenu.add(new ActionUnzoomAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.CTRL_MASK));
        actionMenu.add(new ActionUnzoomAllAction(this));
        actionMenu.addSeparator();
        actionMenu.add(new ActionBackgroundAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.CTRL_MASK));
        actionMenu.add(new ActionShiftAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
        actionMenu.add(new ActionIntegrateAction(this)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,KeyEvent.CTRL_MASK));
        menubar.add(actionMenu);

        //Color Menu
        JMenu colorMenu = new JMenu("Color",true);
        colorMenu.add(new ColorRescaleAction(this));
        colorMenu.addSeparator();
        colorGroup = new ButtonGroup();
        // One listener serves every palette item; it tells them apart by the action command, which
        // is set to the palette name.
        ColorRadioListener colorRadioListener = new ColorRadioListener();
        String[] names = Palette.getNames();
        for (int i=0; i<names.length; i++)
        {
          JRadioButtonMenuItem curItem = new JRadioButtonMenuItem(names[i]);
          colorGroup.add(curItem);
          curItem.addActionListener(colorRadioListener);
          curItem.setActionCommand(names[i]);
          // Selecting the first palette means the group has a selection whenever at least one name
          // exists, which the open actions rely on when they read getSelection().
          curItem.setSelected(i==0);
          colorMenu.add(curItem);
        } 
        menubar.add(colorMenu);

        //Options Menu
        JMenu optionsMenu = new JMenu("Options",true);
        optionsMenu.add(oKeepColorscale);
        optionsMenu.add(oBackground);
        menubar.add(optionsMenu);
        
        setJMenuBar(menubar);

        // Closing the window ends the whole program, the same as Quit.
        addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e) 
            {
                System.exit(0);
            }
        });
    }
    
    /**
     * Tells that name could not be opened, and takes it out of the title again.
     */
    void openFailed(String name, Exception ex)
    {
        // The open actions put the file name or URL in the title before trying, so a failure takes
        // it back out.
        setTitle(viewerName);
        JOptionPane.showMessageDialog(this, "Cannot open "+name+"\n"+ex.getMessage(), viewerName, JOptionPane.ERROR_MESSAGE);
    }

    public static void main(String[] args) 
    {
        new Viewer();
    }
    
    public class ColorRadioListener implements ActionListener
    {
    
    public void actionPerformed(ActionEvent evt)
    {
        // A palette picked before any spectrum is loaded is not lost: it stays selected in the
        // button group and the open actions apply it.
        if(mJCSpectrum == null)
            return;
        mJCSpectrum.setPaletteName(evt.getActionCommand());
    }
    
    }
      
    public static class FileOpenFileAction extends AbstractAction 
    {
        private final Viewer owner;

        public FileOpenFileAction(Viewer owner) 
        {
            super("Open File...");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event) 
        {
            FileDialog fd = new FileDialog(owner,"Open File ...",FileDialog.LOAD);
            if(owner.currentDirectory != null) 
            {
                fd.setDirectory(owner.currentDirectory);
            }
            // The dialog is modal, so this blocks until the user closes it; getFile() is null
            // after Cancel.
            fd.show();
            if (fd.getFile() == null) 
            {
                return;
            }
            owner.repaint();
            Cursor currentCursor = owner.getCursor();
            try
            {
                // These defaults are applied only when Keep Colorscale is checked and no previous
                // view exists, which gives the full range 0 to 255.
                int colorMin = 0;
                int colorMax = 255;
                owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The old view is removed before the new one is built, so a failed open leaves the
                // window empty.
                owner.getContentPane().removeAll();
                owner.currentDirectory = fd.getDirectory();
                String sFile = fd.getFile();  
                owner.name = owner.currentDirectory+sFile;
                owner.setTitle(owner.viewerName+" : "+sFile);
                // The old range has to be read here, before mJCSpectrum is replaced below.
                if(owner.oKeepColorscale.getState() && (owner.mJCSpectrum != null))
                {
                  colorMax = owner.mJCSpectrum.getMaxColorValue();
                  colorMin = owner.mJCSpectrum.getMinColorValue();
                }    
                // Dropping the reference before asking for garbage collection lets the old
                // spectrum's buffers be freed before the new one allocates its own.
                owner.mJCSpectrum = null;
                Runtime.getRuntime().gc();
                owner.mJCSpectrum = new JCSpectrum(owner.name);
                owner.getContentPane().add(owner.mJCSpectrum);
                owner.validate();
                // A fresh view does not know the chosen palette, so the current radio selection is
                // passed to it.
                owner.mJCSpectrum.setPaletteName(owner.colorGroup.getSelection().getActionCommand());
                owner.mJCSpectrum.unzoomAll();
                owner.mJCSpectrum.adjustSize();
                if(owner.oBackground.getState())
                  owner.mJCSpectrum.background();
                // The saved color range is applied as the last step, after any background
                // subtraction.
                if(owner.oKeepColorscale.getState())
                  owner.mJCSpectrum.setColorValues(colorMin,colorMax);
            } 
            catch (Exception ex)
            { 
              owner.openFailed(owner.name, ex);
            }
            // Reached on both success and failure, because the catch does not rethrow.
            owner.setCursor(currentCursor);
        }
    }

    /**
     * Modal dialog asking for a URL; getURL returns the text given with OK or Enter, or null after
     * Cancel or with an empty field.
     */
    public static class URLDialog extends Dialog implements ActionListener 
    {
        private final Viewer owner;

        String myURL;
        TextField urlField;
        Button Cancel;

        /**
         * The third super argument makes the dialog modal, so show() in the caller returns only
         * after dispose().
         */
        URLDialog(Viewer owner,Frame parent,String title)
        {
            super(parent,title,true);
            this.owner = owner;
            setLayout(new FlowLayout());
            setSize(400,100);
            add(new Label("URL"));
            add(urlField = new TextField(30));
            // Pressing Enter in the field fires the same handler as OK.
            urlField.addActionListener(this);
            Button OK;
            add(OK = new Button("OK"));
            OK.addActionListener(this);
            add(Cancel = new Button("Cancel"));
            Cancel.addActionListener(this);
        }

        public void actionPerformed(ActionEvent event)
        {
            String text = urlField.getText().trim();
            // Text is trimmed, so a blank entry counts like Cancel and leaves myURL null; example:
            // "  " gives an empty string and no URL.
            if (event.getSource() != Cancel && text.length() > 0)
                myURL = text;
            // Every button and Enter closes the dialog, which releases the blocked show() call.
            dispose();
        }

        public String getURL()
        {
            return myURL;
        }    
    }

    public static class FileOpenURLAction extends AbstractAction    
    {
        private final Viewer owner;

        public FileOpenURLAction(Viewer owner)
        {
            super("Open URL...");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
            URLDialog ud = new URLDialog(owner,owner,"Open URL ...");
            ud.show();
            // This is overwritten even when the dialog was cancelled, so after a Cancel name is
            // null.
            owner.name = ud.getURL();
            if (owner.name == null)
                return;
            owner.repaint();
            Cursor currentCursor = owner.getCursor();
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Unlike the file open, this path neither keeps the color scale nor applies background
            // subtraction.
            owner.getContentPane().removeAll();
            owner.setTitle(owner.viewerName+" : "+owner.name);
            try
            {
              owner.mJCSpectrum = null;
              owner.mJCSpectrum = new JCSpectrum(owner.name);
              owner.getContentPane().add(owner.mJCSpectrum);
              owner.validate();
              owner.mJCSpectrum.setPaletteName(owner.colorGroup.getSelection().getActionCommand());
              owner.mJCSpectrum.unzoomAll();
              owner.mJCSpectrum.adjustSize();
            }
            catch (Exception ex)
            {
              owner.openFailed(owner.name, ex);
            }
            owner.setCursor(currentCursor);
        }
        
    }

    public static class FileQuitAction extends AbstractAction
    {
        private final Viewer owner;

        public FileQuitAction(Viewer owner)
        {
            super("Quit");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
            System.exit(0);
        }
    }

    public static class ActionZoomAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionZoomAction(Viewer owner)
        {
            super("Zoom");
            this.owner = owner;
        }

        /**
         * The frame is laid out again after zooming so the changed view is placed anew.
         */
        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          owner.mJCSpectrum.zoom();
          owner.validate();
        }
    }
    
    public static class ActionUnzoomAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionUnzoomAction(Viewer owner)
        {
            super("Unzoom");
            this.owner = owner;        
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          owner.mJCSpectrum.unzoom();
          owner.validate();
        }
    }
    
    public static class ActionUnzoomAllAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionUnzoomAllAction(Viewer owner)
        {
            super("Unzoom All");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          owner.mJCSpectrum.unzoomAll();
          owner.validate();
        }
    }
    
    public static class ActionBackgroundAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionBackgroundAction(Viewer owner)
        {
            super("Background");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          // The wait cursor is restored only if background() returns normally, since there is no
          // try block here.
          Cursor currentCursor = owner.getCursor();
          owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          owner.mJCSpectrum.background();
          owner.setCursor(currentCursor);
        }
    }
    
    public static class ColorRescaleAction extends AbstractAction
    {
        private final Viewer owner;

        public ColorRescaleAction(Viewer owner)
        {
            super("Color Rescale");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          owner.mJCSpectrum.rescaleColor();
        }
    }
      
    public static class ActionShiftAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionShiftAction(Viewer owner)
        {
            super("Shift Channel");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          // Unlike background and integrate, this runs without a wait cursor.
          owner.mJCSpectrum.shiftChannel();
        }
    }

    public static class ActionIntegrateAction extends AbstractAction
    {
        private final Viewer owner;

        public ActionIntegrateAction(Viewer owner)
        {
            super("Integrate");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event)
        {
          if(owner.mJCSpectrum == null)
            return;
          // Same cursor handling as the background action: an exception from integrate() would
          // leave the wait cursor showing.
          Cursor currentCursor = owner.getCursor();
          owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          owner.mJCSpectrum.integrate();
          owner.setCursor(currentCursor);
        }
    }

}
