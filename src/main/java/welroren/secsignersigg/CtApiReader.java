/*
 * Finds a smart card reader through one of several native CT-API driver libraries and wraps it in
 * a reader object that sends command APDUs to the terminal it opened. open parses a preference
 * string into a port number and a slot, then checks reader types in a fixed order. Each eligible
 * branch loads the optional helper module once, loads a driver library whose name depends on OS
 * and word size, and picks a port through initPort or initPortFromList before returning a concrete
 * subclass. Used ports are tracked in per-type BigInteger bitmasks kept by the shared
 * ReaderSupportState. Each branch reads its mask before the port search and writes it back
 * afterwards, even when the search fails. Returned instances use transmit for data calls, connect
 * to close the terminal, and checkResult to turn negative CT-API codes into SecPkiException.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.util.LinkedList;

import welroren.smartcard.ctapi.CtApi;

/**
 * The <code>CtApiReader</code> implements the reader support for the Card Terminal
 * API.
 */
abstract class CtApiReader extends SmartCardReader {

    /**
     * Whether the dynamic module has already been loaded.
     *
     * Not multi-thread safe.
     */
    private static boolean libraryLoaded=false;

    /**
     * Driver binding used for every init, data and close call of this reader; it is set once in
     * the constructor.
     */
    private CtApi api;
    /**
     * Card terminal number given to the driver. initReader opens the terminal with ctn equal to
     * the port number, so this is also the port the reader was found on.
     */
    private int ctn;
    /**
     * Static, so the most recent open call turns tracing on or off for every reader instance,
     * including ones created earlier.
     */
    private static boolean traceEnabled=false;

    /**
     * Searches and opens a card reader for Ct-API access.
     */
    public static CtApiReader open(
        String readerPreference,
        boolean createdPort,
        ReaderSupportState ctApiStates,
        CardCallback cb,
        String dynamicModuleName,
        String cyberjackIpc,
        boolean debugLogging
        )
        throws SecPkiException
    {
        // This is set before any search, so stack dumps in connect and extra data logging in
        // transmit follow the flag of the latest open call.
        traceEnabled = debugLogging;
        
        // A null preference becomes empty so the many indexOf and length calls below cannot throw.
        // An empty preference matches no branch unless allCanceled is set.
        if (null==readerPreference)
            readerPreference = new String();
            
        //
        // The format is an 11 character prefix, the port number and
        // optionally "slot<sad> "
        //
        byte sad=1;
        // Both defaults stay at 1 when the preference is too short, has no space after the prefix,
        // or fails to parse. A non-numeric port also skips slot parsing, because both parses share
        // the outer try.
        int preferedPn=1;
        final int prefixlen=11;
        // Worked example: an 11-character prefix followed by "2 slot3 " gives sidx at index 12 and
        // pnstr "2", so preferedPn is 2. slotstr is "slot3 " and dl is 5, so sad becomes 3.
        // Without the trailing space after the slot digit, dl is -1 and sad stays 1.
        if (null != readerPreference && readerPreference.length()>prefixlen) {
            int sidx = readerPreference.indexOf(' ', prefixlen);
            if (0 < sidx) {
                String pnstr = readerPreference.substring(prefixlen, sidx);
                try {
                    preferedPn = Integer.parseInt(pnstr);
                    
                    if (readerPreference.length() > sidx+1) {
                        String slotstr = readerPreference.substring(sidx+1);
                        if (slotstr.toLowerCase().startsWith("slot")) {
                            int slotlen = "slot".length();
                            int dl = slotstr.indexOf(' ', slotlen);
                            if (0 < dl) {
                                try {
                                    // Byte parsing rejects values outside -128..127 and
                                    // non-numeric text. Any such failure is swallowed and sad
                                    // keeps its default of 1.
                                    sad = (new Byte(slotstr.substring(slotlen, dl))).byteValue();
                                } catch (Exception ign) {
                                }
                            }
                        }
                    }
                }
                catch (Exception ign) {
                }
            }
        }
        
        // Only exact OS names set these flags. Any OS that matches none of them, including
        // Windows, falls through to the library names in the final else of each branch.
        final String os = System.getProperty("os.name");
        boolean linux = "Linux".equals(os);
        boolean mac   = "Mac OS X".equals(os);
        boolean unix  = "Solaris".equals(os) || "SunOS".equals(os);
        
        // This JVM property may be absent. In that case dm64 stays false and the 32-bit library
        // names are chosen.
        String dataModel = System.getProperty("sun.arch.data.model");
        boolean dm64 = false;
        if (null != dataModel) {
            dm64 = dataModel.equals("64");
        }
        
        Logger.logDefault("CT-API will try " + ctApiStates.getMissingCardReaders());
        Logger.logDefault("CT-API " + (dm64 ? 64 : 32) + " bit");
        
        // Holds whichever driver binding the current branch loaded. It is reassigned in each
        // branch before it is used.
        CtApi ctApi=null;
        // If the state already reports a cancel, the preference is ignored from the first pass,
        // and every reader type that is not yet available becomes eligible in order.
        boolean allCanceled = ctApiStates.isCancelled();
        // Each pass tries at most one branch: the first whose type is not yet available and whose
        // preference test, or allCanceled, holds. On failure only allCanceled changes locally.
        // Whether the next pass picks a different branch depends on what ctApiStates reports after
        // the masks are written back.
        while (!ctApiStates.isAllCardsDetected()) {
            try {
                // This and the following branches share one pattern: check availability and match
                // the preference, read the mask, load the helper module and the driver, notify the
                // callback, search for a port, and always write the mask back.
                if (!ctApiStates.isCardManAvailable() &&
                    (0 <= readerPreference.toLowerCase().indexOf("cardman") || allCanceled)) {
                    // A one-element array lets initPortFromList hand back the updated mask. The
                    // finally block can then store it even when no port was found.
                    final BigInteger[] inUse={ctApiStates.getCardManMask()};
                    // The helper module is loaded before the driver library, presumably so the
                    // driver's dependencies resolve. A failure here throws SecPkiException into
                    // the Throwable handler below.
                    loadLibrary(ctApiStates, dynamicModuleName);
                    String dyname;
                    if (linux) {
                        dyname="libctdeuti.so";
                    }
                    else if (mac) {
                        dyname="mac-os-not-tested-yet-for-CardMan";
                    }
                    else {
                        if (dm64) {
                            dyname="64-bit-not-tested-yet-for-CardMan";
                        }
                        else {
                            dyname="ctdeutin";
                        }
                    }
                    
                    Logger.logDefault("load " + dyname);
                    
                    try {
                        // If the driver cannot be linked, the mask is set to -1. As a BigInteger
                        // that has every bit set, so testBit reports every port as used. The link
                        // error is then rethrown into the outer handler.
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setCardManMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    // Phase 0 is reported after the driver loads and before the port search. Phase
                    // 1 is reported only after the reader object is built.
                    if (null != cb)
                        cb.onWarning(0, "Omnikey CardMan");
                    
                    int actualPn;
                    try {
                        // When createdPort is true, ports 1 to 300 are tried after the preferred
                        // one. Otherwise the empty list limits the search to the preferred port
                        // alone.
                        int[] pns = new int[300];
                        for (int iNo=0; iNo < pns.length; iNo++) {
                            pns[iNo] = iNo+1;
                        }
                        actualPn = initPortFromList(ctApi, preferedPn, cb,
                            inUse, createdPort ? pns : new int[0]);
                    }
                    finally {
                        // This runs on success and on failure, so ports already attempted stay
                        // marked in the shared state for later passes.
                        ctApiStates.setCardManMask(inUse[0]);
                    }
                    final OmnikeyCardManReader nr = new OmnikeyCardManReader(new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Omnikey CardMan");
                    return nr;
                }
                else if (!ctApiStates.isCyberJackAvailable() && ((
                            0 <= readerPreference.toLowerCase().indexOf("reiner") &&
                            0 <= readerPreference.toLowerCase().indexOf("port") &&
                            0>readerPreference.toLowerCase().indexOf("ipc")
                        ) || allCanceled)) {
                    // Like the branch above, except this one requires the preference to contain
                    // "port" and not "ipc". That keeps it apart from the IPC branch that follows,
                    // which needs both.
                    final BigInteger[] inUse={ctApiStates.getCyberJackMask()};
                    loadLibrary(ctApiStates, dynamicModuleName);
                    String dyname;
                    String altdyname=null;
                    if (linux) {
                        dyname="libctapi-cyberjack.so";
                        // Linux has a fallback library name that is tried only if the first name
                        // fails to link.
                        altdyname="libctapi.so";
                    }
                    else if (mac) {
                        dyname="/Library/Frameworks/CyberJack_CTAPI.framework/Versions/Current/CyberJack_CTAPI";
                    }
                    else {
                        if (dm64) {
                            dyname="ctrsct64";
                        }
                        else {
                            dyname="ctrsct32";
                        }
                    }
                    try {
                        Logger.logDefault("load " + dyname);
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        // The mask is set to -1 and the original link error rethrown only when
                        // both names fail. A failed fallback is logged and otherwise ignored.
                        boolean patched = false;
                        if (null != altdyname) {
                            Logger.logDefault("alt load " + altdyname);
                            try {
                                ctApi=CtApi.createCtApi(altdyname);
                                patched = true;
                            }
                            catch (UnsatisfiedLinkError ignoreException ) {
                                Logger.logException(ignoreException);
                            }
                        }
                        if (!patched) {
                            ctApiStates.setCyberJackMask(BigInteger.valueOf(-1));
                            throw ule;
                        }
                    }
                    if (null != cb)
                        cb.onWarning(0, "Reiner SCT cyberJack");
                    
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn,
                            createdPort,
                            cb, inUse);
                    }
                    finally {
                        ctApiStates.setCyberJackMask(inUse[0]);
                    }
                    final ReinerCyberJackReader nr = new ReinerCyberJackReader(new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Reiner SCT cyberJack");
                    return nr;
                }
                else if (!ctApiStates.isCyberJackAvailable() &&
                    0 <= readerPreference.toLowerCase().indexOf("reiner") &&
                    0 <= readerPreference.toLowerCase().indexOf("port") &&
                    0 <= readerPreference.toLowerCase().indexOf("ipc")) {
                    // The IPC branch loads no native library and reads a configuration file path
                    // instead. The IllegalArgumentException thrown here is caught by the Throwable
                    // handler like any other failure.
                    if (cyberjackIpc==null)
                        throw new IllegalArgumentException("cyberJackIpcConfigFilePath must be set");
                    // Port bookkeeping for the IPC connection uses the mask from
                    // getChipdriveProMask. It is written back in the finally block below.
                    final BigInteger[] inUse={ctApiStates.getChipdriveProMask()};
                    if (null != cb)
                        cb.onWarning(0, "Reiner SCT cyberJack IPC");
                    // The port object is itself the CtApi, so it is used both for port
                    // initialisation and as the transport of the returned CtApiPort.
                    final CyberJackPort ipcPort=new CyberJackPort(cyberjackIpc);
                    ctApi=ipcPort;
                    int actualPn;
                    try {
                        // The empty list means only the preferred port is tried, whatever
                        // createdPort says.
                        actualPn = initPortFromList(ctApi, preferedPn,
                            cb, inUse, new int[0]);
                    }
                    finally {
                        ctApiStates.setChipdriveProMask(inUse[0]);
                    }
                    final CtApiPort nr = new CtApiPort(
                        new CardTransmitter(),
                        ipcPort, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Reiner SCT cyberJack IPC");
                    return nr;
                }
                else if (!ctApiStates.isTowitokoAvailable() && (
                            0<=readerPreference.toLowerCase().indexOf("towi") ||
                            allCanceled)
                    ) {
                    // Same pattern with a single fixed library name, whatever the OS or word size.
                    final BigInteger[] inUse={ctApiStates.getTowitokoMask()};
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final String dyname="ctapiw32";
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setTowitokoMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Towitoko Chipdrive");
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn,
                            createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setTowitokoMask(inUse[0]);
                    }
                    final TowitokoChipdriveReader nr = new TowitokoChipdriveReader(new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Towitoko Chipdrive");
                    return nr;
                }
                else if (!ctApiStates.isChipdrivePinpadAvailable() && (
                                0<=readerPreference.indexOf("SCM Chipdrive Pinpad") ||
                                allCanceled)
                    ) {
                    // This preference test is case-sensitive, unlike the lowercase tests in most
                    // other branches. The exact capitalisation must appear in the preference
                    // string.
                    final BigInteger[] inUse={ctApiStates.getChipdrivePinpadMask()};
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final String dyname="CTPCSC32";
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setChipdrivePinpadMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "SCM Chipdrive Pinpad");
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setChipdrivePinpadMask(inUse[0]);
                    }
                    final ScmPinpadReader nr = new ScmPinpadReader(
                        new CardTransmitter(), ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "SCM Chipdrive Pinpad");
                    return nr;
                }
                else if (!ctApiStates.isOmnikeyAvailable() && (
                                0<=readerPreference.indexOf("SCM Chipdrive desktop pro") ||
                                allCanceled)
                    )
                {
                    // Also a case-sensitive match. The mask is read before the library loads, as
                    // in the earlier branches.
                    final BigInteger[] inUse={ctApiStates.getOmnikeyMask()};
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final String dyname="CTPCSC31";
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setOmnikeyMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "SCM Chipdrive desktop pro");
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setOmnikeyMask(inUse[0]);
                    }
                    ScmChipdriveDesktopProReader nr = new ScmChipdriveDesktopProReader(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "SCM Chipdrive desktop pro");
                    return nr;
                }
                else if (!ctApiStates.isCherryAvailable() && (
                                0<=readerPreference.toLowerCase().indexOf("cherry") ||
                                allCanceled)
                    ) {
                    // Same pattern with a lowercase substring match and a single fixed library
                    // name.
                    final BigInteger[] inUse={ctApiStates.getCherryMask()};
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final String dyname="ChyCTApiSp";
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setCherryMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Cherry SmartBoard");
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setCherryMask(inUse[0]);
                    }
                    final CherrySmartBoardPort nr = new CherrySmartBoardPort(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Cherry SmartBoard");
                    return nr;
                }
                else if (!ctApiStates.isGermanTelematicsAvailable() && (
                                0<=readerPreference.toLowerCase().indexOf("telemat") ||
                                allCanceled)
                    ) {
                    // Unlike the earlier branches, this one reads its mask only after the driver
                    // loads successfully. A link failure therefore sets the mask to -1 without the
                    // mask ever having been read.
                    loadLibrary(ctApiStates, dynamicModuleName);
                    String dyname=null;
                    if (linux)
                        dyname="lib-UNKNOWN-YET.so";
                    else if (mac)
                        dyname="/Library/Frameworks/UNKNOWN-YET";
                    else {
                        if (dm64) {
                            // On 64-bit the name includes the extension, while the 32-bit name
                            // does not. Both are passed unchanged to CtApi.createCtApi.
                            dyname="ctgt900.dll";
                        }
                        else {
                            dyname="ctgt900";
                        }
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setGermanTelematicsMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "German Telematics");
                    
                    final BigInteger[] inUse={ctApiStates.getGermanTelematicsMask()};
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setGermanTelematicsMask(inUse[0]);
                    }
                    final GermanTelematicsReader nr = new GermanTelematicsReader(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "German Telematics");
                    return nr;
                }
                else if (!ctApiStates.isOrgaAvailable() && (
                                0<=readerPreference.toLowerCase().indexOf("orga") ||
                                allCanceled)
                    ) {
                    // The mask is again read after the driver loads, so a link failure only writes
                    // -1.
                    loadLibrary(ctApiStates, dynamicModuleName);
                    String dyname=null;
                    if (linux)
                        dyname="libCTORGT1.so";
                    else if (mac)
                        dyname="/Library/Frameworks/Ctorg32.framework/Versions/Current/Ctorg32";
                    else {
                        if (dm64) {
                            dyname="CTORG64.dll";
                        }
                        else {
                            dyname="CTORG32";
                        }
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setOrgaMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Orga");
                    
                    final BigInteger[] inUse={ctApiStates.getOrgaMask()};
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setOrgaMask(inUse[0]);
                    }
                    // This is the only reader built with the slot parsed from the preference.
                    // Every other branch ignores sad.
                    final OrgaSlotReader nr = new OrgaSlotReader(
                        new CardTransmitter(),
                        ctApi, actualPn, sad);
                    if (null != cb)
                        cb.onWarning(1, "Orga");
                    return nr;
                }
                else if (!ctApiStates.isScmEHealthAvailable() && (
                                0<=readerPreference.indexOf("SCM eHealth") ||
                                allCanceled)
                    )
                {
                    // The helper module is loaded before the mask is read. A case-sensitive match
                    // selects this branch.
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final BigInteger[] inUse={ctApiStates.getScmEHealthMask()};
                    String dyname=null;
                    if (linux)
                        dyname="lib-UNKNOWN-YET.so";
                    else if (mac)
                        dyname="/usr/local/lib/libCT_eHealth100.dylib";
                    else {
                        dyname="CT_eHealth";
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setScmEHealthMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "SCM eHealth");
                    
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setScmEHealthMask(inUse[0]);
                    }
                    final ScmEHealthReader nr = new ScmEHealthReader(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "SCM eHealth");
                    return nr;
                }
                else if (!ctApiStates.isCardStarMedicAvailable() && (
                                0<=readerPreference.indexOf("CCV Card Star Medic 2") ||
                                allCanceled)
                    )
                {
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final BigInteger[] inUse={ctApiStates.getCardStarMedicMask()};
                    String dyname=null;
                    // Only Linux gets its own library name here. Every other OS, including macOS,
                    // gets the second name.
                    if (linux)
                        dyname="libctapi-celectronic.so";
                    else
                        dyname="ct_api_usb.dll";
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setCardStarMedicMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "CCV Card Star Medic 2");
                    
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setCardStarMedicMask(inUse[0]);
                    }
                    final StarMedicCardPort nr = new StarMedicCardPort(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "CCV Card Star Medic 2");
                    return nr;
                }
                else if (!ctApiStates.isReinerSctAvailable() && (
                                0<=readerPreference.indexOf("CCV Card Star Medic 2 COM") ||
                                allCanceled)
                    )
                {
                    // The log line adds an extension for display only. The name passed to
                    // createCtApi has none.
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final BigInteger[] inUse={ctApiStates.getReinerSctMask()};
                    String dyname="ct_api_com";
                    Logger.logDefault("load " + dyname + ".dll");
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setReinerSctMask(BigInteger.valueOf(-1));
                        throw ule;
                    } catch (Exception e) {
                      ctApiStates.setReinerSctMask(BigInteger.valueOf(-1));
                      Logger.logDefault("Unexpected Exception Type: " + e);
                    }
                    if (null != cb)
                        cb.onWarning(0, "CCV Card Star Medic 2 COM");
                        
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setReinerSctMask(inUse[0]);
                    }
                    final StarMedicComPort nr = new StarMedicComPort(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "CCV Card Star Medic 2 COM");
                    return nr;
                }
                else if (!ctApiStates.isKobilKaanAvailable() && (
                                0<=readerPreference.toLowerCase().indexOf("kaan") ||
                                allCanceled)
                    )
                {
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final BigInteger[] inUse={ctApiStates.getKobilKaanMask()};
                    String dyname=null;
                    // Non-short-circuit OR on two booleans gives the same result as ||. This
                    // branch also treats Solaris as Unix-like when choosing the library name.
                    if ((linux|unix)) {
                        dyname="libct.so";
                    }
                    else {
                        dyname="ct32";
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setKobilKaanMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Kobil Kaan");
                        
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setKobilKaanMask(inUse[0]);
                    }
                    final KobilKaanReader nr = new KobilKaanReader(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Kobil Kaan");
                    return nr;
                }
                else if (!ctApiStates.isHypercomAvailable() && (
                    0<=readerPreference.toLowerCase().indexOf("hypercom") ||
                    allCanceled)
                    )
                {
                    loadLibrary(ctApiStates, dynamicModuleName);
                    final String dyname;
                    if (linux) {
                        dyname="libcthyc.so";
                    }
                    else if (mac)
                        dyname="libcthyc.dylib";
                    else {
                        if (dm64) {
                            dyname="cthyc64.dll";
                        }
                        else {
                            dyname="cthyc32.dll";
                        }
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setHypercomMask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Hypercom");
                    
                    // The mask is read after the driver loads, and the search below uses a custom
                    // port list instead of initPort.
                    final BigInteger[] inUse={ctApiStates.getHypercomMask()};
                    int actualPn;
                    try {
                        // Ports 1 to 4, then 48 to 51
                        final LinkedList l = new LinkedList();
                        for (int iNo=1; iNo <= 48 + 3; iNo++) {
                            l.add(new Integer(iNo));
                            if (iNo == 4) iNo = 47;
                        }
                        // The raw LinkedList holds Integer objects, so each element is cast and
                        // unboxed into the plain int array that initPortFromList expects.
                        int[] pns = new int[l.size()];
                        for (int iNo=0; iNo < pns.length; iNo++) {
                            pns[iNo] = ((Integer)l.get(iNo)).intValue();
                        }
                        actualPn = initPortFromList(ctApi, preferedPn,
                            cb, inUse, createdPort ? pns : new int[0]);
                    }
                    finally {
                        ctApiStates.setHypercomMask(inUse[0]);
                    }
                    final HypercomReader nr = new HypercomReader(new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Hypercom");
                    return nr;
                }
                else if (!ctApiStates.isOmnikey8751Available() && (
                                0<=readerPreference.toLowerCase().indexOf("8751") ||
                                allCanceled)
                    )
                {
                    loadLibrary(ctApiStates, dynamicModuleName);
                    String dyname=null;
                    if (linux)
                        dyname="lib-UNKNOWN-YET.so";
                    else if (mac)
                        dyname="/Library/Frameworks/UNKNOWN-YET";
                    else {
                        // On Windows a fixed name is loaded. The mask is read only after that load
                        // succeeds.
                        dyname="ct8751";
                    }
                    Logger.logDefault("load " + dyname);
                    try {
                        ctApi=CtApi.createCtApi(dyname);
                    } catch (UnsatisfiedLinkError ule) {
                        ctApiStates.setOmnikey8751Mask(BigInteger.valueOf(-1));
                        throw ule;
                    }
                    if (null != cb)
                        cb.onWarning(0, "Omnikey 8751 eHealth");
                    
                    final BigInteger[] inUse={ctApiStates.getOmnikey8751Mask()};
                    int actualPn;
                    try {
                        actualPn = initPort(ctApi, preferedPn, createdPort, cb, inUse);
                    }
                    finally {
                        ctApiStates.setOmnikey8751Mask(inUse[0]);
                    }
                    final Omnikey8751EHealthReader nr = new Omnikey8751EHealthReader(
                        new CardTransmitter(),
                        ctApi, actualPn);
                    if (null != cb)
                        cb.onWarning(1, "Omnikey 8751 eHealth");
                    return nr;
                }
                else {
                    // Nothing matched on this pass. Setting allCanceled makes every remaining
                    // unavailable type eligible on the next pass. Without a created port, the
                    // search ends here with an exception.
                    allCanceled = true;
                    if (!ctApiStates.isCancelled()) {
                        // The callback receives the preference string only when it is non-empty
                        // and the state is not cancelled.
                        if (readerPreference.length()>0 && null != cb)
                            cb.onMessage(readerPreference);
                    }
                    if (!createdPort) {
                        throw new SecPkiException("The prefered reader was not found.");
                    }
                }
            }
            catch (ThreadDeath td)
            {
                // ThreadDeath is rethrown so that stopping the thread still works. The broad
                // Throwable catch below would otherwise swallow it.
                throw td;
            }
            catch (Throwable th)
            {
                // Every failure of a branch, including link errors, IllegalArgumentException and
                // SecPkiException from the port search, ends up here. Later passes then ignore the
                // preference through allCanceled.
                Logger.logException(th);
                allCanceled = true;
                Logger.logDefault("Reader preference " + readerPreference +
                    " was no success. " + th.toString());
                if (readerPreference.length()>0 && !ctApiStates.isCancelled()) {
                    if (null != cb)
                        cb.onMessage(readerPreference);
                }
                // A cancel request ends the search at once, even when createdPort would otherwise
                // allow another pass.
                if (isCancelRequested())
                    throw new SecPkiException("ctapi search canceled");
                
                // Without createdPort, only one failed attempt is allowed before the caller is
                // told the preferred reader is missing.
                if (!createdPort) {
                    throw new SecPkiException("The prefered reader was not found.");
                }
            } /* !catch */
        } /* !while */
        // Reached only when ctApiStates reports all cards detected without any branch having
        // returned a reader.
        throw new SecPkiException("No supported card reader found at any CT-API driver");
    }

    /**
     * Subclasses call this with a terminal that was already initialised. The transmitter is
     * pointed at this reader before the fields are set, so it must not send through this reader
     * during construction.
     */
    protected CtApiReader(CardTransmitter ct,
        CtApi api, int ctn) {
        ct.setTransport(this);
        this.api=api;
        this.ctn=ctn;
    }

    /**
     * The helper module is loaded at most once per class loader through the static flag. A null
     * name does nothing and leaves the flag false, so later calls check again. On a link failure
     * the shared state is reset before a SecPkiException is thrown.
     */
    private static void loadLibrary(ReaderSupportState ctApiState, String dynamicModuleName)
    	throws SecPkiException
    {
        if (!libraryLoaded) { //Do it once
            if (null!=dynamicModuleName) {
                try {
                    Logger.logDefault("Load lib: " + dynamicModuleName);
                    System.load(dynamicModuleName);
                    libraryLoaded=true;
                }
                catch (UnsatisfiedLinkError ule) {
                    ctApiState.reset();
                    throw new SecPkiException("Cannot load " + dynamicModuleName +
                        ": " + ule.toString());
                }
            } //!if
        } //!if libraryLoaded
    } //!loadLibrary

    /**
     * When createdPort is true, the preferred port is tried first, then ports 1 to 4. Otherwise
     * only the preferred port is tried.
     */
    private static int initPort(CtApi api, int preferedPn,
            boolean createdPort,
            CardCallback cb,
            BigInteger[] inUseMask)
            throws SecPkiException
    {
        final int[] pns = {1,2,3,4}; //Ports to try
        return initPortFromList(api, preferedPn, cb, inUseMask,
                createdPort ? pns : new int[0]);
    }

    /**
     * Tries the preferred port first, since index -1 selects it, then each listed port. Any port
     * whose bit is already set is skipped. The first port that initialises is returned, and the
     * updated mask goes back through inUseMask[0] on success and on failure.
     */
    private static int initPortFromList(CtApi api, int preferedPn,
            CardCallback cb,
            BigInteger[] inUseMask,
            int[] pns)
            throws SecPkiException
    {
        BigInteger alreadyUsed=inUseMask[0];
        int actualPn=-1;
        for (int iNo=-1; iNo < pns.length; iNo++) {
            // Port numbers must be at least 1. For t of 0 or less, testBit receives a negative
            // index and BigInteger throws ArithmeticException.
            int t = iNo<0 ? preferedPn : pns[iNo];
            // Example: the mask is 0b0001 and the preferred port is 1. Port 1 is skipped both as
            // the preferred port and as the first list entry. Port 2 has bit 1 clear, so it is
            // marked and initialised. On success the method returns 2 and stores the mask 0b0011.
            if (!alreadyUsed.testBit(t-1)) {  //1-based
                try {
                    if (null != cb)
                        cb.onError(1, "CT-API Port " + t);
                    // The bit is set before initReader runs, so a port that fails to initialise is
                    // also recorded as used and is not retried by later searches.
                    alreadyUsed=alreadyUsed.setBit(t-1);
                    initReader(api, t);
                    actualPn = t;
                    break;
                }
                catch (SecPkiException spe) {
                    // A failing port is only logged, and the loop moves on to the next candidate.
                    // Only SecPkiException is caught here; other exceptions leave the method
                    // without reaching the write-back below.
                    Logger.logDefault("CT_init pn=" + t + ", " + spe.toString());
                }
            } //!if
        } //!for iNo
        inUseMask[0] = alreadyUsed;
        // If no candidate was available or none initialised, actualPn is still -1. The mask has
        // already been stored at this point.
        if (actualPn < 0) {
            throw new SecPkiException("No usable CT-API port");
        }
        return actualPn;
    }

    private static void initReader(CtApi api, int preferedPn)
        throws SecPkiException
    {
        Logger.logDefault("ct.init-> ctn=" + preferedPn);
        // The terminal number is set equal to the port number. The constructor stores the same
        // value as ctn, which connect and transmit later use.
        int ctn=preferedPn; //convenient
        int rc;
        try {
            rc = api.init(ctn, preferedPn);
        }
        catch (IOException ex) {
            // Driver I/O failures are turned into SecPkiException so that initPortFromList can
            // treat them as a failed port.
            throw new SecPkiException( ex.getMessage() );
        }
        // A negative return code becomes a SecPkiException carrying the mapped error name. Zero
        // and positive codes pass.
        CtApiReader.checkResult(rc);
    } //!initReader

    /** Checks if a card is present at this reader.
     *
     *  @return  True, if present. False, else.
     */
    @Override
    public abstract boolean isPresent() throws SecPkiException;


    /**
     * Closes the CT-API connection of this reader.
     */
    @Override
    public synchronized void connect() {
        // Closing requires a bound driver. Any exception, including a negative code reported by
        // checkResult, is printed to standard error and never reaches the caller.
        if (null!=api)
        try {
            int pn=ctn; //convenient
            Logger.logDefault("ct.close-> ctn=" + pn);
            // With tracing on, the stack of the caller is dumped so the origin of each close shows
            // up in the log.
            if (traceEnabled)
                Thread.dumpStack();
            checkResult(api.close(pn));
        } catch (Exception ex) {
            System.err.println(ex);
        }
    }


    /**
     * Transmits/Send APDS to the chip.
     *
     * @param dad      Destination address
     * @param sad      Source address
     * @param cmdLen   Length of APDU send in command to chip
     * @param command  APDU send to chip
     * @param respLen  Maximal length of chip answer (APDU)
     * @param response Chip answer (APDU)
     * @return the result of the CT-API data call
     */
    protected synchronized int transmit(byte dad, byte sad,
        int cmdLen, byte[] command, int respLen, byte[] response)
        throws SecPkiException
    {
        // The command is rendered as hex in full, regardless of cmdLen.
        final String start="ct.data-> ctn=" + ctn +
            ", dad=" + dad +
            ", sad=" + sad +
            ", lenc=" + cmdLen +
            ", command=" + HexUtil.toHex(command);

        // The request is always passed to logError, and also to the default log when tracing is
        // on.
        logError(start);
        if (traceEnabled)
            Logger.logDefault(start);
        int rc;
        int reslen;

        try {
            // A negative rc is a CT-API error. It is kept as rc but gives a length of 0 for the
            // response dump. A non-negative rc is used as the number of response bytes shown.
            rc=api.data(ctn, dad, sad, cmdLen, command, respLen, response);
            reslen = rc < 0 ? 0 : rc;
        } catch (Exception ct_api_data) {
            Logger.logException(ct_api_data);
            // Driver exceptions are logged and wrapped. A negative rc is not turned into an
            // exception here, so callers must check the returned value themselves.
            throw new SecPkiException("CT-API.data: " + ct_api_data);
        }

        final String end="ct.data<- ret=" + rc +
            ", lenr=" + respLen +
            ", resp=" + HexUtil.toHex(response, 0, reslen);
        
        logError(end);
        if (traceEnabled)
            Logger.logDefault(end);
        return rc;
    } //!transmit

    /** Query CT-API number for this reader.
     *
     * The Ctn is needed to call CT-API directly.
     *
     *  @return The card terminal number.
     */
    protected int getCtn() { return ctn; }

    /**
     * Check for CT-API error code <code>ctResult</code>
     * and throw a security exception.
     *
     * @param ctResult The CT-API error code.
     * @throws SecPkiException  to be thrown.
     */
    protected static void checkResult(int ctResult) throws SecPkiException {
        // Zero and positive results pass silently. Only negative values are mapped and thrown.
        if (0 <= ctResult) {
            return;
        }
        String msg="CT-API: ";

        switch (ctResult) {
        case -1:
            msg+="ERR_INVALID";
            break;
        case -8:
            msg+="ERR_CT";
            break;
        case -10:
            msg+="ERR_TRANS";
            break;
        case -11:
            msg+="ERR_MEMORY";
            break;
        case -127:
            msg+="ERR_HOST";
            break;
        case -128:
            msg+="ERR_HTSI";
            break;
        default:
            // Codes that are not mapped are shown in two's-complement hex. For example, -12
            // produces "ERR_UNKNOWN fffffff4".
            msg+="ERR_UNKNOWN " + Integer.toHexString(ctResult);
            break;
        } //!switch rc
        throw new SecPkiException(msg);
    } //!checkResult

    /* @inherited docu (SmartCardReader). */
    @Override
    public boolean isSupported() {
        // A missing os.name property counts as supported. Any OS name containing "Windows" returns
        // false, and every other name returns true.
        String os = System.getProperty("os.name");
        // Not supported on Windows
        return (null==os) ? true : (os.indexOf("Windows")>=0) ? false : true;
    } //!isSupported
} //!class
