/*
 * A text field that takes an optional decimal number, shows whether the text is valid, and steps
 * the value with the arrow keys. Every document change runs validate, which strips commas and sets
 * number and validDecimalText. It colors the field red on bad input, and on valid or empty text
 * asks the linked GraphPanel to redraw, so setGraphPanel must be called before any text changes at
 * run time. increment and decrement rewrite the text through a one-decimal US format, which runs
 * validate again. Mouse entry and focus swap in a highlight border, and the saved border comes
 * back on exit.
 */
package torvaRia.gui.params;

import torvaRia.gui.GraphPanel;
import torvaRia.util.ItemProperties;
import torvaRia.util.UPG_Parameter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.text.NumberFormat;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class NumericBox extends JTextField implements DocumentListener, FocusListener, UPG_Parameter
{
    
    MouseHandler mouseHandler = new MouseHandler();
    /**
     * Captured only outside design time, and addDocumentListener forwards to it.
     */
    Document document = null;
    Color fg = null;
    Color bg = null;
    Border initBorder = null;
    /**
     * Step that the arrow keys add or subtract, read as a float; it defaults to 1.
     */
    private Number increment = 1;
    
    public NumericBox()
    {
        if(nf == null){
            // a '.' decimal and no grouping, as validate and setFromURLValue read the text
            nf = NumberFormat.getNumberInstance(java.util.Locale.US);
            nf.setGroupingUsed(false);
            // Exactly one fraction digit, so stepping "2" up by 1 writes "3.0".
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
        }

        // Design-time instances get no listeners, alignment or font change.
        if (Beans.isDesignTime()) {
            return;
        }

        document = this.getDocument();
        document.addDocumentListener(this);        
        this.addFocusListener(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        
        this.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Arrow steps act only on valid or empty text. On empty text number is null, so a
                // step leaves the field empty.
                if(isTextValidDecimal() || NumericBox.this.getText().equals("")){
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        decrement();
                    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                        increment();
                    }
                }
            }
        });

        setHorizontalAlignment(JTextField.CENTER);
        setOpaque(false);
        setFont(getFont().deriveFont(16f));
        
    }

    GraphPanel graphPanel = null;

    NumberFormat nf;

    public void setGraphPanel(GraphPanel gp){
        graphPanel = gp;
    }

    public GraphPanel getGraphPanel(){
        return graphPanel;
    }

    public void addDocumentListener(DocumentListener dl)
    {
        document.addDocumentListener(dl);
    }

    public void increment()
    {
        // Steps from the last parsed number rather than the raw text, e.g. "4.5" with increment 1
        // becomes "5.5".
        if(getNumber() != null)
            this.setText(nf.format(getNumber().floatValue() + getIncrement().floatValue()));
        else
            this.setText("");
    }
    public void decrement()
    {
        // Decrementing "0.5" by 1 gives "-0.5", which the pattern accepts through its leading
        // minus.
        if(getNumber() != null)
            this.setText(nf.format(getNumber().floatValue() - getIncrement().floatValue()));
        else
            this.setText("");
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        validate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        validate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        validate(e);
    }

    /**
     * True for a parsed number or for empty text, and checked by updateProperty and the arrow
     * keys.
     */
    boolean validDecimalText = false;
    /**
     * Null after empty text, but kept unchanged while the text is invalid.
     */
    Number number = null;
    public Number getNumber(){
        return number;
    }
    
    public boolean isTextValidDecimal(){
        return validDecimalText;
    }
    /**
     * One or more digits, optionally led by "-", with at most one dot between digits, e.g. "12.5".
     */
    private static final Pattern floatpattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    @Override
    protected void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        if (inRange) {
            g2.setPaint(new GradientPaint(0,0,Color.PINK.brighter(), (float) getSize().getWidth(), (float) getSize().getHeight(), Color.GREEN.brighter(), true));
            g2.drawRect(0, 0, getSize().width, getSize().height);
            g2.fillRect(0, 0, getSize().width, getSize().height);
        }
        // The gradient is filled first, so the field's own painting puts the text on top of it.
        super.paintComponent(g2);
    }

    /**
     * Turns on the pink-to-green backdrop in paintComponent.
     */
    boolean inRange = false;
    @Override
    public void setText(String t) {
        // Every text set through here, including by increment and setFromURLValue, is trimmed. As
        // a document replace it reports a removal and then an insertion, so validate also runs for
        // the emptied text.
        super.setText(t.trim());
    }    

    String unitName = "Unit";
    public String getUnitName() {        
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    private class MouseHandler extends MouseAdapter
    {
        @Override
        public void mouseEntered(MouseEvent e) {

            // The border is saved only once, so a later enter or focus event never stores the
            // highlight as the border to restore.
            if(old == null)
                old = getBorder();

            if(bg == null)
                bg = getBackground();

            setBorder(selected);
            // Entering grabs focus and selects all the text, so typing replaces the value.
            NumericBox.this.requestFocus();
            NumericBox.this.selectAll();
        }

        @Override
        public void mouseExited(MouseEvent e) {            
            setBorder(old);
            // Clears the select-all made on entry, and focus stays where it is.
            setSelectionStart(0);
            setSelectionEnd(0);
        }
    }
    Color fgNorm = null;
    Color bgNorm = null;
    private void validate(DocumentEvent e)
    {
        // Normal colors are captured on the first edit, before any red marking, so valid text can
        // restore them.
        if(bgNorm == null)
            bgNorm = getBackground();
        
        if(fgNorm == null)
            fgNorm = getForeground();
        
        validDecimalText = false;
        // Commas are dropped before matching, so "1,200" is read as 1200 while the field still
        // shows the comma.
        String text = this.getText().trim().replaceAll(",","");
        if(text.equals("")) {
            setForeground(fgNorm);
            setBackground(bgNorm);
            validDecimalText = true;
            number = null;
        }
        else if(floatpattern.matcher(text).matches()){
            setForeground(fgNorm);
            setBackground(bgNorm);
            number = Float.parseFloat(text);
            validDecimalText = true;
        }else{
            setBackground(Color.red);
            setForeground(Color.WHITE);
            // Selecting all on bad input lets the next keystroke replace the whole entry.
            this.selectAll();
            validDecimalText = false;
        }


        // Only valid or empty text redraws, so a half-typed "1." never reaches the panel.
        if(validDecimalText){
            graphPanel.updateCurrentTrend();
        }

    }
    Border old = null;
    /**
     * Highlight border used while the field is hovered or focused.
     */
    Border selected = BorderFactory.createEtchedBorder(new Color(0, 102, 153), new Color(0, 204, 204));
    Border over = BorderFactory.createEtchedBorder(new Color(0, 102, 153), new Color(0, 204, 204));

    @Override
    public void paintComponents(Graphics g) {
        super.paintComponents(g);
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        if(old == null)
            old = getBorder();
        
        setBorder(selected);
    }

    @Override
    public void focusLost(FocusEvent e) {        
        setBorder(old);
    }

    public Number getIncrement() {
        return increment;
    }

    public void setIncrement(Number increment) {
        this.increment = increment;
    }

    @Override
    public void setFromURLValue(Object value) {
        // The parse is only a check, and the raw text is stored. So "1e3" passes here, then
        // validate marks it red because the pattern has no exponent. A null value leaves the text
        // as it is.
        try {
            if (value != null) {
                Float.parseFloat(value.toString());
                setText(value.toString());
            }
        } catch (NumberFormatException e) {
            setText("");
        }
    }

    @Override
    public void setDefaultValue() {
        setText("");
    }

    @Override
    public void updateProperty(ItemProperties itemProperties) {
        // Invalid text writes nothing, so the key is left untouched. Empty text writes an empty
        // string under the component's name.
        if(validDecimalText)
            itemProperties.put(getName(), getText());
    }
}
