/*
 * Serves as the base class for serializable, cloneable entities that hold an id, name, label,
 * title, a parent link, a child list and three size values. Subclasses must supply getFieldNames.
 * toString uses the first non-null of label, title and getName2, and otherwise builds a name from
 * the class and id. describe matches each listed field name to a public getter by reflection and
 * writes one line per match.
 */
package welroren.secsignersigg;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

abstract class AbstractEntity implements Serializable, Cloneable
{
	private static final long serialVersionUID = 100128L;
    
	protected AbstractEntity parent = null;
	/**
	 * Starts with zero capacity and grows by two elements whenever it fills up.
	 */
	protected Vector children = new Vector(0, 2);
	
	protected Long id;
	protected String name;
	protected String label; 
	protected String title;
	protected Long primaryValue = null;
	protected Long secondaryValue = null;
	protected boolean enabled = true;
	protected boolean visible = false;
	private long ticks = 0;

	private int flags = 0;
	
	protected SqlOperators sqlOpponent = null;
	
	protected String[] names = null;
	
	/**
	 * These static defaults are shared by every instance and only reach an instance through the
	 * no-argument constructor.
	 */
	private static int defaultWidth = 512;
	private static int defaultHeight = 512;
	private static int defaultDepth = 512;
    
    protected int width;
    protected int height;
    protected int depth;
	
	protected boolean active = true;
	
	///////////////////////////////////////////////////////////////////////
	
	public AbstractEntity()
	{
		this(defaultWidth, defaultHeight, defaultDepth);
	}
	
	public AbstractEntity(int width, int height, int depth)
	{
		this.width = width;
		this.height = height;
		this.depth = depth; 
	}
	
	///////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		// The first non-null of label, title and getName2 wins, so a set label hides the title
		// even when the title is set too.
		String value = getLabel();
		if (value == null)
			value = getTitle();
		if (value == null)
			value = getName2();
		if (value == null)
		{
			// For class a.b.Node with no label, title or name and id 7, this gives "NodeId(Id=7)".
			// A null id is appended as "null".
			StringBuffer buffer = new StringBuffer(getDefaultId());
			buffer.append("(Id=");
			buffer.append(getId());
			buffer.append(")");
			value = buffer.toString();
		}
		return value;
	}

	public String describe()
	{
		StringBuffer descr = new StringBuffer();

		descr.append(getClass().getName());
		descr.append(" ");
		descr.append("Object-hashcode: " + hashCode());
		descr.append("\n");

		// map lower-case property names to their getter methods
		Method[] methods = getClass().getMethods();
		// Keys are the getter name minus "get", in lower case. getLabel becomes "label", and the
		// inherited getClass becomes "class".
		Hashtable lookup = new Hashtable();
		for (int j = 0; j < methods.length; j++)
			if (methods[j].getName().indexOf("get") == 0)
				lookup.put(methods[j].getName().substring(3).toLowerCase(), methods[j]);

		for (int i = 0; i < getFieldNames().length; i++)
		{
			String name = getFieldNames()[i];
			// The lookup ignores case, so a field name of "Label" still finds getLabel. Names with
			// no matching getter are skipped without any output.
			Method method = (Method)lookup.get(name.toLowerCase());
			if (method != null)
			{
				try
				{
					String strVal = formatValue(method);
					
					descr.append(name + ": " + strVal + "\n");
				}
				catch (InvocationTargetException e)
				{
					// The marker is written in place of the field's line, and the loop goes on to
					// the next name.
					descr.append("InvocationTargetException");
				} 
				catch (IllegalAccessException e)
				{
					descr.append("IllegalAccessException");
				}
			}
		}

		return descr.toString();
	}

	private final String formatValue(final Method method) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException 
	{
		String strVal = null;
		Object val = null;
		Object[] nullObj = null;
		// The getter runs on this instance with no arguments. A null result turns into the text
		// "null".
		val = method.invoke(this);
		if (val == null)
			strVal = "null";
		else if (val instanceof Date)
			strVal = ((Date)val).toString();
		else if (val instanceof Boolean)
			strVal = ((Boolean)val).booleanValue() ? "true" : "false";
		else
			strVal = val.toString();
		return strVal;
	}

	///////////////////////////////////////////////////////////////////////
	
	public abstract String[] getFieldNames();

	///////////////////////////////////////////////////////////////////////
	
	public Long getId()
	{
		return id;
	}
	public String getName2()
	{
		return name;
	}
	public String getLabel()
	{
		return label;
	}
	public String getTitle()
	{
		return title;
	}
	
	public String getDefaultId()
	{
		String name = getClass().getName();
		// Strips the package, so "a.b.Node" becomes "Node". With no dot, lastIndexOf gives -1 and
		// the whole name is kept.
		name = name.substring(name.lastIndexOf(".") + 1);
		StringBuffer buffer = new StringBuffer(name);
		buffer.append("Id");
		name = buffer.toString();
		return name;
	}

	///////////////////////////////////////////////////////////////////////
	
	public void setId(Long _newId)
	{
		id = _newId;
	}
	public void setLabel(String _newLabel)
	{
		label = _newLabel;
	}
	public void setTitle(String _newTitle)
	{
		title = _newTitle;
	}
	
	///////////////////////////////////////////////////////////////////////

    @Override
    public Object clone() throws CloneNotSupportedException 
    {
        // Object.clone copies fields shallowly, so the clone shares the parent and the children
        // Vector with the original.
        return super.clone();
    }

	///////////////////////////////////////////////////////////////////////
	
}
