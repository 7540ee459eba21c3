package biz.misara.io.file;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser and stream writer.
 */
public class GeneralFileIO {

    public static final int MODE_OPEN = 0;
    public static final int MODE_SAVE = 1;

    /**
     * Asks for a file with one of the given extensions.
     *
     * @param mode MODE_SAVE (1) for a save dialog, otherwise an open dialog
     * @return the chosen file, or null when cancelled
     */
    public static File awt_ChooseFile(Component parent, List exts, String filterDesc, String title, int mode) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        // Extensions are Strings without the dot. An empty list makes FileNameExtensionFilter
        // throw IllegalArgumentException.
        chooser.setFileFilter(new FileNameExtensionFilter(filterDesc, (String[]) exts.toArray(new String[0])));
        // Any mode other than MODE_SAVE opens an open dialog.
        int answer = mode == MODE_SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    public static void writeStreamToFile(File file, InputStream in) throws IOException {
        writeStreamToFile(file, in, null);
    }

    /**
     * Writes the header, when given, then the whole stream, which is closed.
     */
    public static void writeStreamToFile(File file, InputStream in, String header) throws IOException {
        // Both streams are closed even on failure. An existing file is overwritten, and a failed
        // copy leaves it partly written.
        try (InputStream src = in; OutputStream out = new FileOutputStream(file)) {
            if (header != null) {
                // The header is written as UTF-8 with no separator added after it.
                out.write(header.getBytes(StandardCharsets.UTF_8));
            }
            src.transferTo(out);
        }
    }
}
