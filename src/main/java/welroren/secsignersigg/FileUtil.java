/*
 * Groups helpers for file, resource and URL input and output. readFile and the writeFile overloads
 * move whole files as bytes, and writeFile can ask the user for another path through a save dialog
 * when the target exists. writeLines and readByteLines store byte arrays as one Base64 line each:
 * a null entry is written as an empty line, and on reading any line that decodes to no bytes
 * becomes null. The instance methods locate data through the class path, an OSGi loader reached by
 * reflection, class loaders and finally a URL. detectDataType classifies bytes by a fixed order of
 * checks.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

class FileUtil {

	public FileUtil() {
	}

	/**
	 * Returns the content of the file denoted by <code>name</code>.
	 */
	public static final byte[] readFile(String name) throws IOException {
		if (null == name)
			throw new IOException("Cannot read file: No file name provided.");
		return FileUtil.readFile(new File(name));
	}

	/**
	 * Returns the content of the file denoted by <code>file</code>.
	 */
	public static final byte[] readFile(File file) throws IOException {
		if (null == file)
			throw new IOException("Cannot read file: No file provided.");
		
		// The file length only sizes the starting capacity; the loop reads until read returns -1,
		// and both streams are closed even when reading fails.
		int bytes   = (int) file.length();
		FileInputStream fis   = new FileInputStream(file);
		ByteBufferOutputStream boas = new ByteBufferOutputStream(bytes);
		try {
			byte[] buffer = new byte[16 * 1024];
			int read = -1;
			while (0 <= (read = fis.read(buffer))) {
				boas.write(buffer, 0, read);
			}
			return boas.toByteArray(false);
		}
		finally {
			fis.close();
			boas.close();
		}
	}

	/**
	 * Writes <code>content</code> to the file denoted by <code>name</code>.
	 */
	public static final String writeFile(String name, byte[] content) throws IOException {
		return FileUtil.writeFile(name, content, null);
	}

	/**
	 * Writes <code>content</code> to the file denoted by <code>name</code>.
	 * Optionally opens a file save dialog to prompt the user for an 
	 * alternative output file path when the original file already exists.
	 */
	public static final String writeFile(String name, byte[] content, Component parentComponent) throws IOException {
		return FileUtil.writeFile(new File(name), content, parentComponent);
	}
	
	/**
	 * Writes <code>content</code> to the file denoted by <code>file</code>.
	 */
	public static final String writeFile(File file, byte[] content) throws IOException {
		return FileUtil.writeFile(file, content, null);
	}

	/**
	 * Writes <code>content</code> to the file denoted by <code>file</code>.
	 * Optionally opens a file save dialog to prompt the user for an 
	 * alternative output file name when the original file already exists.
	 */
	public static final String writeFile(File file, byte[] content, Component parentComponent) throws IOException {
		if (null == file)
			throw new IOException("Could not write data to file: No file (name) provided.");
		if (null == content)
			throw new IOException("Could not write file '" + file.getAbsolutePath() + "': No content provided.");
		
		File outFile = file;
		
		// The dialog appears only when a parent component is given and the file already exists;
		// cancelling throws IOException before anything is written, otherwise the chosen file
		// becomes the target.
		if ((null != parentComponent) && file.exists()) {
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle(BilingualStrings.formatMessage(90000064,
					StringUtil.replaceSequence(outFile.getName(), "\n", " ")));
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setSelectedFile(outFile);
			if (JFileChooser.APPROVE_OPTION != fc.showSaveDialog(parentComponent)) {
				throw new IOException("Write to file " + file.getAbsolutePath() + " canceled by user.");
			}
			outFile = fc.getSelectedFile();
		}
		
		FileOutputStream fos = new FileOutputStream(outFile);
		fos.write(content);
		fos.flush();
		fos.close();
		
		Logger.logTrace("Wrote file '" + file.getAbsolutePath() + "' with "
			+ content.length + " bytes.");
		
		// Returns just the name, without directory, of the file written, which may be the one
		// picked in the dialog.
		return outFile.getName();
	}
	
	/**
	 * Returns the lines in the file denoted by <code>file</code>.
	 */
	public static final String[] readLines(File file) {
		Vector lines = new Vector();
		FileInputStream fis = null;
		// A failure to open or read is logged, not thrown, and the lines read before it are still
		// returned.
		try {
			fis = new FileInputStream(file);
			String line = StreamUtil.readLine(fis);
			while (null != line) {
				lines.add(line);
				line = StreamUtil.readLine(fis);
			}
		}
		catch (Exception e) {
			Logger.logError("Could not read lines from file " + file.getAbsolutePath() + " : " + e);
		}
		try {
			if (null != fis) {
				fis.close();
			}
		}
		catch (Exception e) {
			Logger.logError("Could not close input stream for file " + file.getAbsolutePath() + " : " + e);
		}
		// An empty result becomes null rather than an empty array, which readByteLines checks for.
		return lines.isEmpty() ? null : (String[]) lines.toArray(new String[lines.size()]);
	}
	
	/**
	 * Write the lines in the <code>lines</code> array to the file
	 * with name <code>filename</code>.
	 */
	public static boolean writeLines(String filename, byte[][] lines) {
		// A null array counts as success and creates no file; an empty array also writes nothing
		// and returns true.
		if (lines == null) return true;
		int count = lines.length;
		if (count > 0) {
			File f = new File(filename);
			FileOutputStream fos     = null;
			try	{
				fos = new FileOutputStream(f.getAbsolutePath());
				for (int i = 0; i < count; i++) {
					// A null entry still gets its separator, so it becomes an empty line and later
					// entries keep their positions.
					if (null != lines[i]) {
						// write base64-encoded line
						fos.write(Base64Codec.encode(lines[i], false));						
					}
					// separate all lines
					fos.write("\r\n".getBytes("UTF-8")); 
				}
				fos.flush();
			}
			catch (Exception e)	{
				Logger.logError("Could not write to file '" + f.getAbsolutePath() + "': " + e);
				return false;
			}
			finally {
				if (null != fos) {
					try {
						fos.close();
					}
					catch (Exception e) {
						Logger.logError("Could close file '" + f.getAbsolutePath() + "': " + e);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the lines in the file denoted by <code>name</code>.
	 */
	public static byte[][] readByteLines(String name) {
		return readByteLines(new File(name));
	}

	/**
	 * Returns the lines in the file denoted by <code>file</code>.
	 */
	public static byte[][] readByteLines(File file) {
		String[] lines = readLines(file);
		if (null == lines) return null;
		byte[][] ret = null;
		int count = lines.length;
		if (count > 0) {
			ret = new byte[count][];
			for (int i = 0; i < count; i++) {
				ret[i] = Base64Codec.decode(lines[i]);
				// A line that decodes to zero bytes is returned as null rather than an empty
				// array.
				if (ret[i].length == 0) ret[i] = null;
			}
		}
		return ret;
	}
	
	/**
	 * Reads a resource from the code base.
	 */
	public static byte[] readResource(String name) {
		// A null name throws; every other failure, whether a missing context class loader, an
		// absent resource or a read error, is logged and yields null.
		if (null == name)
			throw new NullPointerException("Resource name to read from code base is null.");
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (null == loader) {
			Logger.logWarning("Context class loader is null when trying to read \"" + name + "\" from the code base.");
			return null;
		}
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		try {
			baos = new ByteArrayOutputStream();
			is   = loader.getResourceAsStream(name);
			if (is == null) {
				Logger.logWarning("Resource " + name + " not found by the class loader.");
				return null;
			} else {
				StreamUtil.copy(is, baos);
				// Return the resource bytes.
				return baos.toByteArray();
			}
		} catch (IOException ioe) {
			Logger.logError("Could not load resource " + name + " from the class loader: "
							+ ioe.getMessage());
			Logger.logException(ioe);
			return null;
		} finally {
			// Both streams are closed in finally; close errors are only logged and do not change
			// the returned value.
			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
					Logger.logWarning("Could not close BAOS after loading resource " + name
									+ " from the class loader: " + e.getMessage());
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.logError("Could not close resource input stream after loading resource "
									+ name + " from the class loader: " + e.getMessage());
				}
			}
		}
	}
	
	public final File findClassPathDir(String name) throws IOException {
		// first try java.class.path
		String classPath = System.getProperty("java.class.path");
		String classPathSeparator = System.getProperty("path.separator");
		if (null == classPathSeparator) {
			classPathSeparator = ";";
		}
		StringTokenizer tokenizer = new StringTokenizer(classPath,
				classPathSeparator);
		while (tokenizer.hasMoreTokens()) {
			String nextToken = tokenizer.nextToken();
			// The first entry ending with name wins and its parent directory is returned, e.g.
			// entry lib/app.jar with name app.jar gives the absolute lib directory.
			if (nextToken.endsWith(name)) {
				File classPathFile = new File(nextToken);
				return new File(classPathFile.getAbsolutePath())
						.getParentFile();
			}
		}
		// then try OSGI class path
		try {
			// Without a class path match, the loader is probed by reflection for a class path
			// manager, its host entries and each entry's bundle base file; the first base file
			// whose name equals name, ignoring case, gives its parent directory.
			ClassLoader cl = this.getClass().getClassLoader();
			String cpmName = "getClasspathManager"; //$NON-NLS-1$
			Method cpmMethod = cl.getClass().getMethod(cpmName,
					(Class[]) null);
			Object cpmObj = cpmMethod.invoke(cl, (Object[]) null);
			if (null == cpmObj) {
				throw new IOException("OSGI class path manager is null"); //$NON-NLS-1$
			}
			String hostClassPathEntriesName = "getHostClasspathEntries"; //$NON-NLS-1$
			Method hostClassPathEntriesMethod = cpmObj
					.getClass().getMethod(hostClassPathEntriesName,
							(Class[]) null);
			Object hostClassPathEntriesObj = hostClassPathEntriesMethod
					.invoke(cpmObj, (Object[]) null);
			if ((null == hostClassPathEntriesObj)
					|| (((Object[]) hostClassPathEntriesObj).length < 1)) {
				throw new IOException("OSGI class path entries are null"); //$NON-NLS-1$
			}
			Object[] classPathEntries = (Object[]) hostClassPathEntriesObj;
			String getBundleFileName = "getBundleFile"; //$NON-NLS-1$
			Method getBundleFileMethod = classPathEntries[0].getClass()
					.getMethod(getBundleFileName, (Class[]) null);
			// getBaseFile is looked up once, on the return type of the first entry's
			// getBundleFile, and reused for every entry.
			Class bundleFileClass = getBundleFileMethod.getReturnType();
			Method getBaseFileMethod = bundleFileClass.getMethod(
					"getBaseFile", (Class[]) null); //$NON-NLS-1$
			for (int i = 0; i < classPathEntries.length; i++) {
				Object bundleFileObj = getBundleFileMethod.invoke(
						classPathEntries[i], (Object[]) null);
				if (null == bundleFileObj) {
					throw new IOException("OSGI bundle file is null"); //$NON-NLS-1$
				}
				File bundleBaseFile = (File) getBaseFileMethod.invoke(
						bundleFileObj, (Object[]) null);
				if (bundleBaseFile.getName().equalsIgnoreCase(name)) {
					return bundleBaseFile.getParentFile();
				}
			}
		} catch (Exception e) {
			// Any reflective failure, including the explicit null checks above, is only logged,
			// and the search falls through to the final IOException.
			Logger.logWarning("Search for '" + name + "' in possible OSGi class path failed: " + e.getMessage());
		}
		throw new IOException("Unable to find '" + name + "' in classpath '" + classPath);
	}
	
	public final byte[] readFromClassPath(String name) throws IOException {
		// Reads name from the directory found by findClassPathDir, so a failed search surfaces as
		// that method's IOException.
		File mainFile = new File(findClassPathDir(name), name);
		FileInputStream fis = new FileInputStream(mainFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			StreamUtil.copy(fis, baos);
			return baos.toByteArray();
		}
		finally {
			fis.close();
		}
	}
	
	/**
	 * Fetch data from given URL with given filename, optionally adding the filename to the URL.
	 * @return A ArchiveEntryBase struct which indicates the file's charset and file name. 
	 */
	public ArchiveEntryBase fetchUrl(URL baseUrl, String name) throws IOException {
		// Delegates with user interaction and class path search both enabled.
		return fetchUrl(baseUrl, name, true, true);
	}
		
	/**
	 * Fetch data from given URL with given filename, optionally adding the filename to the URL.
	 * @param baseUrl
	 * @param name
	 * @param allowInteraction
	 * @param searchClassPath
	 * @return A ArchiveEntryBase struct which indicates the file's charset and file name. 
	 * @throws IOException
	 */
	public ArchiveEntryBase fetchUrl(URL baseUrl, String name, boolean allowInteraction, boolean searchClassPath) throws IOException {
		if (null == name)
			throw new IOException("Cannot read URL: No file name provided.");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String charset = null;
		String fileName = null;
		InputStream is = null;
		URL fetchUrl = null;
		
		// Sources are tried in order, each only while no stream is open: name as a file URL, this
		// class's loader, the context loader, a URLClassLoader entry whose path ends with /name,
		// and finally name resolved against baseUrl.
		try {
			ParsedUrl pu = new ParsedUrl(name);
			String scheme = pu.getScheme();
			// Any exception in this step is swallowed so that the next sources are tried.
			if ((null != scheme) && scheme.equalsIgnoreCase("file")) {
				String path = pu.getPath();
				Logger.logInfo("Load file from file URL. Path=" + path);
				is = new FileInputStream(path);
			}
		} catch (Exception e) {
			// ignore and try the other sources
		}
		
		// With searchClassPath false, the three loader steps are skipped, leaving only the file
		// URL and the URL connection.
		if (searchClassPath && (null == is)) {
			ClassLoader loader = this.getClass().getClassLoader();
			try {
				is = loader.getResourceAsStream(name);
				if (is != null) {
					Logger.logInfo("Load file from class path as resource " + name);
				}
			} catch (Exception e) {
				Logger.logError("Loading " + name + " from class loader as resource failed: " + e.getMessage());
				Logger.logException(e);
			}
		}
		
		if (searchClassPath && (null == is)) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (null == loader) {
				Logger.logWarning("Context class loader is null when trying to read file \""
						+ name + "\" from the code base.");
			} else {
				try {
					is = loader.getResourceAsStream(name);
					if (is != null) {
						Logger.logInfo("Load file from context class loader as resource " + name);
					}
				} catch (Exception e) {
					Logger.logError("Loading " + name + " from context class loader as resource failed: " + e.getMessage());
					Logger.logException(e);
				}
			}
		}

		if (searchClassPath && (null == is)) {
			ClassLoader loader = this.getClass().getClassLoader();
			// This step only records a matching URL, which the connection code below then opens
			// instead of resolving name against baseUrl.
			if (loader instanceof URLClassLoader) {
				URLClassLoader ul = (URLClassLoader)loader;
				URL[] urls = ul.getURLs();
				String nameAfterSlash = "/" + name;
				
				for (int i = 0; i < urls.length; i++) {
					URL url = urls[i];
					if (url.getPath().endsWith(nameAfterSlash)) {
						fetchUrl = url;
						Logger.logInfo("Loading " + name + " from URLClassLoader");
						break;
					}
				}
			}			
		}
		
		// Only reads over a URL connection fill charset and fileName, from the Content-Type and
		// Content-Disposition headers; every other source leaves both null.
		if (null == is) {
			if (null == fetchUrl) {
				fetchUrl = new URL(baseUrl, name);
			}
			URLConnection urlConnection = fetchUrl.openConnection();
			// Caching is allowed, and allowInteraction is passed through to the connection.
			urlConnection.setUseCaches(true);
			urlConnection.setAllowUserInteraction(allowInteraction);
			
			Logger.logInfo("Load file from URL: " + fetchUrl.toExternalForm());
			
			is = urlConnection.getInputStream();
			charset = HttpResponseHeaders.parseCharset(urlConnection.getContentType());
			Logger.logInfo("HTTP server charset=" + charset);
			fileName = HttpResponseHeaders.parseFileName(urlConnection
					.getHeaderField("Content-Disposition"));
			Logger.logInfo("HTTP server suggested filename=" + fileName);			
		}
		
		StreamUtil.copy(is, baos);

		if (null != is) {
			is.close();
			baos.close();
		}
		return new ArchiveEntryBase(baos.toByteArray(), charset, fileName);
	}

	public static Integer detectDataType(byte[] data, String dataName, String contentType) {
		// Checks run in a fixed order and the first match wins, e.g. data passing both the XML and
		// the text checks is typed as XML; data matching none stays binary.
		Integer dataType = SecSignerConstants.SIGNDATATYPE_BINARY;
		if (StringUtil.isXml(data, dataName)) {
			dataType = SecSignerConstants.SIGNDATATYPE_XML;
		} else if (StringUtil.isHtml(data, dataName)) {
			dataType = SecSignerConstants.SIGNDATATYPE_HTML;
		} else if (StringUtil.isRtf(data, dataName)) {
			dataType = SecSignerConstants.SIGNDATATYPE_RTF;
		} else if (StringUtil.isPdf(data)) {
			dataType = SecSignerConstants.SIGNDATATYPE_PDF;
		} else if (StringUtil.isZip(data)) {
			dataType = SecSignerConstants.SIGNDATATYPE_ZIP;
		} else if (ImageScaler.containsMatch(data)) {
			dataType = SecSignerConstants.SIGNDATATYPE_IMAGE;
		} else if (StringUtil.isText(data, dataName)) {
			dataType = SecSignerConstants.SIGNDATATYPE_PLAINTEXT;
		}
		return dataType;
	}
	

	public static boolean fileExists(String filename) {
		return fileExists(new File(filename));
	}	

	private static boolean fileExists(File f) {
		return f.exists();
	}
	
}
