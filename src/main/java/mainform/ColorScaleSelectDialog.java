/*
 * Shows a combo box of scale names from a ColorScaleList and a ColorScalePanel that previews the
 * chosen scale with a given value range, symmetry and reverse setting. The caller fills the names
 * with setColorScales and sets the preview with setParams. It then calls updateDialog, which also
 * runs on each combo box change, to look up the chosen scale and repaint the preview. OK sets
 * Result to true, while Cancel or closing the window sets it to false. Either way the dialog is
 * disposed, after which the caller reads getResult and getSelectedColorScale.
 */
package mainform;

import colorscale.ColorScaleException;
import colorscale.ColorScaleList;
import colorscale.ColorScalePanel;
import colorscale.CommonColorScale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Lets the user choose the color scale of the active result; the chosen scale is
 * shown the way the main window will show it.
 */
public class ColorScaleSelectDialog extends JDialog {

  /**
   * Stays false unless OK was pressed.
   */
  private boolean Result = false;
  private ColorScaleList ColorScales = null;
  /**
   * Set only by a successful lookup in updateDialog, so it is null until then and keeps its old
   * value when a lookup fails.
   */
  private CommonColorScale SelectedColorScale = null;
  /**
   * The reverse flag used when CanAutoreverse is false.
   */
  private boolean Reverse = false;
  /**
   * When true, the scale's own autoreverse flag decides and Reverse is ignored.
   */
  private boolean CanAutoreverse = false;
  private JPanel mMainPanel;
  private JPanel mScalePanel;
  private JLabel mScaleLabel;
  private JComboBox mScaleComboBox;
  private ColorScalePanel mPreviewPanel;
  private JPanel mButtonPanel;
  private JButton mOkButton;
  private JButton mCancelButton;

  public ColorScaleSelectDialog(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  /** Fills the choice with the scales of the list and selects the current one. */
  public void setColorScales(ColorScaleList color_scales, CommonColorScale current) {
    // Must be called before updateDialog, which looks the selected name up in this list.
    ColorScales = color_scales;
    mScaleComboBox.setModel(new DefaultComboBoxModel(ColorScales.getColorScaleNames()));
    // With a null current scale, the new model keeps its first name selected, or none when the
    // list is empty.
    if (current != null) {
      mScaleComboBox.setSelectedItem(current.getName());
    }
  }

  /** Sets the values range and the display options the scale is previewed with. */
  public void setParams(double min, double max, boolean reverse, boolean can_autoreverse, boolean both_directional) {
    // The reverse flags are only stored here; they reach the preview at the next updateDialog.
    Reverse = reverse;
    CanAutoreverse = can_autoreverse;
    // The range and symmetry go to the preview at once but are repainted only by updateDialog.
    mPreviewPanel.setMinValue(min);
    mPreviewPanel.setMaxValue(max);
    mPreviewPanel.setDisplaySymetrical(both_directional);
  }

  /** Shows the selected scale in the preview. */
  public void updateDialog() {
    try {
      // Looks up the scale by the selected name; on ColorScaleException the error is reported and
      // the preview keeps its previous scale.
      SelectedColorScale = ColorScales.getColorScale((String)mScaleComboBox.getSelectedItem());
    }
    catch (ColorScaleException e) {
      Utilities.reportError(e);
      return;
    }
    mPreviewPanel.setColorScale(SelectedColorScale);
    // a module that can reverse colors does so when the scale asks for it
    mPreviewPanel.setReverse(CanAutoreverse ? SelectedColorScale.isAutoreverse() : Reverse);
    mPreviewPanel.repaint();
  }

  public boolean getResult() {
    return Result;
  }

  public CommonColorScale getSelectedColorScale() {
    return SelectedColorScale;
  }

  private void initComponents() {

    mMainPanel = new JPanel();
    mScalePanel = new JPanel();
    mScaleLabel = new JLabel();
    mScaleComboBox = new JComboBox();
    mPreviewPanel = new ColorScalePanel();
    mButtonPanel = new JPanel();
    mOkButton = new JButton();
    mCancelButton = new JButton();

    setTitle(Translator.translate("ColorScaleSelectWindowTitle"));
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    mMainPanel.setLayout(new BorderLayout(0, 8));
    mMainPanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("ColorScaleEditorColorScaleGroup")), new EmptyBorder(new Insets(4, 4, 4, 4))));

    mScalePanel.setLayout(new BorderLayout(8, 0));

    mScaleLabel.setText(Translator.translate("ColorScaleEditorColorScaleLabel"));
    mScalePanel.add(mScaleLabel, BorderLayout.WEST);

    // Each choice in the combo box refreshes the preview, so changing the scale needs no extra
    // call.
    mScaleComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        updateDialog();
      }
    });
    mScalePanel.add(mScaleComboBox, BorderLayout.CENTER);

    mMainPanel.add(mScalePanel, BorderLayout.NORTH);

    mPreviewPanel.setPreferredSize(new Dimension(300, 50));
    mMainPanel.add(mPreviewPanel, BorderLayout.CENTER);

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
        closeDialog(null);
      }
    });
    mButtonPanel.add(mCancelButton);

    getContentPane().add(mButtonPanel, BorderLayout.SOUTH);

    pack();
  }

  /**
   * Result is set before disposing so that the caller, returning from a modal show, sees the
   * choice.
   */
  private void mOkButtonActionPerformed(ActionEvent evt) {
    Result = true;
    setVisible(false);
    dispose();
  }

  /**
   * Cancel and the window close button both come here, so Result is false for either.
   */
  private void closeDialog(WindowEvent evt) {
    Result = false;
    setVisible(false);
    dispose();
  }
}
