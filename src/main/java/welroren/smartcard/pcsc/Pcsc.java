package welroren.smartcard.pcsc;

import java.text.ParseException;

import welroren.extcallprevent.ExternalCallPreventer;

/**
 * An access class to the PC/SC smartcard library.
 *
 * <p>This class uses an own native library accessed using the JNI interface.</p>
 */
public class Pcsc {


  /**
   * Share modes passed to SCardConnect and SCardReconnect.
   */
  public static final long SCARD_SHARE_EXCLUSIVE = 1;

  public static final long SCARD_SHARE_SHARED = 2;

  public static final long SCARD_SHARE_DIRECT = 3;

  /**
   * Protocol bits for the protocol mask; T0 and T1 can be combined with OR, so 1 | 2 = 3 allows
   * both.
   */
  public static final long SCARD_PROTOCOL_T0 = 1;

  public static final long SCARD_PROTOCOL_T1 = 2;

  public static final long SCARD_PROTOCOL_UNDEFINED = 0;

  /**
   * Dispositions used by SCardDisconnect and SCardEndTransaction.
   */
  public static final long SCARD_LEAVE_CARD = 0;

  public static final long SCARD_RESET_CARD = 1;

  public static final long SCARD_UNPOWER_CARD = 2;

  public static final long SCARD_EJECT_CARD = 3;

  /**
   * Attribute identifiers for SCardGetAttrib.
   */
  public static final long SCARD_ATTR_ICC_PRESENCE = 0x00090300;
  public static final long SCARD_ATTR_ATR_STRING = 0x00090303;


  /**
   * Every native entry point is synchronized on this instance, so calls through one Pcsc object
   * never overlap.
   */
  public synchronized native long SCardEstablishContext() throws ParseException;
  public synchronized native void SCardReleaseContext(long hContext) throws ParseException;

  /**
   * pActiveProtocol is an output array; element 0 receives the protocol that was negotiated.
   */
  public synchronized native long SCardConnect(long hContext, String readerName, long shareMode, long protocolMask, long pActiveProtocol[])
          throws ParseException;
  public synchronized native void SCardReconnect(long hCard, long shareMode, long protocolMask, long initialization,
          long pActiveProtocol[]) throws ParseException;
  public synchronized native void SCardDisconnect(long hCard, long dispositionMask) throws ParseException;
  public synchronized native String SCardListReaders(long hContext) throws ParseException;
  public synchronized native byte[] SCardTransmit(long hCard, long pioSendRequest, byte[] pbSendBuffer) throws ParseException;
  public synchronized native byte[] SCardControl(long hCard, long dwControlCode, byte[] inBuffer) throws ParseException;
  public synchronized native byte[] SCardGetAttrib(long hCard, long dwAttrId) throws ParseException;
  /**
   * pdwState and pdwProtocol are output arrays filled by the native call.
   */
  public synchronized native byte[] SCardStatus(long hCard, long[] pdwState, long[] pdwProtocol) throws ParseException;
  public synchronized native void SCardBeginTransaction(long hCard) throws ParseException;
  public synchronized native void SCardEndTransaction(long hCard, long dwRdDisposition) throws ParseException;

  /**
   * Initialize the PC/SC library.
   *
   * @param libName
   *          the path to the PC/SC library to load
   */
  private native void initLib(String libName);

  /**
   * Constructor to load shared library denoted by the given name.
   *
   * @param libName name of library to be loaded
   */
  public Pcsc(String libName) {
    // guard against external callers
    new ExternalCallPreventer();

    // The native library is bound to this instance at construction, before any SCard call.
    initLib(libName);
  }

} // Pcsc
