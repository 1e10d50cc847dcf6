/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode, using a key derived from a master
 * password typed at the console. The static decryptPassword entry point builds one shared instance
 * on first use. It reads the password by reflection on System.console(), then derives a 32-byte
 * key with HMAC-SHA256, the fixed salt and 1000 iterations. Later calls reuse that instance. If
 * setup fails, instance stays null, so each later call reads the password again or returns null.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Random;

// Entschlüsselt verschlüsselte Passwörter.
// Beim ersten Aufruf der Methode decryptPassword() wird das Master-Passwort über System.console() eingelesen.
class PasswordDecryptor {

  /**
   * Derived once in the constructor and reused by every decrypt call on this instance.
   */
  private byte [] key;
  private Random random;

  /**
   * Written only inside the synchronized decryptPassword, so concurrent first calls cannot create
   * two instances.
   */
  private static PasswordDecryptor instance;
  
  /**
   * deriveKey throws for a null or too-short password, so an instance never exists without a key.
   */
  private PasswordDecryptor(String masterPassword) throws SecPkiSimpleException {
    random = new Random();
    key = deriveKey(masterPassword);
  } 

  // ***************************************************************************************************

  // Konsolenbasierte Abfrage des Master-Passworts.
  // System.console() und Console.readPassword() werden per Reflection aufgerufen.
  // Es wird eine frische String-Instanz des Master-Passworts zurückgegeben.
  // Gibt null zurück, wenn die Methode fehlschlägt.
  private static String readMasterPassword() {
    char[] pass = null;
    try { 
      Class clazz = System.class;
      Method meth = clazz.getMethod("console", (Class[]) null);
      Object cons = meth.invoke(null, (Object[]) null);
      // System.console() yields null when the JVM has no interactive console; pass then stays null
      // and the method returns null.
      if (null == cons) {
        Logger.logError("Cannot read the master password from the console since no console is available.");
      } else {
        Class consClazz = cons.getClass();
        // Typ des Varargs-Parameters: Object[]
        Class arrClazz = Array.newInstance(Object.class, 0).getClass();
        Method pwdMethod = consClazz.getMethod("readPassword", new Class[] { String.class, arrClazz });        
        // The prompt contains no format specifiers, so a null argument array is passed.
        pass = (char[])pwdMethod.invoke(cons, new Object[] { "[SecPKI master password:]", null });
      }
    } catch (Exception e) {
      Logger.logError("Could not read the master password from the console: " + e.getMessage());
      Logger.logException(e);
    } 
    // Null here covers both a missing console and any failed reflection step.
    return (null == pass) ? null : new String(pass);
  }
  
  // ***************************************************************************************************

  // Aufrufbare statische Passwort-Dekryptierungsfunktion.
  // Nach dem ersten Aufruf muss das Master-Passwort nicht mehr neu eingelesen werden.
  // Gibt null zurück, falls encryptedText null ist oder die Entschlüsselung nicht möglich ist.
  public static synchronized String decryptPassword(String encryptedText) {    
    if (null == encryptedText) 
      return null;
    // Lazy setup; a wrong master password is not detected here, only when decrypting.
    if (null == instance) {
      Logger.logInfo("Initializing property password decryption. Will read the master password.");
      String masterPassword = readMasterPassword();
      if (null != masterPassword) 
        try {
          instance = new PasswordDecryptor(masterPassword);
        } catch (SecPkiSimpleException e) {
          Logger.logError("Could not initialize the property password decryption: " + e.getMessage());
          Logger.logException(e);
        }
    }
    if (null == instance) {
      Logger.logError("Password decryption is not available. Could not decrypt the password \"" + encryptedText + "\".");
      return null;
    }
    // Any decryption failure returns null but keeps the instance, so the same key is used until
    // restart.
    try {
      return instance.decrypt(encryptedText);
    } catch (Exception ex) {
      // Bei einem Fehler (z.B. falsches Master-Passwort) muss der Server neu gestartet und das Master-Passwort neu eingegeben werden
      Logger.logError("Decryption of password \"" + encryptedText + "\" failed: " + ex.getMessage() + ". Maybe the entered master password is wrong? Please restart the SecPKI server and enter the master password again.");
      return null;
    }
  }
  
  // ***************************************************************************************************
   
  public String decrypt(String encryptedText) throws SecPkiSimpleException, IOException {
    AesKey key = new AesKey(this.key);
    ByteArrayOutputStream textOs = new ByteArrayOutputStream();
    // The plaintext is taken from textOs only after close(), so the stream has finished writing.
    CbcDecryptOutputStream work = new CbcDecryptOutputStream(textOs, key, false, false);
    byte [] raw = Base64Codec.decode(encryptedText);
    work.write(raw);
    work.close();
    return new String(textOs.toByteArray(), "UTF-8");
  }

  // ***************************************************************************************************

  private final byte[] deriveKey(String password) throws SecPkiSimpleException {
    if (null == password) throw new SecPkiSimpleException("Cannot derive a key from a null password.");
    // Length is counted in characters, not UTF-8 bytes.
    if (password.length() < 6) throw new SecPkiSimpleException("The master password is too short. It must have at least six characters but should be longer.");
    final Sha256Digest digest = new Sha256Digest();
    byte[] pwdbytes;
    try {
      pwdbytes = password.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new SecPkiSimpleException("This JVM does not support UTF-8: " + e.getMessage());
    }
    // The salt is a fixed constant, so the same master password always yields the same key.
    return KeyDerivation.deriveKey(new Hmac(digest), pwdbytes,
        PasswordDecryptor.salt,
        1000, 32);
  }

  /**
   * Shared by every derivation; changing it changes the derived key, and passwords encrypted
   * earlier would no longer decrypt.
   */
  private static final byte[] salt = {
      (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
      (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
      (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
      (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0
  };


} // END CLASS
