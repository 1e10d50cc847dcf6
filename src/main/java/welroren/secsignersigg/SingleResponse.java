package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A class for a single response of an OCSP response.
 */
class SingleResponse
{
	private int status;
	private Date revocationTime;
	private Integer revocationReason;
	private AsnTime thisUpdate;
	private AsnTime nextUpdate;
	private CertId certId;
	/**
	 * Keyed by OID, so a repeated OID replaces the earlier extension.
	 */
	private Hashtable extensions=new Hashtable();
	/**
	 * Certificate object created from cert extension... may be null.
	 */
	private AbstractCertificate cert;
	
	public SingleResponse()
	{
	}
	
	/**
	 * Sets the response status. 0: good, 1: revoked, 2: unknown
	 */
	public void setStatus(int status)
	{
		this.status=status;
	}
	
	/**
	 * Returns the response status. 0: good, 1: revoked, 2: unknown
	 */
	public int getStatus()
	{
		return this.status;
	}

	public void setRevocationTime(Date time)
	{
		this.revocationTime=time;
	}
	
	public Date getRevocationTime()
	{
		return this.revocationTime;
	}
	
	public void setRevocationReason(Integer reason)
	{
		this.revocationReason=reason;
	}

	public Integer getRevocationReason()
	{
		return this.revocationReason;
	}
	
	public void setThisUpdate(AsnTime time)
	{
		this.thisUpdate=time;
	}
	
	public Date getThisUpdate()
	{
		// Null when no thisUpdate was set.
		return null==this.thisUpdate ? null : this.thisUpdate.getTime();
	}
	
	public void setNextUpdate(AsnTime time)
	{
		this.nextUpdate=time;	
	}
	
	public void setCertId(CertId id)
	{
		this.certId=id;
	}
	
	public CertId getCertId()
	{
		return this.certId;
	}
	
	/**			
	 * Adds an extension. For a requested certificate extension
	 * the contained certificate is kept as well.
	 * @param oid the oid of the extension
	 * @param ext the extension itself.
	 * @see RequestedCertificate
	 */
	public void putExtension(ASN1ObjectIdentifier oid, AsnObject ext)
	{
		this.extensions.put(oid, ext);
		// For this OID the value must be a RequestedCertificate, or the cast throws
		// ClassCastException. Its certificate is also kept in cert.
		if (oid.matches(ASN1ObjectIdentifier.oid1_3_36_8_3_10))
			setCertificate(((RequestedCertificate)ext).getPublicKeyCertificate());			
	}
	
	/**
	 * Returns an extension.
	 * @param oid the oid of the extension.
	 * @return the extension or null if an extension with <code>oid</code>
	 * is not present.
	 */
	public CertExtension getExtension(ASN1ObjectIdentifier oid)
	{
		return (CertExtension)this.extensions.get(oid);
	}
		
	public void setCertificate(AbstractCertificate cert)
	{
		this.cert=cert;
	}
	
	/**
	 * Every name ends with a newline because format3 appends it without adding one. Code 7 has no
	 * name and prints as "unknown (7)".
	 */
	public static String reasonName(int rc)
	{
		String reason;
		switch(rc)
		{
			case 0: reason="unspecified\n"; break;
			case 1: reason="keyCompromise\n"; break;
			case 2: reason="cACompromise\n"; break;
			case 3: reason="affiliationChanged\n"; break;
			case 4: reason="superseeded\n"; break;
			case 5: reason="cessationOfOperation\n"; break;
			case 6: reason="certificateHold\n"; break;
			case 8: reason="removeFromCRL\n"; break;
			case 9: reason="privilegeWithdrawn\n"; break;
			case 10: reason="aACompromise\n"; break;
			default: reason="unknown ("+rc+")\n";
		}
		return reason;
	}
	public String format3(String tab, boolean tabbed)
	{
		String tab2=tab+"    ";
		String tab3=tab2+"    ";
		String tab4=tab3+"    ";
		
		StringBuffer b=new StringBuffer();
		if (tabbed)
			b.append(tab);
		
		b.append("{\n");
		// Status 1 needs revocationTime to be set. A status outside 0 to 2 prints only the braces.
		switch (this.status)
		{
			case 0: 
				b.append(tab2+"[good]\n");
				b.append(tab2+"{\n");
				b.append(tab3+"<null>\n");
				b.append(tab2+"}\n");
				break;
			case 1:
				b.append(tab2+"[revoked]\n");
				b.append(tab2+"{\n");
				b.append(tab3+"revocationTime = ");
				b.append(this.revocationTime.toString()+'\n');
				if (null!=this.revocationReason)
				{
					b.append(tab3+"[revocationReason]\n");
					b.append(tab3+"{\n");
					b.append(tab4+reasonName(this.revocationReason.intValue()));
					b.append(tab3+"}\n");										
				}
				b.append(tab2+"}\n");
				break;
			case 2:
				b.append(tab2+"[unknown]\n");
				break;
		}
		b.append(tab);
		b.append("}");
		
		return b.toString();
	}

	@Override
	public String toString()
	{
		return format3("", false);
	}
	
	public String formatExtensions(String tab, boolean tabbed) throws ParseException
	{
		String tab2=tab+"    ";
		StringBuffer b=new StringBuffer();
		if (tabbed)
			b.append(tab);
		
		b.append("{\n");
		// Hashtable enumeration order is not defined, so extensions can print in a different order
		// than they were encoded.
		Enumeration vals=this.extensions.elements();
		while(vals.hasMoreElements())
		{
			CertExtension o=(CertExtension)vals.nextElement();
			b.append(o.getOid().format3(tab2, true));
			b.append(" = \n");
			b.append(o.format3(tab2, true)+'\n');
		}
		b.append(tab);
		b.append("}");
		
		return b.toString();
	}	
}
