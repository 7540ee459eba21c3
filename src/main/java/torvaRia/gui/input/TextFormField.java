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
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
a JTextField with extra features for use in forms,
 * <br>shows a prompt when empty,<br>
 * can update a listener and can support a regex for validation.
 */
public final class TextFormField extends JTextField implements FocusListener,
		DocumentListener, KeyListener, FormInputBase {

	private static int instanceCount = 0;
	private String formPrompt = "setFormPrompt";
	String sPattern = null;
	Pattern pattern = null;
	private Color promptFG = null;
	private Color initialBG = null;
	List<InputFormChangeListener> listeners = new ArrayList<InputFormChangeListener>();

	/** register a listener for change events.	 */
	public void addFormChangeListener(InputFormChangeListener listener) {
		listeners.add(listener);
	}

	/** remove a listener for change events.	 */
	public void removeFormChangeListener(InputFormChangeListener listener) {
		listeners.remove(listener);
	}

	/**constructor.	 */
	public TextFormField() {
		super();
		setBorder(BorderFactory.createEtchedBorder());
		instanceCount++;
		// When running in a GUI builder the field skips listener registration and stays passive.
		if (Beans.isDesignTime()) {
			return;
		}
		addFocusListener(this);
		addKeyListener(this);
		getDocument().addDocumentListener(this);
	}

	/** set a regex pattern to validate the text field value.	 */
	public void setValidatePattern(String spat) {
		sPattern = spat;
		// An invalid regex throws here, when the pattern is set, instead of during later edits.
		pattern = Pattern.compile(spat);
	}

	/** get the regex pattern to validate the text field value.	 */
	public String getValidatePattern() {
		return sPattern;
	}

	public String getFormValue() {
		return getText();
	}

	@Override
	public void setText(String t) {
		super.setText(t);
		update();
	}

	/** override paint() to display a prompt when empty. */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The prompt is drawn only when the field is empty, on top of the normal painting.
		if (getText() != null && getText().length() >= 1) {
			return;
		}
		// OK we want to show the formPrompt.
		if (promptFG == null) {
			// The prompt colour is chosen once: darker than the background when brightening would
			// give pure white, otherwise brighter. It stays cached afterwards.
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
		// This vertically centres the prompt within the insets. For example, an inner height of 20
		// and a font height of 14 give mid 3 and a baseline of 17.
		int compH = getHeight() - (getInsets().bottom + getInsets().top);
		int mid = (compH - fm.getHeight()) / 2;
		g.drawString(getFormPrompt(), 3, compH - mid);
	}

	/** notifies all listeners. string value is from the field. */
	void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			InputFormChangeListener formChangeListener = listeners.get(i);
			formChangeListener.formValueChanged(this, getText());
		}
	}

	private String formName = "NO-NAME";

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	int formInputState = GeneralInputPanel.Original;

	/** set the state of the input. this allows a form to be reset.	 */
	public void setFormInputState(int state) {
		formInputState = state;
	}

	public int formInputState() {
		return formInputState;
	}

	private boolean validated = false;

	private void update() {
		// The colour captured on the first call is the one restored after a red mismatch is
		// corrected or the text is cleared.
		if (initialBG == null)
			initialBG = getForeground();
		// Matching starts only once the field is Modified, so setting text on a freshly reset form
		// does not flag it. Empty text counts as unvalidated but is not coloured red.
		if ((pattern != null)
				&& (formInputState() == GeneralInputPanel.Modified)) {
			String str = getText();
			if (pattern.matcher(str).matches()) {
				System.out.format("%s Matches %s%n", getText(), sPattern);
				setForeground(initialBG);
				setValidated(true);
			} else if (getText().length() < 1) {
				setForeground(initialBG);
				setValidated(false);
			} else {
				System.out.format("%s DOES NOT MATCH %s%n", getText(), sPattern);
				setForeground(Color.red);
				setValidated(false);
			} // else ok
		} // if pattern
	} // update

	boolean focused = false;
	Border initialBorder = null;
	Border selectedBorder = null;

	/** focusGained(). selectAll is also invoked. */
	public void focusGained(FocusEvent e) {
		// Selecting all on focus lets a typed entry replace the previous value.
		selectAll();
		if (initialBorder == null) {
			initialBorder = getBorder();
		}
		// experiment with line borders
		setBorder(BorderFactory.createLineBorder(Color.BLUE, 2));
		focused = true;
		repaint();
		update();
	} // focusGained

	/** focusLost() of field. */
	public void focusLost(FocusEvent e) {
		focused = false;
		repaint();
		setBorder(initialBorder); // okay way to reset border?
		update();
		notifyListeners();
	} // focusLost

	// DocumentListener implementation
	public void insertUpdate(DocumentEvent e) {
		// Every edit, whether typed or from setText, marks the field Modified and then revalidates
		// it.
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
	} // DocumentListener implementation

	// KeyListener implementation
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/** override to notifyListeners() when <CR> is typed. */
	public void keyReleased(KeyEvent e) {
		// if enter was pressed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			notifyListeners();
		}
	} // KeyListener implementation

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public String getFormPrompt() {
		return formPrompt;
	}

	public void setFormPrompt(String formPrompt) {
		this.formPrompt = formPrompt;
	}

}
