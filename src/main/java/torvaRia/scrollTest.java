/*
 * Shows a test window holding a scrollable column of five MyProperty components. The constructor
 * wraps a flow-laid panel in a JScrollPane. On the event thread, main then shows the window, adds
 * the properties and packs again.
 */
package torvaRia;

import torvaRia.gui.MyProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * JFrame to test a scrollable panel of properties.
 */
public class scrollTest extends JFrame {

  /** Creates new form scrollTest */
  public scrollTest() {
    initComponents();
  }

  public void addProperties()
  {
    this.panel.add(new MyProperty("Hello1","Hello"));
    this.panel.add(new MyProperty("Hello2","Hello"));
    this.panel.add(new MyProperty("Hello3","Hello"));
    this.panel.add(new MyProperty("Hello4","Hello"));
    this.panel.add(new MyProperty("Hello5","Hello"));
    // validate() lays out the new children, so getHeight() below reads laid-out heights rather
    // than zero.
    this.panel.validate();

    // The summed heights become the panel's preferred height, letting the scroll pane scroll when
    // the window is shorter. The sum matches the stack when each property sits on its own
    // FlowLayout row.
    int height = 0;
    Component[] properties = this.panel.getComponents();
    for ( int i = 0 ; i < this.panel.getComponentCount() ; i++ )
      height += properties[i].getHeight();

    this.panel.setPreferredSize(new Dimension(300,height ));
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    this.jScrollPane1 = new JScrollPane();
    this.panel = new JPanel();

    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    this.panel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
    this.panel.setMaximumSize(new Dimension(300,1024));
    // The 10-pixel height is a placeholder until addProperties sets the real one; the width stays
    // 300.
    this.panel.setPreferredSize(new Dimension(300,10));
    this.jScrollPane1.setViewportView(this.panel);

    getContentPane().add(this.jScrollPane1, BorderLayout.CENTER);

    pack();
  }

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        scrollTest app = new scrollTest();
        app.setVisible(true);
        app.addProperties();
        // Packs again so the frame takes up the panel's new preferred size.
        app.pack();
      }
    });
  }

  /** Variables declaration */
  private JScrollPane jScrollPane1;
  private JPanel panel;
  // End of variables declaration

}
