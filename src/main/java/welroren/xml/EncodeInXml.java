package welroren.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with a flag whether its value is to be encoded in xml.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EncodeInXml {
	/**
	 * True or false states whether the marked method's value is encoded in xml.
	 */
	boolean value();
}
