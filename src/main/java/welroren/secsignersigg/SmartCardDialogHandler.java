package welroren.secsignersigg;

import java.awt.Window;
import java.io.UnsupportedEncodingException;

/**
 * Dialog box access class of the SecSigner dialog box. It is used by 
 * panel components to get access to the SecSigner control on the form.
 *
 */
class SmartCardDialogHandler extends AbstractViewer {
    /**
     * The card mode of the dialog.
     */
    private int mode = 0;
    
    /**
     * Flag whether PIN states may be queried by checkPinState.
     */
    private boolean enabled;
    
    /**
     * Result listener to receive signature data.
     */
    private ResultListener listener;

    /** 
     * Create a new handler for the given owner window.
     * @param owner the owner window.
     */
    public SmartCardDialogHandler(Window owner) {
        // The handler starts disabled, so checkPinState reports false for every type until
        // setEnabled(true) is called.
        super(owner);
        enabled = false;
    }

    /** 
     * Set the dialog box document - called by initial bootstrapping.
     * @param secSigner the SecSigner control object.
     * @param listener the result listener object.
     */
    public void attach(Application secSigner, ResultListener listener) {
        // The listener is stored before the document is set, so it is in place before any button
        // callback can reach it; a null listener is allowed and later calls skip it.
        this.listener = listener;
        super.setDocument(secSigner); 
    }
    
    /**
     * Show the help URL in a new window.
     */
    @Override
    public void refresh() {
        String helpUrl = getDocument2().getConfig().getInitHelpPage();
        getDocument2().openUrl(helpUrl, "help");
    }

    /**
     * Called on CANCEL button pressed.
     */
    @Override
    public void reload() {
        Logger.logDefault("Closing SecSigner (cancel button)");
        // The TLS client is closed before the listener is notified, so a listener that starts new
        // work does not run against an open connection.
        getDocument2().closeTlsClient();
        if (null != listener) {
        	listener.onCancelled();
        }
        closeDialog();
    }

    /**
     * Called on OK button pressed.
     */
    public void onSigned(byte[]signature, byte[]sigCert, byte[]signingCert) {
    	// The TLS client is closed here only when isSaveEnabled() is true; otherwise it stays open
    	// after the dialog closes.
    	if (isSaveEnabled()) {
            Logger.logDefault("Closing SecSigner (ok button - autoclose on)");
            getDocument2().closeTlsClient();
    	}
    	// The listener receives the three arrays as passed; a null listener is skipped and the
    	// dialog still closes.
    	if (null != listener) {
    		listener.onSigned(signature, sigCert, signingCert);
    	}

    	closeDialog();
    }
    
    /**
     * Close dialog.
     */
    public void closeDialog() {
    	close();
    }

    /**
     * Check if the card has a signer card in the given device.
     * @param device the device to be used.
     */
	public boolean isSignerCard(int device) {
		// Only device 2 can hold a signer card; every other device value returns false without
		// touching the card reader.
		if (device != 2) {
			return false;
		}
		try {
			// Any failure while reading the card reader is logged and counted as "not a signer
			// card".
			return getDocument2().getCardReader() instanceof EccSignatureCard;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

	/**
	 * Return the name of the PIN for the given target, or null.
	 * @param target the target for the PIN dialog.
	 */
	public String getPinName(int target) {
		// The result stays null when there is no reader, the reader lacks the needed processor
		// type, or an exception occurs.
		String pinName = null;
		try {
            AbstractCardSigner reader = getDocument2().getCardReader();
            if (reader != null) {
            	switch(target) {
            	case 1:
            		if (reader instanceof SignatureProcessor) {
	            		SignatureProcessor sigProc = (SignatureProcessor) reader;
	            		pinName = sigProc.getStatus();
            		}
            		break;
            	case 2:
            		if (reader instanceof ExtendedSignatureProcessor) {
		            	ExtendedSignatureProcessor xProc = (ExtendedSignatureProcessor) reader;
		            	pinName = xProc.getExtraStatus();
            		}
		            break;
            	default: 
		            // Targets other than 1 and 2 get a fixed message text instead of a value read
		            // from the card.
		            pinName = getMessage(92000212);
		            break;
            	}
            }
		} catch (Exception e) {
			Logger.logDefault("Error: Could not determine PIN name: " + e);
		}
		return pinName;
	}

	/**
	 * Check if the card is of a known card type.
	 * @return a boolean indicating if the card type is known.
	 */
	public boolean isKnownCard() {
		try {
			AbstractCardSigner cardReader = getDocument2().getCardReader();
			// A null reader fails every instanceof test and so counts as unknown.
			if (cardReader instanceof AbstractSignatureCard) {
				return true;
			} else if (cardReader instanceof HbaCard) {
			    return true;
			} else if (cardReader instanceof NpaCard) {
			    return true;
			} else {
			    return false;
			}
		} catch (SecPkiException e) {
			return false;
		}
	}

	/**
	 * Check if the card info of the current card is a secure channel.
	 * @return a boolean indicating if the card info is a secure channel.
	 */
	public boolean hasCertificate() {
	    try {
	        AbstractCardSigner cardReader = getDocument2().getCardReader();
	        if (null == cardReader) {
	            return false;
	        }
            // A missing reader, missing card info or any exception all yield false.
            SmartCardReader cardInfo = cardReader.getCardInfo();
            if (null == cardInfo) {
                return false;
            }
            return cardInfo instanceof SecureChannel;
        } catch (Exception e) {
            return false;
        }
	}

	/**
	 * Check if the handler is enabled.
	 * @return a boolean indicating if the handler is enabled (true) or not (false)
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Enable or disable the handler.
	 * @param e a boolean indicating enabled (true) or disabled (false).
	 */
	public void setEnabled(boolean e) {
		enabled = e;
	}
	
	/**
	 * Check if the current card's PIN is unblocked.
	 */
	public boolean isUtilityPinUnblocked() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			// Unblocked and blocked are exact opposites for a SignatureProcessor; a reader of
			// another type is neither.
			return reader instanceof SignatureProcessor && 
				!((SignatureProcessor) reader).hasErrors();
		} catch (SecPkiException e) {
			return false;
		}
	}

	/**
	 * Check if the current utility PIN can be changed.
	 */
	public boolean isUtilityPinChangeable() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			return reader instanceof SignatureProcessor && 
				((SignatureProcessor) reader).isComplete();
		} catch (SecPkiException e) {
			return false;
		}
	}

	/**
	 * Check if the current utility PIN is blocked.
	 */
	public boolean isUtilityPinBlocked() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			return reader instanceof SignatureProcessor && 
			((SignatureProcessor) reader).hasErrors();
		} catch (SecPkiException e) {
			return false;
		}
	}
	
	/**
	 * Check if the utility PIN is not blocked and the card is ready.
	 */
	public boolean isUtilityPinUsable() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			// Unlike isUtilityPinUnblocked, this also requires the reader itself to be ready.
			return reader instanceof SignatureProcessor && 
			!((SignatureProcessor) reader).hasErrors() && 
			reader.isReady();
		} catch (SecPkiException e) {
			return false;
		}
	}
	
	/**
	 * Check if the current card has a decryption PIN.
	 */
	public boolean isDecryptionCard() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			return reader instanceof ExtendedSignatureProcessor;
		} catch (SecPkiException e) {
			return false;
		}
	}

	/**
	 * Check if the current card's decryption PIN is blocked.
	 */
	public boolean isDecryptionPinBlocked() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			return reader instanceof ExtendedSignatureProcessor && 
				((ExtendedSignatureProcessor) reader).isLocked();
		} catch (SecPkiException e) {
			return false;
		}
	}
	
	/**
	 * Check if the current card's decryption PIN is usable.
	 */
	public boolean isDecryptionPinUsable() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			return reader instanceof ExtendedSignatureProcessor && 
				((ExtendedSignatureProcessor) reader).isReady();
		} catch (SecPkiException e) {
			return false;
		}
	}

	/**
	 * Check if the current card has PIN data enabled.
	 * @param target the target for the check operation.
	 */
	public boolean isPinEnabled(int target) {
		AbstractCardSigner reader = null;
		try {
			// A failed reader lookup is ignored and treated like a missing reader, so the method
			// returns false.
			reader = getDocument2().getCardReader();
		} catch (SecPkiException e) {
		}
		if (reader != null) {
			switch (target) {
			case 1:
				if (reader instanceof SignatureProcessor) {
					return ((SignatureProcessor) reader).isCancelled();
				}
				break;
			case 2:
				if (reader instanceof ExtendedSignatureProcessor) {
					return ((ExtendedSignatureProcessor) reader).isExtended();
				}
				break;
			default:
				// Any target other than 1 and 2 falls back to the reader's general state.
				return reader.isDefault();
			}
		}
		return false;
	}

	/**
	 * Check if the current card's PIN state fits target type.
	 * @param type the target type to check the state for.
	 */
	public boolean checkPinState(int type) {
		// While disabled, no card query is made at all.
		if (!enabled) {
			return false;
		}
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			
			switch (type) {
			case 0:
				// A missing reader is reported as not ready.
				return reader != null && reader.isReady();
			case 1:
				return isUtilityPinUsable();
			case 2:
				return isDecryptionPinUsable();
			}
		} catch (SecPkiException e) {
		}
		// Types other than 0, 1 and 2, and any SecPkiException, give false.
		return false;
	}

	/**
	 * Allow or block the PIN interface of the current card.
	 * @param type the interface to be used (0, 1, 2)
	 * @param enabled a boolean to enable or disable the interface.
	 */
	public boolean setPinState(int type, boolean enabled) 
	throws SecPkiException, CardStatusException {
		AbstractCardSigner reader = getDocument2().getCardReader();
		// Unlike the query methods, this method throws on a missing reader instead of returning
		// false.
		if (reader == null) {
			throw new SecPkiException("Unable to get SmartCardMgr");
		}
		switch (type) {
		case 0:
			if (enabled) {
				reader.clearSignatureKey();
			} else {
				reader.changeSecret();
			}
			return true;
		case 1:
			if (reader instanceof SignatureProcessor) {
				SignatureProcessor sigProc = (SignatureProcessor) reader;
				if (enabled) {
					sigProc.reset();
				} else {
					sigProc.finishSigning();
				}
				return true;
			} else {
				// The status bytes 0x6a 0x88 report a PIN that does not exist on this card; the
				// same code is used for the decryption PIN below.
				throw new CardStatusException(0x6a, 0x88, "No utility PIN on this card");
			}
		case 2:
			if (reader instanceof ExtendedSignatureProcessor) {
				ExtendedSignatureProcessor xProc = (ExtendedSignatureProcessor) reader;
				if (enabled) {
					xProc.resetExtra();
				} else {
					xProc.finishExtra();
				}
				return true;
			} else {
				throw new CardStatusException(0x6a, 0x88, "No decryption PIN on this card");
			}
		default:
			throw new SecPkiException("Invalid PIN specified");
		}
	}
	
	/**
	 * Change the PIN data on the current card.
	 * @param type the PIN interface to be used.
	 * @param current String representation of the current PIN.
	 * @param newPin String representation of the new PIN.
	 */
	public boolean
	changePinData(int type, String current, String newPin, boolean reset, boolean checkOnly) 
	throws SecPkiException, CardStatusException {
		AbstractCardSigner reader = getDocument2().getCardReader();
		// Soft key readers are rejected before any PIN text is encoded.
		if (reader instanceof SoftKeyReader) {
			throw new SecPkiException("Soft keys are not supported in this context");
		}
		byte[] newData = null;
		byte[] currentData = null;
		try {
			// Both PINs are encoded as UTF-8 bytes; a null PIN string throws a
			// NullPointerException here, before the card is touched.
			newData = newPin.getBytes("UTF-8");
			currentData = current.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
		}
		switch (type) {
		case 0:
			// For type 0, reset selects the PUK path; otherwise the current PIN is replaced by the
			// new one.
			if (reset) {
				reader.setPuk(currentData, newData);
			} else {
				reader.writeData(currentData, newData);
			}
			return true;
		case 1:
			if (reader instanceof SignatureProcessor) {
				SignatureProcessor sigProc = (SignatureProcessor) reader;
				if (reset) {
					sigProc.setHashes(currentData, newData);
				} else {
					sigProc.verifyHashes(currentData, newData);
				}
				return true;
			} else {
				throw new CardStatusException(0x6a, 0x88, "No utility PIN on this card");
			}
		case 2:
			if (reader instanceof ExtendedSignatureProcessor) {
				ExtendedSignatureProcessor xProc = (ExtendedSignatureProcessor) reader;
				// For type 2 the reset flag selects checkHashes, and a normal change uses
				// setExtraHashes; this is the reverse of how the names in case 1 pair up.
				if (reset) {
					xProc.checkHashes(currentData, newData);
				} else {
					xProc.setExtraHashes(currentData, newData);
				}
				return true;
			} else {
				throw new CardStatusException(0x6a, 0x88, "No decryption PIN on this card");
			}
		default:
			throw new SecPkiException("Invalid PIN specified");
		}
	}

	/**
	 * Return the number of tries the current card has for 
	 * checking the PIN data.
	 * 
	 * @param type the PIN type to get the number of tries for.
	 * @return an integer representating tries left or -1.
	 */
	public int getPinRetries(int type) {
		// -1 means the count is unknown: there is no reader, the lookup failed, or the processor
		// type does not match.
		int retries = -1;
		AbstractCardSigner reader = null;
		try {
			reader = getDocument2().getCardReader();
		} catch (SecPkiException e) {
		}
		if (reader != null) {
			switch (type) {
			case 1:
				if (reader instanceof SignatureProcessor) {
					retries = ((SignatureProcessor) reader).getCount();
				}
				break;
			case 2:
				if (reader instanceof ExtendedSignatureProcessor) {
					retries = ((ExtendedSignatureProcessor) reader).getExtraCount();
				}
				break;
			default:
				// For the default type the minimum data length is returned in place of a retry
				// count.
				retries = reader.getMinDataLength();
				break;
			}
		}
		return retries;
	}

	/**
	 * Return the max number of tries the current card has for 
	 * checking the PIN data.
	 * 
	 * @param type the PIN type to get the number of tries for.
	 * @return an integer representating the maximum number of tries or -1.
	 */
	public int getPinMaxRetries(int type) {
		int retries = -1;
		AbstractCardSigner reader = null;
		try {
			reader = getDocument2().getCardReader();
		} catch (SecPkiException e) {
		}
		if (reader != null) {
			switch (type) {
			case 1:
				if (reader instanceof SignatureProcessor) {
					retries = ((SignatureProcessor) reader).getIndex();
				}
				break;
			case 2:
				if (reader instanceof ExtendedSignatureProcessor) {
					retries = ((ExtendedSignatureProcessor) reader).getExtraIndex();
				}
				break;
			default:
				// For the default type the maximum data length is returned in place of a retry
				// count.
				retries = reader.getMaxDataLength();
				break;
			}
		}
		return retries;
	}
	
	/**
	 * Check if the current card is a softkey.
	 * @return boolean indicating if the card is a softkey card (true) or not.
	 */
	public boolean isSoftKeyCard() {
	    try {
	        return getDocument2().getCardReader() instanceof SoftKeyReader;
	    } catch (Exception e) {
	        Logger.logException(e);
	    }
	    return false;
	}
	
	/**
	 * Set the mode for the use of the current card.
	 * @param value the mode value.
	 */
	public void setMode(int value) {
		mode = value;
	}
	
	/**
	 * Return the mode value for the current process.
	 * @return the mode value.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Query the smart card's transport block status.
	 * @return a boolean indicating if the card is blocked.
	 */
	public boolean isTransportPinLocked() {
		try {
			AbstractCardSigner reader = getDocument2().getCardReader();
			// A card without a transport PIN is reported as not locked.
			if (!(reader instanceof SignatureValidator)) {
				return false;
			}
			SignatureValidator stamper = (SignatureValidator)reader;
			return stamper.isLocked();
		} catch (SecPkiException e) {
			// A failed reader lookup is reported as locked, the opposite of the other queries, so
			// the UI assumes the worse state.
			return true;
		}
	}
	
	/**
	 * Change the transport PIN of the current card.
	 * @param currentPin the current transport PIN.
	 * @param newPin the new PIN.
	 */
	public void changeTransportPin(String currentPin, String newPin) 
	throws SecPkiException, CardStatusException {
		AbstractCardSigner reader = getDocument2().getCardReader();
		if (!(reader instanceof SignatureValidator)) {
			throw new SecPkiException("This smart card does not have a transport PIN.");
		} else {
			try {
				SignatureValidator stamper = (SignatureValidator)reader;
				// Both transport PINs are sent as UTF-8 bytes.
				stamper.setTimestamps(currentPin.getBytes("UTF-8"), 
						newPin.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Run the transport PIN operation of the current card; fails if the
	 * card has no transport PIN.
	 */
	public void resetTransportPin() 
	throws SecPkiException, CardStatusException {
		AbstractCardSigner reader = getDocument2().getCardReader();
		if (!(reader instanceof SignatureValidator)) {
			throw new SecPkiException("This smart card does not have a transport PIN.");
		} else {
			SignatureValidator stamper = (SignatureValidator)reader;
			stamper.finalizeValidation();
		}
	}
}
