/*
 * Builds a dialog where the user picks which color scales to export and a target file, then writes
 * them with ColorScaleList.saveToFile. The radio buttons and the path field hold the only input.
 * The OK handler reads both, appends a .csf extension when the file name has none, and maps the
 * selected button to one of the list's save modes. The last directory approved in the file chooser
 * is kept in a static field, so later export dialogs start there. Cancel and closing the window
 * dispose the dialog without writing anything.
 */
package mainform;

import colorscale.ColorScaleException;
import colorscale.ColorScaleList;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Exports color scales to a .csf file: all of them, all but the Default one,
 * or the one currently shown in the color scale editor.
 */
public class ColorScaleExportDialog extends JDialog {

  private static Logger logger = LogManager.getLogger(ColorScaleExportDialog.class);

  /** Actual directory for the file chooser. */
  private static File CurrentDirectory = null;

  /**
   * The list the scales are exported from; its saveToFile does the writing.
   */
  private ColorScaleList ColorScales;
  /**
   * Name of the scale behind the Current choice; it is passed to saveToFile with every mode and
   * shown in that button's label.
   */
  private String CurrentName;
  private ButtonGroup mWhatButtonGroup;
  private JPanel mMainPanel;
  private JPanel mWhatPanel;
  private JRadioButton mAllButton;
  private JRadioButton mAllButDefaultButton;
  private JRadioButton mCurrentButton;
  private JPanel mFilePanel;
  private JTextField mFileEdit;
  private JButton mBrowseButton;
  private JPanel mButtonPanel;
  private JButton mOkButton;
  private JButton mCancelButton;

  /**
   * Both values are stored before initComponents because building the Current button's label reads
   * CurrentName.
   */
  public ColorScaleExportDialog(Dialog parent, boolean modal, ColorScaleList color_scales, String current_name) {
    super(parent, modal);
    ColorScales = color_scales;
    CurrentName = current_name;
    initComponents();
  }

  private void initComponents() {

    mWhatButtonGroup = new ButtonGroup();
    mMainPanel = new JPanel();
    mWhatPanel = new JPanel();
    mAllButton = new JRadioButton();
    mAllButDefaultButton = new JRadioButton();
    mCurrentButton = new JRadioButton();
    mFilePanel = new JPanel();
    mFileEdit = new JTextField();
    mBrowseButton = new JButton();
    mButtonPanel = new JPanel();
    mOkButton = new JButton();
    mCancelButton = new JButton();

    setTitle(Translator.translate("ColorScaleExportWindowTitle"));
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    mMainPanel.setLayout(new BoxLayout(mMainPanel, BoxLayout.Y_AXIS));

    // Three rows, one per export choice, with 4 pixels between them.
    mWhatPanel.setLayout(new GridLayout(3, 1, 0, 4));
    mWhatPanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("ColorScaleExportWhatGroup")), new EmptyBorder(new Insets(4, 4, 4, 4))));

    // All three buttons share one group, so picking one clears the others; All starts selected, so
    // OK always finds a mode.
    mWhatButtonGroup.add(mAllButton);
    mAllButton.setSelected(true);
    mAllButton.setText(Translator.translate("ColorScaleExportAllLabel"));
    mWhatPanel.add(mAllButton);

    mWhatButtonGroup.add(mAllButDefaultButton);
    mAllButDefaultButton.setText(Translator.translate("ColorScaleExportAllButDefaultLabel"));
    mWhatPanel.add(mAllButDefaultButton);

    mWhatButtonGroup.add(mCurrentButton);
    mCurrentButton.setText(Translator.translate("ColorScaleExportCurrentLabel", new String[]{CurrentName}));
    mWhatPanel.add(mCurrentButton);

    mMainPanel.add(mWhatPanel);

    mFilePanel.setLayout(new BorderLayout(8, 0));
    mFilePanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("ColorScaleExportFileGroup")), new EmptyBorder(new Insets(4, 4, 4, 4))));

    // This preferred width sets the dialog's width through pack; the field is the only place where
    // the path is typed or shown.
    mFileEdit.setPreferredSize(new Dimension(300, 20));
    mFilePanel.add(mFileEdit, BorderLayout.CENTER);

    mBrowseButton.setText("...");
    mBrowseButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        mBrowseButtonActionPerformed(evt);
      }
    });
    mFilePanel.add(mBrowseButton, BorderLayout.EAST);

    mMainPanel.add(mFilePanel);

    getContentPane().add(mMainPanel, BorderLayout.CENTER);

    mButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 5));

    mOkButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/ok.png")));
    mOkButton.setText(Translator.translate("DialogOkButton"));
    mOkButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        mOkButtonActionPerformed(evt);
      }
    });
    mButtonPanel.add(mOkButton);

    mCancelButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/cancel.png")));
    mCancelButton.setText(Translator.translate("DialogCancelButton"));
    mCancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // Cancel passes no event; closeDialog ignores its argument.
        closeDialog(null);
      }
    });
    mButtonPanel.add(mCancelButton);

    getContentPane().add(mButtonPanel, BorderLayout.SOUTH);

    pack();
  }

  /**
   * Opens a save chooser filtered to .csf files. On approval it remembers the directory for later
   * dialogs and copies the chosen path into the field, where OK reads it. Choosing a file writes
   * nothing yet.
   */
  private void mBrowseButtonActionPerformed(ActionEvent evt) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new CSuffixFileFilter("csf", Translator.translate("ColorScaleEditorFileFilter")));
    if (CurrentDirectory != null) {
      chooser.setCurrentDirectory(CurrentDirectory);
    }
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      CurrentDirectory = chooser.getCurrentDirectory();
      mFileEdit.setText(chooser.getSelectedFile().getPath());
    }
  }

  private void mOkButtonActionPerformed(ActionEvent evt) {
    // The text is trimmed so that a path of blanks counts as empty; an empty path is refused with
    // a message and the dialog stays open.
    String path = mFileEdit.getText().trim();
    if (path.equals("")) {
      JOptionPane.showMessageDialog(this, Translator.translate("ColorScaleExportNoFileMessage"),
          Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Only the last path element is checked, so a dot in a directory name does not count:
    // C:/data.v2/scales becomes C:/data.v2/scales.csf, while scales.old is kept as it is.
    if (new File(path).getName().indexOf(".") == -1) {
      path += ".csf";
    }

    // Defaults to all scales; the other two buttons override it, so the default stands exactly
    // when All is chosen.
    int what = ColorScaleList.CS_SAVE_ALL;
    if (mAllButDefaultButton.isSelected()) {
      what = ColorScaleList.CS_SAVE_ALL_BUT_DEFAULT;
    }
    else if (mCurrentButton.isSelected()) {
      what = ColorScaleList.CS_SAVE_CURRENT;
    }

    try {
      logger.debug("exporting color scales (" + what + ") to file " + path);
      ColorScales.saveToFile(path, what, CurrentName);
    }
    catch (ColorScaleException e) {
      // On failure the error is logged and shown with the path, and the dialog stays open so the
      // user can change the file or the choice.
      logger.error(e);
      JOptionPane.showMessageDialog(this, Translator.translate("ColorScaleExportErrorMessage", new String[]{path}),
          Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The dialog is hidden and disposed only after a successful save.
    setVisible(false);
    dispose();
  }

  /**
   * Shared by Cancel and the window close button; nothing is exported.
   */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }
}
