package biz.misara.util;

import java.util.ArrayList;

/**
 * A list with a name: a submenu node of a popup description.
 */
public class NamedList extends ArrayList {

    /**
     * Null until setName is called.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
