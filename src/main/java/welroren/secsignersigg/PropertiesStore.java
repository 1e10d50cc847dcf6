package welroren.secsignersigg;

import java.applet.Applet;
import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class extends the properties class by a method to read properties from a byte array and
 * contains new methods getInt, getFloat, getColor and getString. Keys are kept in insertion order.
 */
class PropertiesStore extends Properties {

  /**
   * Internal ordered list of all keys in this properties store.
   */
  private Vector orderedKeys = new Vector();

  /**
   * The raw byte[] data read from a file (may be null if not created from file).
   */
  private byte[] rawData = null;

  /**
   * The optional applet context.
   */
  private Applet applet;

  /**
   * Additional properties to be read before the properties file contents is read.
   */
  private Properties overrideProperties;

  /**
   * @see Properties#Properties()
   */
  public PropertiesStore() {
  }

  /**
   * Copies all properties of the given set into this one.
   * 
   * @param def
   *          the properties to copy
   */
  public PropertiesStore(Properties def) {
    // A null argument fails fast with an explicit message rather than later inside the
    // enumeration.
    if (null == def) {
      throw new NullPointerException("Properties parameter is null.");
    }
    // propertyNames also yields keys from the default chain of def; def.get returns null for
    // those, so their values are looked up through getProperty.
    Enumeration e = def.propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      Object value = def.get(key);
      // Going through the overridden put records each key in orderedKeys, so copied keys keep the
      // order in which def enumerates them.
      put(key, null != value ? value : def.getProperty(key));
    }
  }

  /**
   * Constructs a new set of properties read from given file.
   * 
   * @param fileName
   *          the file to read the properties from
   * @exception IOException
   *              if some exception occurs while reading the file
   */
  public PropertiesStore(String fileName) throws IOException {
    // The file bytes are kept in rawData so getData can hand back exactly what was parsed.
    rawData = FileUtil.readFile(fileName);
    InputStream is = new ByteArrayInputStream(rawData);
    load(is);
    is.close();
  }

  /**
   * @see Properties#load(InputStream)
   */
  public PropertiesStore(InputStream is) throws IOException {
    // Keys from the main stream are loaded first, so a later client file can only add new keys or
    // repeat an existing value.
    load(is);

    // read also client properties specified by the "clientproperties"
    // property, which may be multiple properties separated by comma or
    // semicolon
    String clientPropsStr = getProperty("clientproperties");
    if (null != clientPropsStr) {
      Logger.log("Client properties are given: " + clientPropsStr, 20);

      // Both separators are accepted, so "a.properties; b.properties" names two files once
      // trimmed.
      String[] filenames = StringUtil.splitChars(clientPropsStr, new char[] { ';', ',' });
      // A null split result is treated as an empty list, so no client file is read.
      int size = null == filenames ? 0 : filenames.length;
      for (int i = 0; i < size; i++) {
        String filename = StringUtil.trimSpaces(filenames[i]);
        Logger.log("Loading client properties from " + filename, 20);
        // Each client file goes through the file constructor, so its own "clientproperties" entry
        // is not followed; a missing file aborts the whole load with an IOException.
        PropertiesStore cProps = new PropertiesStore(filename);
        // A constructor never yields null, so this check always passes.
        if (null != cProps) {
          Enumeration clientPropKeys = cProps.keys();
          while (clientPropKeys.hasMoreElements()) {
            Object key = clientPropKeys.nextElement();
            Object clientValue = cProps.get(key);
            // A key seen in the main stream or an earlier client file may repeat only with the
            // same value, compared case-insensitively; "True" and "true" count as equal and only
            // get logged.
            if (containsKey(key)) {
              String oldValue = (String) get(key);
              if (oldValue.equalsIgnoreCase((String) clientValue)) {
                Logger.log("Key " + key + " is set as " + clientValue
                    + " in several configuration files.", 20);
              } else {
                // Any real conflict, such as port=80 in one file and port=81 in another, stops
                // construction instead of letting either value win silently.
                throw new IOException("Key " + key
                    + " is set in several configuration files with different values (" + oldValue
                    + " and " + clientValue + ").");
              }
            } else {
              // Keys from client files are appended after the main keys in keys() order.
              put(key, clientValue);
            }
          }
        }
      }
    }
  }

  /**
   * Constructs a new set of properties read from given base directory and given file.
   * 
   * @param codeBase
   *          the URL as given by the class loader (may be null if file should be taken directly)
   * @param fileName
   *          the file to read the properties from
   * @exception IOException
   *              if some exception occurs while reading the file
   */
  public PropertiesStore(URL codeBase, String fileName) throws IOException {
    // A null codeBase means fileName is opened directly as a local file path.
    if (null != codeBase) {
      InputStream is = null;

      // try the class loader first
      ClassLoader cl = getClass().getClassLoader();
      if (null != cl) {
        is = cl.getResourceAsStream(fileName);
        if (null != is) {
          // A classpath resource takes precedence, and the URL under codeBase is then never tried.
          load(is);
          is.close();
        }
      }

      // class loader version failed:
      // => reread with path relative to the code base
      if (null == is) {
        try {
          // fileName is resolved relative to codeBase, so a relative name lands in the code base
          // directory and an absolute URL replaces it.
          URL url = new URL(codeBase, fileName);

          Logger.logDefault("load " + url.toExternalForm());
          URLConnection urlConn = url.openConnection();
          urlConn.setUseCaches(true);
          urlConn.setAllowUserInteraction(true);

          is = urlConn.getInputStream();
          load(is);
        } catch (Exception e) {
          // Every failure, including malformed URLs, surfaces as an IOException carrying only the
          // original exception's text.
          throw new IOException("" + e);
        } finally {
          // close always when InputStream was created
          if (null != is) {
            try {
              is.close();
            } catch (Exception e) {
              Logger.logException(e);
            }
          }
        }
      }
    } else {
      FileInputStream fis = null;
      try {
        // A missing file or parse failure is rethrown as an IOException after the stream is
        // closed.
        fis = new FileInputStream(fileName);
        load(fis);
        fis.close();
      } catch (Exception e) {
        // close always when InputStream was created
        if (null != fis) {
          try {
            fis.close();
          } catch (Exception e1) {
            Logger.logException(e1);
          }
        }
        throw new IOException("" + e);
      }
    }
  }

  /**
   * Set the applet context to be used to read the parameters from applet tag.
   * 
   * @param applet
   *          an applet context
   */
  public void setApplet(Applet applet) {
    this.applet = applet;
  }

  /**
   * Set of properties that take precedence over those given in properties file.
   * 
   * @param p
   *          the properties to be set
   */
  public void setOverrideProperties(Properties p) {
    overrideProperties = p;
  }

  /**
   * Return an int stored in this object.
   * 
   * @param key
   *          a string containing the key
   * @param def
   *          the default value that is returned when the key was not found
   * @return the value stored under the key
   */
  public int getInt(String key, int def) {
    int value = def;

    String numberString = getProperty(key);
    if (null != numberString) {
      try {
        // Parsing is decimal only and rejects surrounding text; on failure the default is kept and
        // the problem is logged.
        value = new Integer(numberString).intValue();
      } catch (Exception e) {
        Logger.log("Invalid int value \"" + numberString + "\" at property \"" + key + "\".",
            10);
      }
    }
    return value;
  }

  /**
   * Return the int value of the first available value set in {@code keys}.
   * 
   * @param keys
   *          a list of keys to read from properties
   * @param def
   *          default value to return when no key has an existing value set
   * @return value for first key with value, or {@code def} when none of the keys has a value set.
   */
  public int getIntAny(String[] keys, int def) {
    // Integer.MIN_VALUE serves as the "not set" marker, so a key holding exactly that value is
    // treated as absent and the next key is tried.
    int value = Integer.MIN_VALUE;
    // An empty keys array returns def; a null array throws a NullPointerException.
    for (int i = 0; i < keys.length; i++) {
      value = getInt(keys[i], Integer.MIN_VALUE);
      if (value != Integer.MIN_VALUE) {
        return value;
      }
    }
    return def;
  }

  /**
   * Return an float stored in this object.
   * 
   * @param key
   *          a string containing the key
   * @param def
   *          the default value that is returned when the key was not found
   * @return the value stored under the key
   */
  public float getFloat(String key, float def) {
    float value = def;

    String numberString = getProperty(key);
    if (null != numberString) {
      try {
        // Parse failures keep def and are logged, like getInt.
        value = new Float(numberString).floatValue();
      } catch (Exception e) {
        Logger.log("Invalid float value \"" + numberString + "\" at property \"" + key + "\".",
            10);
      }
    }
    return value;
  }

  /**
   * Return an Color stored in this object using the key.
   * 
   * @param key
   *          a string containing the key
   * @return the color stored under the key
   */
  public Color getColor(String key) {
    return getColorOrDefault(key, null);
  }

  /**
   * Return an Color stored in this object using the key. If the key is not found, return default.
   * 
   * @param key
   *          a string containing the key
   * @param def
   *          the default value that is returned when the key was not found
   * @return the color stored under the key
   */
  public Color getColorOrDefault(String key, Color def) {
    Color value = def;

    String colorString = getProperty(key);
    if (null != colorString) {
      // The expected form is "r,g,b", e.g. "255, 128, 0" gives orange; tokens past the third are
      // ignored.
      StringTokenizer st = new StringTokenizer(colorString, ",");
      try {
        String r = StringUtil.trimSpaces(st.nextToken());
        String g = StringUtil.trimSpaces(st.nextToken());
        String b = StringUtil.trimSpaces(st.nextToken());

        // Too few tokens, non-numbers, or components outside 0..255 make Color or the parser
        // throw, and then def is returned with no log entry.
        value = new Color(new Integer(r).intValue(), new Integer(g).intValue(),
            new Integer(b).intValue());
      } catch (Exception e) {
      }
    }
    return value;
  }

  /**
   * Return a string stored in this object. If the string is not found the value specified as def is
   * returned.
   * 
   * @param key
   *          a string containing the key
   * @param def
   *          the default value that is returned when the key was not found
   * @return the value stored under the key
   */
  public String getString(String key, String def) {
    // some properties make use of wildcards -> just remove them
    String value = StringUtil.replace(getProperty(key, def), "*", "");
    return value;
  }

  /**
   * Overridden method {@link Properties#getProperty(java.lang.String)}.
   * 
   * <p>
   * First searches the override properties, then the applet parameters and finally this property
   * list. The method returns {@code null} if the property is not found; found values are trimmed.
   * 
   * @param key
   *          the property key.
   * @return the value for the specified key string, or {@code null} if the key could not be
   *         resolved.
   * 
   * @see java.util.Properties#getProperty(java.lang.String)
   */
  @Override
  public String getProperty(String key) {
    // Lookup order is override properties, then applet parameters, then this table; an empty
    // string in an earlier source still counts as found.
    String value = (null == overrideProperties ? null : overrideProperties.getProperty(key));
    // 1. use dedicated properties overriding the standard properties file
    if (null != value) {
      Logger.logTrace("Property '" + key + "' overwritten by given property parameter.");
    } else {
      // 2. use applet parameter
      value = null == applet ? null : applet.getParameter(key);
      if (null != value) {
        Logger.logTrace("Property '" + key + "' overwritten by applet's parameter.");
      } else {
        // 3. use properties file
        value = super.getProperty(key);
      }
    }
    // Values from all three sources are trimmed, so "  42 " is read as "42".
    return null == value ? null : value.trim();
  }

  /**
   * Overriding property get method to use the same lookup order as {@link #getProperty(String)}.
   * 
   * @see java.util.Properties#getProperty(java.lang.String, java.lang.String)
   */
  @Override
  public String getProperty(String key, String defaultValue) {
    // Routing through getFirstProperty keeps the override and applet lookup and the trimming; the
    // default chain of Properties is never consulted.
    return getFirstProperty(new String[] { key }, defaultValue);
  }

  /**
   * Return the first (non {@code null}) property found associated with any of the given keys.
   * 
   * @param keys
   *          an array of keys, where the first to be found is returned.
   * @param defaultValue
   *          a string containing the default value to be used in case of no keys are found in the
   *          properties.
   * @return the property stored under the first matching key, or the default value when no keys are
   *         found.
   */
  public String getFirstProperty(String[] keys, String defaultValue) {
    // A null keys array throws; an empty one returns defaultValue.
    int size = keys.length;
    for (int i = 0; i < size; i++) {
      String key = keys[i];
      String value = getProperty(key);

      if (value != null) {
        return value;
      }
    }
    return defaultValue;
  }

  /**
   * Overridden method {@link java.util.Properties#put(java.lang.Object, java.lang.Object)}.
   * 
   * <p>
   * Inserts the specified key and value into this Properties object. Keeps list of keys internally
   * to allow ordered reading by enumerator.
   * 
   * @param key
   *          the key
   * @param value
   *          the value to be changed for the key.
   * @return the previous value of the specified key in this property list, or {@code null} if it
   *         did not have one.
   * 
   * @see java.util.Properties#put(java.lang.Object, java.lang.Object)
   */
  @Override
  public synchronized Object put(Object key, Object value) {
    // The linear contains check keeps each key in orderedKeys once, in first-insertion order;
    // re-putting a key changes its value but not its position.
    if (!orderedKeys.contains(key)) {
      orderedKeys.addElement(key);
    }

    // Hashtable.put still rejects null keys and values, but only after the key was already
    // appended to orderedKeys.
    return super.put(key, value);
  }

  /**
   * Overridden method {@link java.util.Properties#keys()}.
   * 
   * @return an enumeration of all keys in this property list that was collected while calling
   *         {@link #put(java.lang.Object, java.lang.Object)}.
   * 
   * @see java.util.Properties#keys()
   */
  @Override
  public synchronized Enumeration keys() {
    // Only keys added through put are enumerated, so this is the insertion order and not the hash
    // table's order.
    return orderedKeys.elements();
  }

  /**
   * Overridden method {@link java.util.Properties#remove(java.lang.Object)}.
   * 
   * <p>
   * Removes the key with the specified value into this Properties object. Keeps list of keys
   * internally to allow ordered reading by enumerator.
   * 
   * @param key
   *          the key to be removed.
   * @return the previous value of the specified key in this property list, or {@code null} if it
   *         did not have one.
   * 
   * @see java.util.Properties#remove(java.lang.Object)
   */
  @Override
  public synchronized Object remove(Object key) {
    if (orderedKeys.contains(key)) {
      // Removal from orderedKeys keeps keys() in step with the table.
      orderedKeys.remove(key);
    }
    return super.remove(key);
  }

  /**
   * Return the byte[] data that was read from a file.
   * 
   * @return the raw data of the file that was read to load this object
   */
  public byte[] getData() {
    // This is null unless the store was built from a file name, and the internal array is
    // returned, so callers must not modify it.
    return rawData;
  }

}
