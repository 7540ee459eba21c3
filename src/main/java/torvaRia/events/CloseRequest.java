/*
 * Checked exception carrying an optional message and no state of its own.
 */
package torvaRia.events;

public class CloseRequest extends Exception {

    public CloseRequest() { super(); }
    public CloseRequest(String msg) { super(msg); }

}
