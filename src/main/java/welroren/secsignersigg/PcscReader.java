package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Vector;

import welroren.smartcard.pcsc.Pcsc;

/**
 * A SmartCardReader that uses the Microsoft PC/SC API and
 * secure PIN entry to communicate with a smart card.
 */
class PcscReader extends SmartCardReader implements ByteTransform, SecureChannel {
	private static final String[] pcscErrors = {
	"An internal consistency check failed.",
	"The action was cancelled by an SCardCancel request.",
	"The supplied handle was invalid.",
	"One or more of the supplied parameters could not be properly interpreted.",
	"Registry startup information is missing or invalid.",
	"Not enough memory available to complete this command.",
	"An internal consistency timer has expired.",
	"The data buffer to receive returned data is too small for the returned data",
	"The specified reader name is not recognized.",
	"The user-specified timeout value has expired.",
	"The smart card cannot be accessed because of other connections outstanding",
	"The operation requires a Smart Card, but no Smart Card is currently in the device",
	"The specified smart card name is not recognized.",
	"The system could not dispose of the media in the requested manner.",
	"The requested protocols are incompatible with the protocol currently in use with the smart card.",
	"The reader or smart card is not ready to accept commands.",
	"One or more of the supplied parameters values could not be properly interpreted",
	"The action was cancelled by the system, presumably to log off or shut down.",
	"An internal communications error has been detected.",
	"An internal error has been detected, but the source is unknown.",
	"An ATR obtained from the registry is not a valid ATR string.",
	"An attempt was made to end a non-existent transaction.",
	"The specified reader is not currently available for use.",
	"Internal flag to force server termination.",
	"The PCI Receive buffer was too small.",
	"The reader driver does not meet minimal requirements for support.",
	"The reader driver did not produce a unique reader name.",
	"The smart card does not meet minimal requirements for support.",
	"The Smart card resource manager is not running.",
	"The Smart card resource manager has shut down."
	};
	private static final String[] readerErrors = {
	"The reader cannot communicate with the smart card, due to ATR configuration conflicts.",
	"The smart card is not responding to a reset.",
	"Power has been removed from the smart card, so that further communication is not possible.",
	"The smart card has been reset, so any shared state information is invalid.",
	"The smart card has been removed, so that further communication is not possible."
	};
	/** JNI wrapper of PC/SC API */
	private Pcsc pcsc;
	/** connection handle to the smart card */
	private long cardHandle;
	/** handle to the PC/SC resource manager context */
	private long contextHandle;
	/** name of the PC/SC card reader */
	private String readerName;
	/** transmission protocol */
	private long protocol;
	/** flag indicating, whether the card still has to be connected */
	private boolean needsConnect = false;
	/** monitor of the card, also used to synchronize transmissions */
	private SmartCardMonitor host;
	
    private static boolean isLinux = false;
    
    private static boolean isMacOs = false;
    private static boolean debugLog = false;
	
	/** directly send a PIN verification APDU */
	private int verifyDirectCode = -1;
	/** send PIN verification APDU while pinpad is in secure EPP mode */
	private int verifyStartCode = -1;
	/** finish PIN verification APDU in secure EPP mode */
	private int verifyFinishCode = -1;
	/** directly send a PIN modification APDU */
	private int modifyDirectCode = -1;
	/** send PIN modification APDU while pinpad is in secure EPP mode */
	private int modifyStartCode = -1;
	/** finish PIN modification APDU in secure EPP mode */
	private int modifyFinishCode = -1;
	/** get number of keypresses */
	private int getKeyCode = -1;
    /** APDU pass through */
    private int mctControlCode = -1;
    /** PACE */
    private int paceControlCode = -1;
    
    private SmartCardApi secureMessaging;
    
    /** reader supports PACE generic protocols */
    private boolean paceGenericSupport;
    /** reader supports PACE mapping */
    private boolean paceMappingSupport;
    /** reader supports PACE CAM */
    private boolean paceCamSupport;

	/** Reader type needs other APDU parameters for PIN modification. */
	private boolean isKaanOrEmvReader = false;
	
	/**
	 * Creates a new JNI connection to a PC/SC reader, if present.
	 * @param monitor called to notify that the card was inserted or detached
	 * @param preferredReader name of the preferred PC/SC reader
     * @param autoMode if the search may go on to the next reader when one fails; false when a
     *        preferred card reader is configured
     * @param supportState global reader availability marker
	 * @param callback UI callbacks, e.g. for cancel
     * @param libraryName name including path of the PC/SC JNI C library
     * @param excludedReaders case insensitive array of excluded card readers
     * @param debug flag to write debug output for JNI C interface
	 * @return the new card access
	 * @throws SecPkiException for unknown or unsupported services
	 */
    public static PcscReader open(SmartCardMonitor monitor,
                                  String preferredReader,
                                  boolean autoMode,
                                  ReaderSupportState supportState,
                                  CardCallback callback,
                                  String libraryName,
                                  String[] excludedReaders,
                                  boolean debug)
	throws SecPkiException {
        PcscReader.debugLog = debug;
   	    // warn if Java does not use little endian
		String endian = System.getProperty("sun.cpu.endian");
		if (endian != null && !endian.equalsIgnoreCase("little")) {
			Logger.logWarning("PC/SC commands are configured for little endian systems and may not work on this \"" + endian + "\" endian system.");
		}
		if (null == libraryName) {
            throw new SecPkiException("PC/SC will not be tried, since no library name was set.");
		}
        if (null != callback) {
            callback.onError(0, "PC/SC: Load library");
        }
		PcscReader result = null;
		try {
			CardReaderInfo readerInfo = PcscReader.loadPcscLibrary(
					supportState, callback, libraryName);
            if (!readerInfo.hasReaders()) {
                final String message = "PC/SC: kein Leser installiert";
                Logger.logDefault(message);
                supportState.disablePcsc();
                if (null != callback) {
                    callback.onWarning(2, message);
                }
                throw new SecPkiException(601,
                        "No PC/SC device installed."); /* unknown device */
            }
            if (null != callback) {
                callback.onError(0, "PC/SC bereit");
            }
			boolean connected = false;
			String readerName = null;
			// The loop starts at -1 so that the preferred reader, if configured, is tried before
			// the listed readers.
			for (int readerNo = -1; !connected && !supportState.isPcscDisabled() 
                    && readerNo < readerInfo.getReaderCount(); readerNo++) {
                if (isCancelRequested()) {
                    throw new SecPkiException("PC/SC search canceled");
                }
                // When the last listed reader is reached, PC/SC is disabled up front so a later
                // open does not repeat the whole search; the loop condition then also stops
                // further tries.
                if (readerNo == readerInfo.getReaderCount() - 1) { // last try
                    supportState.disablePcsc();
                }
				if (-1 == readerNo) {
					// A preferred reader name carries a 6 character prefix that is stripped here;
					// names of 6 characters or fewer skip the preferred try.
					if (null != preferredReader && preferredReader.length() > 6) {
						readerName = preferredReader.substring(6, preferredReader.length());
					} else {
						continue;
					}
				} else {
					readerName = readerInfo.getReaderNames()[readerNo];
				}
				
				// Excluded readers are marked as seen so that the seen check below skips them, and
				// they are never connected.
				if (isExcludedReader(excludedReaders, readerName)) {
					Logger.logDefault("PC/SC device " + readerName + " has been excluded");
					supportState.markSeenToken(readerName);
				}
					
				// A reader already marked as seen in the shared support state is not tried again,
				// even in a later call.
				if (!supportState.hasSeenToken(readerName)) {
					
					Logger.logDefault("PC/SC try device \"" + readerName + "\".");
					supportState.markSeenToken(readerName);
                    if (null != callback) {
                        callback.onWarning(0, readerName);
                    }
					
					boolean hasMsChoice = false;
					boolean isExclusive = true;
					// First tries exclusive access; if the reader reports it is shared by another
					// connection, the loop runs once more in shared mode with a transaction.
					// isExclusive turning false ends the loop after that single retry.
					do {
						try {
							long card;
							long[] protocol = new long[1];
							if (hasMsChoice) {
								isExclusive = false;
								Logger.logWarning(
									"PC/SC exclusive access to the card is blocked by another connection. Trying to connect in shared mode.");
								card = readerInfo.getPcsc().SCardConnect(
									readerInfo.getHandle(), 
									readerName, 
									2L, 
									3L, 
									protocol);
								Logger.logInfo("PC/SC shared access successful. Beginning a transaction.");
								readerInfo.getPcsc().SCardBeginTransaction(card);
								Logger.logInfo("PC/SC transaction on shared connection begun.");
							} else {
								Logger.logInfo("Opening a PC/SC connection with exclusive access.");
								card = readerInfo.getPcsc().SCardConnect(
									readerInfo.getHandle(), 
									readerName, 
									1L, 
									3L, 
									protocol);
							}
							if (debugLog)
								Logger.logDefault("active protocol = " + protocol[0]);
							// A zero handle without an exception is treated as a failed connect
							// and the loop goes on.
							if (0 != card) {
							    result = 
							        new PcscReader(monitor, readerInfo.getPcsc(),
							                readerInfo.getHandle(), card, readerName, protocol[0], false);
							    result.isPresent();
							    connected = true;
							} else {
								Logger.logWarning("PC/SC connect to card reader " + readerName + " failed. But the JVM did not notice it.");
							}
						} catch (ParseException e) {
							int errorCode = e.getErrorOffset();
							Logger.logDefault("PC/SC connect to card reader " + readerName + " failed. " + e.getMessage() + ", code=" + Integer.toHexString(errorCode) + ": " + errorText(errorCode));
							// For these two codes a reader object is still created with handle -1
							// and needsConnect set, so the card is connected later in isPresent.
							if (errorCode == (int)0x80100069 || errorCode == (int)0x8010000C) {
								// no valid card present, connect later
								result = 
								        new PcscReader(monitor, readerInfo.getPcsc(), 
								                readerInfo.getHandle(), -1, readerName, 0, true);
								connected = true;
							} else if (errorCode == (int)0x8010000B) {
								Logger.logWarning("PC/SC reader is blocked by another connection.");
								hasMsChoice = true;
							}
						} catch (Exception ex) {
							Logger.logException(ex);
							Logger.logDefault("PC/SC connect to " + readerName + " failed: " + ex);
						}
					} while(hasMsChoice && isExclusive);
                    // A failed reader ends the whole search with an exception unless
                    // autoMode is set; only in that case does the loop go on to the next
                    // reader.
                    if (!connected) {
                        if (!supportState.isCancelled() && null != preferredReader
                                && preferredReader.length() > 0
                                && null != callback) {
                            callback.onMessage(preferredReader);
                        }
                        if (!autoMode) {
                            throw new SecPkiException(
                                    "The prefered PC/SC reader was not found.");
                        }
                    }
				}
			}
			if (!connected) {
                if (null != callback) {
                    callback.onWarning(2, "kein Kartenleser gefunden");
                }
				throw new SecPkiException(
						"Connect to PC/SC card reader failed."); /* unknown device */
			}
            if (null != callback) {
                callback.onWarning(1, readerName);
                callback.onError(1, "PC/SC OK");
            }			
		} catch (ParseException e) {
			Logger.logDefault(e.getMessage() + errorText(e.getErrorOffset()));
			throw new SecPkiException(
					601, errorText(e.getErrorOffset())); /* unknown device */
		}
		return result;
	}
	
	private static boolean isExcludedReader(
			String[] excludedReaders, String readerName) {
		int excludedReaderCount = null == excludedReaders ? 0 : excludedReaders.length;
		for (int i = 0; i < excludedReaderCount; i++) {
			if (readerName.toLowerCase().indexOf(excludedReaders[i].toLowerCase()) >= 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Loads the dynamic library containing the implementation of the
	 * PC/SC API calls.
	 * @param supportState if not <code>null</code>, this state is
     * disabled, to prevent a second try.
     * @param callback progress UI, e.g. for cancel
     * @param libraryName library name of the PC/SC JNI C library
	 * @return the found readers
	 * @throws SecPkiException if the JNI library cannot be loaded
	 * @throws ParseException if the PC/SC services are not available
	 */
	public static CardReaderInfo loadPcscLibrary(
            ReaderSupportState supportState,
            CardCallback callback,
            String libraryName)
			throws SecPkiException, ParseException {
        String library2Name = null;
		try {
            Logger.logDefault("Load lib: " + libraryName);
			System.load(libraryName);
		} catch (UnsatisfiedLinkError e) {
        	if (null != supportState) {
        		supportState.disablePcsc();
        	}
			throw new SecPkiException("Cannot load "
				+ libraryName + ": " + e.toString());
		}
        final String os = System.getProperty("os.name");
        if ("Linux".equals(os)) {
            PcscReader.isLinux = true;
        }
        if ("Mac OS X".equals(os)) {
            PcscReader.isMacOs = true;
        }
        Pcsc pcsc = null;
        String lib = null;
        if (PcscReader.isLinux) {
        	lib = "libpcsclite.so";
        	library2Name = "libpcsclite.so.1";
        } else if (PcscReader.isMacOs) {
            lib = "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC";
        } else {
        	lib = "winscard.dll";
        }
        try {
            Logger.logDefault("Loading " + lib);
            pcsc = new Pcsc(lib);
        } catch(UnsatisfiedLinkError oe) {
        	// Only Linux has a second library name to fall back on; on other systems the load
        	// error is rethrown.
        	if (library2Name == null) {
        		throw oe;
        	}
        	Logger.logDefault("2Loading " + library2Name);
    		pcsc = new Pcsc(library2Name);
        }
		long context = 0;
		String devs = null;
        final String estab = "PC/SC: Establish context";
        Logger.logDefault(estab);
        if (null != callback) {
            callback.onError(0, estab);
        }
        Vector readersList = new Vector();
        try {
			context = pcsc.SCardEstablishContext();
            final String list = "PC/SC: Get the list of present readers";
            Logger.logDefault(list);
            if (null != callback) {
                callback.onError(0, list);
            }
			devs = pcsc.SCardListReaders(context);
			int offset = 0;
			// SCardListReaders returns names separated by NUL characters and ended by an empty
			// name; an empty entry, i.e. two NULs in a row, stops the parse. Names after the last
			// NUL are not taken.
			for (int cn = 0; cn < devs.length(); cn++) {
				if (devs.charAt(cn) == 0) {
					if (cn - offset < 1) {
						/* no more device name */
						break;
					}
					String readerName = devs.substring(offset, cn);
					readersList.add(readerName);
					offset = cn + 1;
					Logger.logDefault("PC/SC reader listed: \"" + readerName + "\".");
				}
			}
		} catch (ParseException e) {
        	// Disables PC/SC before rethrowing so that callers do not retry a platform whose
        	// context or reader list failed.
        	if (null != supportState) {
        		supportState.disablePcsc();
        	}
			throw e;
		} catch (UnsatisfiedLinkError e) {
        	if (null != supportState) {
        		supportState.disablePcsc();
        	}
        	throw e;
        }
        return new CardReaderInfo(pcsc, context,
        		(String[])readersList.toArray(new String[readersList.size()]));
	}
	
	/**
	 * Connects to a PC/SC reader, if present.
	 * @param monitor called, when the card is inserted or detached
	 * @param pcsc JNI API
	 * @param context handle to the PC/SC card resource manager
	 * @param card connection to the card or <code>-1</code> to
	 * connect to this card later
	 * @param readerName name of the reader
	 * @param protocolId id of protocol
	 * @param needsConnect flag indicating, whether the card has to be
	 * connected later
     * @throws SecPkiException if secure PIN entry is required but not supported
	 */
	private PcscReader(
		SmartCardMonitor monitor,
		Pcsc pcsc, 
		long context, 
		long card, 
		String readerName, 
		long protocolId,
		boolean needsConnect) 
        throws SecPkiException {
	    host = monitor;
		this.pcsc = pcsc;
		contextHandle = context;
		cardHandle = card;
		this.readerName = readerName;
		this.protocol = protocolId;
		this.needsConnect = needsConnect;
		// These readers need a shifted new PIN offset for PIN modification in PIN format 2.
		isKaanOrEmvReader = readerName.indexOf("KAAN Advanced") >= 0
			|| readerName.indexOf("SecOVID Reader III") >= 0
			|| readerName.indexOf("EMV CAP") >= 0;
		final SecSignerSettings settings = monitor.getCardSettings();
        // Rejects a reader without secure PIN entry unless the settings allow it; without settings
        // every reader is accepted.
        if (null != settings &&
                !settings.isSupportReaderPcscWithoutSecurePin() &&
                !isConnected()) {
       		throw new SecPkiException("PC/SC reader " 
                    + readerName + " is not accepted, "
                    + "because it does not support secure PIN entry.");
        }
        // reads the reader features
        isConnected();
		// A pass through channel is built only when the reader reported an MCT control code.
		if (mctControlCode > 0) {
           secureMessaging = new SmartCardApi(new PcscChannel(this),
            		(byte)0x01);
		}
		// A failed PACE capability query is only logged, so the reader stays usable with all PACE
		// flags false.
		if (paceControlCode > 0) {
			try {
				readPaceCapabilities();
			} catch (Exception e) {
				Logger.logError("Reader's PACE capabilities could not be retrieved: "
						+ e.getMessage());
				Logger.logException(e);
			}
		}
	}
	
	/**
	 * Checks, whether the connection to a reader is established.
	 * @return refresh state and whether a smart card is present.
	 * @throws SecPkiException Thrown when refresh present state or connection failed
	 */
	@Override
	public synchronized boolean isPresent() throws SecPkiException {
		boolean reconnect = false;
        // With an established handle the status is queried; a failing status call falls through to
        // reconnect. In every reconnect path the method returns false, so the caller learns of the
        // card only on the next call.
        if (!needsConnect) {
            try {
                long[] state = new long[1];
                long[] activeProtocol = new long[1];
                String msg = "pcsc.SCardStatus";
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
                pcsc.SCardStatus(cardHandle, state, activeProtocol);
                protocol = activeProtocol[0];
                msg = "pcsc state = " + state[0] + ", prot=" + protocol;
                if (debugLog)
                    Logger.logDefault(msg);
                logError(msg);
                // state value of an absent card: pcsc-lite uses 2, WinSCard 1
                final long noCard = isLinux || isMacOs ? 2L : 1L;
                return (state[0] != noCard);
            } catch (ParseException e) {
                reconnect = true;
            }
        } else {
            reconnect = true;
        }
        if (reconnect) {
            try {
				long[] activeProtocol = new long[1];
                // No handle yet, so a fresh exclusive connection is opened; otherwise the existing
                // handle is reconnected.
                if (needsConnect) {
                    String msg = "pcsc.SCardConnect " + readerName;
                    logError(msg);
                    if (debugLog)
                        Logger.logDefault(msg);
                    cardHandle = pcsc.SCardConnect(
                        contextHandle, 
                        readerName, 
                        1L, 
                        3L, 
                        activeProtocol);
                    msg = "pcsc.SCardConnect got card = 0x" 
                        + Long.toHexString(cardHandle);
                    logError(msg);
                    if (debugLog)
                        Logger.logDefault(msg);
				} else {
                    String msg = "pcsc.SCardReconnect card = 0x"
                       + Long.toHexString(cardHandle);
                    logError(msg);
                    if (debugLog)
                        Logger.logDefault(msg);
                    pcsc.SCardReconnect(
                        cardHandle, 
                        1L, 
						3L, 
                        0L,
						activeProtocol);
				}
				needsConnect = false;
                protocol = activeProtocol[0];
                final String msg = "active protocol after cardInserted=" + protocol;
                logError(msg);
        		if (debugLog)
        			Logger.logDefault(msg);
			} catch (ParseException e) {
				Logger.logDefault("PCSC connect failed. " + e.getMessage()
						+ errorText(e.getErrorOffset()));
			}
        }
		return false;
	}
	
	/**
	 * Closes the connection to the card and releases the PC/SC context.
	 * @throws SecPkiException Thrown when access failed
	 */
	@Override
	public synchronized void connect() throws SecPkiException {
		// Disconnects before releasing the context; a failed disconnect throws and leaves the
		// context unreleased.
		try {
			Logger.logDefault("pcsc.SCardDisconnect");
			pcsc.SCardDisconnect(cardHandle, 1L);
		} catch (ParseException e) {
			throw new SecPkiException("Error when disconnecting from smart card. "
				 + e.getMessage() + errorText(e.getErrorOffset()));
		}
		try {
			Logger.logDefault("pcsc.SCardReleaseContext");
			pcsc.SCardReleaseContext(contextHandle);
		} catch (ParseException e) {
			throw new SecPkiException(
					"Error when releasing PC/SC smart card context. "
					+ e.getMessage() + errorText(e.getErrorOffset()));
		}
	}

	/**
	 * Transceives a command using PC/SC without interpreting the content.
	 * @param command APDU commands of variable length
	 * @param option ignored
	 * @return the reader answer without post processing
	 * @throws SecPkiException Thrown when a problem occured during transfer of the bytes
	 */
	public byte[] transform(byte[] command, byte option) throws SecPkiException {
		return transmit(command);
	}
	
	/**
	 * Transceives a command using PC/SC.
	 * @param apdu APDU commands of variable length
	 * @return raw reader answer
	 * @throws SecPkiException Thrown when a problem occured during transfer of the bytes
	 */
	@Override
	public byte[] transmit(byte[] apdu) throws SecPkiException {
		String msg = 
			"pcsc.SCardTransmit-> card=0x" + Long.toHexString(cardHandle)
			+ ", prot=" + protocol
			+ ", command=" + HexUtil.toHex(apdu);
        logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
		byte[] result;
		// Transmissions are serialized on the monitor object shared with card monitoring, so card
		// presence polling and APDUs do not interleave.
		synchronized (host) {
			try {
				result = pcsc.SCardTransmit(cardHandle, protocol, apdu);
	            msg = "pcsc.SCardTransmit<- ret=" + HexUtil.toHex(result);
	            logError(msg);
	    		if (debugLog)
		            Logger.logDefault(msg);
			} catch (ParseException e) {
				throw new SecPkiException(
	                 "Error when sending APDU to smart card. "
					 + e.getMessage() + errorText(e.getErrorOffset()));
			}
		}
		return result;
	}
	
    /**
     * Sends an APDU with the reader's MCT direct control code.
     * @param command APDU
     * @param control unused
     * @return rdrToPcDataBlock
     * @throws SecPkiException if direct transmission fails
     */
    public byte[] controlMct(byte[] command, byte control)
            throws SecPkiException {
        byte[] rdrToPcDataBlock;
        try {
            String msg = 
				"-> SCardControl mctReaderDirectIoctl card=0x" 
				+ Long.toHexString(cardHandle)
				+ ", controlCode=0x" 
            	+ Integer.toHexString(mctControlCode)
            	+ ", command="
            	+ HexUtil.toHex(command);
            logError(msg);
 			if (debugLog)
				Logger.logDefault(msg);
            rdrToPcDataBlock = pcsc.SCardControl(cardHandle, mctControlCode, command);
        } catch (ParseException e) {
            Logger.logException(e);
            throw new SecPkiException("PC/SC MCT direct failed: "
                    + errorText(e.getErrorOffset()));
        }
        String msg = "pcsc mct direct got rdrToPcDataBlock="
                + HexUtil.toHex(rdrToPcDataBlock);
        logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
        return rdrToPcDataBlock;
    }    
	
	/**
	 * Reads the reader features and finds out, whether the smart card
	 * reader supports a secure PIN entry.
	 * @return <code>true</code> if the reader supports secure PIN
     *         verification and modification
	 */
	public boolean isConnected() {
		if (readerName.indexOf("Fujitsu Siemens SmartCard Keyboard USB") >= 0) {
			Logger.logWarning("Reader " + readerName 
					+ " not tested for secure PIN entry"
					+ " yet with all smartcards.");
		}

        // try CM_IOCTL_GET_FEATURE_REQUEST
		int controlCode = 0x313520;
		byte[] featureTlv = new byte[0];
		String msg =
			"check for secure PIN entry, pcsc.SCardControl-> card=" 
			+ Long.toHexString(cardHandle)
			+ ", controlCode=0x" + Integer.toHexString(controlCode)
			+ ", command=" + HexUtil.toHex(featureTlv);
		logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
		try {
			featureTlv = pcsc.SCardControl(cardHandle, controlCode, featureTlv);
		} catch (ParseException pe) {
			Logger.logDefault("SCardControl CM_IOCTL_GET_FEATURE_REQUEST default failed: " + pe.getMessage());
			// retry with the alternative control code
			controlCode = 0x42000D48;
			msg = "pcsc.SCardControl-> card=0x" + Long.toHexString(cardHandle)
				+ ", controlCode=0x" + Integer.toHexString(controlCode)
				+ ", command=" + HexUtil.toHex(featureTlv);
			logError(msg);
			if (debugLog)
				Logger.logDefault(msg);
			try {
				featureTlv = pcsc.SCardControl(cardHandle, controlCode, featureTlv);
			} catch (ParseException pe2) {
				// Both error codes are logged, one per attempted control code; a reader without
				// readable features is treated as having no secure PIN entry.
				Logger.logDefault("Could not get features from PC/SC reader, rcW=" + pe.getErrorOffset() + ", rcL=" + pe2.getErrorOffset());
				return false;
			}
		}
		msg = "pcsc got featureTlv =" + HexUtil.toHex(featureTlv);
		logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
        int tag;
        int len;
        // Parses the feature list as tag, one length byte, value; each matched value is read as a
        // 4 byte big endian control code, e.g. bytes 42 33 00 12 give 0x42330012. The step is len
        // + 2, so a length byte of 0x80 or more is negative and breaks the walk.
        for (int no = 0; no < featureTlv.length; no += len + 2) {
            tag = featureTlv[no];
            len = featureTlv[no + 1];
            if (tag == 6) {
                verifyDirectCode = 0;
                // Reads exactly four value bytes regardless of len; a shorter value or a truncated
                // list makes the indexing run past the array and throw.
                for (int i = 0; i < 4; i++) {
                	verifyDirectCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
                }
            } else if (tag == 7) {
				modifyDirectCode = 0;
				for (int i = 0; i < 4; i++) {
					modifyDirectCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
				}
            } else if (tag == 1) {
                verifyStartCode = 0;
                for (int i = 0; i < 4; i++) {
                	verifyStartCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
                }
            } else if (tag == 2) {
				verifyFinishCode = 0;
				for (int i = 0; i < 4; i++) {
					verifyFinishCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
				}
            } else if (tag == 3) {
				modifyStartCode = 0;
				for (int i = 0; i < 4; i++) {
					modifyStartCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
				}
            } else if (tag == 4) {
				modifyFinishCode = 0;
				for (int i = 0; i < 4; i++) {
					modifyFinishCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
				}
            } else if (tag == 5) {
				getKeyCode = 0;
				for (int i = 0; i < 4; i++) {
					getKeyCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
				}
            } else if (tag == 8) {
            	mctControlCode = 0;
                for (int i = 0; i < 4; i++) {
                	mctControlCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
                }
            } else if (tag == 0x20) {
            	paceControlCode = 0;
                for (int i = 0; i < 4; i++) {
                	paceControlCode |= (featureTlv[no + 2 + i] & 0xff) << (24 - 8 * i);
                }
            }
        }
		// Secure PIN entry counts as supported only when both verification and modification are
		// available, each either as a direct code or as a complete start and finish pair.
		return (verifyDirectCode != -1 || (verifyStartCode != -1 && verifyFinishCode != -1))
			&& (modifyDirectCode != -1 || (modifyStartCode != -1 && modifyFinishCode != -1));
	}

	/**
	 * Send an APDU for secure PIN entry.
	 * @param dataBuffer command APDU to send
	 * @param pinBlockSize PIN block size, used in the format string
	 * @param paddingMode PIN format 0, 1 or 2
	 * @param pinPropertyId unused
	 * @param pinMaxLength maximum number of PIN digits to enter, 8 if less than 1
	 * @param callback callbacks for password entry progression or <code>null</code>
	 * @return raw reader answer
	 * @throws SecPkiException if password entry fails
	 */
	public byte[] transmitSecure(byte[] dataBuffer,
			int pinBlockSize,
			byte paddingMode,
            int pinPropertyId,
			int pinMaxLength,
			PinCallback callback)
	throws SecPkiException {
		// A reader that offers only a verify finish code, without start or direct code, is
		// rejected here.
		if (verifyDirectCode == -1 && verifyStartCode == -1) {
			throw new SecPkiException("No secure PC/SC PIN entry with this reader.");
		} 
		int dSize = dataBuffer.length;
		byte fill = 0;
		byte pinPosition = 4;
		byte pinBlockLength = (byte)(pinMaxLength < 1 ? 8 : pinMaxLength);
		byte paddingMode1;
		byte paddingMode2;
		// A 4 byte command is an APDU header without command data, so no PIN format fields are
		// computed.
		if (dSize == 4) {
			// APDU header without command data
			paddingMode1 = -126;
			paddingMode2 = 0;
		} else {
			// The PIN block size is corrected by 6 before it goes into the format byte; PIN format
			// 2 adds one back and uses a fill value of 4 and PIN position 5.
			pinBlockSize -= 6;
			if (paddingMode == 2) {
				pinBlockSize++;
				paddingMode2 = 0x47;
				fill = 4;
				pinPosition = 5;
			} else {
				paddingMode2 = (byte)(dSize - 5);
				fill = 0;
			}
			int dataProperty;
			switch (paddingMode) {
			case 0:
				dataProperty = -127;
				break;
			case 1:
				dataProperty = -126;
				break;
			case 2:
				dataProperty = -127;
				break;
			default: throw new SecPkiException(
					"Unknown PC/SC PIN format " + paddingMode);
			}
			// Combines the data property in the low bits with the block size shifted left by 3,
			// e.g. size 8 - 6 = 2 and -127 gives 0x81 | 0x10 = 0x91.
			paddingMode1 = (byte)(dataProperty | pinBlockSize << 3);
		}
		byte[] recvBuffer;
		// Builds a 19 byte header followed by the APDU; bytes 15..18 give the APDU length.
		byte[] xmp = new byte[19 + dSize];
		xmp[0] = (byte)SmartCardReader.primaryPriority;
		xmp[1] = (byte)SmartCardReader.secondaryPriority;
		xmp[2] = paddingMode1;
		xmp[3] = paddingMode2;
		xmp[4] = fill;
		xmp[5] = pinBlockLength; // max PIN length
		xmp[6] = pinPosition;
		xmp[7] = 2;
		xmp[8] = 1;
		xmp[9] = 0x04;
		xmp[10] = 0x09;
		xmp[11] = 0x00;
		xmp[12] = 0x00;
		xmp[13] = 0x00;
		xmp[14] = 0x00;
		// in intel byte order!
		xmp[15] = (byte)(dSize & 0xff);
		xmp[16] = (byte)((dSize >> 8) & 0xff);
		xmp[17] = (byte)((dSize >> 16) & 0xff);
		xmp[18] = (byte)((dSize >> 24) & 0xff);
		System.arraycopy(dataBuffer, 0, xmp, 19, dSize);
		try {
            // Without a start code the direct verification control code is used in one call;
            // otherwise start, optional key polling, then finish.
            if (-1 == verifyStartCode) {
                String msg = 
    				"-> SCardControl verifyDirectIoctl card=0x" 
    				+ Long.toHexString(cardHandle)
    				+ ", controlCode=0x" 
                	+ Integer.toHexString(verifyDirectCode)
                	+ ", command=" + HexUtil.toHex(xmp);
                logError(msg);
    			if (debugLog)
    				Logger.logDefault(msg);
                recvBuffer = pcsc.SCardControl(cardHandle, verifyDirectCode, xmp);
            } else {
                String msg = 
                    "-> SCardControl verifyStartIoctl card=0x" 
                    + Long.toHexString(cardHandle)
                    + ", controlCode=0x" 
                    + Integer.toHexString(verifyStartCode)
                    + ", command=" + HexUtil.toHex(xmp);
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
                pcsc.SCardControl(cardHandle, verifyStartCode, xmp);
                // Key presses are polled every 50 ms only when the reader has a get key code and a
                // callback is given; plus, backspace and enter are reported and polling goes on.
                // Zero means no key yet, any other code ends the wait, as does a reply not exactly
                // one byte long.
                if (getKeyCode > 0 && callback != null) {
                    callback.showPinEntry();
                    while (true) {
                        // wait and poll the reader for pressed keys
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie) {
                            Logger.logWarning(
                                    "Get key pressed sleep interrupted: " + ie.getMessage());
                        }
                        msg = "-> SCardControl getKeyPressedIoctl card=0x" 
                            + Long.toHexString(cardHandle)
                            + ", controlCode=0x" 
                            + Integer.toHexString(getKeyCode)
                            + ", command=" + HexUtil.toHex(xmp);
                        logError(msg);
                        if (debugLog)
                            Logger.logDefault(msg);
                        byte[] keys =
                    		pcsc.SCardControl(cardHandle, getKeyCode, xmp);
    					if (keys.length != 1) {
    						Logger.logWarning("Wrong answer length for SPE get key pressed.");
    						break;
    					}
    					int keyCode = keys[0] & 0xff;
    					if (keyCode == 0x2b) {
    						callback.addMask();
    						continue;
    					}
    					if (keyCode == 0x08) {
    						callback.removeMask();
    						continue;
    					}
    					if (keyCode == 0x0a) {
    						callback.clearMask();
    						continue;
    					}
    					if (keyCode != 0) {
    						break;
    					}
                    }
                }
                msg = 
                    "-> SCardControl verifyFinishIoctl card=0x" 
                    + Long.toHexString(cardHandle)
                    + ", controlCode=0x" 
                    + Integer.toHexString(verifyFinishCode)
                    + ", command=" + HexUtil.toHex(xmp);
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
                recvBuffer = pcsc.SCardControl(cardHandle, verifyFinishCode, xmp);
            }
		} catch (ParseException e) {
			Logger.logException(e);
			throw new SecPkiException(
				"Secure PC/SC PIN entry failed: "
				+ errorText(e.getErrorOffset()));
		}
		String msg = "pcsc verify got rdrToPcDataBlock=" + HexUtil.toHex(recvBuffer);
        logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
		return recvBuffer;
	}

	/**
	 * Sends an APDU for secure PIN modification.
	 * @param dataBuffer command APDU to send
	 * @param pinOffset1 insertion offset of the old PIN
	 * @param pinOffset2 insertion offset of the new PIN
	 * @param newPin unused
	 * @param paddingMode PIN format 0, 1 or 2
	 * @param pinPropertyId unused
	 * @param pinMaxLength maximum number of PIN digits to enter, 8 if less than 1
	 * @return raw reader answer
	 * @throws SecPkiException if the PIN modification fails
	 */
	public byte[] transmitSecureWithData(byte[] dataBuffer,
			int pinOffset1,
			int pinOffset2,
			byte[] newPin,
			byte paddingMode,
			int pinPropertyId,
			int pinMaxLength)
	throws SecPkiException {
		// As with verification, modification needs either a direct code or a start code.
		if (modifyDirectCode == -1 && modifyStartCode == -1) {
			throw new SecPkiException("No secure PC/SC PIN modify with this reader.");
		}
		int dSize = dataBuffer.length;
		int pinPosition = 1;
		byte pinBlockLength = (byte)(pinMaxLength < 1 ? 8 : pinMaxLength);
		int fill;
		byte paddingMode2;
		int paddingMode1;
		if (dSize == 4) {
			// APDU header without command data
			fill = 0;
			paddingMode2 = 0;
			paddingMode1 = -126;
			pinOffset1 = 0;
			pinOffset2 = 0;
		} else {
			// PIN offsets are corrected by 6, the same correction that is applied to the block
			// size for verification.
			pinOffset1 -= 6;
			pinOffset2 -= 6;
			if (paddingMode == 2) {
				paddingMode2 = 0x47;
				fill = 4;
				pinPosition = 5;
                if (isKaanOrEmvReader) {
                	pinOffset2++;
                }
			} else {
				// Without PIN format 2, the length field is half of the APDU data length, e.g. 21
				// bytes gives (21 - 5) / 2 = 8.
				paddingMode2 = (byte)((dSize - 5) / 2);
				fill = 0;
			}
			switch (paddingMode) {
			case 0:
				paddingMode1 = 0x01;
				break;
			case 1:
				paddingMode1 = 0x02;
				break;
			case 2:
				paddingMode1 = -119;
				break;
			default: throw new SecPkiException(
					"Unknown PC/SC PIN format " + paddingMode);
			}
		}
		byte[] recvBuffer;
		// Builds a 24 byte header followed by the APDU; bytes 20..23 give the APDU length.
		byte[] xmp = new byte[24 + dSize];
		xmp[0] = (byte)SmartCardReader.primaryPriority;
		xmp[1] = 0x0a;
		xmp[2] = (byte)paddingMode1;
		xmp[3] = paddingMode2;
		xmp[4] = (byte)fill;
		xmp[5] = (byte)pinOffset1;
		xmp[6] = (byte)pinOffset2;
		xmp[7] = pinBlockLength; // max PIN length
		xmp[8] = (byte)pinPosition;
		xmp[9] = 0x03;
		xmp[10] = 0x02;
		xmp[11] = 0x03;
		xmp[12] = 0x04;
		xmp[13] = 0x09;
		xmp[14] = 0x00;
		xmp[15] = 0x01;
		xmp[16] = 0x02;
		xmp[17] = 0x00;
		xmp[18] = 0x00;
		xmp[19] = 0x00;
		// in intel byte order!
		xmp[20] = (byte)(dSize & 0xff);
		xmp[21] = (byte)((dSize >> 8) & 0xff);
		xmp[22] = (byte)((dSize >> 16) & 0xff);
		xmp[23] = (byte)((dSize >> 24) & 0xff);
		System.arraycopy(dataBuffer, 0, xmp, 24, dSize);
		try {
            if (-1 == modifyStartCode) {
                String msg = 
    				"-> SCardControl modifyDirectIoctl card=0x" 
    				+ Long.toHexString(cardHandle)
    				+ ", controlCode=0x" 
                	+ Integer.toHexString(modifyDirectCode)
                	+ ", command=" + HexUtil.toHex(xmp);
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
                recvBuffer = 
                    pcsc.SCardControl(cardHandle, modifyDirectCode, xmp);
            } else {
                String msg = 
                    "-> SCardControl modifyStartIoctl card=0x" 
                    + Long.toHexString(cardHandle)
                    + ", controlCode=0x" 
                    + Integer.toHexString(modifyStartCode)
                    + ", command=" + HexUtil.toHex(xmp);
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
            	pcsc.SCardControl(cardHandle, modifyStartCode, xmp);
                msg = 
                    "-> SCardControl modifyFinishIoctl card=0x" 
                    + Long.toHexString(cardHandle)
                    + ", controlCode=0x" 
                    + Integer.toHexString(modifyFinishCode)
                    + ", command=" + HexUtil.toHex(xmp);
                logError(msg);
                if (debugLog)
                    Logger.logDefault(msg);
                recvBuffer = pcsc.SCardControl(cardHandle, modifyFinishCode, xmp);
            }
		} catch (ParseException e) {
			Logger.logException(e);
			throw new SecPkiException("Secure PC/SC PIN modify failed: "
					+ errorText(e.getErrorOffset()));
		}
		String msg = "pcsc modify got rdrToPcDataBlock="
				+ HexUtil.toHex(recvBuffer);
        logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
		return recvBuffer;
	}
	

    /**
     * Gets the flag for generic PACE support
     * @return flag
     */
    public boolean getPaceGenericSupport() {
        return paceGenericSupport;
    }

    /**
     * Gets the flag for PACE mapping support
     * @return flag
     */
    public boolean getPaceMappingSupport() {
        return paceMappingSupport;
    }

    /**
     * Gets the flag for PACE CAM support
     * @return flag
     */
    public boolean getPaceCamSupport() {
        return paceCamSupport;
    }

    private final void readPaceCapabilities() throws SecPkiException {
    	byte[] result = executePace(false, new byte[0]);
    	// The capability answer must be exactly one byte; bits 0x40, 0x20 and 0x10 set the three
    	// PACE flags.
    	if (result.length != 1) {
    		final String resultText = HexUtil.toHex(result);
   			Logger.logError("Result of GetReadersPACECapabilities "
				+ resultText);
    		throw new SecPkiException(
					"Result of GetReadersPACECapabilities has wrong length.");
    	}
    	final byte caps = result[0];
        paceGenericSupport = (caps & 0x40) > 0;
        paceMappingSupport = (caps & 0x20) > 0;
        paceCamSupport = (caps & 0x10) > 0;
    }

    /**
     * Initializes and establishes a PACE channel.
     * @param terminalDescription used E.ID application
     * @param password PIN, PUK, CAN or MRZ password
     * @param certificateChain certificates or <code>null</code>
     * @return response depending on password type, e.g. PACE common name,
     *         or <code>null</code> if the reader answer is too short
     * @throws SecPkiException upon error
     */
    public KeyBundle establishPaceChannel(
	        CvcRequestBuilder terminalDescription,
	        AbstractPassword password,
	        byte[] certificateChain)
			throws SecPkiException {
		// Input layout: password type, one byte length and terminal description, one byte length
		// and password, two byte little endian length and certificate chain. The single length
		// bytes keep only the low 8 bits, so longer fields get a wrong length.
		final ByteArrayOutputStream saram = new ByteArrayOutputStream();
		saram.write(password.getPasswordType());
		byte[] termdesc = null;
		int ll = 0;
		if (null != terminalDescription) {
			termdesc = terminalDescription.buildRequest();
			ll = termdesc.length;
		}
		saram.write(ll);
		if (null != terminalDescription) {
			saram.write(termdesc, 0, ll);
		}
		final byte[] pand = password.getEncoded();
		ll = pand == null ? 0 : pand.length;
		saram.write(ll);
		if (null != pand) {
			saram.write(pand, 0, ll);
		}
		ll = certificateChain == null ? 0 : certificateChain.length;
		saram.write(ll & 0xff);
		saram.write(ll >> 8);
		if (null != certificateChain) {
			saram.write(certificateChain, 0, ll);
		}
    	final byte[] result =
			executePace(true, saram.toByteArray());
    	final String resultText = HexUtil.toHex(result);
    	final int resultLength = result.length;
    	// A reply shorter than 6 bytes returns null instead of throwing.
    	if (resultLength < 6) {
   			Logger.logError("Wrong result of EstablishPACEChannel "
				+ resultText);
    		return null;
    	}
    	int i = 0;
    	// Two byte big endian protocol version, then a little endian length and the card
    	// capability list; an oversized length makes the copy throw.
    	final int protocolVersion = 
			((result[i++] & 0xff) << 8) | (result[i++] & 0xff);
    	// little endian length
    	final int ll1 = 
			((result[i + 1] & 0xff) << 8) | (result[i] & 0xff);
    	i += 2;
    	final byte[] cardCapabilityList = new byte[ll1];
    	System.arraycopy(result, i, cardCapabilityList, 0, ll1);
    	i += ll1;
    	byte[] customCardForwardToSign = null;
    	byte[] paceCommonName = null;
    	byte[] encryptedNonce = null;
    	// A reply that ends after the capability list is valid and gives a bundle holding only the
    	// capability list.
    	if (resultLength <= i) {
    		return new KeyBundle(
				encryptedNonce, 
				cardCapabilityList, 
				(BlockCipher)null,
				(BlockCipher)null,
				customCardForwardToSign, 
				paceCommonName);
    	}
  		int ll2 = result[i++] & 0xff;
		// Each following field is length checked before its copy; the last length field must match
		// the remaining bytes exactly.
		if (resultLength < i + ll2 + 1) {
    		Logger.logError("Result of EstablishPACEChannel "
				+ resultText);
    		throw new SecPkiException(
				"Result of EstablishPACEChannel too short.");
		}
    	customCardForwardToSign = new byte[ll2];
    	System.arraycopy(result, i, customCardForwardToSign, 0, ll2);
    	i += ll2;
    	int ll3 = result[i++] & 0xff;
		if (resultLength < i + ll3 + 2) {
    		Logger.logError("Result of EstablishPACEChannel "
				+ resultText);
    		throw new SecPkiException(
				"Result of EstablishPACEChannel too short.");
		}
    	paceCommonName = new byte[ll3];
    	System.arraycopy(result, i, paceCommonName, 0, ll3);
    	i += ll3;
    	// little endian length
    	int ll4 = 
			((result[i + 1] & 0xff) << 8) | (result[i] & 0xff);
    	i += 2;
		if (resultLength != i + ll4) {
    		Logger.logError("Result of EstablishPACEChannel "
				+ resultText);
    		throw new SecPkiException(
				"Result of EstablishPACEChannel has wrong length.");
		}
    	encryptedNonce = new byte[ll4];
    	System.arraycopy(result, i, encryptedNonce, 0, ll4);
		return new KeyBundle(
				encryptedNonce, 
				cardCapabilityList, 
				(BlockCipher)null,
				(BlockCipher)null,
				customCardForwardToSign, 
				paceCommonName);
    }

    /**
     * Sends a PACE command to the reader and gets back the response.
     * @param ending <code>true</code> to establish a PACE channel,
     *        <code>false</code> to get the reader's PACE capabilities
     * @param mseBlob input data of the command
     * @return PACE response
     * @throws SecPkiException for PC/SC or PACE errors
     */
    public byte[] executePace(boolean ending, byte[] mseBlob)
            throws SecPkiException {
		if (paceControlCode == -1) {
			throw new SecPkiException("PACE not supported by this reader.");
		} 
		int dSize = mseBlob.length;
		final ByteArrayOutputStream saram = new ByteArrayOutputStream();
		// Function 0x01 queries capabilities, 0x02 establishes a channel; the input length follows
		// as two little endian bytes.
		saram.write(ending ? 0x02 : 0x01);
		saram.write(dSize & 0xff);
		saram.write(dSize >> 8);
		saram.write(mseBlob, 0, dSize);
		final byte[] xmp = saram.toByteArray();
		byte[] recvBuffer;
		try {
            String msg =
    			"-> SCardControl executePaceIoctl card=0x"
    			+ Long.toHexString(cardHandle)
    			+ ", controlCode=0x"
            	+ Integer.toHexString(paceControlCode)
            	+ ", command=" + HexUtil.toHex(xmp);
            logError(msg);
			if (debugLog)
				Logger.logDefault(msg);
            recvBuffer =
				pcsc.SCardControl(cardHandle, paceControlCode, xmp);
		} catch (ParseException e) {
			Logger.logException(e);
			throw new SecPkiException(
				"PC/SC PACE failed: "
				+ errorText(e.getErrorOffset()));
		}
		String msg = "PC/SC PACE got rdrToPcDataBlock="
			+ HexUtil.toHex(recvBuffer);
        logError(msg);
		if (debugLog)
			Logger.logDefault(msg);
    	// Response layout: a 4 byte little endian result code, a 2 byte little endian length, then
    	// the data; the length must equal the remaining byte count, e.g. 7 bytes with length 1.
    	final int response = 
    		(recvBuffer[3] & 0xff) << 24
    		| (recvBuffer[2] & 0xff) << 16
    		| (recvBuffer[1] & 0xff) << 8
    		| (recvBuffer[0] & 0xff);
		String error = null;
		switch (response) {
		case (int)0xd0000001: error = "Inconsistent input lengths."; break;
		case (int)0xd0000002: error = "Unexpected input data."; break;
		case (int)0xd0000003: error = "Unexpected combination of input data."; break;
		case (int)0xe0000001: error = "Unextected structure in response data of card."; break;
		case (int)0xe0000002: error = "Card does not support an algorithm."; break;
		case (int)0xe0000003: error = "Card does not know the PIN ID"; break;
		case (int)0xf0100001: error = "Communication with card interrupted."; break;
		case (int)0xf0100002: error = "No card in field."; break;
		case (int)0xf0200001: error = "User canceled."; break;
		case (int)0xf0200002: error = "User timeout."; break;
		case 0: 
			break;
		default:
			// upper half names the failed step, lower half holds the card answer
			switch (response >> 16 & 0xffff) {
			case 0xf000: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to select EF.CardAccess."; 
				break;
			case 0xf001: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to Read Binary."; 
				break;
			case 0xf002: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to MSE: Set AT"; 
				break;
			case 0xf003: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to General Authenticate Step 1"; 
				break;
			case 0xf004: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to General Authenticate Step 2"; 
				break;
			case 0xf005: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to General Authenticate Step 3"; 
				break;
			case 0xf006: 
				error = "Negative card answer " + Integer.toHexString(response & 0xffff)
					+ " to General Authenticate Step 4"; 
				break;
			default:
				error = "Unknown PACE result code "
					+ Integer.toHexString(response)
					+ " from reader."; 
				break;
			}
			break;
		}
		if (null != error) {
			throw new SecPkiException("PACE error from card reader: " + error);
		}
    	final int ll = (recvBuffer[5] & 0xff) << 8 | (recvBuffer[4] & 0xff);
    	if (ll != recvBuffer.length - 6) {
			throw new SecPkiException("PACE result has wrong length: " + msg);
		}
		final byte[] result = new byte[ll];
    	System.arraycopy(recvBuffer, 6, result, 0, ll);
		return result;
    }

	/**
	 * @see welroren.secsignersigg.SmartCardReader#getAtr()
	 */
	@Override
	public byte[] getAtr()
	throws SecPkiException {
		try {
			Logger.logDefault("PCSC reset terminal");
			long[] dwState = new long[1];
			long[] dwActiveProtocol = new long[1];
			// Only reads the status and returns the ATR; nothing is reset despite the log text.
			byte[] atr =
				pcsc.SCardStatus(cardHandle, dwState, dwActiveProtocol);
			String atrString = new String();
			for (int i = 0; i < atr.length; i++) {
				atrString += Integer.toHexString(atr[i] & (int)0xff) + " ";
			}
			Logger.logDefault("PCSC ATR = " + atrString);
			return atr;
		} catch (ParseException e) {
			throw new SecPkiException("Error when reseting smart card"
					+ e.getMessage() + errorText(e.getErrorOffset()));
		}
	}
	
	/**
	 * Gets the error of a runtime exception as text.
	 * @param error the error code
	 * @return error text
	 */
	protected static String errorText(int error) {
		// Maps a PC/SC status code to text; the first table covers 0x80100001..0x8010001E at index
		// code - 0x80100001, e.g. 0x8010000C gives index 11. The second covers
		// 0x80100065..0x80100069, e.g. 0x80100069 gives index 4. Codes outside both ranges,
		// including 0 and positive values, get a generic text with the hex code.
		if (error > (int)0x80100000 
		 		&& error < (int)0x8010001F) {
			// The bounds are exclusive, so the index stays within 0..29 and matches the 30 entries
			// of pcscErrors; adding a message requires widening the upper bound by one.
			return pcscErrors[error - (int)0x80100001];
		}
		if (error > (int)0x80100064
				&& error < (int)0x8010006A) {
			// Index 0..4 matches the five entries of readerErrors; the two ranges must stay in
			// step with the array lengths or this lookup throws.
			return readerErrors[error - (int)0x80100065];
		}
		return "unknown PC/SC error code " + Integer.toHexString(error);
	}
	
    /**
     * Gets a short descriptive name of the active token.
     * @return name
     */
    @Override
    public String getCardInfo() {
    	String nm = "PCSC";
    	if (null != readerName) {
    		nm += ": " + readerName;
    	}
    	return nm;
    }
    
    /**
     * Gets version and / or subType of the smart card.
     * @return version and / or subType
     */
    @Override
    public String getFirmwareVersion() {
        return "unknown";
    }
}
