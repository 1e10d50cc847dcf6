/*
 * Verifies one signature, found in a PDF, TIFF, XML or other signed document or in detached
 * content, and turns the outcome into a result code, two report vectors and an ordered list of
 * status messages that generateHtmlReport can render as HTML. verifySignatureWithOptions works in
 * a fixed order: evidence records first (to find an earliest proof date), then format detection
 * and signature metadata, then archive, content and signature time stamps, then the chain check
 * through validateCertificateChainWithResult, the signature check itself, attribute certificates
 * and revocation data from OCSP or a digest provider, and finally the result code. Each step
 * collects messages in its own vector, and these are merged at the end so the report opens with
 * the overall verdict. Once signatureVerified has become false it never turns true again, because
 * the signature check only fills it while it is still null.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Validates signatures, time stamps and evidence records and generates HTML verification reports.
 */
class SignatureVerifier {

	/**
	 * Every method here is static, so the constructor has nothing to set up.
	 */
	public SignatureVerifier() {}

	/**
	 * Validates a signature: verifies the certificate chain, the revocation data, the signature itself, all
	 * time stamps and the given evidence records.
	 * @param settingsProvider provides the certificate chain validator and the OCSP verifier
	 * @param signedDocument the signed document (or {@code null})
	 * @param signature the signature to be validated (or {@code null})
	 * @param label optional label of the signature to be reported
	 * @param signedContent the signed content (or {@code null})
	 * @param digestCache optional digest cache for the signed content (or {@code null})
	 * @param contentType the content type to be reported (or {@code null})
	 * @param documentTimeStamp optional time stamp over the signed document (or {@code null})
	 * @param contentTimeStamp optional time stamp over the content (or {@code null})
	 * @param evidenceRecords optional evidence records for the signature (or {@code null})
	 * @param mode verification mode for the evidence records
	 * @param ocspProvider optional provider of OCSP responses (or {@code null})
	 * @param strictOcsp whether an OCSP response that cannot be evaluated counts as failure
	 * @param ocspRequired passed on to the OCSP verification
	 * @param signatureIndex the number of the signature
	 * @param xmlSignatureName the name of the XML signature to be validated (or {@code null})
	 * @param externalSigners optional external signer certificates (or {@code null})
	 * @param requireTimestamp whether a time stamp is required
	 * @param settingsId the ID of the settings to be used (or {@code null})
	 * @param checkIssuer passed on to the certificate chain validation
	 * @param checkPolicy passed on to the certificate chain validation
	 * @param checkBasicConstraints passed on to the signature verification
	 * @param validationDate the date used if the signature provides no signing time
	 * @return the validation report
	 */
	public static ValidationReport verifySignature(SignerSettingsProvider settingsProvider, byte[] signedDocument, Signature signature, String label, byte[] signedContent, DigestCache digestCache,
		   String contentType, byte[] documentTimeStamp, byte[] contentTimeStamp, byte[][] evidenceRecords, int mode, OcspResponseProvider ocspProvider, boolean strictOcsp, boolean ocspRequired,
		   int signatureIndex, String xmlSignatureName, X509Certificate2[] externalSigners, boolean requireTimestamp, Long settingsId, boolean checkIssuer, boolean checkPolicy, boolean checkBasicConstraints, Date validationDate) {
		// Delegates with no pre-computed content hash, no digest provider, strictSignLevel false,
		// no previous level check and no key-usage check, so only revocation data from
		// ocspProvider or embedded in the signature can be evaluated.
		return verifySignatureWithOptions(settingsProvider, signedDocument, signature, label, signedContent, digestCache, (byte[])null, contentType,
				documentTimeStamp, contentTimeStamp, evidenceRecords, mode, ocspProvider, strictOcsp, ocspRequired, (DigestProvider)null,
				signatureIndex, xmlSignatureName, externalSigners, requireTimestamp, settingsId, false, null, false, checkIssuer, checkPolicy, checkBasicConstraints, validationDate);
	}

	/**
	 * Validates a signature: verifies the certificate chain, the revocation data, the signature itself, all
	 * time stamps and the given evidence records.
	 * @param contentHash a pre-computed hash of the signed content (or {@code null})
	 * @param digestProvider optional provider of revocation information (or {@code null})
	 * @param strictSignLevel passed on to the certificate chain validation; a failed level check then marks the result
	 * @param levelCheck the result of a previous level check (or {@code null})
	 * @param checkKeyUsage whether the key usage for non-repudiation should be checked
	 * @return the validation report
	 */
	public static ValidationReport verifySignatureWithOptions(SignerSettingsProvider settingsProvider, byte[] signedDocument, Signature signature, String label, byte[] signedContent, DigestCache digestCache,
	   byte[] contentHash, String contentType, byte[] documentTimeStamp, byte[] contentTimeStamp, byte[][] evidenceRecords, int mode, OcspResponseProvider ocspProvider, boolean strictOcsp, boolean ocspRequired, DigestProvider digestProvider,
	   int signatureIndex, String xmlSignatureName, X509Certificate2[] externalSigners, boolean requireTimestamp, Long settingsId, boolean strictSignLevel, Boolean levelCheck, boolean checkKeyUsage, boolean checkIssuer,
	   boolean checkPolicy, boolean checkBasicConstraints, Date validationDate) {
		// Stays -1 only if no branch below assigns a code, for example a signature-less stamp
		// check that failed without a content time stamp; the switch near the end then reports the
		// default message 6017.
		int resultCode = -1;
		StatusMessage extra = null;
		Object unverified = null;
		// verifyMessages becomes the final report; the other vectors are merged into it at the
		// end, most of them inserted at the front, so the order in which they are inserted decides
		// the order in the report.
		Vector verifyMessages = new Vector();
		StatusMessage revocation = null;
		Vector signatureMessages = new Vector();
		Vector evidenceMessages = null;
		// Each time-stamp group gets its own vector so that every stamp's header and result can be
		// put in front of its details before all groups are appended, archive V3 stamps first,
		// then content stamps, then signature stamps.
		LinkedList<Vector> signatureStamps = new LinkedList<Vector>();
		LinkedList<Vector> timeStampMessages = new LinkedList<Vector>();
		LinkedList<Vector> timeStamps = new LinkedList<Vector>();
		boolean evidenceValidation = false;
		Vector pdfReport = new Vector();
		Vector pdfTree = new Vector();
		String algoName = null;
		OcspResponse ocspRes = null;
		Boolean certMismatch = null;
		boolean levelCheckError = false;
		ChainCheckResult chainCheckResult = null;
		try {
			Date signsketchTime = null;
			// A null array and an empty array both give zero records, so the evidence step is
			// skipped.
			int evCount = null == evidenceRecords ? 0 : evidenceRecords.length;
			if (evCount > 0) {
				boolean multiple = evCount > 1;
				Logger.logTrace("Utilizing " + (multiple ? evCount+"" : "an") + " evidence record" + (multiple ? "s" : "") + " for signature verification.");
				evidenceMessages = new Vector();
				evidenceMessages.add(new StatusMessage(2008));
				try {
					EvidenceRecord[] evRecords = new EvidenceRecord[evCount];
					for (int i=0; i<evCount; i++) {
						evRecords[i] = new EvidenceRecord(new ByteArrayInputStream(evidenceRecords[i]));
					}
					// The content is passed only when no signed document is given; otherwise the
					// records are checked against the document and the signature index, and their
					// messages are written directly into evidenceMessages.
					VerificationResult[] vr = EvidenceRecord.verifyAll(evRecords, signedDocument, signatureIndex, null, null == signedDocument ? signedContent : null, null, null, settingsProvider.findSigner(settingsId), mode, evidenceMessages);
					if (null == vr) {
						Logger.logWarning("Evidence record" + (multiple ? "s are" : " is") + " not sufficient for signature validation.");
						evidenceMessages.add(new StatusMessage(6028));
					} else {
						// Starts at the current time and is lowered to the earliest date of any
						// valid record that lies strictly before it; with records A older than B,
						// both valid, it ends at A's date. If no record is valid it stays at the
						// current time and is still handed to the signature check later.
						signsketchTime = new Date();
						boolean algoValidationSet = false;
						for (int i=0; i<evCount; i++) {
							VerificationResult rec = vr[i];
							if (rec.isValid()) {
								Date recTime = rec.getDate();
								if (null != recTime && recTime.before(signsketchTime)) {
								    signsketchTime = recTime;
								    algoValidationSet = true;
								}
							} else {
								Logger.logWarning("Evidence record could not be validated and will be ignored: " + rec.getLabel());
								evidenceMessages.add(new StatusMessage(6028));
							}
						}
						// Only when at least one valid record supplied an earlier date does the
						// evidence count as validation; that flag later yields result code 11 when
						// no signer certificate is found.
						if (algoValidationSet) {
							boolean evidenceOnly = null == signedDocument && null == signature;
							Logger.logDebug("Evidence record " + (multiple ? "s" : "") + " validate signature. Setting the algorithm validity check date for the signature "
								+ "to the date of the first archive timestamp: " + signsketchTime);
							// Code 4009 is used when neither document nor signature was given, so
							// the records stand alone; otherwise 4005. Both carry the chosen date.
							evidenceMessages.add(new StatusMessage(evidenceOnly ? 4009 : 4005, signsketchTime));
							evidenceValidation = true;
						}
					}
				} catch (Exception e) {
					// Any failure while parsing or verifying the records only adds 6028 to the
					// evidence messages; verification of the signature goes on without them.
					Logger.logException(e);
					Logger.logWarning("Evidence record(s) could not be validated and will be ignored: " + e.getMessage());
					evidenceMessages.add(new StatusMessage(6028));
				}
			}
			X509Certificate2 signerCert = null;
			Boolean signatureVerified = null;
			boolean hashFunctionUnknown = false;
			byte[] documentContent = null;
			// Defaults to the caller's validation date; it is replaced by the signature's signing
			// time and later by the signing time of any successfully verified stamp.
			Date signDate = validationDate;
			// Format detection looks only at signedDocument; without a document all three flags
			// are false and the generic branch is taken.
			boolean isPdf = null == signedDocument ? false : StringUtil.isPdf(signedDocument);
			boolean isTiff = null == signedDocument ? false : StringUtil.isTiff(signedDocument);
			boolean isXml = (null == signedDocument) ? false : StringUtil.isXml(signedDocument, null);
			boolean noSignature = false;
			String verificationError = "";
			// With neither document nor evidence records, the first external signer certificate is
			// used directly and the signature counts as verified unless a time stamp check later
			// sets it to false.
			if (null == signedDocument && null == evidenceRecords) {
				signerCert = null == externalSigners ? null : externalSigners[0];
				signatureVerified = new Boolean(true);
			} else {
				if (isPdf) {
					if (null == signature) {
						signature = new PdfDocument2(signedDocument);
					}
					// Applies only to the last signature: with three signatures, index 2 satisfies
					// 2+1 == 3, and if its revision is not complete, code 5009 is shown near the
					// top of the report.
					if (signatureIndex+1 == signature.getSignatureCount() && !((PdfDocument2)signature).getSignatureRevision(signatureIndex).isComplete()) {
						extra = new StatusMessage(5009);
					}
					if (signedContent != null) {
						// For PDF and TIFF the supplied content is compared with the whole
						// document, and any difference later forces the signature to fail with
						// message 6021.
						certMismatch = new Boolean(!ByteArray.equalBytes(signedContent, signedDocument));
					}
				} else if (isTiff) {
					if (null == signature) {
						signature = new TiffDocument(signedDocument);
					}
					if (signedContent != null) {
						certMismatch = new Boolean(!ByteArray.equalBytes(signedContent, signedDocument));
					}
				} else if (isXml) {
					if (null == signature) {
						XmlElement xml = XmlParser.parse(signedDocument);
						signature = new XmlSignatureContainer(xml, xmlSignatureName);
					}
				} else {
					if (null == signature) {
						signature = signedDocument == null ? null : new SignedData(signedDocument);
					}
					// Only the generic branch keeps the supplied content; documentContent stays
					// null for PDF, TIFF and XML, so the detached check and the later content
					// comparison receive nothing from it there.
					documentContent = signedContent;
				}
				// signature info
				if (signature != null) {
					// Code 2000 heads the signature section; the optional label, contact and
					// signer name follow only when present.
					signatureMessages.add(new StatusMessage(2000));
					if (null != label) {
						signatureMessages.add(new StatusMessage(1006, label));
					}
  				    String contact = signature.getContactInfo(signatureIndex);
 				    if (null != contact) {
				        signatureMessages.add(new StatusMessage(1014, contact));
					}
				    String signerName = signature.getSignerName(signatureIndex);
				    if (null != signerName) {
				        signatureMessages.add(new StatusMessage(1019, signerName));
					}
				}
				if (null != contentType) {
					signatureMessages.add(new StatusMessage(1005, contentType));
				}
				// noSignature is passed to every stamp verification below so that stamps can be
				// judged as standalone when no signature exists.
				noSignature = signature == null;
				if (!noSignature) {
					signDate = signature.getSigningTime(signatureIndex);
					if (null == signDate) {
						signDate = validationDate;
						// Without a signing time the fallback date is used and code 5002 is
						// reported as the value of entry 1001 instead of a date.
						signatureMessages.add(new StatusMessage(1001, 5002));
					} else {
						signatureMessages.add(new StatusMessage(1001, signDate));
					}
				    if (signature.isTimestamped(signatureIndex)) {
				    	signatureMessages.add(new StatusMessage(1025, signature.getTimestamp(signatureIndex)));
 				    }
  				    String location = signature.getLocation(signatureIndex);
 				    if (null != location) {
				    	signatureMessages.add(new StatusMessage(1026, location));
 				    }
				    String reason = signature.getReason(signatureIndex);
 				    if (null != reason) {
				    	signatureMessages.add(new StatusMessage(1027, reason));
 				    }
				}
				// Entry 1007 records the current time as the moment of verification.
				signatureMessages.add(new StatusMessage(1007, new Date()));
				// Each external certificate is set as the document key in turn; if there is no
				// signature, they are only logged and skipped.
				if (null != externalSigners) {
					for (int i=0; i<externalSigners.length; i++) {
						if (signature == null) {
							Logger.logWarning("External signer's certificate ignored as no signature was provided.");
						} else {
							signature.setDocumentKey(externalSigners[i]);
						}
					}
				}
				if (signature != null) {
					// The signer certificate comes from the signature at signatureIndex; it stays
					// null when there is no signature, unless a content time stamp supplies one
					// further down.
					signerCert = signature.getCertificate(signatureIndex);
				}
			}
			// archive time stamps V3
			if (null != signature) {
				TimeStampToken2[] stamps = signature.getArchiveTimeStamps(signatureIndex);
				if (null != stamps) {
					for (int i=0; i<stamps.length; i++) {
						TimeStampToken2 stamp = stamps[i];
						Vector msgs = new Vector();
						timeStamps.add(msgs);
						// An archive stamp V3 cannot be checked without the signed content; it
						// then gets only message 5010 and leaves signatureVerified untouched.
						if (null == signedContent) {
							Logger.logWarning("Cannot validate the archive time stamp V3 since the signed content is not available.");
							msgs.add(new StatusMessage(5010));
						} else {
							boolean verifiedStamp;
							// A broken hash index for stamp i fails the stamp without verifying
							// it, since part of the signature that the stamp covered is gone.
							if (!signature.isHashIndexValid(signatureIndex, i)) {
								verifiedStamp = false;
								Logger.logWarning("The archive time stamp V3 is not valid since its ATSHashIndexV3 is not valid. "
									+ "That means a part of the signature that was present when the archive time stamp was applied has been removed since that time.");
								msgs.add(new StatusMessage(6044));
							} else {
								// The stamp is verified against the bytes the signature builds for
								// stamp i from the signed content.
								verifiedStamp = new TimeStampToken(stamp).verify(null, signature.getTimestampBytes(i, signedContent, signatureIndex), new Date(), settingsProvider.findSigner(settingsId), pdfReport, pdfTree, msgs, 60L, noSignature);
							}
							// A failed stamp sets signatureVerified to false before the signature
							// check, which only fills it while still null, so a bad stamp makes
							// the whole signature fail.
							if (!verifiedStamp) {
								signatureVerified = new Boolean(false);
							}
							// Inserting at index 0 in reverse order leaves the group starting with
							// 2018, then 4010 or 6045, then the separator 14, then the stamp's own
							// messages.
							msgs.insertElementAt(new StatusMessage(14), 0);
							msgs.insertElementAt(new StatusMessage(verifiedStamp ? 4010 : 6045), 0);
							msgs.insertElementAt(new StatusMessage(2018), 0);
						}
					}
				}
			}
			// content time stamps
			LinkedList<TimeStampToken> stampTokens = new LinkedList<TimeStampToken>();
			if (null != signature) {
				TimeStampToken2[] stamps = signature.getTimeStampTokens(signatureIndex);
				if (null != stamps) {
					for (TimeStampToken2 stamp : stamps) {
						stampTokens.add(new TimeStampToken(stamp));
					}
				}
			}
			if (null != contentTimeStamp) {
				stampTokens.add(new TimeStampToken(new ByteArrayInputStream(contentTimeStamp)));
			}
			// Stamps embedded in the signature come first, followed by the separate
			// contentTimeStamp; each gets its own message group.
			for (TimeStampToken stamp : stampTokens) {
				Vector msgs = new Vector();
				timeStampMessages.add(msgs);
				// A pre-computed contentHash is used only when the content itself is absent. For
				// signatures that carry their content, the stamp is checked against the signature's embedded
				// content rather than signedContent.
				byte[] hash = null == signedContent ? contentHash : null;
				byte[] signed = null != signature && signature.hasContent() ? signature.getContentBytes(signatureIndex) : signedContent;
				// When no content and no pre-computed hash exist, the digest cache is used: a
				// stored digest is taken as is, otherwise the content stream is hashed with the
				// stamp's message-imprint algorithm and the result is stored, so later stamps
				// reuse it.
				if (null == signedContent && null == hash && null != digestCache) {
					hash = digestCache.getData();
					if (null == hash) {
						AlgorithmIdentifier algoId = stamp.getMessageImprintAlgorithm();
						// Without an algorithm identifier no digest can be computed; the exception
						// ends the whole verification with result code -2.
						if (null == algoId) {
							throw new SecPkiException("Content time stamp has no algorithm identifier.");
						}
						Digest digest = DigestFactory.forOid(algoId.getAlgorithm());
						digest.updateFromStream(digestCache.getStream());
						hash = digest.digest();
						digestCache.setData(hash);
					}
				}
				boolean globalCheck = stamp.verify(signed, hash, new Date(), settingsProvider.findSigner(settingsId), pdfReport, pdfTree, msgs, 60L, noSignature);
				// Without a signature the stamp itself is the signed object: the signer
				// certificate is taken from each stamp, so the last stamp's certificate is the one
				// checked afterwards.
				if (null == signature) {
					signerCert = stamp.getSignerCert();
				}
				if (!globalCheck) {
					signatureVerified = new Boolean(false);
				} else {
					// For a signature-less stamp, only a successful check moves signDate to the
					// stamp's signing time.
					if (null == signature) {
						signDate = stamp.getSigningTime();
					}
				}
				msgs.insertElementAt(new StatusMessage(14), 0);
				// Header 2019, result 4008 or 6041 and separator 14 end up in front of the stamp's
				// messages, as for the V3 stamps.
				msgs.insertElementAt(new StatusMessage(globalCheck ? 4008 : 6041), 0);
				msgs.insertElementAt(new StatusMessage(2019), 0);
			}
			// time stamps over the signature or the document
			LinkedList<TimeStampToken> archiveStamps = new LinkedList<TimeStampToken>();
			if (null != signature) {
				// signedContents is filled in step with archiveStamps, so removeFirst in the loop
				// below pairs each stamp with its own content. Evidence stamps cover the signer's
				// signature value, and the document stamp covers signedDocument.
				LinkedList<byte[]> signedContents = new LinkedList<byte[]>();
				TimeStampToken2[] stamps = signature.getEvidenceTimeStamps(signatureIndex);
				if (null != stamps) {
					for (TimeStampToken2 stamp : stamps) {
						archiveStamps.add(new TimeStampToken(stamp));
						signedContents.add(signature.getSignatureValueBytes(signatureIndex));
					}
				}
				if (null != documentTimeStamp) {
					archiveStamps.add(new TimeStampToken(new ByteArrayInputStream(documentTimeStamp)));
					signedContents.add(signedDocument);
				}
				for (TimeStampToken stamp : archiveStamps) {
					byte[] signed = signedContents.removeFirst();
					Vector msgs = new Vector();
					signatureStamps.add(msgs);
					// These stamps are verified directly against their content bytes, with no
					// pre-computed hash.
					boolean globalCheck = stamp.verify(signed, null, new Date(), settingsProvider.findSigner(settingsId), pdfReport, pdfTree, msgs, 60L, noSignature);
					if (!globalCheck) {
						signatureVerified = new Boolean(false);
					} else {
						// Each verified stamp overwrites signDate, so the last verified one in
						// list order decides the date used for the chain check; a verified
						// document stamp comes last and thus wins.
						signDate = stamp.getSigningTime();
					}
					msgs.insertElementAt(new StatusMessage(14), 0);
					msgs.insertElementAt(new StatusMessage(globalCheck ? 4002 : 6020), 0);
					msgs.insertElementAt(new StatusMessage(2001), 0);
				}
			}
			// Everything from here to the result code needs a signer certificate; without one only
			// the evidence outcome decides between codes 11 and 12.
			if (signerCert != null) {
				Vector tmpPdfReport = new Vector();
				Vector tmpPdfTree = new Vector();
				Vector certMessages = new Vector();
				// The chain messages, report lines and tree entries go into temporary vectors
				// first and are merged only after the signature's own report line has been
				// written.
				chainCheckResult = validateCertificateChainWithResult(signerCert, signature, settingsProvider, checkIssuer, checkPolicy, strictSignLevel, levelCheck, checkKeyUsage, signDate, settingsId, tmpPdfReport, tmpPdfTree, certMessages);
				// If the first run returns status code 0 and the settings report chain validation
				// and OCSP as enabled, the chain is checked again without the previous level
				// check, writing into the same temporary vectors, so messages of both runs are
				// kept.
				if (chainCheckResult.getResultCode() == 0 && settingsProvider.isChainValid() && settingsProvider.isOcspEnabled()) {
					chainCheckResult = validateCertificateChain(signerCert, signature, settingsProvider, checkIssuer, checkPolicy, strictSignLevel, checkKeyUsage, signDate, settingsId, tmpPdfReport, tmpPdfTree, certMessages);
				}
				if (null != signedDocument) {
					// A chain that is valid in time switches off the basic-constraints requirement
					// for the signature check.
					if (chainCheckResult.isTimeValid()) {
						checkBasicConstraints = false;
					}
					// The path counts only when basic constraints are to be checked and the
					// certificate is self-signed or the chain check found a valid path.
					boolean validBasicConstraintsPath = checkBasicConstraints & (signerCert.isSelfSigned() || chainCheckResult.hasValidPath());
					// When the path does not count, message 10270006 is inserted at two places of
					// the trace text.
					String pathDisplay = validBasicConstraintsPath ? "" : BilingualStrings.getMessage(10270006)+" ";
					Logger.logTrace(BilingualStrings.getMessage(13000086)
					   + pathDisplay + BilingualStrings.getMessage(13000087) + pathDisplay + BilingualStrings.getMessage(13000088));
					try {
						Digest hashFunction = null;
						try {
							// The digest algorithm is read from index 0; a failure is only logged
							// and leaves hashFunction null, which just omits entry 1015.
							hashFunction = signature.getDigestAlgorithm(0);
						} catch (Exception e) {
							Logger.logWarning("unable to get signing algorithm: "+e.getMessage());
						}
						// Signatures that carry their content are verified by the signature object
						// itself; detached ones are checked against the supplied content below.
						if (signature.hasContent()) {
						    if (isPdf) {
						    	signatureMessages.add(new StatusMessage(32, 34));
						    } else if (isTiff) {
						    	signatureMessages.add(new StatusMessage(32, 37));
						    } else if (isXml) {
						    	signatureMessages.add(new StatusMessage(32, 36));
						    } else {
						    	signatureMessages.add(new StatusMessage(32, 31));
						    }
						    byte[] signedData = signature.getContent();
							// The content length is reported, or -1 if the signature returns no
							// content.
							signatureMessages.add(new StatusMessage(1008, Integer.toString(null == signedData ? -1 : signedData.length)));
							if (hashFunction != null) {
								signatureMessages.add(new StatusMessage(1015, hashFunction.getAlgorithmName()));
							}
							// signsketchTime is null when no evidence records were used, otherwise
							// the date found in the evidence step.
							boolean result = signature.verifySignature(signatureIndex, signsketchTime, settingsProvider.findSigner(settingsId), validBasicConstraintsPath, false, signatureMessages);
							// A false value already set by a time stamp wins over this result.
							if (null == signatureVerified) {
								signatureVerified = new Boolean(result);
							}
						} else {
						    if (isPdf) {
						    	signatureMessages.add(new StatusMessage(32, 34));
						    } else if (isTiff) {
						    	signatureMessages.add(new StatusMessage(32, 37));
						    } else if (isXml) {
						    	signatureMessages.add(new StatusMessage(32, 36));
						    } else {
						    	signatureMessages.add(new StatusMessage(32, 30));
						    }
							if (null != documentContent) {
								signatureMessages.add(new StatusMessage(1008, Integer.toString(documentContent.length)));
							}
							if (hashFunction != null) {
								signatureMessages.add(new StatusMessage(1015, hashFunction.getAlgorithmName()));
							}
							// The detached check receives the supplied content, the digest cache
							// and the pre-computed hash, so any of them can provide the content's
							// digest.
							boolean result = ((SignedData)signature).verifyContent(signatureIndex, documentContent, digestCache, contentHash, signsketchTime, validBasicConstraintsPath, signatureMessages);
							if (null == signatureVerified) {
								signatureVerified = new Boolean(result);
							}
						}
					} catch (VerificationException e) {
						// A VerificationException fails the signature and sets
						// hashFunctionUnknown, which leads to result code 10 unless the content
						// was found changed.
						signatureVerified = new Boolean(false);
						hashFunctionUnknown = true;
						verificationError = e.getMessage();
					}
				}
				// A null value, meaning nothing was checked, counts as not verified for the
				// summary line.
				boolean chainVerified = signatureVerified == null ? false : signatureVerified.booleanValue();
			    String desc = chainVerified ? BilingualStrings.getMessage(90000076) : BilingualStrings.getMessage(10270002);
				pdfReport.add(desc + BilingualStrings.getMessage(10050010)
					+ signerCert.getSubjectName().getDisplayName()+BilingualStrings.getMessage(10050011) + (chainVerified ? "" : " " + verificationError));
				if (null != signedDocument) {
					pdfTree.add(signature);
					try {
						// Validation errors fail the signature and are reported both in the plain
						// report and as message 6040 with the exception text.
						signature.validate();
					} catch (Exception e) {
						signatureVerified = new Boolean(false);
						pdfReport.add(BilingualStrings.getMessage(60006040) + " " + e.getMessage());
						signatureMessages.add(new StatusMessage(6040, e.getMessage()));
					}
					// For non-PDF signatures that carry their content, the supplied content is compared byte for
					// byte with the data embedded in the signature. A difference forces
					// signatureVerified to false and reports 6021.
					if (signature.hasContent() && documentContent != null && !isPdf) {
						certMismatch = new Boolean(!ByteArray.equalBytes(documentContent, signature.getContent()));
					}
					// certMismatch may already be set by the PDF or TIFF branch above, where the
					// whole document was compared; a null value means no comparison took place,
					// and nothing is reported.
					if (null != certMismatch) {
						if (certMismatch) {
							signatureVerified = new Boolean(false);
						}
						pdfReport.add(BilingualStrings.getMessage(10270005) + " " + (certMismatch.booleanValue() ? BilingualStrings.getMessage(10270006) : "") + " " + BilingualStrings.getMessage(10270007));
						// A match is reported with code 35, a difference with 6021.
						signatureMessages.add(new StatusMessage(certMismatch.booleanValue() ? 6021 : 35));
						pdfTree.add(documentContent);
					}
				}
				// PDF signature dictionary entries
				if (signature != null && isPdf) {
					// Dictionary entries are reported only when present; each maps to its own
					// code, from 1020 to 1028.
					PdfSignature signatureDict = ((PdfDocument2)signature).getSignatureRevision(signatureIndex);
					if (signatureDict.hasDictionaryEntry("SubFilter")) {
						signatureMessages.add(new StatusMessage(1024, signatureDict.getDictionaryString("SubFilter")));
					}
					if (signatureDict.hasDictionaryEntry("Name")) {
						signatureMessages.add(new StatusMessage(1020, signatureDict.getDictionaryString("Name")));
					}
					if (signatureDict.hasDictionaryEntry("Reason")) {
						signatureMessages.add(new StatusMessage(1022, signatureDict.getDictionaryString("Reason")));
					}
					if (signatureDict.hasDictionaryEntry("Notarization")) {
						signatureMessages.add(new StatusMessage(1023, signatureDict.getDictionaryString("Notarization")));
					}
					if (signatureDict.hasDictionaryEntry("ContactInfo")) {
						signatureMessages.add(new StatusMessage(1021, signatureDict.getDictionaryString("ContactInfo")));
					}
					if (signatureDict.hasDictionaryEntry("Location")) {
						signatureMessages.add(new StatusMessage(1028, signatureDict.getDictionaryString("Location")));
					}
				}
				// certOk requires status code 1 from the chain check and the signature key usage;
				// failed attribute certificates and failed revocation checks can only clear it
				// afterwards.
				boolean certOk = chainCheckResult.getResultCode() == 1 && chainCheckResult.hasSignatureKeyUsage();
				// The temporary chain results are merged only now, so the signature summary line
				// stays ahead of them in the report.
				pdfReport.addAll(tmpPdfReport);
				pdfTree.addAll(tmpPdfTree);
				verifyMessages.addAll(certMessages);
				boolean attrCertFailed = false;
				// attribute certificates of the signer
				if (null != signature) {
					// Each attribute certificate gets header 2003 and its own chain verification;
					// slaveCerts receives its path for the revocation checks that follow.
					Enumeration certs = signature.getAttributeCertificates(signerCert, signatureIndex);
					while (null != certs && certs.hasMoreElements()) {
						verifyMessages.add(new StatusMessage(2003));
						AttributeCertificate cert = (AttributeCertificate)certs.nextElement();
						Vector slaveCerts = new Vector();
						// Any status other than 1 from the validator makes certOk false.
						if (settingsProvider.findSigner(settingsId).verify(cert, signDate, pdfReport, pdfTree, slaveCerts, verifyMessages, checkIssuer, checkPolicy, strictSignLevel) != 1) {
							certOk = false;
						}
						// The revocation messages of this certificate are inserted at this
						// position, right after its verification messages.
						int verifyPos = verifyMessages.size();
						Vector attributeOcspMessages = new Vector();
						boolean attributeOcspMissing = true;
						// Revocation is checked only when an OCSP provider or a digest provider is
						// given; otherwise the certificate is reported as having no OCSP data.
						if (null != ocspProvider || null != digestProvider) {
							if (slaveCerts.isEmpty()) {
								Logger.logWarning("No CA cert is known for the attribute certificate -> no OCSP request possible");
							} else {
								// Each certificate is paired with the next one in the path as its
								// issuer, so the last one is never checked; a path of three checks
								// pairs 0-1 and 1-2, and a path of one checks nothing.
								for (int i=0; i<slaveCerts.size()-1; i++) {
									byte[] ocspResponse = null;
									AbstractCertificate checkCert = (AbstractCertificate)slaveCerts.get(i);
									X509Certificate2 issuerCert = (X509Certificate2)slaveCerts.get(i+1);
									byte[] issuerKeyHash = checkCert.getEncoded();
									if (null != ocspProvider) {
										// The encoded certificate is the lookup key; the provider
										// is asked first and the responses embedded in the
										// signature only if it has none.
										ocspResponse = ocspProvider.getOcspResponse(issuerKeyHash);
									}
									if (null == ocspResponse) {
										ocspResponse = signature.findOcspResponse(issuerKeyHash);
									}
									Validity ocspStatus = null;
									if (null != digestProvider) {
										// The digest provider's status is used only when no OCSP
										// response was found.
										ocspStatus = digestProvider.newDigest(issuerKeyHash);
									}
									Vector extraOcspMessages = new Vector();
									if (null != ocspResponse) {
										extraOcspMessages.add(new StatusMessage(2016));
										attributeOcspMissing = false;
										SigningContext checker = settingsProvider.getSettings();
										OcspResponse response = new OcspResponse(ocspResponse);
										response.setValidationTime(signDate);
										response.setExtensions(extraOcspMessages);
										byte[] nonceData = null;
										try {
											checker.checkResponse(checkCert, issuerCert, response.getBasicResponse(), response, settingsProvider.findSigner(settingsId), nonceData, ocspRequired);
											// The second collected message, right after the 2016
											// header, becomes the revocation summary; a verified
											// response replaces it with 5005.
											revocation = extraOcspMessages.size() > 1 ? (StatusMessage)extraOcspMessages.get(1) : null;
											if (response.isVerified()) {
												revocation = new StatusMessage(5005);
											}
										} catch (Exception e) {
											// Status code 308 marks the certificate as invalid and
											// always fails it; any other error fails it only when
											// strictOcsp is set.
											if (e instanceof SecPkiException && ((SecPkiException)e).getStatusCode() == 308) {
												Logger.logWarning("Attribute certificate is not valid: " + e.getMessage());
												attrCertFailed = true;
											} else {
												Logger.logWarning("The OCSP response for an attribute certificate cannot be evaluated: " + e.getMessage());
												Logger.logException(e);
												attrCertFailed |= strictOcsp;
											}
											// After an error the last collected message, if any,
											// becomes the revocation summary.
											revocation = extraOcspMessages.size() > 0 ? (StatusMessage)extraOcspMessages.lastElement() : null;
										}
										Vector originalCertificates = response.getCertificates();
										if (null != originalCertificates) {
											pdfReport.addAll(originalCertificates);
										}
									} else if (null != ocspStatus) {
										// A non-null getNotAfter counts as revoked; the message
										// then carries the status's getNotBefore date, with code
										// 6026 for revoked and 4004 otherwise.
										boolean revoked = ocspStatus.getNotAfter() != null;
										attrCertFailed |= revoked;
										extraOcspMessages.add(new StatusMessage(2017));
										revocation = new StatusMessage(revoked ? 6026 : 4004, ocspStatus.getNotBefore());
										extraOcspMessages.add(revocation);
										attributeOcspMissing = false;
									}
									ByteArrays.appendAll(extraOcspMessages, attributeOcspMessages);
									// attrCertFailed is shared by all attribute certificates and
									// is never reset, so one failure keeps certOk false for the
									// rest.
									certOk &= !attrCertFailed;
								}
							}
						}
						// If no response or status was found for any pair, header 2016 and 5006
						// are reported, and 5006 becomes the revocation summary.
						if (attributeOcspMissing) {
							 attributeOcspMessages.add(new StatusMessage(2016));
							 revocation = new StatusMessage(5006);
							 attributeOcspMessages.add(revocation);
						}
						ByteArrays.insertAll(attributeOcspMessages, verifyMessages, verifyPos);
					}
				}
				// OCSP validation of the signer's certificate chain
				int revocationPos = verifyMessages.size();
				Vector contentOcspMessages = new Vector();
				boolean contentOcspMissing = true;
				boolean chainOcspFailed = false;
				// Works like the attribute-certificate loop above, but on the chain returned by
				// the chain check, and the embedded responses are searched only when a signature
				// exists.
				if (null != ocspProvider || null != digestProvider) {
					AbstractCertificate[] chain = chainCheckResult.getChain();
					if (chain == null) {
						Logger.logWarning("No CA cert is known for the certificate -> no OCSP request possible");
					} else {
						for (int i=0; i<chain.length-1; i++) {
							byte[] ocspResponse = null;
							AbstractCertificate checkCert = chain[i];
							X509Certificate2 issuerCert = (X509Certificate2)chain[i+1];
							byte[] issuerKeyHash = checkCert.getEncoded();
							if (null != ocspProvider) {
								ocspResponse = ocspProvider.getOcspResponse(issuerKeyHash);
							}
							if (null == ocspResponse && null != signature) {
								ocspResponse = signature.findOcspResponse(issuerKeyHash);
							}
							Validity ocspStatus = null;
							if (null != digestProvider) {
								ocspStatus = digestProvider.newDigest(issuerKeyHash);
							}
							Vector extraOcspMessages = new Vector();
							if (null != ocspResponse) {
								// Header 2005 marks the signer certificate itself, 2020 any
								// certificate further up the chain.
								extraOcspMessages.add(new StatusMessage(i == 0 ? 2005 : 2020));
								SigningContext checker = settingsProvider.getSettings();
								OcspResponse response = new OcspResponse(ocspResponse);
								// Only the signer certificate's response is returned in the report
								// and counts as present; responses for higher certificates alone
								// still leave 5006 reported.
								if (i == 0) {
									ocspRes = response; // OCSP response of the signer's certificate
									contentOcspMissing = false;
								}
								response.setValidationTime(signDate);
								response.setExtensions(extraOcspMessages);
								byte[] nonceData = null;
								try {
									checker.checkResponse(checkCert, issuerCert, response.getBasicResponse(), response, settingsProvider.findSigner(settingsId), nonceData, ocspRequired);
									revocation = extraOcspMessages.size() > 1 ? (StatusMessage)extraOcspMessages.get(1) : null;
									if (response.isVerified()) {
										revocation = new StatusMessage(5005);
									}
								} catch (Exception e) {
									if (e instanceof SecPkiException && ((SecPkiException)e).getStatusCode() == 308) {
										Logger.logWarning("Certificate is not valid: " + e.getMessage());
										chainOcspFailed = true;
									} else {
										Logger.logWarning("The OCSP response cannot be evaluated: " + e.getMessage());
										Logger.logException(e);
										chainOcspFailed |= strictOcsp;
									}
									// As above, the revocation summary is whatever the last pair
									// produced, so the chain results override those of the
									// attribute certificates.
									revocation = extraOcspMessages.size() > 0 ? (StatusMessage)extraOcspMessages.lastElement() : null;
								}
								Vector originalCertificates = response.getCertificates();
								if (null != originalCertificates) {
									pdfReport.addAll(originalCertificates);
								}
							} else if (null != ocspStatus) {
								boolean revoked = ocspStatus.getNotAfter() != null;
								chainOcspFailed |= revoked;
								// A digest-provider status can only set chainOcspFailed, never
								// clear it, just like an OCSP response, so any revoked certificate
								// in the chain decides it.
								extraOcspMessages.add(new StatusMessage(2007));
								revocation = new StatusMessage(revoked ? 6026 : 4004, ocspStatus.getNotBefore());
								extraOcspMessages.add(revocation);
								// A digest-provider status for the signer certificate also counts
								// as revocation data being present.
								if (i == 0) {
									contentOcspMissing = false;
								}
							}
							ByteArrays.appendAll(extraOcspMessages, contentOcspMessages);
							// Any revoked or failed certificate in the chain clears certOk, and
							// later pairs cannot set it back.
							certOk &= !chainOcspFailed;
						}
					}
				}
				// With no data for the signer certificate, header 2005 and 5006 are reported and
				// 5006 becomes the summary shown at the top of the report.
				if (contentOcspMissing) {
					 contentOcspMessages.add(new StatusMessage(2005));
					 revocation = new StatusMessage(5006);
					 contentOcspMessages.add(revocation);
				}
				ByteArrays.insertAll(contentOcspMessages, verifyMessages, revocationPos);
				// signer certificate info
				Vector signerMessages = new Vector();
				// These signer details are inserted at the front of verifyMessages, ahead of the
				// chain and revocation messages.
				signerMessages.add(new StatusMessage(2004));
				signerMessages.add(new StatusMessage(1000, signerCert.getSubjectName().toDisplayString(false)));
				if (signerCert.hasRestrictions()) {
					signerMessages.add(new StatusMessage(5007));
				}
				String organization = signerCert.getSubjectName().getOrganization();
				if (null != organization) {
					signerMessages.add(new StatusMessage(1016, organization));
				}
				String organizationalUnit = signerCert.getSubjectName().getOrganizationalUnit();
				if (null != organizationalUnit) {
					signerMessages.add(new StatusMessage(1017, organizationalUnit));
				}
				String serialNumber = signerCert.getSubjectName().getSerialNumberAttr();
				if (null != serialNumber) {
					signerMessages.add(new StatusMessage(1012, serialNumber));
				}
				String procuration = signerCert.getAdmissions();
				if (null != procuration) {
					signerMessages.add(new StatusMessage(1018, procuration));
				}
				// A missing signature key usage is reported with 6031 but has already cleared
				// certOk above.
				if (!chainCheckResult.hasSignatureKeyUsage()) {
					Logger.logError("Certificate of the signer does not have the required key usage bits for signature creation.");
					signerMessages.add(new StatusMessage(6031));
				}
				// The level is reported only for an accepted certificate: level 2 gives text key
				// 10100002 and sets levelCheck to false, while 0 or 1 set it to true. Otherwise
				// the caller's levelCheck is kept.
				if (certOk && null != chainCheckResult.getLevel()) {
					int intValue = chainCheckResult.getLevel();
					String levelText = BilingualStrings.getMessage(10100000 + intValue);
					signerMessages.add(new StatusMessage(1002, levelText));
					levelCheck = new Boolean(intValue <= 1);
				}
				// A failed level check is reported with 1010; with strictSignLevel it also turns
				// the overall message into 6030 further down.
				if (null != levelCheck && !levelCheck) {
					signerMessages.add(new StatusMessage(1010));
					if (strictSignLevel) {
						levelCheckError = true;
					}
				}
				boolean contentChanged = false;
				if (null != signature) {
					// A null array reports nothing, an empty array reports 5008, and each warning
					// is reported as 5003.
					String[] warnings = signature.getWarnings(signatureIndex);
					if (null != warnings) {
						if (warnings.length < 1) {
							signerMessages.add(new StatusMessage(5008));
						}
						for (int i=0; i<warnings.length; i++) {
							signerMessages.add(new StatusMessage(5003, warnings[i]));
						}
					}
					ByteArrays.insertAll(signerMessages, verifyMessages, 0);
					if (null != certMismatch) {
						contentChanged = certMismatch;
					}
					boolean verified = signatureVerified == null ? false : signatureVerified.booleanValue();
					// Checked in order: a verified signature with a failed revocation check gives
					// 7, a verified one with an accepted certificate gives 1, a verified one
					// without required time stamp gives 3. For example, verified with certOk false
					// and requireTimestamp true falls through to -4, 10 or 2.
					if (verified && (chainOcspFailed || attrCertFailed)) {
						resultCode = 7;
					} else if (verified && certOk) {
						resultCode = 1;
					} else if (verified && !requireTimestamp) {
						resultCode = 3;
					} else if (contentChanged) {
						resultCode = -4;
					} else if (hashFunctionUnknown) {
						resultCode = 10;
					} else {
						resultCode = 2;
					}
				} else {
					// Without a signature the result comes from stamps alone: a content time stamp
					// gives 13 or 14 by verification, otherwise 4 or 5, and an unverified case
					// leaves -1.
					ByteArrays.insertAll(signerMessages, verifyMessages, 0);
					boolean verified = signatureVerified == null ? false : signatureVerified.booleanValue();
					if (null != contentTimeStamp) {
						resultCode = verified ? 13 : 14;
					} else if (verified && certOk) {
						resultCode = 4;
					} else if (verified) {
						resultCode = 5;
					}
				}
			} else if (evidenceValidation) {
				resultCode = 11;
			} else {
				resultCode = 12;
			}
		} catch (Exception e) {
			Logger.logException(e);
			// An unsupported algorithm gives -8 and keeps its name for the report; a parse error
			// uses its offset as the result code; anything else gives -2.
			if (e instanceof UnsupportedAlgorithmException) {
				algoName = ((UnsupportedAlgorithmException)e).getAlgorithmName();
				resultCode = -8;
			} else if (e instanceof OffsetParseException) {
				resultCode = ((OffsetParseException)e).getOffset();
			} else {
				resultCode = -2;
			}
		}
		if (null != verifyMessages) {
		    // Evidence messages go after a separator at the end of the collected messages.
		    if (null != evidenceMessages) {
	    		verifyMessages.add(new StatusMessage(14));
		    	ByteArrays.appendAll(evidenceMessages, verifyMessages);
		    }
		    // The signature section is placed in front of everything collected so far.
		    ByteArrays.insertAll(signatureMessages, verifyMessages, 0);
		    // The revocation summary goes first, framed by separators, and later insertions at
		    // index 0 push it down.
		    if (null != revocation) {
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    	verifyMessages.insertElementAt(revocation, 0);
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    }
		    if (null != extra) {
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    	verifyMessages.insertElementAt(extra, 0);
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    }
		    if (null != extra) {
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    	verifyMessages.insertElementAt(extra, 0);
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    }
		    if (null != unverified) {
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    	verifyMessages.insertElementAt(unverified, 0);
		    	verifyMessages.insertElementAt(new StatusMessage(14), 0);
		    }
		    // Header 2006 is inserted last at index 0, so it leads the list until 3000 is added in
		    // front of it below.
		    verifyMessages.insertElementAt(new StatusMessage(2006), 0);
			int message = 6017;
			// Maps the result code to the overall message; codes without a case, such as 2, 3, -2,
			// -4 or a parse offset, keep 6017.
			switch (resultCode) {
				case -8:
					message = 6027;
					break;
				case 1:
					message = 4001;
					break;
				case 4:
					message = 4003;
					break;
				case 5:
					message = 6022;
					break;
				case 7:
					message = 6025;
					break;
				case 10:
					message = 6027;
					break;
				case 11:
					message = 4007;
					break;
				case 12:
					message = 6038;
					break;
				case 13:
					message = 4008;
					break;
				case 14:
					message = 6041;
					break;
				default:
					break;
			}
			// These overrides are applied in order, so a blocked chain shows 6032 even when the
			// level check failed or the result code was 1.
			if (levelCheckError) {
				message = 6030;
			}
			if (null != chainCheckResult && chainCheckResult.isBlocked()) {
				message = 6032;
			}
			// Index 1 places the overall message directly after header 2006.
			verifyMessages.insertElementAt(new StatusMessage(message), 1);
		    // Time stamp groups are appended in the order archive V3, content, then signature and
		    // document stamps.
		    for (Vector msgs : timeStamps) {
		    	verifyMessages.addAll(msgs);
		    }
		    for (Vector msgs : timeStampMessages) {
		    	verifyMessages.addAll(msgs);
		    }
		    for (Vector msgs : signatureStamps) {
		    	verifyMessages.addAll(msgs);
		    }
			// The list ends with separator 14 and 1009, and 3000 is put at the very front, giving
			// the order 3000, 2006, the overall message, then the sections.
			verifyMessages.add(new StatusMessage(14));
		    verifyMessages.add(new StatusMessage(1009));
			verifyMessages.insertElementAt(new StatusMessage(3000), 0);
		}
		// The level is null when no chain check ran, for example without a signer certificate.
		Integer level = chainCheckResult == null ? null : chainCheckResult.getLevel();
		return new ValidationReport(resultCode, pdfReport, pdfTree, verifyMessages, ocspRes, level, algoName);
	}

	/** Validates the chain of trust for a given signer certificate without a previous level check. */
	private static ChainCheckResult validateCertificateChain(X509Certificate2 signerCert, Signature signatureMessage, SignerSettingsProvider settingsProvider, boolean checkIssuer, boolean checkPolicy, boolean checkValidity, boolean checkKeyUsage, Date signDate,
			Long settingsId, Vector<String> pdfReport, Vector<Object> pdfTree, Vector<StatusMessage> verifyMessages) throws SecPkiException, ParseException {
		// Passes a null levelCheck, so the validator decides without the result of an earlier
		// level check; the caller's strictSignLevel arrives here as checkValidity.
		return validateCertificateChainWithResult(signerCert, signatureMessage, settingsProvider, checkIssuer, checkPolicy, checkValidity, null, checkKeyUsage, signDate, settingsId, pdfReport, pdfTree, verifyMessages);
	}
	
	/** Validates the chain of trust for a given signer certificate and checks its key usage. */
	private static ChainCheckResult validateCertificateChainWithResult(X509Certificate2 signerCert, Signature signatureMessage, SignerSettingsProvider settingsProvider, boolean checkIssuer, boolean checkPolicy, boolean checkValidity, Boolean levelCheck,
		   boolean checkKeyUsage, Date signDate, Long settingsId, Vector<String> pdfReport, Vector<Object> pdfTree, Vector<StatusMessage> verifyMessages) throws SecPkiException, ParseException {
		if (null != verifyMessages) {
			// Header 2002 opens the chain section whenever a message vector is given.
			verifyMessages.add(new StatusMessage(2002));
		}
		// Without a key-usage extension both flags keep their initial values, so key usage counts
		// as valid and a requested non-repudiation check stays pending.
		boolean keyAlgoAndUsage = true;
		boolean checkKeyUsageForNonRepudiation = checkKeyUsage;
        CertExtension[] extensions = signerCert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_15));
		if (extensions != null) {
			// More than one key-usage extension makes the key usage invalid, and the
			// non-repudiation flag is left unchanged.
			if (1 != extensions.length) {
				Logger.logError("Certificate of the signer contains several keyUsage extensions.");
				keyAlgoAndUsage = false;
			} else {
	            KeyUsageExtension keyUsageExtension = (KeyUsageExtension)extensions[0];
	            // The key counts as usable for signing if either the digitalSignature or the
	            // nonRepudiation bit is set.
	            keyAlgoAndUsage = keyUsageExtension.isDigitalSignature() || keyUsageExtension.isNonRepudiation();
	            // The non-repudiation flag remains set only when it was requested and the bit is
	            // absent.
	            checkKeyUsageForNonRepudiation &= !keyUsageExtension.isNonRepudiation();
			}
		}
		Vector chain = new Vector();
		CertChainValidator validator = settingsProvider.findSigner(settingsId);
		// A missing validator for settingsId aborts with an exception, which the caller turns into
		// result code -2.
		if (null == validator) {
			throw new SecPkiException("cert chain validator is null");
		}
		// The certificates embedded in the signature are handed to the validator before
		// verification so it can build the chain from them.
		if (null != signatureMessage) {
			validator.addCertificates(signatureMessage.getCertificates());
		}
		// The validator fills chain with the certificate path; an empty path yields an empty
		// array, not null.
		int globalStatusCode = validator.verify(signerCert, signDate, pdfReport, pdfTree, chain, verifyMessages, checkIssuer, checkPolicy, checkValidity, levelCheck);
		boolean revocationReason = false;
		boolean issuerReason = false;
		// The reason is looked up by the signer's issuer alone, with no serial number.
		IssuerSerial reasons = new IssuerSerial(signerCert.getIssuer(), null);
		Integer reason = validator.getCertSource().getVersion(reasons);
		// A certificate that reports itself as a test certificate always gets reason 8, whatever
		// the lookup returned.
		if (signerCert.isTestCertificate()) {
			Logger.logWarning("Signature certificate seems to be a Medisign TEST certificate.");
			reason = new Integer(8);
		}
		// Without a reason both flags stay false.
		if (null != reason) {
			revocationReason = CaCertsAndInfo.isValidReasonCode(reason.intValue());
			issuerReason = CaCertsAndInfo.isNonBaseReason(reason.intValue());
		}
		AbstractCertificate[] certChain = (AbstractCertificate[])chain.toArray(new AbstractCertificate[chain.size()]);
		return new ChainCheckResult(keyAlgoAndUsage, checkKeyUsageForNonRepudiation, globalStatusCode, revocationReason, issuerReason, certChain, reason);
	}

	/**
	 * Generates a verification report in HTML format based on a set of verification messages.
	 * @param messages the list of messages that represents the log output of a validation
	 * @return the HTML report
	 */
	public static String generateHtmlReport(Vector<StatusMessage> messages) {
	    // Walks the messages once and streams them into a single HTML page: separators close
	    // tables, warning-range messages become headings, and all others become table rows.
	    Logger.logTrace("Generating a verification report in HTML format.");
	    String preTag = "<FONT face=Arial,Helvetica,Verdana>";
	    String postTag = "</FONT>";
	    StringBuilder builder = new StringBuilder();
		builder.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"\r\n");
		builder.append("\"http://www.w3.org/TR/html4/loose.dtd\">\r\n");
	    builder.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><title>");
		builder.append(BilingualStrings.getMessage(60006023));
	    builder.append("</title></head><body>");
		builder.append(preTag).append("\r\n");
		// A table is opened lazily for the first row and closed at a separator, a heading or the
		// end; hasValueColumn is reset whenever a table closes.
		boolean tableOpen = false;
		boolean hasValueColumn = false;
		for (StatusMessage message : messages) {
			// Null entries are skipped with an error log, so one bad message does not stop the
			// report.
			if (null == message) {
				Logger.logError("VerificationReport.generate, verify message is null!");
				continue;
			}
			// A separator closes an open table and adds a line break; a separator with no table
			// open produces nothing.
			if (message.isCode14()) {
				if (tableOpen) {
					appendTableClose(builder);
					tableOpen = false;
					hasValueColumn = false;
					builder.append("<br>\r\n");
				}
			} else if (message.isWarningRange()) {
				if (tableOpen) {
					appendTableClose(builder);
					tableOpen = false;
					hasValueColumn = false;
				}
				// The character codes of '2' and '3' are cast back to characters, giving H2 for
				// error-range messages and H3 for the rest of the warning range.
				int heading = message.isErrorRange() ? '2' : '3';
				String text = message.getDescription();
				builder.append("<H").append((char)heading).append(">").append(message.getMessage());
				if (text != null) {
					// Only descriptions marked literal are escaped; the message text itself is
					// written as it is.
					builder.append(message.isLiteral() ? escapeHtml(text) : text);
				}
				builder.append("</H").append((char)heading).append(">\r\n");
			} else {
				String pre = message.getMessage();
				String post = message.getDescription();
				if (null != post && message.isLiteral()) {
					post = escapeHtml(post);
				}
				// Once a table has a value column, a message without a description is moved to the
				// second cell with an empty first cell, so the columns stay aligned; for example,
				// message "A" then becomes an empty cell followed by "A".
				if (hasValueColumn && null == post) {
					post = pre;
					pre = "";
				}
				// Rows open a table only when none is open, so consecutive rows share one table.
				if (!tableOpen) {
					appendTableOpen(builder);
					tableOpen = true;
				}
				builder.append("<tr>\r\n");
				builder.append("\t<td ");
				// Pending messages get a smaller font in both cells.
				if (message.isPending()) {
					builder.append("style=\"font-size:0.7em;\" ");
				}
				builder.append("bgcolor=\"#").append(message.getColorForCode()).append("\"");
				// The first cell gets 40 percent width only when a second cell follows; otherwise
				// it has no width set.
				builder.append(post == null ? ">" : " width=\"40%\">");
				builder.append(preTag).append(pre).append(postTag);
				builder.append("</td>\r\n");
				if (null != post) {
					builder.append("\t<td ");
					if (message.isPending()) {
						builder.append("style=\"font-size:0.7em;\" ");
					}
					builder.append("bgcolor=\"#").append(message.getAltColorForCode()).append("\" width=\"60%\">");
					// Umlauts in the value are converted after any HTML escaping.
					post = StringUtil.escapeUmlauts(post);
					builder.append(preTag).append(post).append(postTag);
					builder.append("</td>\r\n");
					hasValueColumn = true;
				}
				builder.append("</tr>\r\n");
			}
		}
		// A table still open after the last message is closed so the markup is complete.
		if (tableOpen) {
			appendTableClose(builder);
			tableOpen = false;
		}
		builder.append(postTag);
		builder.append("</body></html>\r\n");
		return builder.toString();
	}

	/**
	 * Appends the opening tag of an HTML table to a string-builder object.
	 * @param sb the string-builder object
	 */
	private static void appendTableOpen(StringBuilder sb) {
		sb.append("<table border=\"0\" rules=\"none\" cellpadding=\"1\" width=\"100%\">\r\n");
	}
	
	/**
	 * Appends the closing tag of an HTML table to a string-builder object.
	 * @param sb the string-builder object
	 */
	private static void appendTableClose(StringBuilder sb) {
		sb.append("</table>\r\n");
	}

	/**
	 * Encodes the HTML special characters of a text value.
	 * @param text the text value
	 * @return the encoded text
	 */
	private static String escapeHtml(String text) {
		// Replaces the five characters less-than, greater-than, ampersand, double quote and single
		// quote with entities, leaving all others unchanged; the builder starts at the input
		// length and grows for each entity, and an empty text gives an empty result.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

}
