/*
 * Stand-in for the maker's trust list, certStack.zip, which can't be had: it packs the CA
 * certificates given (DER or PEM) into a certStack.zip in the format CertStackReader reads, one
 * zip entry holding the gzip-serialized TrustedCaRecord and TrustedCaCertRecord of each CA, all
 * with signature level 1 (qualified) and no OCSP address, so that the certificates' own is asked.
 * Put the result into SecSigner.jar with "jar uf".
 * java -cp SecSigner.jar welroren.secsignersigg.CertStackPacker certStack.zip ca.der [ca2.pem ...]
 */
package welroren.secsignersigg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CertStackPacker {
	public static void main(String[] args) throws Exception {
		Vector<Object> records = new Vector<Object>();
		for (int i = 1; i < args.length; i++) {
			X509Certificate cert;
			try (InputStream in = new FileInputStream(args[i])) {
				cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			}
			TrustedCaRecord ca = new TrustedCaRecord();
			ca.setId(Long.valueOf(i));
			ca.setScheduleId(Long.valueOf(1));
			TrustedCaCertRecord caCert = new TrustedCaCertRecord();
			caCert.setTrustedCaId(Long.valueOf(i));
			caCert.setCertificate(cert.getEncoded());
			records.add(ca);
			records.add(caCert);
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(args[0]))) {
			zip.putNextEntry(new ZipEntry("trustlist"));
			GZIPOutputStream gzip = new GZIPOutputStream(zip);
			ObjectOutputStream out = new ObjectOutputStream(gzip);
			out.writeObject(records);
			out.flush();
			gzip.finish();
			zip.closeEntry();
		}
	}
}
