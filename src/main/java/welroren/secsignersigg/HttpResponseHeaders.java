package welroren.secsignersigg;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parsed HTTP header data.
 */
abstract class HttpResponseHeaders {

    /** Normalizer for decomposed Unicode characters, or null if unavailable. */
    private static UnicodeNormalizer unicodeNormalizer;

    /** True if the header contained "If-None-Match". */
    private boolean hasIfNoneMatch = false;

    /** True if an "If-Modified-Since" date was parsed. */
    private boolean hasIfModifiedSince = false;

    /**
     * True if the body length is known from "Content-Length" or from chunked
     * transfer encoding.
     */
    protected boolean hasContentLength = false;

    /** True if the header contained "Connection: close". */
    private boolean connectionClose = false;

    /** True if the header contained "Transfer-Encoding: chunked". */
    private boolean chunked;

    /** True if the client accepts GZip compression. */
    private boolean gzip;

    /** Remote server host name or IP from the "Host" header.*/
    private String host;

    /** Port from the "Host" header, or null if none was given. */
    private Integer port;

    /** All header lines read, including the final empty line. */
    protected Vector<String> headers = new Vector<String>();

    /** User name from the "Authorization" header. */
    private String authUser;

    /** Password from the "Authorization" header. */
    private String authPassword;

    /** Number of bytes after this header, or -1 if unspecified. */
    private long contentLength = -1;

    /** Value of the "Content-Type" header. */
    private String contentType;

    /** Value of the "Response-Type" header. */
    private String responseType;

    /** The ETag on "If-None-Match". */
    private String etag;

    /** The TimeStamp of "If-Modified-Since". */
    private Date ifModifiedSince;

    /** A string that is suggested by the HTTP server, or null if none was given. */
    private String fileName;

    /** User agent identity. */
    private String userAgent;

    /**
     * Value of the "Subject" header.
     */
    private String subject;

    /* Referer/Referrer. */
    private String referer;

    /** First accepted language, without region or quality, or null if none was given. */
    private String language;

    /** Cookies from the "Cookie" header. */
    private BoundedHashMap<String, String> cookies = new BoundedHashMap<String, String>();

    /** Organization from the "X-AuthorizeOrg" header. */
    private String authorizeOrg;

    static {
        // The normalizer is optional; if it cannot be created, file names are returned without
        // normalization.
        try {
            unicodeNormalizer = new DefaultUnicodeNormalizer();
        } catch (Throwable e) {
            Logger.logWarning("Could not initialize a Unicode normalizer: " + e.getMessage());
        }
    }
    
    /**
     * Initialize an empty set of HTTP headers.
     */
    public HttpResponseHeaders() {
    }

    /**
     * Parse the header lines from the steam. The method does not return before
     * the last, empty line was parsed.
     *
     * @param stream An InputStream that is read for extracting the HTTP headers
     * lines.
     * @throws SecPkiException on an invalid port or content length, or an
     * unsupported transfer encoding.
     * @throws IOException on I/O errors while accessing the stream.
     */
    public void parseHeaders(InputStream stream) throws SecPkiException, IOException {
        // Loops until the empty line that ends the headers; reaching the end of the stream first
        // makes the read throw.
        while (true) {
            String line = readHeaderLine(stream);
            // Names match by prefix, so any header starting with a known name, such as "Hostname",
            // also takes that branch.
            String lower = line.toLowerCase();

            // Header names are compared case-insensitively.
            if (lower.startsWith("host")) {
                // Store the remote host/server address.
                int p1 = line.indexOf(':') + 1;
                // A second colon after the name separator splits the port off, for example "Host:
                // example.org:8080" gives port 8080.
                int p2 = line.indexOf(':', p1);
                if (0 > p2) {
                    p2 = line.length();
                } else {
                    // Store the port value separately if from "host:port".
                    String p = line.substring(p2 + 1).trim();
                    try {
                        // Integer.decode also accepts hex ("0x1F") and leading-zero octal ports.
                        port = Integer.decode(p);
                    } catch (NumberFormatException e) {
                        throw new SecPkiException("Invalid port: " + line + " " + e.toString());
                    }
                }
                host = line.substring(p1, p2);
                host = host.trim();
                
                // Let subclasses adjust the Host header line.
                line = processHeader(line);

            } else if (lower.startsWith("connection")) {
                // Change all "Connection: *" headers into "Connection: close"
                if (lower.endsWith(" close"))
                    connectionClose = true;
                // Every Connection header is stored as "Connection: close", whatever value it had.
                line = "Connection: close";

            } else if (lower.startsWith("referer")) {
                referer = line.substring(line.indexOf(':') + 1).trim();

            } else if (lower.startsWith("content-type")) {
                contentType = line.substring(line.indexOf(':') + 1).trim();

            } else if (lower.startsWith("response-type")) {
                responseType = line.substring(line.indexOf(':') + 1).trim();

            } else if (lower.startsWith("if-none-match")) {
                // Store the ETag.
                etag = line.substring(line.indexOf(':') + 1).trim();

                // Remove surrounding quotes.
                if ('"' == etag.charAt(0))
                    etag = etag.substring(1);
                // A value that is empty after trimming throws StringIndexOutOfBoundsException here
                // and in the check above.
                if ('"' == etag.charAt(etag.length()-1))
                    etag = etag.substring(0, etag.length() - 1);

                hasIfNoneMatch = true;

            } else if (lower.startsWith("if-modified-since")) {
                // Set the modification date by removing the quotes.
                String modifiedSince = line.substring(line.indexOf(':') + 1).trim();
                // As with the ETag, an empty value throws StringIndexOutOfBoundsException.
                if ('"' == modifiedSince.charAt(0))
                    modifiedSince = modifiedSince.substring(1);
                if ('"' == modifiedSince.charAt(modifiedSince.length() - 1))
                    modifiedSince = modifiedSince.substring(0, modifiedSince.length() - 1);

                // SimpleDateFormat uses the default locale, so English day and month names may
                // fail to parse on other locales.
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd " +
                        "MMM yyyy HH:mm:ss zzz");

                // Parse and remember the date.
                try {
                    // A date that cannot be parsed is only logged; hasIfModifiedSince stays false.
                    ifModifiedSince = format.parse(modifiedSince);
                    hasIfModifiedSince = true;
                } catch (ParseException e) {
                    Logger.logError("Cannot parse 'if-modified-since' from header: " + modifiedSince);
                }
            } else if (lower.startsWith("content-length")) {
                // Store the content length, or -1 if empty.
                contentLength = parseContentLength(line);
                // An empty Content-Length gives -1 and leaves the body length unknown.
                hasContentLength = (contentLength >= 0);

            } else if (lower.startsWith("accept-encoding")) {
                // Remember whether gzip compression is accepted.
                String accepted = line.substring(line.indexOf(':') + 1).trim();
                StringTokenizer st = new StringTokenizer(accepted, ",");
                while (st.hasMoreTokens()) {
                    if ("gzip".equalsIgnoreCase(st.nextToken().trim()))
                        gzip = true;
                }
                
            } else if (lower.startsWith("accept-language")) {
                // Remember the first accepted language, without region and quality.
                language = line.substring(line.indexOf(':')+1).trim();
                // Cut off at the first ",", then "-", then ";"
                int commaIndex = language.indexOf(',');
                // A cut happens only past index 0, so "en-US,de;q=0.8" gives "en".
                if (0 < commaIndex) {
                    language = language.substring(0, commaIndex);
                }
                commaIndex = language.indexOf('-');
                if (0 < commaIndex) {
                    language = language.substring(0, commaIndex);
                }
                commaIndex = language.indexOf(';');
                if (0 < commaIndex) {
                    language = language.substring(0, commaIndex);
                }

            } else if (lower.startsWith("transfer-encoding")) {
                // Detect chunked/normal transfer modes.
                String te = line.substring(line.indexOf(':') + 1).trim();
                // Chunked counts as a known length because the chunks mark the end of the body.
                if ("chunked".equalsIgnoreCase(te)) {
                    chunked = true;
                    hasContentLength = true;
                } else {
                    throw new SecPkiException(
                            "The only supported transfer-encoding is \"chunked\". \""
                            + te + "\" is not supported.");
                }
            } else if (lower.startsWith("content-disposition")) {
                // The original line is passed, so the returned file name keeps its case.
                fileName = parseFileName(line);
                
            } else if (lower.startsWith("user-agent")) {
                userAgent = line.substring(line.indexOf(':') + 1).trim();

            } else if (lower.startsWith("subject")) {
                subject = line.substring(line.indexOf(':') + 1).trim();

            } else if (lower.startsWith("authorization")) {
                // Read client authorization.
                int lastSpaceIndex = line.lastIndexOf(' ');
                // Takes the last space-separated token as Base64 "user:password"; an empty user
                // (colon at index 0) is ignored.
                if (0 < lastSpaceIndex) {
                    String b64 = line.substring(lastSpaceIndex + 1, line.length());
                    String userPassword = new String(Base64Codec.decode(b64), "UTF-8");
                    int colon = userPassword.indexOf(':');
                    if (0 < colon) {
                        authUser = userPassword.substring(0, colon);
                        authPassword = userPassword.substring(colon + 1, userPassword.length());
                    }
                }
            } else if (lower.startsWith("x-authorizeorg")) {
                // Read the Base64 encoded organization.
                int lastSpaceIndex = line.lastIndexOf(' ');
                // Only the last space-separated token is decoded.
                if (0 < lastSpaceIndex) {
                    String base64Org = line.substring(lastSpaceIndex + 1, line.length());
                    authorizeOrg = new String(Base64Codec.decode(base64Org), "UTF-8");
                }
            } else if (lower.startsWith("cookie")) {
                // Read cookies.
                // Example: "Cookie: foo=bar; mycookie=myvalue".
                StringTokenizer st = new StringTokenizer(line, " ;");
                // Skip "Cookie:".
                st.nextToken();
                // Read cookies.
                while (st.hasMoreTokens()) {
                    String s = st.nextToken();
                    int eq = s.indexOf('=');
                    // Cookies without "=" or with an empty name are skipped; a repeated name keeps
                    // the last value.
                    if (0 < eq) {
                        String u8 = s.substring(0, eq);
                        String key = StringUtil.urlDecodeUtf8(u8);
                        u8 = s.substring(eq+1, s.length());
                        String value = StringUtil.urlDecodeUtf8(u8);
                        cookies.put(key, value);
                    }
                }
            }

            // Store the (possibly rewritten) header line.
            if (null != line) {
                headers.add(line);

                // The empty line is stored and then ends the loop, so headers always ends with it.
                if (0 == line.length()) {
                    // No more headers.
                    break;
                }
            }
        }
    }

    /**
     * To be overridden by subclasses.
     *
     * @param header The HTTP "Host" header line.
     * @return The header line to store.
     * @throws SecPkiException on errors when validating the header.
     */
    protected String processHeader(String header) throws SecPkiException {
        return header;
    }

    /**
     * Return the value of a named HTTP header.
     *
     * @param key The case-sensitive HTTP header name, for example "Host".
     * @return The header value, or <code>null</code> if the HTTP header does
     * not exist.
     */
    public String getHeader(String key) {
        String result = null;

        // Find the HTTP header.
        for (String h : headers) {
            // Matching is a case-sensitive prefix test returning the first hit, so "Content" would
            // match "Content-Type".
            if (h.startsWith(key)) {
                result = h.substring(h.indexOf(':') + 1).trim();
                break;
            }
        }
        return result;
    }

    /**
     * Return the content length value. The method must be called after
     * including all HTTP headers.
     *
     * @return The HTTP Content-Length as a number, or -1 if unspecified.
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * Return true if the body comes with "Transfer-Encoding: chunked". The
     * method must be called after including all HTTP headers.
     */
    public boolean isChunked() {
        return chunked;
    }

    /**
     * Copy a body sent with chunked transfer encoding: each chunk is a line with
     * its hexadecimal size followed by that many bytes and a line end; a chunk
     * of size 0 ends the body, and the trailer lines up to the empty line are
     * skipped.
     *
     * @param stream The stream to read from, positioned after the headers.
     * @param out The stream that receives the body without the chunk framing.
     * @throws IOException on I/O errors or an invalid chunk size.
     */
    public static void copyChunked(InputStream stream, OutputStream out) throws IOException {
        while (true) {
            String line = readHeaderLine(stream);
            if (null == line)
                throw new EOFException("End of stream before the last chunk.");
            int semicolon = line.indexOf(';');
            if (0 <= semicolon)
                line = line.substring(0, semicolon);
            long size;
            try {
                size = Long.parseLong(line.trim(), 16);
            } catch (NumberFormatException e) {
                throw new IOException("Invalid chunk size: " + line);
            }
            if (0 == size)
                break;
            StreamUtil.copy(stream, out, size);
            readHeaderLine(stream);
        }
        String trailer;
        do {
            trailer = readHeaderLine(stream);
        } while (null != trailer && 0 < trailer.length());
    }

    /**
     * Return a filename suggested by the HTTP reply, or <code>null</code> if
     * none. The method must be called after including all HTTP headers.
     */
    public String getFileName() {
        return fileName;
    }
    
    /**
     * Read one header line from an InputStream.
     *
     * @param stream The stream to read from.
     * @return A line, including the header name.
     * @throws IOException on I/O errors.
     */
    public static String readHeaderLine(InputStream stream) throws IOException {
        return readLine(stream, false, false);
    }

    /**
     * Read one line from an InputStream.
     *
     * @param stream The stream to read from.
     * @param isHeader Whether the line is to be processed as a header.
     * @param isWhiteseparatorRemoved Whether to remove separating whitespaces
     * or to include them in the result.
     * @return A line, including the header name.
     * @throws IOException on I/O errors or reaching the end of the stream.
     */
    public static String readLine(InputStream stream, boolean isHeader,
            boolean isWhiteseparatorRemoved) throws IOException, EOFException {
        return StreamUtil.readLine(stream, isHeader, isWhiteseparatorRemoved);
    }

    /**
     * Parse contentlength from the corresponding HTTP header line.
     *
     * @param key Header string with a "Content-Length" header field.
     * @return A number, or -1 if no value is specified on the HTTP header.
     * @throws SecPkiException on parse errors.
     */
    private final long parseContentLength(String key) throws SecPkiException {
        // No colon means a malformed line, which is rejected rather than read as unspecified.
        int eq = key.indexOf(':');
        if (0 > eq) {
            throw new SecPkiException("Invalid content-length header: " + key);
        }
        String tmp = key.substring(eq + 1, key.length()).trim();
        if (tmp.length() == 0) { // no length specified
            return -1L;
        }
        try {
            // Negative numbers are accepted here; the caller then treats the length as unknown.
            return Long.parseLong(tmp);
        } catch (NumberFormatException e) {
            throw new SecPkiException("Invalid content-length header: "
                    + key + " " + e.toString());
        }
    }

    /**
     * Strip off parameters from the input string. For Mime types
     * in the form type[/subtype][;<parameters>] this method removes the
     * parameters after the semicolon.
     *
     * @param string The string to strip, or <code>null</code>.
     * @return Everything in front of the first semicolon (";"), trimmed. If
     * there is no semicolon, the whole trimmed input string is returned.
     */
    public static String stripParameters(String string) {
        String ret = string;

        if (null != string) {
            int indexOfColon = string.indexOf(';');
            if (0 <= indexOfColon) {
                ret = string.substring(0, indexOfColon);
            }
            ret = ret.trim();
        }
        return ret;
    }

    /** Get the charset for a content type */
    public String getCharset() {
        return parseCharset(this.contentType);
    }

    /**
     * Return the MIME charset to use on a text body. This is mostly the Charset
     * setting in the header line, or ISO-8859-1 when the only information is
     * about "text/" type data.
     *
     * @param key A Content-Type value, for example text/xml; charset="UTF-8".
     * @return The charset in lower case, or <code>null</code> if none applies.
     */
    public static String parseCharset(String key) {
        String charset = null;
        
        if (null != key) {
            key = key.toLowerCase();
            int charsetIndex = key.indexOf("charset");

            if (0 <= charsetIndex) {
                // The equals sign is searched after "charset" (7 characters) to skip the name
                // itself.
                int eqIndex = key.indexOf('=', charsetIndex + 7);
                if (0 <= eqIndex) {
                    charset = key.substring(eqIndex + 1);
                    eqIndex = charset.indexOf(';');
                    if (0 <= eqIndex)
                        charset = charset.substring(0, eqIndex);
                    charset = charset.trim();
                }
            }
        }
        if (null == charset) {
            // With no explicit charset, a "text/..." type defaults to ISO-8859-1; other types give
            // null.
            String text = HttpResponseHeaders.stripParameters(key);
            if (null != text) {
                int indexOfSlash = text.indexOf('/');
                if (0 < indexOfSlash)
                    text = text.substring(0, indexOfSlash);
                if (text.trim().equalsIgnoreCase("text"))
                    charset = "ISO-8859-1";
            }
        }
        return stripQuotes(charset);
    }

    /**
     * Strip off all leading and trailing quotes.
     *
     * @param text String possibly surrounded by quotes, such as
     * <code>"UTF-8"</code>.
     * @return The input <code>text</code> with quotes stripped off, or
     * <code>null</code> if the input was <code>null</code>.
     */
    private static String stripQuotes(String text) {
        if (null == text)
            return null;

        // Both quote kinds are removed repeatedly, so mixed or nested quotes are all stripped.
        while (text.startsWith("\"") || text.startsWith("'"))
            text = text.substring(1);
        while (text.endsWith("\"") || text.endsWith("'"))
            text = text.substring(0, text.length() - 1);
        return text;
    }

    /**
     * Parse the quoted filename following the first ";" of a
     * Content-Disposition value, such as
     * <code>attachment; filename="name.txt"</code>.
     *
     * @param s The string to parse.
     * @return The filename part of the string, or <code>null</code> if the
     * suggested file name could not be extracted.
     */
    public static String parseFileName(String s) {
        if (null != s) {
            // Convert from HTTP iso-8859-1 to UTF-8.
            try {
                // Header bytes arrive as ISO-8859-1 characters; reinterpreting them as UTF-8
                // restores multibyte names.
                s = new String(s.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception e) {
                Logger.logError("Could not change the decoding of the attached file name from ISO-8859-1 to UTF-8. Special characters in the filename in \"" + s + "\" may be wrong.");
                Logger.logException(e);
            }

            // Normalize the Unicode representation of accented letters.
            if (null != unicodeNormalizer) {
                s = unicodeNormalizer.normalize(s);
            }

            // Skip the first ";"
            int start = s.indexOf(';') + 1;
            // Requires a ";" and at least two characters after it.
            if (0 < start && start + 1 < s.length()) {
                String key = "filename";
                // Start parsing the second header field
                String line = s.substring(start).trim();
                // Only "filename" right after the first ";" is recognised; other parameters in
                // front of it yield null.
                if (line.regionMatches(true, 0, key, 0, key.length())) {
                    int equals = line.indexOf('=');
                    if (0 < equals && equals+1 < line.length()) {
                        line = line.substring(equals+1).trim();
                        // Unquoted file names are not accepted and yield null.
                        if (line.startsWith("\"") && line.endsWith("\"")) {
                            line = line.substring(1, line.length()-1).trim();
                            return line;
                        }
                    }
                }
            }
        }
        // No filename. The extraction failed.
        return null;
    }
}
