package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a certificate stack: a zip archive whose entries each hold gzip-serialized trust center
 * and trusted certificate records (single records, arrays or collections of them).
 */
class CertStackReader
{
	private Vector<TrustedCaRecord> trustCenters = new Vector<TrustedCaRecord>();
	private Vector<TrustedCaCertRecord> trustedCertificates = new Vector<TrustedCaCertRecord>();

	public CertStackReader(byte[] certStackData) throws IOException
	{
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(certStackData));
		ZipEntry entry;
		while (null != (entry = in.getNextEntry()))
		{
			if (entry.isDirectory())
				continue;
			try
			{
				add(new ObjectInputStream(new GZIPInputStream(in)).readObject());
			}
			catch (ClassNotFoundException e)
			{
				throw new IOException("Unknown record in cert stack entry " + entry.getName() + ": " + e.getMessage());
			}
		}
	}

	private final void add(Object record)
	{
		if (record instanceof Object[])
		{
			Object[] records = (Object[]) record;
			for (int i = 0; i < records.length; i++)
				add(records[i]);
		}
		else if (record instanceof Collection)
		{
			for (Object o : (Collection) record)
				add(o);
		}
		else if (record instanceof TrustedCaRecord)
			trustCenters.addElement((TrustedCaRecord) record);
		else if (record instanceof TrustedCaCertRecord)
			trustedCertificates.addElement((TrustedCaCertRecord) record);
	}

	public TrustedCaRecord[] getTrustCenters()
	{
		return trustCenters.toArray(new TrustedCaRecord[trustCenters.size()]);
	}

	public TrustedCaCertRecord[] getTrustedCertificates()
	{
		return trustedCertificates.toArray(new TrustedCaCertRecord[trustedCertificates.size()]);
	}
}
