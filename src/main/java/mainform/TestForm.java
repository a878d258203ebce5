/*
 * Opens a window showing a JTreeTable over an AssemblyTreeTableModel built from a hard-coded model
 * tree, with a combo-box editor on one column and an icon tree renderer. The constructor's order
 * matters: init builds the model that initMyComponents installs, and initMyComponents replaces the
 * placeholder layout set by initComponents. main loads settings on the main thread before queuing
 * the window's creation on the Swing event thread.
 */
package mainform;

import java.awt.EventQueue;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;

import treetable.IconTreeRenderer;
import treetable.JTreeTable;

public class TestForm extends JFrame
{

    protected ModelInfo info;
    protected AssemblyTreeTableModel mAssemblyTableModel;
    private JTreeTable jTable1;
    private JScrollPane jScrollPane1;

    public TestForm()
    {
        init();
        initComponents();
        initMyComponents();
    }

    /**
     * Builds MAIN.ASM (type 2), which holds SUBASM.ASM (type 2) and PART2.PRT (type 1), with
     * PART1.PRT (type 1) under SUBASM.ASM.
     */
    protected void init()
    {
        info = new ModelInfo();
        info.setModelName("MAIN.ASM");
        info.setAsmPath("/MAIN.ASM");
        info.setModelType(2);

        ModelInfo subAsm = new ModelInfo();
        subAsm.setModelName("SUBASM.ASM");
        subAsm.setAsmPath("/MAIN.ASM/SUBASM.ASM");
        subAsm.setModelType(2);
        info.addSubModel(subAsm);

        ModelInfo submodelInfo = new ModelInfo();
        submodelInfo.setModelName("PART1.PRT");
        submodelInfo.setAsmPath("/MAIN.ASM/PART1.PRT");
        submodelInfo.setModelType(1);
        subAsm.addSubModel(submodelInfo);

        submodelInfo = new ModelInfo();
        submodelInfo.setModelName("PART2.PRT");
        submodelInfo.setAsmPath("/MAIN.ASM/PART2.PRT");
        submodelInfo.setModelType(1);
        info.addSubModel(submodelInfo);

        mAssemblyTableModel = new AssemblyTreeTableModel(info);
        mAssemblyTableModel.setWholeSelected(false);
    }

    private void initComponents()
    {

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // An empty placeholder layout sized 602 by 344; initMyComponents later installs a new
        // layout on the same content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 602, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 344, Short.MAX_VALUE)
        );
        pack();
    }
    
    protected void initMyComponents(){
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTreeTable();
        
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.getClass().getClassLoader();

        jTable1.setModel(mAssemblyTableModel);
        
        jScrollPane1.setViewportView(jTable1);

        // Fixes the scroll pane at its 375 by 275 preferred size after a default container gap,
        // with trailing gaps of 15 and 14 that may grow.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE).addContainerGap(15, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE))
        );
                      
        // The editor for column 4 offers the strings for geometry values 0 to 3, in that order.
        JComboBox GeomEditor = new JComboBox();
       
        GeomEditor.addItem(Translator.geometryToString(0));
        GeomEditor.addItem(Translator.geometryToString(1));
        GeomEditor.addItem(Translator.geometryToString(2));
        GeomEditor.addItem(Translator.geometryToString(3));
       

        jTable1.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(GeomEditor));
         
         // Passes five width values, one array entry for each of the table's first five columns.
         Utilities.setTableColumnWidths(jTable1, new int[]{1, 4, 1, 1, 3});
         
                            
         jTable1.getTree().setCellRenderer(new IconTreeRenderer());

        pack();
        
    }

    public static void main(String args[])
    {
        // Runs before any form is created, so settings are in place when the window is built.
        Settings.getHandle().loadSettings();
        EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                new TestForm().setVisible(true);
            }
        });
    }

}
