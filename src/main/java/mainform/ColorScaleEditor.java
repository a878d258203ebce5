/*
 * Provides a dialog for choosing, creating, deleting, importing, exporting and editing the color
 * scales held in a shared ColorScaleList. The combo box shows the names copied into ScaleNames,
 * and ActualScale is the selected index. Selecting a name loads that scale into a
 * ColorScaleComponent. The component reports each point selection back through an action listener,
 * and the fields for type, display mode, range, options, point value and colors read from and
 * write into the scale object the component holds. After most edits the handlers repaint the
 * component, recompute which controls are enabled from the scale's type, display mode and selected
 * point, and clear the status bar, which shows rejected-input messages. Application settings can
 * lock a scale named "default" against editing.
 */
package mainform;

import colorscale.ColorScaleComponent;
import colorscale.ColorScaleException;
import colorscale.ColorScaleList;
import colorscale.CommonColorScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class implements the color scale editor dialog.
 */

public class ColorScaleEditor
    extends javax.swing.JDialog
{

    // Logger
    private static Logger logger = LogManager.getLogger(ColorScaleEditor.class);


    /** List of color scales used by this component, supplied by mainform. */
    private ColorScaleList ColorScales = null;

    /** Names of color scales shown in the combo box. */
    private Vector ScaleNames;

    /** Number of actual color scale in editor. */
    private int ActualScale;

    /** Actual directory for ColorScaleFileChooser. */
    private static File CurrentDirectory = null;

    
    /** Creates new form ColorScaleEditor
     * @param parent
     * @param modal
     * @param color_scales
     */
    public ColorScaleEditor(Frame parent, boolean modal, ColorScaleList color_scales)
    {
        // The super call must come first; when modal is true, a caller's setVisible(true) blocks
        // until this dialog closes.
        super(parent,modal);
        ColorScales = color_scales;
        ScaleNames = new Vector();
        // Must run before the next two calls: it creates ScalePanel2, which the scale component is
        // added to, and ScaleNameCBox, which initScaleComboBoxModel fills.
        initComponents();
        // csPanel must exist before any scale is selected, because selecting a scale calls
        // refreshColorScale, which works through csPanel.
        addColorScaleComponent();
        // Passing null selects the first name in the list, index 0.
        initScaleComboBoxModel(null);
        // Synchronizes ValueEdit and the enabled state of the controls with the component's
        // selected point once the first scale is loaded.
        actualPointChanged();
    }


    /** Returns the index of color scale with given name in scale names vector. */
    private int getColorScaleIndex(String name)
    {
        // Linear, case-sensitive scan over the combo box names; it returns the first matching
        // index, or -1 when no name matches.
        for (int i = 0; i < ScaleNames.size(); i++)
        {
            String s = (String)ScaleNames.get(i);
            // String.equals returns false for a null argument, so a null name falls through to -1.
            if (s.equals(name)) return i;
        }
        return -1;
    }

    /** Initializes model of combo box for color scales. */
    private void initScaleComboBoxModel(String name)
    {
        // The order returned by the list fixes the combo box indices, and so the meaning of
        // ActualScale.
        String names[] = ColorScales.getColorScaleNames();
        // Clearing first keeps names from doubling when the model is rebuilt, for example after an
        // import.
        ScaleNames.clear();
        for (int i = 0; i< names.length; i++)
            ScaleNames.add(names[i]);
        // The combo box gets its new model before an index is chosen, so ActualScale refers to the
        // rebuilt list.
        updateScaleComboBoxModel();
        // A name keeps the same scale selected even if its position changed. For example, if an
        // import inserts two names ahead of "Blue", then "Blue" moves from index 0 to index 2.
        if (name == null)
            ActualScale = 0;
        else
            ActualScale = getColorScaleIndex(name);
        // Pushes ActualScale into the combo box and reloads the component from that scale.
        changeActualScale();
    }

    /** Updates content of the combo box for color scale names. */
    private void updateScaleComboBoxModel()
    {
        // Copies the Vector into a String array because this DefaultComboBoxModel constructor
        // takes an array. Callers must then set the selection themselves.
        String[] names = new String[ScaleNames.size()];
        for (int i = 0; i < ScaleNames.size(); i++)
            names[i] = (String)ScaleNames.get(i);
        // Replaces the whole model, so the combo box always lists exactly the current ScaleNames.
        ScaleNameCBox.setModel(new DefaultComboBoxModel<>(names));
    }

    /** Selects actual color scale. */
    private void changeActualScale()
    {
        // In Swing, setting the selected index also fires the combo box's action event, which runs
        // ScaleNameCBoxActionPerformed with the same index.
        ScaleNameCBox.setSelectedIndex(ActualScale);
        // Loads the selected scale into the component and refreshes every dependent field.
        refreshColorScale();
    }

    /** Updates properties of actual color scale. */
    private void updateScaleProperties()
    {
        // Copies the stored properties of the selected scale into the radio buttons, check boxes,
        // range fields and swatches. The scale is looked up by name.
        try
        {
            // Scales are looked up by the name at ActualScale; a lookup failure raises
            // ColorScaleException and is reported below.
            CommonColorScale cs = ColorScales.getColorScale((String)ScaleNames.get(ActualScale));

            // type 1 = absolute, 0 = relative
            if (cs.getType() == 1)
                AbsoluteBtn.setSelected(true);
            else
                RelativeBtn.setSelected(true);

            // display 0 = smooth, 1 = discrete
            if (cs.getDisplay() == 0)
                SmoothBtn.setSelected(true);
            else
                DiscreteBtn.setSelected(true);

            // The check boxes only mirror the flags here; their action handlers write changes
            // back.
            chSymetrical.setSelected(cs.isSymetrical());
            chAutoReverse.setSelected(cs.isAutoreverse());

            // Double.toString formats the range, so a minimum of 0 is shown as "0.0".
            MinEdit.setText(Double.toString(cs.getMinValue()));
            MaxEdit.setText(Double.toString(cs.getMaxValue()));

            // The background color of these panels is the only display of the line and boundary
            // colors.
            LineColorPanel.setBackground(cs.getLineColor());
            BoundColorPanel.setBackground(cs.getBoundaryColor());
        }
        catch(ColorScaleException e)
        {
            // On failure the controls keep whatever the previous scale put into them.
            Utilities.reportError(e);
        }
    }

    /** Changes actually shown color scale. */
    private void refreshColorScale()
    {
        try
        {
            // Resets the selection to point 0 before swapping scales, so the index stays valid.
            // For example, point 5 of the old scale would not exist in a new scale with three
            // points.
            csPanel.setActualControlPoint(0);
            // From here on, the component and every handler work on this scale object.
            csPanel.setColorScale(ColorScales.getColorScale((String)ScaleNames.get(ActualScale)));
            // Shows the value of point 0 of the new scale in ValueEdit.
            actualPointChanged();
            // Must follow setColorScale so that the fields describe the scale now on the
            // component.
            updateScaleProperties();
        }
        catch(ColorScaleException e)
        {
            Utilities.reportError(e);
            // Returning early skips the accessibility update, repaint and status clearing, so the
            // controls still reflect the earlier state.
            return;
        }
        // Runs again after updateScaleProperties, because the radio buttons it sets decide which
        // fields are enabled.
        updateControlsAccessibility();
        csPanel.repaint();
        clearStatusBar();
    }

    /** Adds color scale component to scale panel. */
    private void addColorScaleComponent()
    {
        // The scale component is created here, outside initComponents, and placed in the center of
        // ScalePanel2; the point editor panel sits on its east side.
        csPanel = new ColorScaleComponent();
        csPanel.setLayout(new BorderLayout());
        // Every action event from the component is treated as a change of its selected control
        // point.
        csPanel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                actualPointChanged();
            }
        });
        // Added after initComponents has laid out ScalePanel2; the layout is recomputed when the
        // dialog is validated.
        ScalePanel2.add(csPanel, BorderLayout.CENTER);
    }

    /** Updates editor when actual point of the component is changed. */
    private void actualPointChanged()
    {
        // Needs a scale on the component. getPointValue is read for the selected index, and
        // Double.toString formats it.
        int ap = csPanel.getActualControlPoint();
        ValueEdit.setText(Double.toString(csPanel.getColorScale().getPointValue(ap)));
        // The enabled state depends on the selected point: first, last, or last in discrete mode.
        updateControlsAccessibility();
        clearStatusBar();
    }

    /** Updates availability of controls based on actual state of component. */
    private void updateControlsAccessibility()
    {
        // Derives one flag for each kind of restriction, then applies them to the controls. Every
        // flag is false whenever cs_valid is false, so a locked or missing scale disables
        // everything.
        int ap = csPanel.getActualControlPoint();
        CommonColorScale cs = csPanel.getColorScale();

        // False only while the read-only setting is on and the selected name is "default" in any
        // letter case.
        boolean enabled = isColorScaleEnabled();
        boolean cs_valid = ((cs != null) && (enabled));
        // Type 0 is relative; its range is not typed by the user, so the min and max fields are
        // disabled for it.
        boolean cs_relative = ((cs_valid) && (cs.getType() == 0));
        // The first and last points mark the ends of the scale. With 4 points, indices 0 and 3 are
        // edge points: their value cannot be edited and they cannot be deleted.
        boolean edge_point = ((cs_valid) && ((ap == 0) || (ap == cs.getControlPointCount() - 1)));
        // In discrete display (1), the last point's color is not editable, and its swatch is
        // painted with the panel background below.
        boolean disc_last_point = ((cs_valid) && (ap == cs.getControlPointCount() - 1) && (cs.getDisplay() == 1));

        // Enables or disables every component under EditorPanel first; the specific calls below
        // then narrow it. Reversing the order would let this call re-enable fields that should
        // stay disabled.
        enableEditor(cs_valid);

        AbsoluteBtn.setEnabled(cs_valid);
        RelativeBtn.setEnabled(cs_valid);
        SmoothBtn.setEnabled(cs_valid);
        DiscreteBtn.setEnabled(cs_valid);
        MinEdit.setEnabled(cs_valid && !cs_relative);
        MaxEdit.setEnabled(cs_valid && !cs_relative);
        ColorPanel.setEnabled(cs_valid && !disc_last_point);
        ValueEdit.setEnabled(cs_valid && !edge_point);
        AddPointButton.setEnabled(cs_valid);
        DeletePointButton.setEnabled(cs_valid && !edge_point);
        BoundColorPanel.setEnabled(cs_valid);
        LineColorPanel.setEnabled(cs_valid);
        chSymetrical.setEnabled(cs_valid);
        chAutoReverse.setEnabled(cs_valid);

        // When cs_valid is false, the swatch keeps its last color.
        if (cs_valid)
        {
            // Gives the last point in discrete mode a blank swatch matching the surrounding panel,
            // in line with its disabled color field.
            if ((csPanel.getColorScale().getDisplay() == 1) &&
                (ap == csPanel.getColorScale().getControlPointCount() - 1))
                ColorPanel.setBackground(ScalePanel2.getBackground());
            else
                ColorPanel.setBackground(csPanel.getColorScale().getPointColor(ap));
        }
    }

    /** Clears status bar of editor. */
    private void clearStatusBar()
    {
        // An empty string removes any earlier validation message.
        StatusBar.setText("");
    }

    /** Returns true if all scales should be imported from loaded scale list. If it is possible
        to overwrite some scales by loaded ones, asks user about it. */
    private boolean askImportAll(ColorScaleList new_scales)
    {
        // Starts as true so that when no names collide, the import replaces nothing and proceeds
        // without asking.
        boolean result = true;

        // compute duplicit color scales and write message
        String[] names = new_scales.getColorScaleNames();
        // Collects colliding names as a quoted, comma-separated text, for example "'Blue',
        // 'Heat'", to insert into the warning message.
        String duplicit = "";
        for (int i = 0; i < names.length; i++)
        {
            // Names are checked against the editor's own list, not against each other.
            if (ColorScales.containsColorScale(names[i]))
            {
                String name = "'" + names[i] + "'";
                if (duplicit.equals("")) duplicit = name;
                else duplicit = duplicit + ", " + name;
            }
        }

        // The question is asked only when at least one name collides.
        if (!duplicit.equals(""))
        {
            // Yes overwrites the colliding scales. No keeps the existing ones but still imports
            // the new names.
            result = JOptionPane.showConfirmDialog(
                this,
                Translator.translate("ColorScaleEditorDuplicitImportMessage", new String[]{duplicit}),
                Translator.translate("WarningDialogTitle"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }

        return result;
    }

    /** Imports color scales from given list. If import_all param is true, then all color scales from
        new_scales will replace duplicit scales in this scales list. */
    private void importScales(ColorScaleList new_scales, boolean import_all)
    {
        // Remembers the selected name before the list changes, so the same scale can be reselected
        // by name afterwards.
        String old_name = (String)ScaleNames.get(ActualScale);

        // Builds a quoted, comma-separated list of the imported names for the final message.
        String names[] = new_scales.getColorScaleNames();
        String updated = "";

        // Any exception stops the loop. Scales added before the failure stay in ColorScales, and
        // the combo box is not rebuilt.
        try
        {
            // trying add color scales into current list

            for (int i = 0; i < names.length; i++)
            {
                // check if scale should be imported or not
                if (!(import_all) && (ColorScales.containsColorScale(names[i]))) continue;

                // Removes the existing scale of the same name first, so the list ends up holding
                // only the imported scale under that name.
                if (ColorScales.containsColorScale(names[i])) ColorScales.deleteColorScale(names[i]);
                // Adds the scale object taken from new_scales.
                ColorScales.addColorScale(new_scales.getColorScale(names[i]));

                // Only scales actually added reach this line, so skipped duplicates are left out
                // of the message.
                String name = "'" + names[i] + "'";
                if (updated.equals(""))
                    updated = name;
                else
                    updated = updated + ", " + name;
            }

            // update editor window
            initScaleComboBoxModel(old_name);

            // notify user about updated scales
            if (updated.equals(""))
                JOptionPane.showMessageDialog(
                    this,
                    Translator.translate("ColorScaleEditorNoImportMessage"),
                    Translator.translate("InfoDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showMessageDialog(
                    this,
                    Translator.translate("ColorScaleEditorImportOkMessage", new String[]{updated}),
                    Translator.translate("InfoDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception e)
        {
            // Logs the exception and also shows it to the user.
            logger.error(e);
            Utilities.reportError(e);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Two button groups keep relative/absolute and smooth/discrete each to a single selection.
        relAbsButtonGroup = new javax.swing.ButtonGroup();
        smoothDiscButtonGroup = new ButtonGroup();
        jTextField2 = new JTextField();
        jPanel1 = new JPanel();
        ScaleChooserPanel = new javax.swing.JPanel();
        ColorScaleLabel = new javax.swing.JLabel();
        ScaleNameCBox = new javax.swing.JComboBox();
        EditorPanel = new javax.swing.JPanel();
        GeneralPanel = new javax.swing.JPanel();
        RadioButtonsPanel = new javax.swing.JPanel();
        RelativeBtn = new javax.swing.JRadioButton();
        SmoothBtn = new javax.swing.JRadioButton();
        AbsoluteBtn = new javax.swing.JRadioButton();
        DiscreteBtn = new javax.swing.JRadioButton();
        MinMaxPanel = new javax.swing.JPanel();
        MinMaxPanel2 = new javax.swing.JPanel();
        MinMaxLabelPanel = new javax.swing.JPanel();
        MinLabel = new javax.swing.JLabel();
        MaxLabel = new javax.swing.JLabel();
        MinMaxEditPanel = new javax.swing.JPanel();
        MinEdit = new javax.swing.JTextField();
        MaxEdit = new javax.swing.JTextField();
        OptionsPanel = new JPanel();
        chSymetrical = new JCheckBox();
        chAutoReverse = new JCheckBox();
        ScalePanel = new javax.swing.JPanel();
        ScalePanel2 = new javax.swing.JPanel();
        ActualPointPanel = new javax.swing.JPanel();
        PointLabelPanel = new javax.swing.JPanel();
        ValueLabel = new javax.swing.JLabel();
        ColorLabel = new javax.swing.JLabel();
        PointValuesPanel = new javax.swing.JPanel();
        ValueEdit = new javax.swing.JTextField();
        ColorPanel = new javax.swing.JPanel();
        ButtonPanel = new javax.swing.JPanel();
        AddPointButton = new javax.swing.JButton();
        DeletePointButton = new javax.swing.JButton();
        SpecialColorsPanel = new javax.swing.JPanel();
        SpecialColorsPanel3 = new javax.swing.JPanel();
        SpecialLabelPanel = new javax.swing.JPanel();
        LineColorLabel = new javax.swing.JLabel();
        BoundColorLabel = new javax.swing.JLabel();
        SpecialColorsPanel4 = new javax.swing.JPanel();
        LineColorPanel = new javax.swing.JPanel();
        BoundColorPanel = new javax.swing.JPanel();
        StatusBarPanel = new javax.swing.JPanel();
        StatusBar = new javax.swing.JTextField();
        CloseButton = new javax.swing.JButton();
        jMenuBar = new javax.swing.JMenuBar();
        jFileMenu = new javax.swing.JMenu();
        ImportMenuItem = new javax.swing.JMenuItem();
        ExportMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        CloseMenuItem = new javax.swing.JMenuItem();
        jScaleMenu = new javax.swing.JMenu();
        NewMenuItem = new javax.swing.JMenuItem();
        DeleteMenuItem = new javax.swing.JMenuItem();

        jTextField2.setText("jTextField1");

        // Closing the window disposes of the dialog, just as the Close button and menu item do.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Translator.translate("ColorScaleEditorWindowTitle"));
        // The minimum size keeps the editor's fixed-width fields from collapsing.
        setMinimumSize(new java.awt.Dimension(577, 500));
        setPreferredSize(new java.awt.Dimension(527, 520));
        // The top row holds the label and the scale combo box.
        ScaleChooserPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        ScaleChooserPanel.setLayout(new java.awt.BorderLayout(4, 0));

        ColorScaleLabel.setText(Translator.translate("ColorScaleEditorColorScaleLabel"));
        ScaleChooserPanel.add(ColorScaleLabel, java.awt.BorderLayout.WEST);

        // Each selection in the combo box, including one made in code, goes through
        // ScaleNameCBoxActionPerformed.
        ScaleNameCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ScaleNameCBoxActionPerformed(evt);
            }
        });
        ScaleChooserPanel.add(ScaleNameCBox, java.awt.BorderLayout.CENTER);

        getContentPane().add(ScaleChooserPanel, java.awt.BorderLayout.NORTH);

        EditorPanel.setLayout(new java.awt.BorderLayout());

        // The titled panel holds the type and display radio buttons, the range fields and the two
        // option check boxes.
        GeneralPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
            javax.swing.BorderFactory.createTitledBorder(
                Translator.translate("ColorScaleEditorGeneralGroup")),
                javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
            GeneralPanel.setMinimumSize(new java.awt.Dimension(577, 130));
            GeneralPanel.setName("");
            GeneralPanel.setPreferredSize(new java.awt.Dimension(527, 130));
            GeneralPanel.setLayout(new java.awt.BorderLayout(24, 0));

            // A 2x2 grid puts Relative and Smooth in the first row and Absolute and Discrete in
            // the second.
            RadioButtonsPanel.setLayout(new java.awt.GridLayout(2, 2, 24, 4));

            relAbsButtonGroup.add(RelativeBtn);
            // This starting selection lasts only until updateScaleProperties sets the loaded
            // scale's real type.
            RelativeBtn.setSelected(true);
            RelativeBtn.setText(Translator.translate("ColorScaleEditorRelativeLabel"));
            RelativeBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
            RelativeBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
            RelativeBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // Calls the handler even when the button was already selected; the handler
                    // converts only when the scale is absolute.
                    RelativeBtnActionPerformed(evt);
                }
            });
            RadioButtonsPanel.add(RelativeBtn);

            smoothDiscButtonGroup.add(SmoothBtn);
            SmoothBtn.setSelected(true);
            SmoothBtn.setText(Translator.translate("ColorScaleEditorSmoothLabel"));
            SmoothBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            SmoothBtn.setMargin(new Insets(0, 0, 0, 0));
            SmoothBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    SmoothBtnActionPerformed(evt);
                }
            });
            RadioButtonsPanel.add(SmoothBtn);

            relAbsButtonGroup.add(AbsoluteBtn);
            AbsoluteBtn.setText(Translator.translate("ColorScaleEditorAbsoluteLabel"));
            AbsoluteBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
            AbsoluteBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
            AbsoluteBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    AbsoluteBtnActionPerformed(evt);
                }
            });
            RadioButtonsPanel.add(AbsoluteBtn);

            smoothDiscButtonGroup.add(DiscreteBtn);
            DiscreteBtn.setText(Translator.translate("ColorScaleEditorDiscreteLabel"));
            DiscreteBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            DiscreteBtn.setMargin(new Insets(0, 0, 0, 0));
            DiscreteBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Discrete shares the Smooth handler, which reads which of the two buttons is
                    // selected.
                    SmoothBtnActionPerformed(evt);
                }
            });
            RadioButtonsPanel.add(DiscreteBtn);

            GeneralPanel.add(RadioButtonsPanel, java.awt.BorderLayout.WEST);

            MinMaxPanel.setLayout(new java.awt.BorderLayout());

            MinMaxPanel2.setLayout(new java.awt.BorderLayout(4, 0));

            MinMaxLabelPanel.setLayout(new java.awt.GridLayout(2, 1, 0, 4));

            MinLabel.setText(Translator.translate("ColorScaleEditorMinValueLabel"));
            MinMaxLabelPanel.add(MinLabel);

            MaxLabel.setText(Translator.translate("ColorScaleEditorMaxValueLabel"));
            MinMaxLabelPanel.add(MaxLabel);

            MinMaxPanel2.add(MinMaxLabelPanel, java.awt.BorderLayout.WEST);

            MinMaxEditPanel.setMinimumSize(new java.awt.Dimension(150, 100));
            MinMaxEditPanel.setLayout(new java.awt.GridLayout(2, 1, 0, 4));

            MinEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
            // Placeholder range shown until the first scale is loaded.
            MinEdit.setText("0.0");
            MinEdit.setMinimumSize(new java.awt.Dimension(150, 20));
            MinEdit.setPreferredSize(new java.awt.Dimension(100, 20));
            // Enter commits the minimum through MinEditActionPerformed.
            MinEdit.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    MinEditActionPerformed(evt);
                }
            });
            // Leaving the field also commits it, so a value is applied even without pressing
            // Enter.
            MinEdit.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    MinEditFocusLost(evt);
                }
            });
            MinMaxEditPanel.add(MinEdit);

            MaxEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
            // Placeholder shown until the first scale's maximum replaces it.
            MaxEdit.setText("1.0");
            MaxEdit.setMinimumSize(new java.awt.Dimension(150, 20));
            MaxEdit.setPreferredSize(new java.awt.Dimension(100, 20));
            // Enter and focus loss both end in MaxEditFocusLost.
            MaxEdit.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    MaxEditActionPerformed(evt);
                }
            });
            MaxEdit.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    MaxEditFocusLost(evt);
                }
            });
            MinMaxEditPanel.add(MaxEdit);

            MinMaxPanel2.add(MinMaxEditPanel, java.awt.BorderLayout.CENTER);

            MinMaxPanel.add(MinMaxPanel2, java.awt.BorderLayout.WEST);

            GeneralPanel.add(MinMaxPanel, java.awt.BorderLayout.CENTER);

            OptionsPanel.setLayout(new BorderLayout());

            chSymetrical.setText(Translator.translate("ColorScaleEditorSymetricalValues"));
            chSymetrical.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The handler also re-derives a relative scale's range after the flag changes.
                    chSymetricalActionPerformed(evt);
                }
            });
            OptionsPanel.add(chSymetrical, BorderLayout.NORTH);

            // Starting state only; updateScaleProperties replaces it from the loaded scale.
            chAutoReverse.setSelected(true);
            chAutoReverse.setText(Translator.translate("ColorScaleEditorAutoReverse"));
            chAutoReverse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    chAutoReverseActionPerformed(evt);
                }
            });
            OptionsPanel.add(chAutoReverse, BorderLayout.PAGE_END);
            // Gives screen readers the same translated text as the label.
            chAutoReverse.getAccessibleContext().setAccessibleName(Translator.translate("ColorScaleEditorAutoReverse"));

            GeneralPanel.add(OptionsPanel, BorderLayout.SOUTH);

            EditorPanel.add(GeneralPanel, java.awt.BorderLayout.NORTH);

            ScalePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createTitledBorder(
                    Translator.translate("ColorScaleEditorColorScaleGroup")),
                    javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
                ScalePanel.setMinimumSize(new java.awt.Dimension(120, 100));
                ScalePanel.setLayout(new java.awt.BorderLayout(4, 4));

                ScalePanel2.setLayout(new java.awt.BorderLayout());

                // The titled panel shows the value and color of the selected control point, to the
                // east of the scale component.
                ActualPointPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                    javax.swing.BorderFactory.createTitledBorder(
                        Translator.translate("ColorScaleEditorActualPointGroup")),
                        javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
                    ActualPointPanel.setLayout(new java.awt.BorderLayout(4, 0));

                    PointLabelPanel.setLayout(new java.awt.GridLayout(2, 0, 4, 4));

                    ValueLabel.setText(Translator.translate("ColorScaleEditorValueLabel"));
                    PointLabelPanel.add(ValueLabel);

                    ColorLabel.setText(Translator.translate("ColorScaleEditorColorLabel"));
                    PointLabelPanel.add(ColorLabel);

                    ActualPointPanel.add(PointLabelPanel, java.awt.BorderLayout.WEST);

                    PointValuesPanel.setLayout(new java.awt.GridLayout(2, 0, 4, 4));

                    ValueEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                    ValueEdit.setText("0");
                    // Enter and focus loss both commit the point value through ValueEditFocusLost.
                    ValueEdit.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            ValueEditActionPerformed(evt);
                        }
                    });
                    ValueEdit.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                            ValueEditFocusLost(evt);
                        }
                    });
                    PointValuesPanel.add(ValueEdit);

                    // The black border keeps the swatch visible when its color matches the
                    // background.
                    ColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
                    ColorPanel.setPreferredSize(new java.awt.Dimension(100, 20));
                    // A JPanel has no action events, so a click opens the color chooser. Disabling
                    // a JPanel does not stop its mouse listeners, so the handlers check the
                    // enabled state themselves.
                    ColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
                        public void mouseClicked(java.awt.event.MouseEvent evt) {
                            ColorPanelMouseClicked(evt);
                        }
                    });
                    ColorPanel.setLayout(new java.awt.BorderLayout());
                    PointValuesPanel.add(ColorPanel);

                    ActualPointPanel.add(PointValuesPanel, java.awt.BorderLayout.CENTER);

                    ScalePanel2.add(ActualPointPanel, java.awt.BorderLayout.EAST);

                    ScalePanel.add(ScalePanel2, java.awt.BorderLayout.NORTH);

                    // A fixed 33-pixel height keeps the Add and Delete buttons in one slim row
                    // below the scale.
                    ButtonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
                    ButtonPanel.setMaximumSize(new Dimension(32767, 33));
                    ButtonPanel.setMinimumSize(new Dimension(100, 33));
                    ButtonPanel.setPreferredSize(new Dimension(100, 33));
                    ButtonPanel.setLayout(new GridLayout(1, 2, 5, 0));

                    AddPointButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/add.png"))); // NOI18N
                    AddPointButton.setText(Translator.translate("ColorScaleEditorAddPointLabel"));
                    AddPointButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            AddPointButtonActionPerformed(evt);
                        }
                    });
                    ButtonPanel.add(AddPointButton);

                    DeletePointButton.setIcon(new ImageIcon(getClass().getResource("/images/buttons/remove.png"))); // NOI18N
                    DeletePointButton.setText(Translator.translate("ColorScaleEditorDeletePointLabel"));
                    DeletePointButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            DeletePointButtonActionPerformed(evt);
                        }
                    });
                    ButtonPanel.add(DeletePointButton);

                    ScalePanel.add(ButtonPanel, BorderLayout.SOUTH);

                    EditorPanel.add(ScalePanel, java.awt.BorderLayout.CENTER);

                    // The titled panel holds the line and boundary color swatches of the whole
                    // scale.
                    SpecialColorsPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createTitledBorder(
                            Translator.translate("ColorScaleEditorSpecialColorsGroup")),
                            javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));
                        SpecialColorsPanel.setLayout(new java.awt.BorderLayout(20, 0));

                        SpecialColorsPanel3.setLayout(new java.awt.BorderLayout(5, 0));

                        SpecialLabelPanel.setLayout(new java.awt.GridLayout(2, 0, 4, 4));

                        LineColorLabel.setText(Translator.translate("ColorScaleEditorLineColorLabel"));
                        SpecialLabelPanel.add(LineColorLabel);

                        BoundColorLabel.setText(Translator.translate("ColorScaleEditorBoundaryColorLabel"));
                        SpecialLabelPanel.add(BoundColorLabel);

                        SpecialColorsPanel3.add(SpecialLabelPanel, java.awt.BorderLayout.WEST);

                        SpecialColorsPanel4.setLayout(new java.awt.GridLayout(2, 0, 4, 4));

                        LineColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
                        LineColorPanel.setPreferredSize(new java.awt.Dimension(100, 20));
                        // Like ColorPanel, this swatch opens a color chooser on click.
                        LineColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
                            public void mouseClicked(java.awt.event.MouseEvent evt) {
                                LineColorPanelMouseClicked(evt);
                            }
                        });
                        LineColorPanel.setLayout(new java.awt.BorderLayout());
                        SpecialColorsPanel4.add(LineColorPanel);

                        BoundColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
                        BoundColorPanel.setPreferredSize(new java.awt.Dimension(100, 20));
                        BoundColorPanel.addMouseListener(new java.awt.event.MouseAdapter() {
                            public void mouseClicked(java.awt.event.MouseEvent evt) {
                                BoundColorPanelMouseClicked(evt);
                            }
                        });
                        BoundColorPanel.setLayout(new java.awt.BorderLayout());
                        SpecialColorsPanel4.add(BoundColorPanel);

                        SpecialColorsPanel3.add(SpecialColorsPanel4, java.awt.BorderLayout.CENTER);

                        SpecialColorsPanel.add(SpecialColorsPanel3, java.awt.BorderLayout.WEST);

                        EditorPanel.add(SpecialColorsPanel, java.awt.BorderLayout.SOUTH);

                        getContentPane().add(EditorPanel, java.awt.BorderLayout.CENTER);

                        StatusBarPanel.setLayout(new java.awt.BorderLayout());

                        // Read-only; it is used only to show why an edit was rejected.
                        StatusBar.setEditable(false);
                        StatusBarPanel.add(StatusBar, java.awt.BorderLayout.CENTER);

                        CloseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/buttons/cancel.png"))); // NOI18N
                        // The Close button uses the same translated label as the Close menu item.
                        CloseButton.setText(Translator.translate("ColorScaleEditorCloseMenuItem"));
                        CloseButton.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                CloseButtonActionPerformed(evt);
                            }
                        });
                        StatusBarPanel.add(CloseButton, java.awt.BorderLayout.EAST);

                        getContentPane().add(StatusBarPanel, java.awt.BorderLayout.SOUTH);

                        // The File menu holds import, export and close; the Color Scale menu holds
                        // new and delete.
                        jFileMenu.setText(Translator.translate("ColorScaleEditorFileMenu"));

                        ImportMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/menu/scale_import.png"))); // NOI18N
                        ImportMenuItem.setText(Translator.translate("ColorScaleEditorImportMenuItem"));
                        ImportMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                ImportMenuItemActionPerformed(evt);
                            }
                        });
                        jFileMenu.add(ImportMenuItem);

                        ExportMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/menu/scale_export.png"))); // NOI18N
                        ExportMenuItem.setText(Translator.translate("ColorScaleEditorExportMenuItem"));
                        ExportMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                ExportMenuItemActionPerformed(evt);
                            }
                        });
                        jFileMenu.add(ExportMenuItem);
                        jFileMenu.add(jSeparator1);

                        CloseMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/empty.png"))); // NOI18N
                        CloseMenuItem.setText(Translator.translate("ColorScaleEditorCloseMenuItem"));
                        CloseMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                CloseMenuItemActionPerformed(evt);
                            }
                        });
                        jFileMenu.add(CloseMenuItem);

                        jMenuBar.add(jFileMenu);

                        jScaleMenu.setText(Translator.translate("ColorScaleEditorColorScaleMenu"));

                        NewMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/menu/scale.png"))); // NOI18N
                        NewMenuItem.setText(Translator.translate("ColorScaleEditorNewMenuItem"));
                        NewMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                NewMenuItemActionPerformed(evt);
                            }
                        });
                        jScaleMenu.add(NewMenuItem);

                        DeleteMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/menu/delete.png"))); // NOI18N
                        DeleteMenuItem.setText(Translator.translate("ColorScaleEditorDeleteMenuItem"));
                        DeleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                DeleteMenuItemActionPerformed(evt);
                            }
                        });
                        jScaleMenu.add(DeleteMenuItem);

                        jMenuBar.add(jScaleMenu);

                        setJMenuBar(jMenuBar);

                        // Sizes the dialog from its layout and its preferred and minimum sizes.
                        pack();
                    }// </editor-fold>//GEN-END:initComponents

    /** Closes color scale editor. */
    private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_CloseButtonActionPerformed
    {//GEN-HEADEREND:event_CloseButtonActionPerformed
        // Same effect as CloseMenuItemActionPerformed.
        dispose();
        setVisible(false);
    }//GEN-LAST:event_CloseButtonActionPerformed

    /** Shows color chooser panel and sets boundary color. */
    private void BoundColorPanelMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_BoundColorPanelMouseClicked
    {//GEN-HEADEREND:event_BoundColorPanelMouseClicked
        // Both checks are needed because clicks reach the panel even while it is disabled.
        if ((!BoundColorPanel.isEnabled()) || (!isColorScaleEnabled())) return;

        CommonColorScale cs = csPanel.getColorScale();
        // Opens with the current boundary color; the dialog returns null when the user cancels.
        Color newColor = JColorChooser.showDialog(
            this,
            Translator.translate("ColorScaleEditorBoundaryColorChooserTitle"),
            cs.getBoundaryColor());

        if (newColor != null)
        {
            BoundColorPanel.setBackground(newColor);
            // Writes straight into the scale object on the component; there is no separate apply
            // step.
            cs.setBoundaryColor(newColor);
        }
        clearStatusBar();
    }//GEN-LAST:event_BoundColorPanelMouseClicked

    /** Shows color chooser panel and sets line color. */
    private void LineColorPanelMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_LineColorPanelMouseClicked
    {//GEN-HEADEREND:event_LineColorPanelMouseClicked
        // Checks only whether the scale may be edited, the same condition that enables
        // LineColorPanel when a scale is loaded.
        if (!isColorScaleEnabled()) return;

        CommonColorScale cs = csPanel.getColorScale();
        Color newColor = JColorChooser.showDialog(
            this,
            Translator.translate("ColorScaleEditorLineColorChooserTitle"),
            cs.getLineColor());

        if (newColor != null)
        {
            LineColorPanel.setBackground(newColor);
            cs.setLineColor(newColor);
        }
        clearStatusBar();
    }//GEN-LAST:event_LineColorPanelMouseClicked

    /** Imports color scales from selected file. */
    private void ImportMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ImportMenuItemActionPerformed
    {//GEN-HEADEREND:event_ImportMenuItemActionPerformed
        // A new chooser is built on each use; only its directory is remembered, in the static
        // CurrentDirectory.
        JFileChooser chooser = new JFileChooser();
        // Limits the list to files ending in "csf".
        chooser.setFileFilter(new CSuffixFileFilter("csf",Translator.translate("ColorScaleEditorFileFilter")));
        // CurrentDirectory is static, so every editor instance opens in the last folder used.
        if (CurrentDirectory != null) chooser.setCurrentDirectory(CurrentDirectory);

        if ((chooser.showOpenDialog(this)) == JFileChooser.APPROVE_OPTION)
        {
            // The folder is remembered only when a file was approved.
            CurrentDirectory = chooser.getCurrentDirectory();
            // Loading into a separate list leaves ColorScales unchanged when the file cannot be
            // read.
            ColorScaleList new_scales = new ColorScaleList();
            try
            {
                new_scales.loadFromFile(chooser.getSelectedFile().getPath());
            }
            catch (Exception e)
            {
                logger.error(e);
                JOptionPane.showMessageDialog(
                    this,
                    Translator.translate("ColorScaleEditorFileErrorMessage", new String[]{chooser.getSelectedFile().getPath()}),
                    Translator.translate("ErrorDialogTitle"),
                    JOptionPane.ERROR_MESSAGE);
                // After a failed load, the user is not asked about duplicates.
                return;
            }

            // The user answers the overwrite question before anything is added.
            boolean import_all = askImportAll(new_scales);
            importScales(new_scales,import_all);
        }
    }//GEN-LAST:event_ImportMenuItemActionPerformed

    /** Shows color scale export dialog. */
    private void ExportMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExportMenuItemActionPerformed
    {//GEN-HEADEREND:event_ExportMenuItemActionPerformed
        // The export dialog gets the whole list plus the selected name, presumably as its starting
        // choice.
        ColorScaleExportDialog dlg = new ColorScaleExportDialog(this, true, ColorScales, (String)ScaleNames.get(ActualScale));
        // Opens at the position saved in the window settings.
        dlg.setLocation(Settings.getHandle().getWindowSettings().getColorScaleExportWindowLocation());
        try
        {
            // Modal, so this blocks until the dialog closes; its final position is then saved for
            // the next opening.
            dlg.setVisible(true);
            Settings.getHandle().getWindowSettings().setColorScaleExportWindowLocation(dlg.getLocation());
        }
        catch (Exception e)
        {
            logger.error(e);
            Utilities.reportError(e);
        }
    }//GEN-LAST:event_ExportMenuItemActionPerformed

    /** Closes color scale editor. */
    private void CloseMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_CloseMenuItemActionPerformed
    {//GEN-HEADEREND:event_CloseMenuItemActionPerformed
        dispose();
        setVisible(false);
    }//GEN-LAST:event_CloseMenuItemActionPerformed

    /** Enables or disables all components of editor. */
    private void enableEditor(boolean enable)
    {
        // Also sets the state of the container itself, not only its children.
        EditorPanel.setEnabled(enable);
        enableComponents(EditorPanel.getComponents(), enable);
    }

    /** Enables or disables given components. */
    private void enableComponents(Component[] components, boolean enable)
    {
        // Guards recursion on a null array.
        if (components == null) return;

        // Visits children from last to first and recurses into plain JPanels first, so nested
        // fields are switched too.
        for (int i = components.length - 1; i >= 0; i--)
        {
            Component component = components[i];
            // Only the exact JPanel class is recursed into; other containers, such as subclasses,
            // are switched only at their own level.
            if (component.getClass().equals(JPanel.class)) enableComponents(((JPanel)component).getComponents(), enable);

            component.setEnabled(enable);
        }
    }

    /** Returns true if modification of currently selected color scale is enabled. */
    private boolean isColorScaleEnabled()
    {
        // Locked only when the read-only setting is on and the selected name is "default" ignoring
        // case, so "Default" and "DEFAULT" are both locked.
        return !((Settings.getHandle().getAppSettings().getReadOnlyDefaultColorScale()) && (ScaleNameCBox.getSelectedItem().toString().equalsIgnoreCase("default")));
    }

    /** Selects new color scale in color scale combo box. */
    private void ScaleNameCBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ScaleNameCBoxActionPerformed
    {//GEN-HEADEREND:event_ScaleNameCBoxActionPerformed
        // The combo box index maps directly to ScaleNames, since both come from the same array.
        ActualScale = ScaleNameCBox.getSelectedIndex();
        refreshColorScale();
    }//GEN-LAST:event_ScaleNameCBoxActionPerformed

    /** Deletes actual color scale and selects new one. */
    private void DeleteMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_DeleteMenuItemActionPerformed
    {//GEN-HEADEREND:event_DeleteMenuItemActionPerformed
        // Deleting is refused only for the exact name "Default".
        String actual_name = (String)ScaleNames.get(ActualScale);
        if (!(actual_name.equals("Default")))
        {
            // Deletion needs a Yes in this confirmation first.
            int res = JOptionPane.showConfirmDialog(
                this,
                Translator.translate("ColorScaleEditorDeleteMessage", new String[]{(String)ScaleNames.get(ActualScale)}),
                Translator.translate("WarningDialogTitle"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION)
            {
                try
                {
                    // Removes the scale from the shared list first; if that throws, ScaleNames and
                    // the combo box are left untouched.
                    ColorScales.deleteColorScale(actual_name);
                    // Removes the name by position so that ScaleNames and the combo box stay
                    // aligned.
                    ScaleNames.remove(ActualScale);
                    updateScaleComboBoxModel();
                    // Keeps the index in range after deleting the last entry. For example,
                    // deleting index 2 of three scales selects index 1; otherwise the next scale
                    // moves into the freed index.
                    if (ActualScale >= ScaleNames.size()) ActualScale--;
                    changeActualScale();
                }
                catch(ColorScaleException e)
                {
                    Utilities.reportError(e);
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(
                this,
                Translator.translate("ColorScaleEditorDeleteDefaultMessage"),
                Translator.translate("ErrorDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_DeleteMenuItemActionPerformed

    /** Creates new color scale with given name. */
    private void NewMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_NewMenuItemActionPerformed
    {//GEN-HEADEREND:event_NewMenuItemActionPerformed
        // Returns null when the user cancels, and the text otherwise.
        String name = JOptionPane.showInputDialog(
            this,
            Translator.translate("ColorScaleEditorNewNameLabel"),
            Translator.translate("ColorScaleEditorNewDialogTitle"),
            JOptionPane.PLAIN_MESSAGE);

        if (name != null)
        {
            // The name must be one or more letters, digits or underscores. For example, "Heat_2"
            // is accepted, while "my scale" and an empty name are rejected.
            if (name.matches("\\w+"))
            {
                // Names that already exist are refused instead of overwritten.
                if (!ColorScales.containsColorScale(name))
                {
                    // A new scale starts from the default control points and settings.
                    CommonColorScale cs = new CommonColorScale(name);
                    cs.initDefaultColorScale();
                    try
                    {
                        ColorScales.addColorScale(cs);
                        // The name is appended, so the new scale becomes the last combo box entry
                        // and is selected below.
                        ScaleNames.add(name);
                        updateScaleComboBoxModel();
                        ActualScale = ScaleNames.size() - 1;
                        changeActualScale();
                    }
                    catch(ColorScaleException e)
                    {
                        Utilities.reportError(e);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(
                        this,
                        Translator.translate("ColorScaleEditorNameExistsMessage", new String[]{name}),
                        Translator.translate("ErrorDialogTitle"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(
                    this,
                    Translator.translate("ColorScaleEditorInvalidNameMessage"),
                    Translator.translate("ErrorDialogTitle"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_NewMenuItemActionPerformed

    /** Informs component that maximal value of color scale changed. */
    private void MaxEditFocusLost(java.awt.event.FocusEvent evt)
    {
        // Parses the text and applies it only if the scale accepts it as its maximum. Otherwise it
        // beeps, explains in the status bar, and restores the field to the current maximum.
        CommonColorScale cs = csPanel.getColorScale();
        try
        {
            double value = Double.parseDouble(MaxEdit.getText());
            // The scale decides whether the new maximum is valid.
            if (cs.canSetMaxValue(value))
            {
                cs.setMaxValue(value);
                csPanel.repaint();
                clearStatusBar();
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
                StatusBar.setText(Translator.translate("ColorScaleEditorMaximumNotSetMessage"));
                // Restoring the text keeps the field equal to the value actually stored.
                MaxEdit.setText(Double.toString(cs.getMaxValue()));
            }
        }
        catch (NumberFormatException e)
        {
            // Text that is not a number, such as "1,5", ends here and leaves the maximum
            // unchanged.
            Toolkit.getDefaultToolkit().beep();
            StatusBar.setText(Translator.translate("ColorScaleEditorInvalidMaximumFormatMessage"));
            MaxEdit.setText(Double.toString(cs.getMaxValue()));
        }
    }

    /** Informs component that maximal value of color scale changed. */
    private void MaxEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_MaxEditActionPerformed
    {//GEN-HEADEREND:event_MaxEditActionPerformed
        // The event argument is not used, so null is passed.
        MaxEditFocusLost(null);
    }//GEN-LAST:event_MaxEditActionPerformed

    /** Informs component that minimal value of color scale changed. */
    private void MinEditFocusLost(java.awt.event.FocusEvent evt)
    {
        // Mirror of MaxEditFocusLost for the minimum. canSetMinValue decides acceptance, and
        // rejected or unparsable input restores the stored minimum.
        CommonColorScale cs = csPanel.getColorScale();
        try
        {
            double value = Double.parseDouble(MinEdit.getText());
            if (cs.canSetMinValue(value))
            {
                cs.setMinValue(value);
                // The repaint shows the new range immediately.
                csPanel.repaint();
                clearStatusBar();
            }
            else
            {
                Toolkit.getDefaultToolkit().beep();
                StatusBar.setText(Translator.translate("ColorScaleEditorMinimumNotSetMessage"));
                MinEdit.setText(Double.toString(cs.getMinValue()));
            }
        }
        catch (NumberFormatException e)
        {
            Toolkit.getDefaultToolkit().beep();
            StatusBar.setText(Translator.translate("ColorScaleEditorInvalidMinimumFormatMessage"));
            MinEdit.setText(Double.toString(cs.getMinValue()));
        }
    }

    /** Informs component that minimal value of color scale changed. */
    private void MinEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_MinEditActionPerformed
    {//GEN-HEADEREND:event_MinEditActionPerformed
        // Enter takes the same path as focus loss.
        MinEditFocusLost(null);
   }//GEN-LAST:event_MinEditActionPerformed

    /** Sets an absolute color scale. */
    private void AbsoluteBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AbsoluteBtnActionPerformed
    {//GEN-HEADEREND:event_AbsoluteBtnActionPerformed
        // Switching to absolute only changes the type; the stored min and max stay as they are and
        // become editable.
        CommonColorScale cs = csPanel.getColorScale();
        cs.setType(1);
        csPanel.repaint();
        // Enables MinEdit and MaxEdit now that the scale is absolute.
        updateControlsAccessibility();
        clearStatusBar();
    }//GEN-LAST:event_AbsoluteBtnActionPerformed

    /** Sets a relative color scale. */
    private void RelativeBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_RelativeBtnActionPerformed
    {//GEN-HEADEREND:event_RelativeBtnActionPerformed
        CommonColorScale cs = csPanel.getColorScale();
        // Converts only when the scale is currently absolute (1). Reselecting Relative on a
        // relative scale changes nothing.
        if ((cs.getType() == 1) && (RelativeBtn.isSelected()))
        {
            // relativize recomputes the range before the type changes, and the range fields are
            // refreshed from its result.
            cs.relativize();
            MinEdit.setText(Double.toString(cs.getMinValue()));
            MaxEdit.setText(Double.toString(cs.getMaxValue()));
            cs.setType(0);
            csPanel.repaint();
            updateControlsAccessibility();
            clearStatusBar();
        }
    }//GEN-LAST:event_RelativeBtnActionPerformed

    /** Sets smooth or discrete display of the color scale. */
    private void SmoothBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_SmoothBtnActionPerformed
    {//GEN-HEADEREND:event_SmoothBtnActionPerformed
        CommonColorScale cs = csPanel.getColorScale();
        // Smooth and Discrete share this handler; the radio selection decides the display value, 0
        // or 1.
        if (SmoothBtn.isSelected())
            cs.setDisplay(0);
        else if (DiscreteBtn.isSelected())
            cs.setDisplay(1);
        csPanel.repaint();
        // Needed because discrete mode disables the last point's color swatch.
        updateControlsAccessibility();
        clearStatusBar();
    }//GEN-LAST:event_SmoothBtnActionPerformed

    /** Informs component that value of color scale control point changed. */
    private void ValueEditFocusLost(java.awt.event.FocusEvent evt)
    {
        // Edge points have ValueEdit disabled; this return keeps losing focus from committing
        // anything for them.
        if (!ValueEdit.isEnabled()) return;

        int ap = csPanel.getActualControlPoint();
        CommonColorScale cs = csPanel.getColorScale();
        try
        {
            // Parses the typed value, then applies a series of checks before moving the point.
            double value = Double.parseDouble(ValueEdit.getText());
            // Ignores changes smaller than a thousandth of the range. With a range of 0 to 10 the
            // tolerance is 0.01, so typing 4.005 for a point at 4.0 does nothing.
            if (Math.abs(value - cs.getPointValue(ap)) < (cs.getMaxValue() - cs.getMinValue())/1000.0) return;

            // The value must lie strictly between min and max. With a range of 0 to 1, both 0 and
            // 1 are refused, because only the edge points sit there.
            if ((value <= cs.getMinValue()) || (value >= cs.getMaxValue()))
            {
                Toolkit.getDefaultToolkit().beep();
                StatusBar.setText(Translator.translate("ColorScaleEditorInvalidValueMessage", new String[]{Double.toString(cs.getMinValue()), Double.toString(cs.getMaxValue())}));
                ValueEdit.setText(Double.toString(cs.getPointValue(ap)));
            }
            else if (cs.containsPoint(value))
            {
                Toolkit.getDefaultToolkit().beep();
                StatusBar.setText(Translator.translate("ColorScaleEditorPointExistsMessage", new String[]{Double.toString(value)}));
                ValueEdit.setText(Double.toString(cs.getPointValue(ap)));
            }
            else
            {
                // Changing the value can break the point order, so the scale is re-sorted and the
                // new index of the moved point is searched for.
                cs.setPointValue(ap, value);
                cs.resortScale();
                // Matches by exact equality with the value just set; the loop runs to the end, so
                // the last match wins.
                for (int i = 0; i < cs.getControlPointCount(); i++)
                    if (cs.getPointValue(i) == value)
                        csPanel.setActualControlPoint(i);
                csPanel.repaint();
                // Also rewrites ValueEdit with the stored value and updates the enabled states for
                // the point's new position.
                actualPointChanged();
            }
        }
        catch (NumberFormatException e)
        {
            Toolkit.getDefaultToolkit().beep();
            StatusBar.setText(Translator.translate("ColorScaleEditorInvalidFormatMessage"));
            ValueEdit.setText(Double.toString(cs.getPointValue(ap)));
        }
    }

    /** Informs component that value of color scale control point changed. */
    private void ValueEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ValueEditActionPerformed
    {//GEN-HEADEREND:event_ValueEditActionPerformed
        ValueEditFocusLost(null);
    }//GEN-LAST:event_ValueEditActionPerformed

    /** Deletes actual control point from color scale. */
    private void DeletePointButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_DeletePointButtonActionPerformed
    {//GEN-HEADEREND:event_DeletePointButtonActionPerformed
        CommonColorScale cs = csPanel.getColorScale();
        int ap = csPanel.getActualControlPoint();
        // Delete is disabled for edge points, so the first and last points are never removed this
        // way.
        cs.deleteControlPoint(ap);
        // Clamps the selection into range after the removal. For example, with 5 points and index
        // 2 deleted, 4 remain and index min(2, 3) = 2 is selected, now the next point.
        csPanel.setActualControlPoint(Math.min(ap, cs.getControlPointCount() - 1));
        csPanel.repaint();
        actualPointChanged();
    }//GEN-LAST:event_DeletePointButtonActionPerformed

    /** Adds new control point to color scale. */
    private void AddPointButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddPointButtonActionPerformed
    {//GEN-HEADEREND:event_AddPointButtonActionPerformed
        CommonColorScale cs = csPanel.getColorScale();
        // The dialog gets the scale's current range, presumably to check the new value against.
        ColorScaleAddPointDialog dlg = new ColorScaleAddPointDialog(this, true, cs.getMinValue(), cs.getMaxValue());
        dlg.setLocation(Settings.getHandle().getWindowSettings().getAddControlPointWindowLocation());
        dlg.setVisible(true);
        // Continues only when the dialog was accepted; the window position is saved only in that
        // case.
        if (dlg.getResult())
        {
            Settings.getHandle().getWindowSettings().setAddControlPointWindowLocation(dlg.getLocation());
            // Duplicate values are refused with an error dialog instead of a status bar message.
            if (cs.containsPoint(dlg.getPointValue()))
            {
                JOptionPane.showMessageDialog(
                    this,
                    Translator.translate("ColorScaleEditorPointExistsMessage", new String[]{Double.toString(dlg.getPointValue())}),
                    Translator.translate("ErrorDialogTitle"),
                    JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // addControlPoint returns the index where the point ended up, and that point
                // becomes the selected one.
                int index = cs.addControlPoint(dlg.getPointValue(), dlg.getPointColor());
                csPanel.setActualControlPoint(index);
                csPanel.repaint();
                actualPointChanged();
            }
        }
    }//GEN-LAST:event_AddPointButtonActionPerformed

    /** Shows color chooser panel and sets color of actual control point. */
    private void ColorPanelMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_ColorPanelMouseClicked
    {//GEN-HEADEREND:event_ColorPanelMouseClicked
        // Needed because clicks reach the disabled panel; the swatch is disabled for a locked
        // scale and for the last point in discrete mode.
        if (!ColorPanel.isEnabled()) return;
        
        int ap = csPanel.getActualControlPoint();

        // Opens with the point's current color; a null result means the user cancelled.
        Color newColor = JColorChooser.showDialog(
            this,
            Translator.translate("ColorScaleEditorColorChooserTitle"),
            csPanel.getColorScale().getPointColor(ap));
        if (newColor != null)
        {
            ColorPanel.setBackground(newColor);
            // Sets the color of the point selected when the chooser opened.
            csPanel.getColorScale().setPointColor(ap, newColor);
            csPanel.repaint();
        }
        clearStatusBar();
    }//GEN-LAST:event_ColorPanelMouseClicked

    /** Informs the component about new symmetry option. */
    private void chSymetricalActionPerformed(ActionEvent evt)//GEN-FIRST:event_chSymetricalActionPerformed
    {//GEN-HEADEREND:event_chSymetricalActionPerformed
        // Stores the symmetry flag. For a relative scale, relativize recomputes the range and the
        // new minimum is shown.
        CommonColorScale cs = csPanel.getColorScale();

        cs.setSymetrical(chSymetrical.isSelected());
        if (cs.getType() == 0)
        {
            cs.relativize();
            // Only MinEdit is refreshed here; MaxEdit keeps its text.
            MinEdit.setText(Double.toString(cs.getMinValue()));
        }
        
        csPanel.repaint();
        updateControlsAccessibility();
        clearStatusBar();
    }//GEN-LAST:event_chSymetricalActionPerformed

    /** Informs the component about new auto reverse option. */
    private void chAutoReverseActionPerformed(ActionEvent evt)//GEN-FIRST:event_chAutoReverseActionPerformed
    {//GEN-HEADEREND:event_chAutoReverseActionPerformed
        // Stores the auto-reverse flag, then applies the same relative-scale step as the symmetry
        // handler.
        CommonColorScale cs = csPanel.getColorScale();

        cs.setAutoreverse(chAutoReverse.isSelected());
        if (cs.getType() == 0)
        {
            cs.relativize();
            // As in the symmetry handler, only the minimum field is refreshed.
            MinEdit.setText(Double.toString(cs.getMinValue()));
        }
        
        csPanel.repaint();
        updateControlsAccessibility();
        clearStatusBar();
    }//GEN-LAST:event_chAutoReverseActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton AbsoluteBtn;
    private javax.swing.JPanel ActualPointPanel;
    private javax.swing.JButton AddPointButton;
    private javax.swing.JLabel BoundColorLabel;
    /**
     * Swatch for the boundary color; a click opens the chooser.
     */
    private javax.swing.JPanel BoundColorPanel;
    private javax.swing.JPanel ButtonPanel;
    private javax.swing.JButton CloseButton;
    private javax.swing.JMenuItem CloseMenuItem;
    private javax.swing.JLabel ColorLabel;
    /**
     * Swatch for the selected point's color. Its background is the displayed value, blanked for
     * the last point in discrete mode.
     */
    private javax.swing.JPanel ColorPanel;
    private javax.swing.JLabel ColorScaleLabel;
    private javax.swing.JMenuItem DeleteMenuItem;
    private javax.swing.JButton DeletePointButton;
    private javax.swing.JRadioButton DiscreteBtn;
    /**
     * Root container that enableEditor switches as a whole.
     */
    private javax.swing.JPanel EditorPanel;
    private javax.swing.JMenuItem ExportMenuItem;
    private javax.swing.JPanel GeneralPanel;
    private javax.swing.JMenuItem ImportMenuItem;
    private javax.swing.JLabel LineColorLabel;
    /**
     * Swatch for the line color; a click opens the chooser.
     */
    private javax.swing.JPanel LineColorPanel;
    private javax.swing.JTextField MaxEdit;
    private javax.swing.JLabel MaxLabel;
    private javax.swing.JTextField MinEdit;
    private javax.swing.JLabel MinLabel;
    private javax.swing.JPanel MinMaxEditPanel;
    private javax.swing.JPanel MinMaxLabelPanel;
    private javax.swing.JPanel MinMaxPanel;
    private javax.swing.JPanel MinMaxPanel2;
    private javax.swing.JMenuItem NewMenuItem;
    private JPanel OptionsPanel;
    private javax.swing.JPanel PointLabelPanel;
    private javax.swing.JPanel PointValuesPanel;
    private javax.swing.JPanel RadioButtonsPanel;
    private javax.swing.JRadioButton RelativeBtn;
    private javax.swing.JPanel ScaleChooserPanel;
    /**
     * Its indices line up one-to-one with ScaleNames and ActualScale.
     */
    private javax.swing.JComboBox ScaleNameCBox;
    private javax.swing.JPanel ScalePanel;
    /**
     * Holds the scale component in its center and the point editor on its east side.
     */
    private javax.swing.JPanel ScalePanel2;
    private JRadioButton SmoothBtn;
    private javax.swing.JPanel SpecialColorsPanel;
    private javax.swing.JPanel SpecialColorsPanel3;
    private javax.swing.JPanel SpecialColorsPanel4;
    private javax.swing.JPanel SpecialLabelPanel;
    /**
     * Shows rejection messages; most successful edits clear it.
     */
    private javax.swing.JTextField StatusBar;
    private javax.swing.JPanel StatusBarPanel;
    /**
     * Value of the selected control point; it is disabled for edge points.
     */
    private javax.swing.JTextField ValueEdit;
    private javax.swing.JLabel ValueLabel;
    private JCheckBox chAutoReverse;
    private JCheckBox chSymetrical;
    private javax.swing.JMenu jFileMenu;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JMenu jScaleMenu;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTextField2;
    /**
     * Keeps Relative and Absolute mutually exclusive.
     */
    private javax.swing.ButtonGroup relAbsButtonGroup;
    /**
     * Keeps Smooth and Discrete mutually exclusive.
     */
    private ButtonGroup smoothDiscButtonGroup;
    // End of variables declaration//GEN-END:variables

    /** Color scale component. */
    private ColorScaleComponent csPanel;
}
