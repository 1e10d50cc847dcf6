package welroren.secsignersigg;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

/**
 * Shows a document or an URL with the application the desktop assigns to its type. Document
 * bytes are written to a temporary file first, which is removed when the program ends.
 */
class FileViewer {

    /**
     * Shows document bytes.
     * @param data the document content.
     * @param fileName the file name of the document, or null.
     * @param mediaType the media type or an extension such as ".pdf", used for the extension when
     *        no file name is given.
     * @param mimeType the MIME type or an extension such as ".pdf", used for the extension when no
     *        file name is given.
     * @param document the SecSigner control object the document belongs to.
     * @throws IOException if the file cannot be written or opened.
     */
    public FileViewer(byte[] data, String fileName, String mediaType, String mimeType,
            Application document) throws IOException {
        // Only the last name part is kept, so directory parts of the given name never decide where
        // the file is written.
        String name = null == fileName ? null : new File(fileName).getName();
        // Empty, "." and ".." name no file of their own, so a generic name with an extension from
        // the type is used; the MIME type wins over the media type.
        if (null == name || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "document" + extensionOf(null != mimeType ? mimeType : mediaType);
        }
        // A fresh directory per document lets the file keep its own name without clashing with an
        // earlier file of the same name.
        File dir = Files.createTempDirectory("secsigner").toFile();
        File file = new File(dir, name);
        FileUtil.writeFile(file, data);
        // deleteOnExit deletes in reverse order of registration, so the file goes before its
        // directory, which must be empty by then.
        file.deleteOnExit();
        dir.deleteOnExit();
        open(file.toURI(), file);
    }

    /**
     * Shows an URL or a local file.
     * @param url the URL or the path of the file.
     * @param mimeType the MIME type of the document, or null.
     * @param document the SecSigner control object.
     * @throws IOException if the URL cannot be opened.
     */
    public FileViewer(String url, String mimeType, Application document) throws IOException {
        if (null == url) {
            throw new IOException("Cannot show document: no URL given.");
        }
        ParsedUrl pu = new ParsedUrl(url);
        String scheme = pu.getScheme();
        // A one-letter scheme goes to the file branch, so a Windows drive letter read as a scheme
        // is opened as a local path.
        if (null != scheme && !scheme.equalsIgnoreCase("file") && scheme.length() > 1) {
            open(URI.create(url), null);
        } else {
            File file = null != scheme && scheme.equalsIgnoreCase("file")
                ? new File(pu.getPath()) : new File(url);
            open(file.toURI(), file);
        }
    }

    /**
     * Maps a MIME type to an extension so the desktop picks the matching application; a value
     * starting with "." is the extension itself, and null or unknown types give ".txt".
     */
    private static String extensionOf(String type) {
        if (null == type)
            return ".txt";
        if (type.startsWith("."))
            return type;
        if (type.equals("application/pdf"))
            return ".pdf";
        if (type.equals("text/html"))
            return ".html";
        if (type.equals("text/xml") || type.equals("application/xml"))
            return ".xml";
        if (type.equals("text/rtf") || type.equals("application/rtf"))
            return ".rtf";
        if (type.equals("image/tiff"))
            return ".tif";
        if (type.equals("image/jpeg"))
            return ".jpg";
        if (type.equals("image/png"))
            return ".png";
        if (type.equals("image/gif"))
            return ".gif";
        if (type.equals("application/zip"))
            return ".zip";
        return ".txt";
    }

    private static void open(URI uri, File file) throws IOException {
        if (!Desktop.isDesktopSupported()) {
            throw new IOException("No desktop application to show " + uri);
        }
        Desktop desktop = Desktop.getDesktop();
        // A local file is opened with OPEN; a remote URL, or a file when OPEN is unsupported, goes
        // to the browser.
        if (null != file && desktop.isSupported(Desktop.Action.OPEN)) {
            desktop.open(file);
        } else if (desktop.isSupported(Desktop.Action.BROWSE)) {
            desktop.browse(uri);
        } else {
            throw new IOException("No desktop application to show " + uri);
        }
    }
}
