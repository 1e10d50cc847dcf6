/*
 * Finds a PKCS#11 module that can serve a signature card, loads it, and exposes its slot, login,
 * certificate, signing and random-number calls. The static open method first loads the native
 * library at libPath. It then walks the modules in a fixed order, picking one that matches the
 * preference string or, after a failed or empty pass, any module not yet tried, and records each
 * attempt in the ReaderSupportState. The constructor picks the signature and authentication slots
 * from token labels. The library handle is a static field shared by all instances, so opening
 * another reader replaces it; instance methods wrap library failures in SecPkiException.
 */
package welroren.secsignersigg;

import java.io.IOException;

import welroren.smartcard.pkcs11.Pkcs11;
import welroren.windows.WinTools;

/**
 * Wrapper for PKCS#11 readers.
 */
class Pkcs11Reader extends SmartCardReader
{

  /**
   * Set by open just before each constructor call, which reads the slot list from it.
   */
  private static Pkcs11 library;
  
  /**
   * -1 means not found. The constructor throws if the signature slot stays -1, while the auth slot
   * may stay -1 and callers test for that with 0 <= slot.
   */
  private long signatureSlot = -1;
  private long authSlot = -1;

  /**
   * One of the fixed tags passed by open; getCardInfo compares it to pick a display label.
   */
  private long cardType;

  public static Pkcs11Reader open(String readerPref, boolean pref, ReaderSupportState states, CardCallback enu, String libPath, WinTools win32) throws SecPkiException
  {
    // An empty preference matches no module name, so modules are then picked only once tryAll is
    // set.
    if (null == readerPref)
    {
      readerPref = new String();
    }
    // Without a library path, the whole PKCS#11 search is marked done so it is not attempted
    // again.
    if (null == libPath)
    {
      states.markPkcs11Done();
      throw new SecPkiException("PKCS#11 will not be tried, since no library name was set.");
    }

    try
    {
      Logger.logDefault("Load lib: " + libPath);
      // System.load needs an absolute path; a load failure also marks PKCS#11 done.
      System.load(libPath);
    }
    catch (UnsatisfiedLinkError e)
    {
      states.markPkcs11Done();
      throw new SecPkiException("Cannot load " + libPath + ": " + e.toString());
    }

    // If the property is missing, is64bit stays false and the 32-bit library name is chosen in the
    // bitness-dependent branch.
    String javaBitVersion = System.getProperty("sun.arch.data.model");
    boolean is64bit = false;
    if (null != javaBitVersion)
    {
      is64bit = javaBitVersion.equals("64");
    }

    Logger.logDefault("PKCS#11 will try " + states.getMissingPkcs11Modules());
    Logger.logDefault("PKCS#11 " + ((is64bit) ? 64 : 32) + " bit");
    
    // When the state already reports cancellation, every untried module is considered from the
    // first pass, not only the preferred ones.
    boolean tryAll = states.isCancelled();
    // Each pass picks at most one module. Its branch marks the state before loading, so if loading
    // or slot discovery throws, the next pass skips that module and reaches the next untried one,
    // provided pref is true.
    while (!states.isPkcs11Complete())
    {
      try
      {
        // Matching lowercases the preference and searches for a substring, so any preference text
        // containing the module keyword selects that branch.
        if (!states.isPkcs11Aladdin() && (readerPref.toLowerCase().indexOf("aladdin") >= 0 || tryAll))
        {
          states.setPkcs11Aladdin();
          Pkcs11Reader reader;
          Logger.logDefault("load eTPKCS11.dll");
          // The callback gets code 0 before loading and code 1 after the reader was built; both
          // calls are skipped when no callback is given.
          if (null != enu)
            enu.onWarning(0, "PKCS#11  Aladdin eToken");
          library = new Pkcs11("eTPKCS11.dll");
          // The long argument is only a tag, stored in cardType for getCardInfo.
          reader = new Pkcs11Reader(18014398509481984L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  Aladdin eToken");
          return reader;
        }
        if (!states.isPkcs11SafeSign() && (readerPref.toLowerCase().indexOf("safesign") >= 0 || tryAll))
        {
          states.setPkcs11SafeSign();
          Pkcs11Reader reader;
          Logger.logDefault("load aetpkss1.dll");
          if (null != enu)
            enu.onWarning(0, "PKCS#11  AET SafeSign");
          library = new Pkcs11("aetpkss1.dll");
          reader = new Pkcs11Reader(2251799813685248L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  AET SafeSign");
          return reader;
        }
        if (!states.isPkcs11ChrMath() && (readerPref.toLowerCase().indexOf("charismathics") >= 0 || tryAll))
        {
          Pkcs11Reader reader;
          String lib = is64bit ? "cmP1164.dll" : "cmP11.dll";
          states.setPkcs11ChrMath();
          Logger.logDefault("load " + lib);
          if (null != enu)
            enu.onWarning(0, "PKCS#11  Charismathics");
          library = new Pkcs11(lib);
          reader = new Pkcs11Reader(9007199254740992L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  Charismathics");
          return reader;
        }
        if (!states.isPkcs11Unknown() && (readerPref.toLowerCase().indexOf("cryptovision") >= 0 || tryAll))
        {
          Pkcs11Reader reader;
          String lib = "cvP11.dll";
          states.setPkcs11Unknown();
          Logger.logDefault("load " + lib);
          if (null != enu)
            enu.onWarning(0, "PKCS#11  Cryptovision");
          library = new Pkcs11(lib);
          reader = new Pkcs11Reader(4503599627370496L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  Cryptovision");
          return reader;
        }
        if (!states.isPkcs11Id2() && ((readerPref.toLowerCase().indexOf("nexus") >= 0) || tryAll))
        {
          Pkcs11Reader reader;
          states.setPkcs11Id2();
          Logger.logDefault("load personal");
          if (null != enu)
            enu.onWarning(0, "PKCS#11  Nexus");
          try
          {
            // The registry lookup is tried first. If it fails, two fixed library names are tried
            // in turn, and a failure of the last one reaches the outer catch.
            String lib = findNexusCspPath(win32);
            Logger.logDefault("load " + lib);
            library = new Pkcs11(lib);
          }
          catch (Exception e)
          {
            Logger.logDefault("load SmartP11, due to: " + e.toString());
            try
            {
              library = new Pkcs11("SmartP11");
            }
            catch (Exception f)
            {
              Logger.logDefault("load id2cbox, due to: " + f.toString());
              library = new Pkcs11("id2cbox");
            }
          }

          reader = new Pkcs11Reader(562949953421312L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  Nexus");
          return reader;
        }
        if (!states.isPkcs11Zka() && (readerPref.toLowerCase().indexOf("zka") >= 0 || tryAll))
        {
          Pkcs11Reader reader;
          states.setPkcs11Zka();
          Logger.logDefault("load zka_pkcs11.dll");
          if (null != enu)
            enu.onWarning(0, "PKCS#11  ZKA");
          library = new Pkcs11("zka_pkcs11.dll");
          reader = new Pkcs11Reader(1125899906842624L);
          if (null != enu)
            enu.onWarning(1, "PKCS#11  ZKA");
          return reader;
        }

        // Reached when no branch matched in this pass; every later pass considers all untried
        // modules.
        tryAll = true;
        // Reports the unmet preference to the callback, unless the search was cancelled or no
        // preference was given.
        if (!states.isCancelled() && readerPref.length() > 0 && null != enu)
        {
          enu.onMessage(readerPref);
        }
        // With pref false the search ends after this one pass instead of looping over the
        // remaining modules.
        if (!pref)
        {
          throw new SecPkiException("The prefered reader was not found.");
        }
      }
      catch (Exception e)
      {
        // A load or slot failure also widens the search to all untried modules.
        tryAll = true;
        Logger.logDefault("Reader preference " + readerPref + " was no success. " + e.toString());
        if (!states.isCancelled() && readerPref.length() > 0 && null != enu)
        {
          enu.onMessage(readerPref);
        }
        // A pending cancel request ends the search at once.
        if (isCancelRequested())
        {
          throw new SecPkiException("pkcs11 search canceled");
        }
        if (!pref)
        {
          throw new SecPkiException("The prefered reader was not found.");
        }
      }
    }
    // Reached once isPkcs11Complete returns true, meaning the loop has nothing left to try.
    throw new SecPkiException("No supported card reader found with any PKCS#11 library");
  }

  private Pkcs11Reader(long arg) throws SecPkiException, IOException
  {
    cardType = arg;
    long[] slots = library.cGetSlotList(true);

    Logger.logDefault((slots == null ? "No" : "" + slots.length) + " PKCS#11 slots found.");

    for (int k = 0; k < slots.length; k++)
    {
      long slot = slots[k];
      String token = library.getTokenLabel(slot);
      Logger.logDefault("PKCS#11 token label: " + token);

      // A lone slot becomes the signature slot whatever its label. Otherwise label substrings
      // decide, and a later matching slot overwrites an earlier one.
      if ((slots.length == 1) || (0 <= token.indexOf("PIN.SIG") || 0 <= token.indexOf("ZKA Signaturkarte")
          || 0 <= token.indexOf("Siemens Corporate ID Card") || 0 <= token.indexOf("TC Enterprise ID") || 0 <= token
          .indexOf("VW PKI Card (Signature PIN)")))
      {
        signatureSlot = slot;
      }
      else if (0 <= token.indexOf("PIN.DEC") || 0 <= token.indexOf("VW PKI Card (Card PIN)"))
      {
        authSlot = slot;
      }
    }

    // Throwing here sends open into its catch block, which moves on to the next module.
    if (0 > signatureSlot)
    {
      throw new SecPkiException("PKCS#11 signature slot not found");
    }
    // A missing auth slot is only logged; authSlot stays -1.
    if (0 > authSlot)
    {
      Logger.logDefault("PKCS#11 authentication slot not found");
    }
  }

  /**
   * Check whether the given Pkcs11Reader contains an inserted card.
   *
   * @return True, if a card is present.
   * @exception SecPkiException
   *              [EN] Thrown when some other incident occurred.
   */
  public boolean isPresent() throws SecPkiException
  {
    try
    {
      // Presence is checked on the signature slot only.
      return library.tokenPresent(signatureSlot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("pkcs11.ci: " + e.toString());
    }
  }

  /**
   * Finalizes the loaded PKCS#11 library, if any.
   */
  synchronized public void connect()
  {
    // Finalizes the shared library when one is loaded; errors go to standard error and are not
    // rethrown.
    if (library != null)
    {
      try
      {
        library.cFinalize();
      }
      catch (Exception e)
      {
        System.err.println(e);
      }
    }
  }

  public String getCardInfo()
  {
    String info = null;
    // Maps the tag set by open back to a family label for display.
    if (cardType == 2251799813685248L)
      info = "AET SafeSign ";
    else if (cardType == 9007199254740992L)
      info = "Charismathics ";
    else if (cardType == 4503599627370496L)
      info = "Cryptovision ";
    else if (cardType == 18014398509481984L)
      info = "Aladdin eToken ";
    else if (cardType == 562949953421312L)
      info = "Nexus ";
    else if (cardType == 1125899906842624L)
      info = "ZKA ";

    try
    {
      // If the reader-info query fails, the bare prefix "PKCS#11 " is returned instead.
      return "PKCS#11 " + info + library.getReaderInfo(signatureSlot).trim();
    }
    catch (Exception e)
    {
      Logger.logDefault("pkcs11.gli: " + e.toString());
      return "PKCS#11 ";
    }
  }

  /**
   * PKCS#11 gives no access to the ATR.
   *
   * @return Always null.
   * @exception SecPkiException
   *              [EN] Thrown when some other incident occurred.
   */
  public byte[] getAtr() throws SecPkiException
  {
    return null;
  }

  public byte[] transmit(byte[] arg) throws SecPkiException
  {
    throw new SecPkiException("There is no sendApdu function in PKCS#11");
  }

  public int getMinPinLength(long slot) throws SecPkiException
  {
    try
    {
      return library.cGetTokenMinPinLength(slot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 getMinPinLen: " + e.toString());
    }
  }

  public int getMaxPinLength(long slot) throws SecPkiException
  {
    try
    {
      return library.cGetTokenMaxPinLength(slot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 getMinPinLen: " + e.toString());
    }
  }

  public String getTokenLabel(long slot) throws SecPkiException
  {
    try
    {
      return library.getTokenLabel(slot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 getTokLab: " + e.toString());
    }
  }

  public long openSession(long slot) throws SecPkiException
  {
    try
    {
      return library.cOpenSession(slot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 openSession: " + e.toString());
    }
  }

  public void closeSession(long arg) throws SecPkiException
  {
    try
    {
      library.cCloseSession(arg);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 closeSession: " + e.toString());
    }
  }

  public void login(long slot, byte[] pin) throws SecPkiException
  {
    boolean securePin = isSecurePin();
    // The PIN must be null exactly when the library reports protected PIN entry, which is checked
    // on the signature slot even when another session logs in. A supplied PIN on such a reader, or
    // a null PIN on one without it, throws before the library is called.
    if (securePin != (null == pin))
    {
      throw new SecPkiException("PKCS#11 reader secure PIN " + securePin);
    }

    try
    {
      library.cLogin(slot, pin);
    }
    catch (Exception e)
    {
      String msg = e.getMessage();
      // Uses the high nibble of the return code's low byte. For example, "rv=0xA4" gives 0xA4 &
      // 0xF0 = 0xA0 and throws 603, and "rv=0x32" gives 0x30 and throws 602; other codes fall
      // through to the generic exception.
      int i = msg.indexOf("rv=0x");
      if (0 <= i)
      {
        int err = Integer.parseInt(msg.substring(i + 5), 0x10) & 0xf0;
        switch (err)
        {
          case 0x30:
            throw new SecPkiException(602, "Canceled: " + msg);
          case 0xa0:
            throw new SecPkiException(603, "Wrong PIN: " + msg);
        }
      }
      throw new SecPkiException("PKCS#11 login: " + e.toString());
    }
  }

  public byte[][] getCerts(long slot) throws SecPkiException
  {
    try
    {
      return library.getCert(slot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 getCert: " + e.toString());
    }
  }

  public byte[] sign(long slot, byte[] data, int mech) throws SecPkiException
  {
    try
    {
      // The int is passed to the library unchanged; Pkcs11Card uses it as a key index.
      return library.sign(slot, data, mech);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 sign: " + e.toString());
    }
  }

  public byte[] decrypt(long slot, byte[] data, int mech) throws SecPkiException
  {
    try
    {
      return library.decrypt(slot, data, mech);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 decr: " + e.toString());
    }
  }

  public void genRandom(long slot, byte[] data) throws SecPkiException
  {
    try
    {
      library.genRandom(slot, data);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 genRandom: " + e.toString());
    }
  }

  public boolean isSecurePin() throws SecPkiException
  {
    try
    {
      return library.isSecurePin(signatureSlot);
    }
    catch (Exception e)
    {
      throw new SecPkiException("PKCS#11 isSecPin: " + e.toString());
    }
  }

  public String getFirmwareVersion()
  {
    try
    {
      return library.cGetInfo();
    }
    catch (Exception e)
    {
      Logger.logDefault(e.toString());
    }
    // Null signals that the library info could not be read.
    return null;
  }

  public long getSignatureSlot()
  {
    return signatureSlot;
  }
  
  public long getAuthSlot()
  {
    return authSlot;
  }

  private static String findNexusCspPath(final WinTools winTools) throws SecPkiException
  {
    final String roots = "SOFTWARE\\Microsoft\\Cryptography\\Defaults\\Provider\\Personal CSP";
    if (null == winTools)
    {
      throw new SecPkiException("no winTools, can't look for Nexus personal.dll path");
    }
    // 0 marks that no key was opened, so the finally block closes only a key that was actually
    // opened.
    long key = 0;
    String result = null;
    try
    {
      // -2147483646 is HKEY_LOCAL_MACHINE
      key = winTools.regOpenKeyEx(-2147483646L, roots, 1L);
      result = winTools.regQueryValueEx(key, "Image Path");
    }
    catch (Exception e)
    {
      throw new SecPkiException("Cannot read Nexus CSP DLL name from registry key " + roots + ": " + e.toString());
    }
    finally
    {
      if (0 != key)
        try
        {
          winTools.regCloseKey(key);
        }
        catch (Exception e)
        {
          // A close failure is only logged, so it does not replace the lookup result or the
          // exception already thrown.
          Logger.logDefault("Cannot close Nexus registry key " + roots + ": " + e.toString());
        }
    }
    // A key without the value yields null, which is reported as an exception so that open falls
    // back to the fixed library names.
    if (null == result)
    {
      throw new SecPkiException("Missing value \"ImplImagePath\" in Nexus registry key " + roots);
    }

    return result;
  }

}
