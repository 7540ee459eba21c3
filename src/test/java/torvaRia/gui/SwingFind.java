package torvaRia.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.fail;

/** Test helpers: the components of a type inside a container, and waiting for a result. */
public final class SwingFind {

    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /** Polls for up to 30 seconds until found gives something other than null or false. */
    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T t = found.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        fail("timed out");
        return null;
    }
}
