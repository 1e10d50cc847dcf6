/*
 * Reads a sequence of tagged names, wraps each one in a GeneralName, and takes selected name parts
 * out of them. The last non-null surname, given name, title and RFC 822 name each fill one field.
 * Every DNS name found is collected, in input order, into the professions array. format3 prints
 * the GeneralName objects themselves, one per line inside braces, not the extracted fields.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.Vector;

class ProfessionInfo2 extends CertExtension
  {
    private String namingAuthority;
    private String professionItems;
    private String professionOids;
    private String registrationNumber;
    private String[] professions;

    /**
     * Holds every parsed GeneralName in input order for printing.
     */
    private Vector infos = new Vector();

    public ProfessionInfo2(ASN1ObjectIdentifier oid, boolean critical, AsnObject value)  throws ParseException
    {
      this.oid = oid;
      this.critical = critical;
      this.value2 = value;

      LinkedList profList = new LinkedList();
      Asn1Collection infos0 = (Asn1Collection)value;
      for (int i = 0; i < infos0.size(); i++)
      {
        GeneralName info = new GeneralName((TaggedObject)infos0.getElement(i));
        infos.addElement(info);
        String naming = info.getSurname();
        if (null != naming) namingAuthority = naming;
        String items = info.getGivenName();
        if (null != items) professionItems = items;
        String oids = info.getTitle();
        if (null != oids) professionOids = oids;
        String regnum = info.getRfc822Name();
        if (null != regnum) registrationNumber = regnum;
        String prof = info.getDnsName();
        if (null != prof) profList.add(prof);
      }
      // Input without DNS names gives an empty array, never null.
      this.professions = (String[])profList.toArray(new String[profList.size()]);
    }

    public String[] getProfessions()
    {
      return professions;
    }

    @Override
    public String format3(String indent,boolean brIndent) throws ParseException
    {
        StringBuffer sb = new StringBuffer();
        String indent2 = indent + "    ";
        if (brIndent) sb.append(indent);
        sb.append("{\n");
        for (int i = 0; i < infos.size(); i++)
          sb.append(((AsnObject)infos.elementAt(i)).format3(indent2,true) + '\n');

        sb.append(indent + "}");
        return sb.toString();
    }
  }
