package biz.misara.beans.gui.TrendIcon;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A component that loads an image from a URL over HTTP(S), sending its user name and password as
 * basic credentials, and paints it at its own size. Nothing is painted before an image is loaded.
 * While auto-resize is on, the component takes the size of each loaded image.
 */
public class URLIcon extends JComponent {

    private volatile String imageURL = null;
    private String username = null;
    private String password = null;
    private boolean autoResize = false;
    /**
     * The image is loaded on the caller's thread and read on the event thread, so both fields are
     * volatile.
     */
    private volatile ImageIcon localImageIcon = null;

    public URLIcon() {
    }

    public URLIcon(String url, String username, String password) {
        this.imageURL = url;
        this.username = username;
        this.password = password;
    }

    public void set_ImageURL(String url) {
        imageURL = url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void set_Username(String username) {
        this.username = username;
    }

    public void set_Password(String password) {
        this.password = password;
    }

    public void set_AutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    protected boolean isURLValid() {
        // An empty URL counts as none.
        return imageURL != null && imageURL.length() > 0;
    }

    /**
     * Loads the image at the current URL and repaints; a failed load is reported and leaves no
     * image.
     */
    public void updateImage() {
        if (!isURLValid()) {
            displayNullImage();
            return;
        }
        // The fetch blocks, for up to the connect and read timeouts, on whatever thread calls
        // this.
        try (InputStream in = getImageInputStream()) {
            ImageIcon icon = new ImageIcon(in.readAllBytes());
            // Bytes that do not decode as an image give a width of -1, and that leaves no image
            // rather than a broken one.
            localImageIcon = icon.getIconWidth() > 0 ? icon : null;
        } catch (IOException e) {
            System.err.println("URLIcon: " + imageURL + ": " + e);
            localImageIcon = null;
        }
        // Resizing and repainting happen on the event thread, because updateImage may run on
        // another thread.
        SwingUtilities.invokeLater(() -> {
            if (autoResize && localImageIcon != null) {
                // The preferred size is set only while auto-resize is on and an image loaded. A
                // failed load keeps the old size.
                setPreferredSize(new Dimension(getIconWidth(), getIconHeight()));
                revalidate();
            }
            repaint();
        });
    }

    public void displayNullImage() {
        localImageIcon = null;
        repaint();
    }

    public ImageIcon get_LocalImageIcon() {
        return localImageIcon;
    }

    public InputStream getImageInputStream() throws IOException {
        return getImageInputStream(imageURL);
    }

    /**
     * @return the raw body at url, fetched with this icon's credentials
     */
    public InputStream getImageInputStream(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 10 s to connect and 60 s for each read.
        c.setConnectTimeout(10000);
        c.setReadTimeout(60000);
        // Basic credentials are sent only when a user name is set; a null password is sent as
        // empty, as "user:".
        if (username != null && username.length() > 0) {
            String credentials = username + ":" + (password == null ? "" : password);
            c.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        // Any status but 200, including redirects and 204, is raised as an IOException.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
        }
        // The whole body is read into memory, so a caller reading the returned stream does no
        // network I/O.
        return new ByteArrayInputStream(c.getInputStream().readAllBytes());
    }

    public int getIconWidth() {
        // Reading the field once keeps a concurrent load from changing it between the null check
        // and the call.
        ImageIcon icon = localImageIcon;
        // With no image, the preferred size stands in.
        return icon != null ? icon.getIconWidth() : getPreferredSize().width;
    }

    public int getIconHeight() {
        ImageIcon icon = localImageIcon;
        return icon != null ? icon.getIconHeight() : getPreferredSize().height;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ImageIcon icon = localImageIcon;
        if (icon != null) {
            g.drawImage(icon.getImage(), 0, 0, this);
        }
    }
}
