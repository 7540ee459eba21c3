package biz.misara.lang;

/**
 * The library's general checked exception.
 */
public class MisaraException extends Exception {

    public MisaraException(String msg) {
        super(msg);
    }
}
