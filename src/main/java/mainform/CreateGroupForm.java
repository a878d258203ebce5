/*
 * Shows a dialog that collects a new group's name, status, note and an add-selected flag, and
 * keeps them for the caller. initComponents builds the widgets once, from the constructor. The
 * caller shows the dialog, then checks okPressed before reading the getters, which read the
 * widgets directly. OK is refused while the name is empty, and Cancel and window closing both
 * leave the flag false.
 */
package mainform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class CreateGroupForm extends JDialog {

  /**
   * Set to true only by the OK handler after the name check passes; cancel and window closing
   * reset it, so it stays false unless OK succeeded.
   */
  private boolean OkPressed = false;
  private JCheckBox mAddSelectedComboBox;
  private JLabel mAddSelectedLabel;
  private JPanel mButtonPanel;
  private JButton mCancelButton;
  private JPanel mMainPanel;
  private JTextField mNameEdit;
  private JLabel mNameLabel;
  private JPanel mNotePanel;
  private JScrollPane mNoteScrollPane;
  private JTextArea mNoteTextArea;
  private JButton mOkButton;
  private JPanel mPropertiesPanel;
  private JComboBox mStatusComboBox;
  private JLabel mStatusLabel;
    
  public CreateGroupForm(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    
  }

  /**
   * Overrides Component.getName, so any code asking this dialog for its name gets the typed group
   * name instead of a component name.
   */
  @Override
  public String getName() {
      return mNameEdit.getText();
  }
  
  /**
   * Index into the three status entries added in initComponents: 0, 1 or 2 in that order, or -1 if
   * no entry is selected.
   */
  public int getStatus() {
      return mStatusComboBox.getSelectedIndex();
  }
  
  public String getNote() {
      return mNoteTextArea.getText();
  }
  
  public boolean getAddSelected() {
      return mAddSelectedComboBox.isSelected();
  }
  
  public boolean okPressed() {
      return OkPressed;
  }
  
  private void initComponents() {

    mMainPanel = new JPanel();
    mPropertiesPanel = new JPanel();
    mNameLabel = new JLabel();
    mNameEdit = new JTextField();
    mStatusLabel = new JLabel();
    mStatusComboBox = new JComboBox();
    mAddSelectedLabel = new JLabel();
    mAddSelectedComboBox = new JCheckBox();
    mNotePanel = new JPanel();
    mNoteScrollPane = new JScrollPane();
    mNoteTextArea = new JTextArea();
    mButtonPanel = new JPanel();
    mOkButton = new JButton();
    mCancelButton = new JButton();

    setTitle(Translator.translate("CreateGroupWindowTitle")); 
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    mMainPanel.setLayout(new BoxLayout(mMainPanel, BoxLayout.Y_AXIS));

    // Three rows of two cells, filled left to right in add order, so each label must be added just
    // before its widget.
    mPropertiesPanel.setLayout(new GridLayout(3, 2, 8, 8));

    mPropertiesPanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("CreateGroupGroupProperties")), new EmptyBorder(new Insets(4, 4, 4, 4))));
    mNameLabel.setText(Translator.translate("CreateGroupPropertiesNameLabel")); 
    mPropertiesPanel.add(mNameLabel);

    mPropertiesPanel.add(mNameEdit);

    mStatusLabel.setText(Translator.translate("CreateGroupPropertiesStatusLabel")); 
    mPropertiesPanel.add(mStatusLabel);

    // The order of these three entries fixes the numbers getStatus returns, so reordering them
    // changes what callers receive.
    mStatusComboBox.setModel(new DefaultComboBoxModel(new String[] {Translator.translate("AreaStatusNotSpecified"), Translator.translate("AreaStatusOk"), Translator.translate("AreaStatusCritical")}));
    mPropertiesPanel.add(mStatusComboBox);

    mAddSelectedLabel.setText(Translator.translate("CreateGroupPropertiesAddSelectedLabel")); 
    mPropertiesPanel.add(mAddSelectedLabel);

    // Checked by default, so getAddSelected returns true unless the user clears the box.
    mAddSelectedComboBox.setSelected(true);
    mPropertiesPanel.add(mAddSelectedComboBox);

    mMainPanel.add(mPropertiesPanel);

    mNotePanel.setLayout(new BorderLayout());

    mNotePanel.setBorder(new CompoundBorder(new TitledBorder(Translator.translate("CreateGroupGroupNote")), new EmptyBorder(new Insets(4, 4, 4, 4))));
    // The text area is given no rows or columns, so this preferred size sets how large the note
    // field starts when pack runs.
    mNoteScrollPane.setPreferredSize(new Dimension(300, 60));
    mNoteScrollPane.setViewportView(mNoteTextArea);

    mNotePanel.add(mNoteScrollPane, BorderLayout.CENTER);

    mMainPanel.add(mNotePanel);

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
        mCancelButtonActionPerformed(evt);
      }
    });

    mButtonPanel.add(mCancelButton);

    getContentPane().add(mButtonPanel, BorderLayout.SOUTH);

    // Sizes the dialog from its children's preferred sizes, so it has to run after every panel has
    // been added.
    pack();
  }

    /**
     * Clears the flag before hiding, so a caller that checks okPressed ignores whatever was typed.
     */
    private void mCancelButtonActionPerformed(ActionEvent evt) {
      OkPressed = false;
      setVisible(false);
      dispose();
    }

    private void mOkButtonActionPerformed(ActionEvent evt) {

      // Only an exactly empty string is refused; a name of spaces passes. Returning here keeps the
      // dialog open with the flag unchanged.
      if(mNameEdit.getText().equals("")) {
        JOptionPane.showMessageDialog(this, 
                "You have to specify the name of the group.");

        return;
      }

      // The flag is set before hiding, so a caller blocked on a modal setVisible(true) already
      // sees true when it resumes.
      OkPressed = true;
      setVisible(false);
      dispose();
    }

    /**
     * Reached from the windowClosing listener and treated like Cancel, so closing the window never
     * counts as confirmation.
     */
    private void closeDialog(WindowEvent evt) {
      OkPressed = false;
      setVisible(false);
      dispose();
    }
}
