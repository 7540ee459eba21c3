package torvaRia.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

import torvaRia.gui.input.PasswordFormField;
import torvaRia.gui.input.TextFormField;

class LoginAndIconTest {

    @Test
    void emptyUserOrPasswordIsNotSent() {
        LoginDialog d = new LoginDialog(new iTrendMain());
        TextFormField user = SwingFind.all(d.getContentPane(), TextFormField.class).get(0);
        PasswordFormField pass = SwingFind.all(d.getContentPane(), PasswordFormField.class).get(0);
        assertFalse(d.guiInputValid());
        user.setText("alice");
        assertFalse(d.guiInputValid());
        pass.setText("secret");
        assertTrue(d.guiInputValid());
        user.setText("");
        assertFalse(d.guiInputValid());
        d.dispose();
    }

    @Test
    void autoResizingIconRewritesTheUrlSizeBeforeLoading() throws Exception {
        iTrendURLIcon icon = new iTrendURLIcon();
        icon.setAutoResize(true);
        icon.setSize(400, 200);
        icon.setReduceBy(new Dimension(20, 10));
        // nothing listens on this port, so the load itself fails after the rewrite
        icon.set_ImageURL("http://127.0.0.1:9/plot?y1pens=H.D5Min_F%3AA.B&width=600.0&height=300&version=V3");
        icon.startObject();
        SwingFind.waitFor(() -> !icon.getImageURL().contains("width=600.0"));
        assertEquals("http://127.0.0.1:9/plot?y1pens=H.D5Min_F%3AA.B&width=380&height=190&version=V3",
                icon.getImageURL());
        assertNull(icon.get_LocalImageIcon());
    }
}
