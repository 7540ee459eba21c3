package torvaRia.gui.input;

/*
callback triggered from an InputField for JPanel forms.

 *
 */
public interface InputFormChangeListener {
	/**
	trigger an event when the form text changes.
	 */
	public void formValueChanged(FormInputBase src, String value);
}
