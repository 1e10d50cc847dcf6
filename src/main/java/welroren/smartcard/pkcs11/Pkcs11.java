package welroren.smartcard.pkcs11;

import java.io.IOException;

import welroren.extcallprevent.ExternalCallPreventer;

/**
 * Simple Java interface to a PKCS #11 library accessed via JNI.
 */
public class Pkcs11 {

  /**
   * Library loading and initialisation happen together; failures come back as IOException with the
   * result code in the message.
   */
  private native int cInitialize(String libFilename) throws IOException;

  // Finalize the PKCS #11 library.
  public native void cFinalize() throws IOException;

  // Returns general information about the library.
  public native String cGetInfo() throws IOException;

  // Returns reader information for the given slot
  public native String getReaderInfo(long slotNum) throws IOException;

  // Get slot list
  public native long[] cGetSlotList(boolean tokenPrecent) throws IOException;

  // Returns slot info
  public native String cGetSlotInfo(long slotNum) throws IOException;

  // get token label
  public native String getTokenLabel(long slotNum) throws IOException;

  // Returns the minimum PIN length of the specified slot's token
  public native int cGetTokenMinPinLength(long slotNum) throws IOException;

  // Returns the maximum PIN length of the specified slot's token
  public native int cGetTokenMaxPinLength(long slotNum) throws IOException;

  // Returns true if a specified slot has a token inserted (token is present)
  public native boolean tokenPresent(long slotId) throws IOException;

  // Open a session for the device whose slot is specified.
  public native long cOpenSession(long slotNum) throws IOException;

  // Closes the given session.
  public native void cCloseSession(long sessionNum) throws IOException;

  // Login to given session with given PIN
  public native void cLogin(long sessionNum, byte[] PIN) throws IOException;

  // Get certificate(s)
  public native byte[][] getCert(long sessionNum) throws IOException;

  // Sign data
  public native byte[] sign(long sessionNum, byte[] data, int mechanism) throws IOException;

  // Decrypt data
  public native byte[] decrypt(long sessionNum, byte[] data, int mechanism) throws IOException;

  // generate random numbers info
  public native void genRandom(long sessionNum, byte[] data) throws IOException;

  /**
   * Tells whether the token behind the session takes PIN input on its own device.
   */
  public native boolean isSecurePin(long sessionNum) throws IOException;

  /**
   * PKCS #11 API constructor. The libPath parameter specifies the path to the PKCS #11 library.
   */
  public Pkcs11(String libPath) throws IOException {
    // guard against external callers
    new ExternalCallPreventer();

    // initialize PKCS11; a failure ending with rv=0x191 is only reported
    try {
      // Must complete before any other native method of this instance is used.
      cInitialize(libPath);
    }
    catch (IOException ex) {
      String message = ex.toString();
      // Matching is done on the end of the exception's toString text, so the native message must
      // end in exactly "rv=0x191" for the tolerance to apply.
      if (!message.endsWith("rv=0x191")) {
        throw ex;
      }
      else {
        // Construction then succeeds, and the instance is used as if initialisation had worked.
        System.out.println("PKCS#11 ignored: " + message);
      }
    }
  }

} // Pkcs11
