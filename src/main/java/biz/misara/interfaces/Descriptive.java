package biz.misara.interfaces;

import java.util.List;

/**
 * A component that describes its popup menu: a Font first, then command Strings, JSeparators and
 * NamedList submenus.
 */
public interface Descriptive {

    /**
     * Read afresh on every popup trigger.
     */
    List getDescriptionVector();

    Object getPrintString();
}
