package welroren.secsignersigg;

import java.io.File;
import java.io.FileInputStream;

/**
*	Finds an attribute certificate for a given X.509 certificate.
**/

class AttributeCertificateLoader
{
	public AttributeCertificateLoader()
	{
	}



	/**
	*	Finds the attribute certificate (files ending in ".atz") that belongs to the given certificate.
	*	@param dir a directory that contains attribute certificates.
	*	@param holderCert certificate of the subject.
	*	@return the matching attribute certificate or <code>null</code>.
	**/

	public static final AttributeCertificate 
	                   findAttributeCertificate(File dir, X509Certificate2 holderCert)
		throws	SecPkiException
	{
		// A path that is not a directory is rejected before any file is read.
		if (!dir.isDirectory())
			throw new SecPkiException(dir.getAbsolutePath() + " is no directory.");

		AttributeCertificate retCert = null;

		File[] files = dir.listFiles();

		// The loop does not stop at a match. If several files match, the last one in listing order
		// wins, and File.listFiles gives no fixed order.
		for (int i = 0; i < files.length;
		     i++)
		{
			File file = files[i];

			// is an attribute certificate, try to access
			if (file.getName().endsWith(".atz"))
			{
				FileInputStream atFIS = null;
				try
				{
					atFIS = new FileInputStream(file);
					AttributeCertificate attCert =
					                      new AttributeCertificate(atFIS);
					atFIS.close();

					if (attCert.getVersion().equals(
					               holderCert.getSerialNumber()))
					{
						retCert = attCert;
					}
				}
				catch (Exception ex)
				{
					// One unreadable ".atz" file aborts the whole search instead of being skipped.
					Logger.logException(ex);
					throw new SecPkiException("\"" + file.getAbsolutePath()
					  + "\" enh\u00e4lt kein Attributzertifikat.");
				}
				finally
				{
					if (null != atFIS)
					{
						try { atFIS.close(); } catch (Exception dummy)
						    { Logger.logException(dummy); }
					}
				}
			}
		}

		return retCert;
	}
}
