package welroren.secsignersigg;

/**
 * A archive entry base class to store extra information for each archive entry.
**/

class ArchiveEntryBase implements Comparable
{
	private byte[] data;
	private String name;
	private String label;
	private Long serial;

	/**
	* The constructor create an archive entry with additional information.
	* @param data the archive entry data.
	* @param name the file name.
	* @param label the display name.
	* The serial number is set to <code>null</code>.
	**/

	public ArchiveEntryBase(byte[] data, String name, String label)
	{
		this(data, (Long) null, name, label);
	}



	/**
	* The constructor create an archive entry with additional information.
	* @param data the archive entry data.
	* @param serial the serial or unique number.
	* @param name the file name.
	* @param label the display name.
	**/

	public ArchiveEntryBase(byte[] data, Long serial, String name, String label)
	{
		// The array is kept as given, not copied, so later changes by the caller show through.
		this.data = data;
		this.serial = serial;
		this.name = name;
		this.label = label;
	}



	/**
	* @return the entry data.
	**/

	public byte[] getData()
	{
		return this.data;
	}



	/**
	* @return the entry name.
	**/

	public String getName()
	{
		return this.name;
	}



	public String getLabel()
	{
		return this.label;
	}



	// Entries are ordered by their labels; an entry without a label sorts first.

	public int compareTo(Object obj)
	{
		// A null argument sorts before this entry.
		if (obj == null)
			return +1;

		// An argument that is not an ArchiveEntryBase throws ClassCastException.
		String l = ((ArchiveEntryBase) obj).label;

		if (l == null)
			return +1;

		if (this.label == null)
			return -1;
		else
			return this.label.compareTo(l);
	}



	/**
	* The label is used for display.
	**/

	public String toString()
	{
		if (label != null)
			return label;

		// Without a label, this falls back to Object.toString.
		return super.toString();
	}
}
