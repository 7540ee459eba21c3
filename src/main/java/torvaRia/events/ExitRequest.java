/*
 * Checked exception with no fields, built bare or with a message.
 */
package torvaRia.events;

public class ExitRequest extends Exception {

    public ExitRequest() { super(); }
    public ExitRequest(String msg) { super(msg); }

}
