/*
 * A password input for forms that paints a dim prompt while empty, checks its text against an
 * optional regex and reports its value to registered InputFormChangeListener objects. Every
 * document edit sets the state to Modified and then calls update(). update() validates only when a
 * pattern is set and the state is Modified: it keeps the foreground colour on a match, and turns
 * it red when non-empty text does not match. Listeners are called only from focusLost and from an
 * Enter key release. GeneralInputPanel registers itself as a listener and can set the state back
 * through setFormInputState.
 */
package torvaRia.gui.input;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
a JPasswordField with extra features for use in forms,
 * <br>shows a prompt when empty,<br>
 * can update a listener and can support a regex for validation.
 */
public final class PasswordFormField extends JPasswordField implements FocusListener,
		DocumentListener, KeyListener, FormInputBase {
	private static int instanceCount = 0;
	private String formPrompt = "setFormPrompt";
	String sPattern = null;
	Pattern pattern = null;
	private Color promptFG = null;
	private Color initialBG = null;
	List<InputFormChangeListener> listeners = new ArrayList<InputFormChangeListener>();
	public void addFormChangeListener(InputFormChangeListener listener){
		listeners.add(listener);
	}
	public void removeFormChangeListener(InputFormChangeListener listener){
		listeners.remove(listener);
	}
	/**constructor.	 */
	public PasswordFormField() {
		super();
		setBorder(BorderFactory.createEtchedBorder());
		instanceCount++;
		// In a GUI builder's design mode no focus, key or document listeners are attached, so the
		// field never validates or notifies there.
		if (Beans.isDesignTime())
				return;
			addFocusListener(this);
			addKeyListener(this);
			getDocument().addDocumentListener(this);
	}
	public void setValidatePattern(String spat) {
		sPattern = spat;
		// A malformed regex makes compile throw PatternSyntaxException after sPattern has already
		// been replaced, so the two fields then disagree.
		pattern = Pattern.compile(spat);
	}
	public String getValidatePattern() {
		return sPattern;
	}
	public String getFormValue(){
		char[] pswd = getPassword();
		String v = new String(pswd);
		return v;
	}
	@Override
	public void setText(String t){
		super.setText(t);
		update();
	}
	@Override
		public void paint(Graphics g) {
		super.paint(g);
		// The prompt is drawn only when the field holds no characters.
		if (getFormValue() != null &&( getFormValue().length() >= 1))
				return;
		//OK we want to show the formPrompt.
		if (promptFG == null) {
			// The prompt colour is chosen once and cached: darker than the background when
			// brighter() reaches white, otherwise brighter.
			if (getBackground().brighter().equals(Color.white))
					promptFG = getBackground().darker();
			else
					promptFG = getBackground().brighter();
		}
		g.setColor(promptFG);
		g.setFont(getFont());
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = getFontMetrics(getFont());
		// Example: height 26 with top and bottom insets of 2 gives compH 22; a font height of 16
		// gives mid 3, so the prompt baseline is at y 19, 3 pixels from the left.
		int compH = getHeight() - (getInsets().bottom + getInsets().top);
		int mid = (compH - fm.getHeight()) / 2;
		g.drawString(getFormPrompt(), 3, compH - mid);
	}
	/** notifies all listeners. string value is from the field. */
	void notifyListeners() {
		String pswd = getFormValue();
		for(int i=0; i<listeners.size(); i++){
			InputFormChangeListener formChangeListener = listeners.get(i);
			formChangeListener.formValueChanged(this, pswd );
		}
	}
	private String formName = "NO-NAME";
	public String getFormName() {return formName;}
	public void setFormName(String formName) {this.formName = formName;}
	int formInputState = GeneralInputPanel.Original;
	public void setFormInputState(int state) { formInputState = state;
	}
	public int formInputState() { return formInputState;
	}
	private boolean validated = false;
	private void update(){
		// Despite its name, initialBG stores the foreground colour seen on the first update, and
		// it is restored whenever the text matches or is empty.
		if (initialBG == null)
				initialBG = getForeground();
		// While the state is Original, validated keeps whatever value it last had.
		if ((pattern != null) &&(formInputState()==GeneralInputPanel.Modified)) {
			if (pattern.matcher(this.getFormValue()).matches()) {
				System.out.format("password Matches %s%n", sPattern);
				setForeground(initialBG);
				setValidated(true);
			} else
					if (this.getFormValue().length() < 1) {
						setForeground(initialBG);
						setValidated(false);
					} else {
						System.out.format("password DOES NOT MATCH %s%n", sPattern);
						setForeground(Color.red);
						setValidated(false);
					} // else ok
		} // if pattern
	} // update
	// here handle some Keyboard and Document listeners
	boolean focused = false;
	Border initialBorder = null;
	Border selectedBorder = null;
	public void focusGained(FocusEvent e) {
		selectAll();
		// The border is saved only once, so focusLost can restore the border that was present
		// before the first focus.
		if (initialBorder == null) {
			initialBorder = getBorder();
		}
		// experiment with line borders
		setBorder(BorderFactory.createLineBorder(Color.BLUE,2));
		focused = true;
		repaint();
		update();
	} // focusGained
	public void focusLost(FocusEvent e) {
		focused = false;
		repaint();
		setBorder(initialBorder); // okay way to reset border?
		update();
		// Listeners get the value on every focus loss, even when the text did not change.
		notifyListeners();
	} // focusLost
		// DocumentListener implementation
	public void insertUpdate(DocumentEvent e) {
		// Insertions and removals both mark the field Modified, including those caused by setText.
		setFormInputState(GeneralInputPanel.Modified);
		update();
	}
	public void removeUpdate(DocumentEvent e) {
		setFormInputState(GeneralInputPanel.Modified);
		update();
	}
	public void changedUpdate(DocumentEvent e) {
		setFormInputState(GeneralInputPanel.Modified);
		update();
	}
	// KeyListener implementation
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {
		// if enter was pressed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter notifies listeners without moving focus, so the same value is sent again when
			// focus later leaves.
			notifyListeners();
		}
	} // KeyListener implementation
	public boolean isValidated() {return validated;}
	public void setValidated(boolean validated) {		this.validated = validated;	}
	public String getFormPrompt() { return formPrompt;}
	public void setFormPrompt(String formPrompt) {		this.formPrompt = formPrompt;
	}
}
