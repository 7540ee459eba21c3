package torvaRia.gui.input;

/**
interface with common methods for FormFields.
 *
 */
public interface FormInputBase {

	/** get the name of this form input. */
	abstract public String getFormName();

	/** give this form input a name. */
	abstract public void setFormName(String name);

	/** get the value in the form.	 */
	abstract public Object getFormValue();

	/** Add a listener to be notified of change in data.	 */
	abstract public void addFormChangeListener(InputFormChangeListener listener);

	/** Remove a listener to be notified of change in data.	 */
	abstract public void removeFormChangeListener(
			InputFormChangeListener listener);

	/** set the state of the input. this allows a form to be reset.	 */
	abstract public void setFormInputState(int state);

	/** get the state of this FormInputBase, original or modified.	 */
	abstract public int formInputState();

	/** check if the input has been validated. Implementation specific. */
	abstract public boolean isValidated();

}
