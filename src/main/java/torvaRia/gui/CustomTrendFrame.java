/*
 * Shows a single trend component, an iTrendURLIcon, centred on a black panel inside a frame, and
 * stops it when the frame goes away. The constructor builds the frame and registers a window
 * listener before the component is added. Closing the window disposes the frame; the resulting
 * windowClosed event reaches formWindowClosed, which asks the component to stop and then clears
 * and hides the frame.
 */
package torvaRia.gui;

import biz.misara.util.Debug;

import com.misara.app.support.IconifiedJFrame;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class CustomTrendFrame extends IconifiedJFrame{

    /**
     * The displayed component, kept so it can be stopped on close; the constructor sets it once.
     */
    iTrendURLIcon gTrendIcon=null;
    
    
    /** Creates a new instance of CustomTrendFrame */
    public CustomTrendFrame(iTrendURLIcon ti) {
        // GUI Creation call
        initComponents();
        // add the icon the CustomTrendFrame knows about. 
        setTrendIcon(ti);              
    }
    
    
    //----------------------------------------------------------------
    //   Layout and GUI Construction
    //----------------------------------------------------------------
    private void initComponents() {
        // Create events for this frame
        FormListener formListener = new FormListener();

        // self close
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // add events
        addWindowListener(formListener);
        pack();
    }
    
    private class FormListener implements java.awt.event.WindowListener {
        public void windowActivated(java.awt.event.WindowEvent evt) {
            
        }
        
        public void windowClosed(java.awt.event.WindowEvent evt) {
            // Only events whose source is this frame trigger the cleanup.
            if (evt.getSource() == CustomTrendFrame.this)
                CustomTrendFrame.this.formWindowClosed(evt);
        }
        
        public void windowClosing(java.awt.event.WindowEvent evt) {
            
        }
        
        public void windowDeactivated(java.awt.event.WindowEvent evt) {
            
        }
        
        public void windowDeiconified(java.awt.event.WindowEvent evt) {
            
        }
        
        public void windowIconified(java.awt.event.WindowEvent evt) {
            
        }
        
        public void windowOpened(java.awt.event.WindowEvent evt) {
            
        }
    }
    
    
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        killFrameImage();
        
    }
    
    private void killFrameImage(){
        if ( gTrendIcon != null ) {
            // The check keeps the message from being built unless info output is enabled.
            if ( Debug.isEnableInfoDebugOutput() ) Debug.infoPrint(this,"Stopping" + gTrendIcon.get_CustomTrendName());
            gTrendIcon.stopObject();
        }
        this.removeAll();
        this.setVisible(false);
        if ( Debug.isEnableInfoDebugOutput() )
            Debug.infoPrint(this,"Disposing the frame " + gTrendIcon.get_CustomTrendName());
    }
    
    private void setTrendIcon(iTrendURLIcon ti){
        gTrendIcon = ti;        
        JPanel imageContainer = new JPanel();
        imageContainer.setLayout( new BorderLayout() );
        imageContainer.setBackground(Color.BLACK);
        imageContainer.add(ti,BorderLayout.CENTER);        
        this.getContentPane().add(imageContainer,BorderLayout.CENTER);        
        // validate lays out the newly added panel at the frame's current size; it does not resize
        // the frame.
        validate();
    }
    
    
}
