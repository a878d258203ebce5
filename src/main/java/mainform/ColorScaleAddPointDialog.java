/*
 * Asks for the value and color of a new color scale point: the value field starts at the midpoint
 * of the range and the color at white, and a click on the color panel opens a color chooser. OK
 * accepts only a number strictly between the minimum and maximum and otherwise keeps the dialog
 * open with a message; Cancel or closing the window gives a false result. After the dialog closes
 * the caller reads getResult, then the value and color.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Asks for the value and the color of a new control point of a color scale;
 * the value must lie between the scale's minimum and maximum.
 */
public class ColorScaleAddPointDialog extends JDialog {

  /**
   * Becomes true only after OK with a valid value; any other close leaves it false.
   */
  private boolean Result = false;
  private double MinValue;
  private double MaxValue;
  /**
   * Set by OK before the range check, so it is meaningful only when getResult is true.
   */
  private double PointValue;
  private JPanel mPointPanel;
  private JLabel mValueLabel;
  private JTextField mValueEdit;
  private JLabel mColorLabel;
  private JPanel mColorPanel;
  private JPanel mButtonPanel;
  private JButton mOkButton;
  private JButton mCancelButton;

  public ColorScaleAddPointDialog(Dialog parent, boolean modal, double min_value, double max_value) {
    super(parent, modal);
    MinValue = min_value;
    MaxValue = max_value;
    initComponents();
    // Starts at the middle of the range, e.g. minimum 0 and maximum 10 give "5.0", which passes
    // the check.
    mValueEdit.setText(Double.toString((MinValue + MaxValue) / 2.0));
  }

  public boolean getResult() {
    return Result;
  }

  public double getPointValue() {
    return PointValue;
  }

  public Color getPointColor() {
    // The chosen color is kept only as the color panel's background.
    return mColorPanel.getBackground();
  }

  private void initComponents() {

    mPointPanel = new JPanel();
    mValueLabel = new JLabel();
    mValueEdit = new JTextField();
    mColorLabel = new JLabel();
    mColorPanel = new JPanel();
    mButtonPanel = new JPanel();
    mOkButton = new JButton();
    mCancelButton = new JButton();

    setTitle(Translator.translate("ColorScaleAddPointWindowTitle"));
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        // Closing the window counts as Cancel.
        closeDialog(evt);
      }
    });

    mPointPanel.setLayout(new GridLayout(2, 2, 8, 8));
    mPointPanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("ColorScaleAddPointGroup")), new EmptyBorder(new Insets(4, 4, 4, 4))));

    mValueLabel.setText(Translator.translate("ColorScaleEditorValueLabel"));
    mPointPanel.add(mValueLabel);

    mValueEdit.setHorizontalAlignment(JTextField.RIGHT);
    mValueEdit.setPreferredSize(new Dimension(100, 20));
    mPointPanel.add(mValueEdit);

    mColorLabel.setText(Translator.translate("ColorScaleEditorColorLabel"));
    mPointPanel.add(mColorLabel);

    mColorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    mColorPanel.setBackground(Color.WHITE);
    mColorPanel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        mColorPanelMouseClicked(evt);
      }
    });
    mPointPanel.add(mColorPanel);

    getContentPane().add(mPointPanel, BorderLayout.CENTER);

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

  private void mColorPanelMouseClicked(MouseEvent evt) {
    Color newColor = JColorChooser.showDialog(
        this,
        Translator.translate("ColorScaleEditorColorChooserTitle"),
        mColorPanel.getBackground());
    // A null result means the chooser was cancelled, and the previous color stays.
    if (newColor != null) {
      mColorPanel.setBackground(newColor);
    }
  }

  private void mOkButtonActionPerformed(ActionEvent evt) {
    try {
      PointValue = Double.parseDouble(mValueEdit.getText());
    }
    catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(this, Translator.translate("ColorScaleEditorInvalidFormatMessage"),
          Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Both limits are excluded, e.g. with minimum 0 and maximum 10 the values 0 and 10 are refused
    // while 0.5 is accepted; the dialog stays open.
    if ((PointValue <= MinValue) || (PointValue >= MaxValue)) {
      JOptionPane.showMessageDialog(this,
          Translator.translate("ColorScaleEditorInvalidValueMessage", new String[]{Double.toString(MinValue), Double.toString(MaxValue)}),
          Translator.translate("ErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Set before the dialog is disposed, so the caller sees it once the dialog returns.
    Result = true;
    setVisible(false);
    dispose();
  }

  private void closeDialog(WindowEvent evt) {
    Result = false;
    setVisible(false);
    dispose();
  }
}
