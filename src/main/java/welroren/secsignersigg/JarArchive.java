package welroren.secsignersigg;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class for reading in ZIP archives (i. e. Jar files). For optimisation, only the entry offsets are read in;
 * entry contents are extracted on demand.
 */
final class JarArchive
{
   /** Entries of this jar file */
   private TreeMap<String,ArchiveEntryBase> entries;
   /** Byte data of the jar file */
   private byte [] data;

   /**
    * Generates a {@code JarArchive} object from a byte array.
    * @param data The archive as byte array.
    * @throws IOException Thrown if the data is not a ZIP archive.
    */
   public JarArchive(byte [] data) throws IOException
   {
      loadFromBytes(data);
   }

   /**
    * Generates a {@code JarArchive} from a file or resource stream.
    * @param resource The file name of the object.
    * @throws FileNotFoundException Thrown if the file cannot be found.
    * @throws IOException Thrown if the file is no JAR archive.
    */
   public JarArchive(String resource) throws FileNotFoundException, IOException
   {
      // Lookup order: class loader resource first, then the same string as a file path.
      boolean found = false;
      try
      {
         ClassLoader cl = getClass().getClassLoader();

         if (null != cl)
         {
            // A bootstrap-loaded class has a null loader, in which case only the file path is
            // tried.
            URL archiveURL = cl.getResource(resource);

            if (null != archiveURL)
            {
               loadFromUrl(archiveURL);
               found = true;
            }
         }
      }
      catch (MalformedURLException mue)
      {
      }

      if (!found)
         loadFromFile(resource);
   }

   /**
    * Reads in the archive from a URL by fetching the content of the URL.
    * @param url The resource URL.
    */
   private final void loadFromUrl(URL url) throws IOException
   {
      // open the connection
      URLConnection conn = url.openConnection();

      // set parameters
      conn.setUseCaches(true);
      // User interaction is allowed because the URL may need prompts such as authentication.
      conn.setAllowUserInteraction(true);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      StreamUtil.copy(conn.getInputStream(), baos);
      loadFromBytes(baos.toByteArray());
   }

   /**
    * Reads in the archive from a byte data object.
    * @param data The archive as byte array.
    * @throws IOException Thrown on reading or parsing errors.
    */
   private final void loadFromBytes(byte [] data) throws IOException
   {
      // memorise
      this.data = data;

      // validate format and read in entry offsets
      parseEntries();
   }

   /**
    * Reads in the archive from a file.
    * @param filename The file name of the object.
    * @throws FileNotFoundException Thrown if the file cannot be found.
    * @throws IOException Thrown if the file is no JAR archive.
    */
   private final void loadFromFile(String filename) throws IOException, FileNotFoundException
   {
      // The stream is never closed here.
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(filename);
      }
      catch (FileNotFoundException e)
      {
         Logger.logExceptionWithMessage(e, "Resource not found: " + filename );
         // The exception is logged and rethrown, so callers still see the missing file.
         throw e;
      }

      // read in content
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      StreamUtil.copy(fis, baos);

      loadFromBytes(baos.toByteArray());
   }

   /**
    * Reads in the entries contained in the ZIP archive.
    * @throws IOException Thrown on reading errors.
    */
   private final void parseEntries() throws IOException
   {
      // validate ZIP structure
      ZipReader zr = new ZipReader(new ByteArrayInputStream(data), data.length);
      // A TreeMap keeps entries sorted by name, which fixes the order used by concatEntries.
      entries = new TreeMap<>();

      // get all entries from archive
      while (true)
      {
         // get current position (= start of entry)
         long pos = zr.position();
         
         // get next entry
         ZipEntry ze = zr.getNextEntry();

         if (ze == null)
            break;
         
         // Directories get no entry, so hasEntry returns false for directory names.
         if (!ze.isDirectory())
         {
            // put entry into the list
            ArchiveEntry ae = new ArchiveEntry(pos, new Long(ze.getTime()), (String)null, ze.getName());

            // A duplicate name keeps only the last entry with that name.
            entries.put(ze.getName(), ae);
         }
         
         // close entry
         zr.closeEntry();
      }

      zr.closeEntry();
      zr.close();
   }

   /**
    * Returns the content of an entry.
    * @param name The file name of the entry.
    * @return The extracted entry or {@code null} if it cannot be found.
    */
   public byte [] readEntry(String name)
   {
      ArchiveEntryBase res = entries.get(name);
      
      if (res != null)
         return res.getData();
      else
         return null;
   }

   /**
    * Checks whether an entry with the given name is contained in this archive.
    * @param name The file name of the entry.
    * @return {@code true} if the entry was found.
    */
   public boolean hasEntry(String name)
   {
      return entries.containsKey(name);
   }

   /**
    * Returns the content of an entry or throws an IOException if the entry is not found.
    * @param name The file name of the entry.
    * @return The extracted entry.
    * @throws IOException Thrown if the entry is not found.
    */
   public byte [] readRequiredEntry(String name) throws IOException
   {
      byte [] cont = readEntry(name);

      if (null == cont)
         throw new IOException("JAR does not contain " + name);

      return cont;
   }

   /**
    * Returns the contained image or {@code null}.
    * @param name The file name of the entry.
    * @return The extracted image or {@code null} if it cannot be found.
    */
   public Image getImage(String name)
   {
      Image img = null;

      byte [] cont = readEntry(name);

      if (null != cont)
         img = Toolkit.getDefaultToolkit().createImage(cont);

      return img;
   }

   /**
    * Returns the raw data object.
    * @return The raw data object.
    */
   public byte [] getData()
   {
      return data;
   }
   
   /**
    * Returns the jar archive entries as map and their offsets.
    * @return The jar archive entries map by their name, using {@code ArchiveEntryBase} objects as values.
    */
   protected TreeMap<String,ArchiveEntryBase> getEntries()
   {
      return entries;
   }

   /**
    * Returns the concatenation of all entries (without entry headers).
    * @return The concatenation of the unpacked entries.
    * @throws IOException Thrown if the entries cannot be read.
    */
   public final byte [] concatEntries() throws IOException
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      
      TreeMap<String, ArchiveEntryBase> ents = getEntries();
      
      // Contents are concatenated in name order; an unreadable entry yields null, which makes
      // write throw.
      for (String relPath : ents.keySet())
         baos.write(ents.get(relPath).getData());
      
      return baos.toByteArray();
   }

   /**
    * Modified ZipInputStream to remember the position in the input stream.
    */
   private class ZipReader extends ZipInputStream
   {
      /**
       * Initializes the Zip reader from a byte array.
       *
       * @param bais Data source stream.
       * @param length The byte length of the data.
       */
      public ZipReader(ByteArrayInputStream bais, long length)
      {
         super(bais);
         this.length = length;
      }

      public long position() throws IOException
      {
         // The position is derived from unread bytes; ZipInputStream buffers ahead, so this relies
         // on the buffering state at the call.
         return length - in.available();
      }
      
      public void skipBytes(long bytes) throws IOException
      {
         in.skip(bytes);
      }
      
      private long length;
   }
   
   /**
    * ZIP archive entry implementation.
    */
   private class ArchiveEntry extends ArchiveEntryBase
   {
      /**
       * Initializes the archive entry object.
       * @param offset The offset of the entry data, relative to the start of the ZIP data.
       * @param timestamp The timestamp of the entry.
       * @param filetype The file type tag.
       * @param entryname The file name of the entry.
       */
      public ArchiveEntry(long offset, Long timestamp, String filetype, String entryname)
      {
         // No content is kept in memory; it is re-extracted on every getContent call.
         super((byte [])null, timestamp, filetype, entryname);
         this.offset = offset;
      }
      
      /**
       * Reads in the content of the entry.
       * @return The content of the entry.
       */
      @Override
      public byte [] getData()
      {
         byte [] res = null;
         
         // open zip stream at desired position
         ZipReader zr = new ZipReader(new ByteArrayInputStream(JarArchive.this.data), JarArchive.this.data.length);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         
         try
         {
            // Skipping to the stored header offset lets getNextEntry read exactly this entry.
            zr.skipBytes(offset);
            
            zr.getNextEntry();

            StreamUtil.copy(zr, baos);
            
            baos.close();
            zr.closeEntry();
            zr.close();
            
            res = baos.toByteArray();
         }
         catch(IOException e)
         {
            // Read failures are logged and return null, which readEntry reports like a missing
            // entry.
            Logger.logExceptionWithMessage(e, "Cannot read in jar entry '" + getLabel() + "': " + e.getMessage());
         }
         
         return res;
      }
      
      /** Offset of the entry data */
      private long offset;
   }
}
