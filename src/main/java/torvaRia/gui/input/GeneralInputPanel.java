package torvaRia.gui.input;

import com.misara.AppLog;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
JPanel using the InputForm interface.
 */
public class GeneralInputPanel extends JPanel implements InputFormChangeListener {
	List<FormInputBase> list = new ArrayList<FormInputBase>();

	/** constructor for a new panel with a general input form. */
	public GeneralInputPanel() {
			initComponents();
	}

	/**
	should be called after panel has been populated.
	add listeners for change events to all controlled comps.
	 */
	public void addFormComponents() {
		_addFormComponents(this);
	}

	/** works recursively for all components. */
	private void _addFormComponents(Container cont) {
		// Recurses into nested containers but stops at any FormInputBase, so an input's own
		// children are never scanned. Calling this twice registers each input and this listener
		// twice.
		for (int i = 0; i < cont.getComponentCount(); i++) {
			Component comp = cont.getComponent(i);
			System.out.println("i=1 for "+comp.getClass().getSimpleName() );
			// a component that is a FormInput
			if (comp instanceof FormInputBase) {
				FormInputBase formInput = (FormInputBase) comp;
				formInput.addFormChangeListener(this);
				AppLog.info("adding reference to FormInput:" + formInput.getFormName());
				list.add(formInput);
			} else if (comp instanceof Container) {
				_addFormComponents((Container) comp);
			}
		}
	}
	/** reset all FormInput objects to OriginalState from or to Modified state.
	<p>
	@param flag Original=1, Modified=2.
	 */
	public void resetFormInput(int flag) {
		// Applies the state only to inputs collected by addFormComponents; inputs added to the
		// panel afterwards keep their own state.
		for (int i = 0; i < list.size(); i++) {
			FormInputBase formInput = list.get(i);
			formInput.setFormInputState(flag);
		}
	}

	/**
	This method initializes this
	 *
	 */
	private void initComponents() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.add(0, 400, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.add(0, 300, Short.MAX_VALUE)
		);
	}

	/**
	 * State values shared by every form input: inputs start Original and any document edit
	 * switches them to Modified.
	 */
	public static final int Original = 1;
	public static final int Modified = 2;

	/**
	 * Called by each registered input on focus loss or Enter; it only logs, and masks the value of
	 * password fields.
	 */
	public void formValueChanged(FormInputBase src, String value) {
		// password values are not written to the log
		String shown = (src instanceof PasswordFormField) ? "****" : value;
		AppLog.info(this, new Formatter(

			).
			format("%s [%s] changed to %s%n",
																						src.getClass().getSimpleName(), src.getFormName(), shown).toString());
	}

}
