package welroren.example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import welroren.secsignersigg.SecSigner;
import welroren.secsignersigg.SecSignerConstants;
import welroren.secsignersigg.SecSignerException;
import welroren.secsignersigg.SecSignerExtOptions;
import welroren.secsignersigg.SecSignerInitResult;
import welroren.secsignersigg.SecSignerVerifyResult;
import welroren.secsignersigg.SignatureRecord;
import welroren.smartcard.SmartCardRemovalListener;

/**
 * A caller of SecSigner: it makes a frame, reads the settings from a properties file, creates
 * SecSigner, runs one operation on the files that follow and prints what comes back.
 * <pre>
 * java -cp ... welroren.example.SecSignerExample operation settings.properties [files...]
 * </pre>
 * Operations: version, init, sign, verify (signature, or signature:document for a detached one),
 * verifycert, pdfa, encrypt (document, then the certificates), decrypt, savecert, random [count],
 * options, authsign (hash in hex), certs [attribute certificate to add], changepin,
 * changetranspin, card, licence [licence file], dnd, events [timeout in seconds]. authsign, certs,
 * card, savecert, changepin and changetranspin first find the sign units, as init does.
 */
public class SecSignerExample {

	/**
	 * Exit codes: 2 for wrong usage, 1 when SecSigner throws a SecSignerException, 0 otherwise.
	 * Any other exception leaves main after the finally block, without reaching System.exit.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: SecSignerExample operation settings.properties [files...]");
			System.exit(2);
		}
		String operation = args[0];
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[1])) {
			settings.load(in);
		}
		// Everything after the settings file. The array is empty when only the operation and the
		// settings are given.
		String[] files = new String[args.length - 2];
		System.arraycopy(args, 2, files, 0, files.length);

		// The frame is handed to SecSigner and is disposed in the finally block, also when the
		// constructor fails.
		JFrame frame = new JFrame("SecSigner example");
		SecSigner signer = null;
		int exitCode = 0;
		try {
			signer = new SecSigner(frame, settings);
			run(signer, operation, files);
		} catch (SecSignerException e) {
			System.out.println("SecSignerException " + e.getStatus() + ": " + e.getMessage());
			exitCode = 1;
		} finally {
			// signer stays null when the constructor throws, so close is only called on a created
			// instance.
			if (null != signer)
				signer.close();
			frame.dispose();
		}
		// Ends the program even while the daemon init thread of "events" or AWT threads are still
		// running.
		System.exit(exitCode);
	}

	private static void run(SecSigner signer, String operation, String[] files) throws Exception {
		// These operations need the sign units, so they are found before the switch; the init
		// result is not used here. An unknown operation only prints a message and exits with 0.
		if (List.of("authsign", "certs", "card", "savecert", "changepin", "changetranspin").contains(operation))
			signer.initSignUnits(true);
		switch (operation) {
		case "version":
			System.out.println("version: " + signer.getVersion());
			System.out.println("version hash: " + signer.getVersionHash());
			System.out.println("version date: " + signer.getVersionDate());
			break;
		case "init": {
			SecSignerInitResult result = signer.initSignUnits(true);
			System.out.println("sign unit available: " + signer.isAnySignUnitAvailable());
			print("signing certificate", result.getSigCert());
			print("authentication certificate", result.getAuthCert());
			print("decryption certificate", result.getDecryptCert());
			break;
		}
		case "sign": {
			SignatureRecord[] records = documentRecords(files);
			signer.sign(records, null, null, null, null, false);
			for (SignatureRecord record : records)
				print(record.getDocumentFileName() + " signature", record.getSignature());
			break;
		}
		case "verify": {
			SignatureRecord[] records = new SignatureRecord[files.length];
			for (int i = 0; i < files.length; i++) {
				// With limit 2, "sig.p7s:doc.pdf" gives signature sig.p7s and detached document
				// doc.pdf. Without a colon, the record holds only the signature.
				String[] names = files[i].split(":", 2);
				records[i] = new SignatureRecord();
				records[i].setSignature(read(names[0]));
				records[i].setSignatureFileName(names[0]);
				if (names.length > 1) {
					records[i].setDocument(read(names[1]));
					records[i].setDocumentFileName(names[1]);
				}
			}
			SecSignerVerifyResult result = signer.verify(records, null, false, false, false, true);
			System.out.println("verify status: " + result.getStatus());
			for (SignatureRecord record : records)
				System.out.println(record.getSignatureFileName() + ": " + record.getVerificationReport());
			break;
		}
		case "verifycert":
			for (String file : files)
				System.out.println(file + ": verify status "
						+ signer.verifyCertificate(read(file), true).getStatus());
			break;
		case "pdfa": {
			SignatureRecord[] records = documentRecords(files);
			System.out.println("PDF/A status: " + signer.verifyPDFACompliance(records, false).getStatus());
			for (SignatureRecord record : records)
				System.out.println(record.getDocumentFileName() + ": " + record.getVerificationReport());
			break;
		}
		case "encrypt": {
			// files[0] is the document and the rest are certificates, so at least the document
			// must be given.
			byte[][] certificates = new byte[files.length - 1][];
			for (int i = 1; i < files.length; i++)
				certificates[i - 1] = read(files[i]);
			print("enveloped data", signer.encryptDataOnly(read(files[0]), certificates));
			break;
		}
		case "decrypt": {
			SignatureRecord[] records = new SignatureRecord[files.length];
			for (int i = 0; i < files.length; i++) {
				records[i] = new SignatureRecord();
				records[i].setSignature(read(files[i]));
				records[i].setSignatureFileName(files[i]);
			}
			System.out.println("decrypt status: " + signer.decrypt(records, true, false).getStatus());
			for (SignatureRecord record : records)
				print(record.getSignatureFileName() + " document", record.getDocument());
			break;
		}
		case "savecert":
			signer.saveEncryptCertificate();
			System.out.println("encryption certificate saved");
			break;
		case "random": {
			// Byte count from the first argument, 16 by default. Random collection is switched on
			// before the bytes are drawn.
			byte[] random = new byte[files.length > 0 ? Integer.parseInt(files[0]) : 16];
			signer.setCollectRandom(true);
			signer.nextRandomBytes(random);
			print("random", random);
			break;
		}
		case "options": {
			SecSignerExtOptions options = signer.getExtOptions();
			System.out.println("desired hash algorithm: " + options.getDesiredHashAlg());
			System.out.println("OCSP mandatory: " + options.isOcspMandatory());
			System.out.println("PKCS#7 extension: " + options.getSignatureFileNameExtensionPresetPkcs7());
			break;
		}
		case "authsign":
			// The hash is given in hex, for example "0a1b" becomes {0x0a, 0x1b}.
			print("signature", signer.signWithAuthKey(hex(files[0])));
			print("authentication certificate", signer.getAuthCert());
			break;
		case "certs":
			if (files.length > 0)
				signer.addAttributeCert(read(files[0]));
			print("signing certificate", signer.getSigningCert());
			print("authentication certificate", signer.getAuthCert());
			print("decryption certificate", signer.getDecryptCert());
			// The count is read after the optional add, so a certificate added here is listed too.
			int count = signer.getAttributeCertCount();
			for (int i = 0; i < count; i++)
				print("attribute certificate " + i, signer.getAttributeCert(i));
			break;
		case "changepin":
			signer.changePin(true);
			System.out.println("PIN changed");
			break;
		case "changetranspin":
			signer.changeTransPin(true);
			System.out.println("transport PIN changed");
			break;
		case "card":
			System.out.println("card: " + signer.getCardName());
			System.out.println("card number: " + signer.getCardNumber());
			System.out.println("reader: " + signer.getCardReaderName());
			System.out.println("reader firmware: " + signer.getCardReaderFirmwareVersion());
			break;
		case "licence":
			if (files.length > 0)
				signer.setLicence(read(files[0]));
			System.out.println("signature limit: " + signer.getSignatureLimit());
			break;
		case "dnd":
			System.out.println("verify status: " + signer.dragAndDrop(true).getStatus());
			break;
		case "events": {
			// A count of 1, so the first card removal releases the wait.
			CountDownLatch removed = new CountDownLatch(1);
			SmartCardRemovalListener onRemoval = () -> {
				System.out.println("card removed");
				removed.countDown();
			};
			signer.addSmartCardRemovalListener(onRemoval);
			signer.addSmartCardInsertionCertListener((signingCert, authCert, decryptCert) -> {
				System.out.println("card inserted");
				print("signing certificate", signingCert);
				print("authentication certificate", authCert);
				print("decryption certificate", decryptCert);
			});
			// initSignUnits may wait for a card, so it runs on its own thread while this thread
			// waits on the latch.
			Thread init = new Thread(() -> {
				try {
					signer.initSignUnits(true);
				} catch (SecSignerException e) {
					System.out.println("init: SecSignerException " + e.getStatus() + ": " + e.getMessage());
				}
			});
			init.setDaemon(true); // a search still waiting for a card ends with the program
			init.start();
			// Timeout in seconds from the first argument, 60 by default. await returns false when
			// it runs out.
			boolean gone = removed.await(files.length > 0 ? Long.parseLong(files[0]) : 60, TimeUnit.SECONDS);
			System.out.println(gone ? "events ended: card removed" : "events ended: timeout");
			signer.removeSmartCardRemovalListener(onRemoval);
			break;
		}
		default:
			System.out.println("unknown operation: " + operation);
		}
	}

	/**
	 * The format follows the extension, ignoring case: .pdf gives PDF, .xml gives XML DSig,
	 * anything else PKCS#7. Every record includes the signer's certificate.
	 */
	private static SignatureRecord[] documentRecords(String[] files) throws IOException {
		SignatureRecord[] records = new SignatureRecord[files.length];
		for (int i = 0; i < files.length; i++) {
			records[i] = new SignatureRecord();
			records[i].setDocument(read(files[i]));
			records[i].setDocumentFileName(files[i]);
			String name = files[i].toLowerCase();
			records[i].setSignatureFormatType(name.endsWith(".pdf") ? SecSignerConstants.SIGNATURE_FORMAT_PDF
					: name.endsWith(".xml") ? SecSignerConstants.SIGNATURE_FORMAT_XML_DSIG : SecSignerConstants.SIGNATURE_FORMAT_PKCS7);
			records[i].setIncludeSignersCertificate(Boolean.TRUE);
		}
		return records;
	}

	private static byte[] read(String file) throws IOException {
		return Files.readAllBytes(Paths.get(file));
	}

	/**
	 * Two hex digits per byte. An odd trailing digit is ignored, and a non-hex digit throws
	 * NumberFormatException.
	 */
	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	private static void print(String label, byte[] data) {
		// Null data prints "none", otherwise standard Base64.
		System.out.println(label + ": " + (null == data ? "none" : Base64.getEncoder().encodeToString(data)));
	}
}
