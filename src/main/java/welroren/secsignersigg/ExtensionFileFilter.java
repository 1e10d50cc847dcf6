package welroren.secsignersigg;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * Class to filter out files by extension(s).
 *
 * @see javax.swing.filechooser.FileFilter
 */
class ExtensionFileFilter
  extends FileFilter
  implements
    java.io.FileFilter
{
  /** accepted extensions */
  private ArrayList extensionList = new ArrayList();
  /** file filter description */
  private String description;
  /** match by extension rather than by name ending, true by default */
  private boolean matchByExtension = true;


  /**
   * Constructor. The filter spec parameter can be a list
   * of extensions preceded by a dot, e. g. .txt, separated by
   * spaces, commas or semicolons.
   *
   * @param spec The filter spec
   */
  public ExtensionFileFilter(String spec)
  {
    this(spec, null);
  }


  /**
   * Constructor. The filter spec parameter can be a list
   * of extensions preceded by a dot, e. g. *.txt, separated by
   * spaces, commas or semicolons.
   *
   * @param spec The filter spec
   * @param description A description for the JFileChooser
   */
  public ExtensionFileFilter(String spec, String description)
  {
    this(spec, description, true);
  }


  /**
   * Constructor. The filter spec parameter can be a list
   * of extensions preceded by a dot, e. g. *.txt, separated by
   * spaces, commas or semicolons.
   *
   * @param spec The filter spec
   * @param description A description for the JFileChooser
   * @param matchByExtension Match by extension vs direct string compare
   */
  public ExtensionFileFilter(String spec, String description, boolean matchByExtension)
  {
    // split the specification string into extensions
    StringTokenizer tokens = new StringTokenizer(spec, " ,;");
    // Each token loses one leading "*" and then one leading ".", so both "*.txt" and ".txt" become
    // "txt".
    while (tokens.hasMoreTokens())
    {
      String s = tokens.nextToken();
      if (s.startsWith("*"))
      {
        s = s.substring(1);
      }
      if (s.startsWith("."))
      {
        s = s.substring(1);
      }
      extensionList.add(s);
    }
    this.description = description;
    this.matchByExtension = matchByExtension;
  }


  /**
   * Overrides accept() from FileFilter. This method returns
   * true either if the file is a directory, if the extension list
   * is empty, or if the extension is on the list of accepted
   * extensions.
   *
   * @param file The file to be matched
   * @return True if the file is accepted
   */
  @Override
  public boolean accept(File file)
  {
    // directories are accepted
    if (file.isDirectory())
    {
      return true;
    }
    // in case no extension list was specified, accept
    // anything.
    if (0 == extensionList.size())
    {
      return true;
    }
    return acceptsName(file.getName());
  }


  /**
   * Checks if name is acceptable by the filter.
   *
   * @param name The object to be tested
   * @return True if the object is acceptable
   */
  public boolean acceptsName(String name)
  {
    if (matchByExtension)
    {
      // retrieve the extension
      int idx = name.lastIndexOf('.');
      // A name with no dot, or one ending in a dot such as "a.", has no extension. A leading dot
      // counts: ".bashrc" has the extension "bashrc".
      if (0 > idx || idx >= name.length() - 1)
      {
        // no extension
        return false;
      }
      name = name.substring(idx + 1);
      // iterate over extension list and return true if we have a match
      for (Iterator iter = extensionList.iterator(); iter.hasNext(); )
      {
        // In this mode the comparison ignores case.
        if (name.equalsIgnoreCase((String) iter.next()))
        {
          return true;
        }
      }
    }
    else
    {
      // Only the file name is lowercased, not the list entries, so in this mode an entry with
      // capital letters never matches. Because the dot was stripped, "*.txt" matches both
      // "foo.txt" and "footxt".
      name = name.toLowerCase();
      for (Iterator iter = extensionList.iterator(); iter.hasNext(); )
      {
        if (name.endsWith((String) iter.next()))
        {
          return true;
        }
      }
    }
    // we don't accept this object
    return false;
  }


  /**
   * Overridden getDescription() method.
   *
   * @return The description for a file filter
   * @see javax.swing.filechooser.FileFilter#getDescription()
   */
  @Override
  public String getDescription()
  {
    Iterator iter = extensionList.iterator();
    StringBuffer buffer = new StringBuffer();
    // set description...
    if (null != description)
    {
      buffer.append(description);
      buffer.append(" (");
    }
    // accepted file types where file name ends with
    String s;
    // For example, the description "Text" with the spec "*.txt" gives "Text ( *.txt)".
    while (iter.hasNext())
    {
      s = (String) iter.next();
      buffer.append(" *." + s);
    }
    // if the description was set, add a closing paren
    if (null != description)
    {
      buffer.append(")");
    }
    return buffer.toString();
  }
}
