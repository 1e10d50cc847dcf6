package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import welroren.secpki.api.SecPKIRequest;
import welroren.xml.EncodeInXml;

// ***************************************************************************************************

// - Realisiert die Serialisierung aus dem Java-Speicher in HTTP-SOAP-Request-Byte-Strings und die Deserialisierung aus XML-Elementen in den Java-Speicher
// - Diese Klasse erlegt keine Einschraenkungen in Bezug auf die maximal mögliche Größe der erzeugten Objekte auf.
// - Diese Klasse verfügt über keine instance-Variablen

// ***************************************************************************************************
// Erzeugt die Serialized-Darstellung von SOAP-Requests in einem Byte-String.

class SoapSerializer {
  // ***************************************************************************************************

  // Konstante-Eintraege
  
  // Namen von Getter-Methoden, die in der serialisierten Darstellung übersprungen werden, falls keine defAttributes vorliegen.
  private static final String blockedGetterNames[] = { 
    "getClass", // Aus java.lang.Object
    "getChildCount", "getParent", "getAllowsChildren", "isLeaf", "isSelectable",
    "getTreeObjectName", "getPrimaryKeyValues", "getParentId", "getChildNr",
    "getIdName", "getAssocBoTree", "getAssocBoTrees", "getSortOrder", "getMaxBoNr", "getMaxLobDataSize","getOrPatterns", "getChildren", "getOffsetBoNr", "getBoLinksInclude", "getQbePattern", "getUpdateNullAttributes", "getReqPINAuthentication", "getAccessAssociationBo", "getChildAt", "getContact", "getSessionLockPin", "getRelationBoList",
    "getMergableDocumentCount", "isMergeable",
    "isObjectEqual", "getDocumentHashForAlg", "getDocumentStream", "getDataToBeSigned","getSignedData", "getDataToBeSignedStream", "getDeepCopy", "getDataUrl", "getCipheredData", "getDataToSignCiphered",
    "getVerificationReportXml", "getIncludeDocument",
  };
  
  // ***************************************************************************************************

  public SoapSerializer() {
  }
  
  // ---------------------------------------------------------------------------------------------------

  // Serialisiert ein Java-Objekt in komprimierter Darstellung oder gibt null zurück
  public static byte[] gzipSerialize(Serializable serObj) throws IOException {
    // A null object gives null, not an empty stream.
    if (null == serObj) return null;
    ByteArrayOutputStream obj = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(obj));
    out.writeObject(serObj);
    out.flush();
    // close() is needed before toByteArray(). flush() alone does not write the GZIP trailer, and
    // the result could not be read by gzipDeserialize.
    out.close();
    return obj.toByteArray();
  }

  // ---------------------------------------------------------------------------------------------------

  // Erzeugt aus einem generischen Java-Datenbankobjekt einen eigenstaendigen SOAP-Request-String als Byte-Array. 
  // Wirft SecPkiException, falls soapServerUrl keine gueltige URL ist oder das Objekt nicht als XML dargestellt werden kann
  public static byte[] toSoapRequest(Object obj, String ns, String name, String soapAction, boolean isInUnion, String soapServerUrl, String[] nsPrefix, String[] nsUrl) throws SecPkiException {
    // For a SecPKIRequest the ns, name, soapAction, isInUnion and namespace arguments are not
    // used; the fixed secpki namespace applies.
    if (obj instanceof SecPKIRequest) return toSecPKIRequest((SecPKIRequest)obj, soapServerUrl);
    return buildSoapEnvelope(obj, isInUnion, ns, name, soapAction, soapServerUrl, true, nsPrefix, nsUrl, null, null, null);
  }

  // Erzeugt aus einem Java-SecPKIRequest-Datenbankobjekt einen eigenstaendigen SOAP-Request-String als Byte-Array. Es wird der 'secpki' SOAP-Namespace benutzt.
  public static byte[] toSecPKIRequest(SecPKIRequest obj, String soapServerUrl) throws SecPkiException {
    String account = null;
    String pin = null;
    String org = null;
    account = obj.getAccount();
    pin = obj.getPIN();
    org = obj.getOrgShortName();
    // The credentials are read before this call with nulls, because they are sent as HTTP headers
    // rather than in the XML body. The caller's request object is changed by this call.
    obj.setApplicationPINAuthentication(null, null, null);    
    return buildSoapEnvelope(obj, true, "secpki", obj.getRequestName(), obj.getRequestName(), soapServerUrl, false, new String[] { "secpki" }, new String[] { "http://welroren.de/ws/SecPKI/" }, org, account, pin);
  }
  
  // Wirft SecPkiException, falls soapServerUrl keine gueltige URL ist oder das Objekt nicht als XML dargestellt werden kann
  private static byte[] buildSoapEnvelope(Object obj, boolean isInUnion, String ns, String name, String soapAction, String soapServerUrl, boolean xmlEncodingDefaultISO88591, String[] nsPrefix, String[] nsUrl, String org, String account, String pin) throws SecPkiException {
    // SOAP-Hülle erzeugen
    XmlElement env = new XmlElement("soapenv", "Envelope");
    env.setAttribute("xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
    env.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    env.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    XmlElement body = new XmlElement("soapenv", "Body");
    env.appendElement(body);
    XmlElement top = new XmlElement(ns, name);
    body.appendElement(top);
    if ((null != nsPrefix) && (null != nsUrl)) {
      // Both arrays may be null (no declarations), but not just one, and entries are paired by
      // index.
      if (nsPrefix.length != nsUrl.length) throw new SecPkiException("Cannot add namespace declarations to soap request: the given arrays does not have the same length.");
      for(int i = 0; i < nsPrefix.length; i++) {
        top.setAttribute("xmlns:" + nsPrefix[i], nsUrl[i]);        
      }      
    } else if ((null != nsPrefix) || (null != nsUrl)) throw new SecPkiException("Cannot add namespace declarations to soap request: one of the given arrays is null.");
    String objectClass = obj.getClass().getName();
    XmlElement xobj = SoapSerializer.toXmlElement(obj.getClass(), obj, objectClass);
    // With isInUnion the object is nested as an element named after its full class name; otherwise
    // only its properties go directly under top.
    if (isInUnion) top.appendElement(xobj); else top.appendNodes(xobj.getChildren());
    StringBuffer xmlData = new StringBuffer();
    // The declared encoding must match the UTF-8 used for the bytes below.
    xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
    try {
      xmlData.append(env.toXmlString());
    } catch (Exception e) { 
      Logger.logException(e); 
      throw new SecPkiException("Could not encode SOAP envelope: " + e.getMessage());
    }
    String xmlString = xmlData.toString();
    xmlData = null; // GC Garbage collect

    // Request-URL auslesen
    ParsedUrl _remoteUrl = null;
    try {
      _remoteUrl = new ParsedUrl(soapServerUrl);
    } catch (MalformedURLException e) {
      Logger.logException(e);
      throw new SecPkiException("Malformed SOAP server URL: " + e.getMessage());
    }

    // HTTP-Request aufbauen
    StringBuilder request = new StringBuilder();
    request.append("POST ").append(_remoteUrl.getPath()).append(" HTTP/1.0\r\n");
    request.append("Content-Type: text/xml; charset=utf-8\r\n");
    request.append("Accept: application/soap+xml, text/*\r\n");
    // The port is always written, even when it is the scheme's default.
    request.append("Host: ").append(_remoteUrl.getHost()).append(":").append(_remoteUrl.getPort()).append("\r\n");
    request.append("Pragma: no-cache\r\n");
    request.append("SOAPAction: \"").append(soapAction).append("\"\r\n");
    // PIN-Zugangsdaten schreiben
    try {
      if (null != account && null != pin) {
        Logger.logTrace("Adding PIN auth to SOAP request.");
        String auth = account + ":" + pin;
        // Both account and pin are needed, otherwise no Authorization header is written. Example:
        // account "a", pin "b" gives "a:b", which is sent as "Basic YTpi".
        request.append("Authorization: Basic ").append(new String(Base64Codec.encode(auth.getBytes("UTF-8"), false), "UTF-8")).append("\r\n");
      }
      // The org header is independent of account and pin, and is Base64 of its UTF-8 bytes as
      // well.
      if (null != org) request.append("X-AuthorizeOrg: ").append(new String(Base64Codec.encode(org.getBytes("UTF-8"), false), "UTF-8")).append("\r\n");
    } catch (UnsupportedEncodingException e) {
      throw new SecPkiException("SOAP PIN auth not possible, because UTF-8 is unknown: " + e);
    }
    // Länge des XML-Dokuments schreiben
    int contentLength = 0;
    try {
      // Content-Length must count UTF-8 bytes, not chars; "ä" is one char but two bytes. It must
      // use the same encoding as the body bytes returned below.
      contentLength = xmlString.getBytes("UTF-8").length;
    } catch (UnsupportedEncodingException e) {
      // Der UTF-8-Coder ist immer bekannt
      Logger.logException(e);
      throw new SecPkiException("SOAP request message UTF-8 encoding failed: " + e.getMessage());
    }
    request.append("Content-Length: ").append(contentLength).append("\r\n");
    // Header vom XML-Dokument trennen
    request.append("\r\n");
    // XML-Dokument schreiben
    request.append(xmlString);
    // Request-String erzeugen
    String requestString = request.toString();
    request = null; // Garbage collection
    // Request als Byte-String ausgeben
    try {
      return requestString.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      Logger.logException(e);
      throw new SecPkiException("SOAP request UTF-8 encoding failed: " + e.getMessage()); 
    }
  }
  
  // Prueft ob eine Klasse ein Welroren-Pseudo-Datenbankobjekt ist.
  // Dazu muss diese Klasse (ueber beliebig viele Oberklassen) von welroren.bo.BO erben.
  private static boolean isBusinessObject(Class clazz) {
    // The check starts at the superclass, so welroren.bo.BO itself does not count, and it matches
    // by class name only.
    do {
      clazz = clazz.getSuperclass();
      if (null == clazz) return false;
      if (clazz.getName().equals("welroren.bo.BO")) return true;
    } while (true);   
  }
  
  // Loggt eine Meldung, falls kein No-Arguments-Konstruktor gefunden wird.
  // Gibt null zurück, falls die Klasse kein BO ist oder ein technischer Fehler auftritt.
  public static String[] getSoapAttributes(Class clazz) {
    String[] defAttributes = null;
    String className = clazz.getName();
    if (SoapSerializer.isBusinessObject(clazz)) {
      // Versuche die Klassenattribute herauszufinden
      try {
        Constructor con = clazz.getConstructor((Class[]) null);
        if (null == con) {
          Logger.logDefault("SOAP class has defAttributes, but no no-arguments contructor. " + className);
        } else {
          // A class that is a BO but not an AbstractEntity fails this cast, is logged, and null is
          // returned.
          AbstractEntity bo = (AbstractEntity)con.newInstance((Object[]) null);
          defAttributes = bo.getFieldNames(); 
          List attributesList = new LinkedList(Arrays.asList (defAttributes));
          // "id" is always added, so getId is serialized for every business object.
          attributesList.add("id");
          if (bo instanceof StringArrayProvider) {
            attributesList.addAll(Arrays.asList(((StringArrayProvider)bo).getNames()));
          }
          defAttributes = (String[])attributesList.toArray(new String[0]);
        }
        con = null; // GC
      } catch (Exception e) {
        Logger.logDefault("Could not get defAttributes of " + className);
        Logger.logException(e);
      }
    }
    // null makes isSerializableGetter fall back to blockedGetterNames.
    return defAttributes;
  }

  // Java -> XML --------------------------------------------------------------

  // Serialisiert ein Java-Objekt in ein XML-Element; ist obj null, bleibt das Element leer
  // Wirft SecPkiException, falls die Objektinhalte nicht als XML darstellbar sind
  public static XmlElement toXmlElement(Class clazz, Object obj, String name) throws SecPkiException {
    return toXmlElementCased(clazz, obj, name, true);    
  }
    
  // Serialisiert ein Java-Objekt in ein XML-Element; ist obj null, bleibt das Element leer
  // isBigCased bestimmt, ob die Elementnamen der Eigenschaften mit Gross- oder Kleinbuchstaben beginnen
  // Wirft SecPkiException, falls die Objektinhalte nicht als XML darstellbar sind
  public static XmlElement toXmlElementCased(Class clazz, Object obj /* kann null sein */, String name, boolean isBigCased) throws SecPkiException {
    // Ermittle den Klassen-Typ
    String objectClassName = clazz.getName(); 
    XmlElement elem = new XmlElement(null, name);
    // Erzeuge den Ziel-Elementinhalt
    if (null != obj) {
      // Primitive names occur when clazz is a getter's primitive return type. All of these are
      // written as their toString() text.
      if (objectClassName.startsWith("java.lang.") || objectClassName.startsWith("java.math.") || objectClassName.equals("int") || objectClassName.equals("boolean") || objectClassName.equals("byte") || objectClassName.equals("char") || objectClassName.equals("double") || objectClassName.equals("float") || objectClassName.equals("long") || objectClassName.equals("short")) 
      {
    	// Primitive-Object
        String objStr = obj.toString();
        elem.appendText(new XmlTextNode(objStr, true));
      } else if (objectClassName.equals("java.util.Date")) {
        String javaVersionString = System.getProperty("java.version");
        int javaVersion = 4;
        // Only the third character of java.version is parsed, e.g. "1.8.0" gives 8. If parsing
        // fails, javaVersion stays 4 and the branch with the time-zone pattern is taken.
        if (javaVersionString != null) { try { javaVersion = Integer.parseInt(javaVersionString.substring(2,3)); } catch (Exception e2) { } }
        SimpleDateFormat formater = null;
        if (javaVersion>3) formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        else formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formatedDate = formater.format(obj);
        if (javaVersion <4) formatedDate = formatedDate.concat("+02:00");
        else formatedDate = formatedDate.substring(0, formatedDate.length()-2) + ":" + formatedDate.substring(formatedDate.length()-2);
        elem.appendText(new XmlTextNode(formatedDate, true));
      } else if (objectClassName.startsWith("[")) {
        // Realisiere den Array-Fall        
        String typeCode = objectClassName;
        // byte[] is written as one Base64 text node instead of one child per byte; fromXmlElement
        // decodes the same form.
        if (objectClassName.equals("[B")) { 
          // Spezialfall für Byte-Arrays. Diese werden mit Base64 codiert
          byte[] byte_array = (byte[])obj;
          String s = null;
          try {
            s = new String(Base64Codec.encode(byte_array, false), "ISO-8859-1");
          } catch (UnsupportedEncodingException e) {
            // Laut J2SE-Spec ist dieser Name bekannt
            throw new SecPkiException("Encoding ISO-1 is unknown");
          }
          elem.appendText(new XmlTextNode(s, true));
        } else {
          Class contentTyp;
          if (objectClassName.equals("[I"))        contentTyp = int.class;
          else if (objectClassName.equals("[Z"))   contentTyp = boolean.class;
          else {
            if (objectClassName.startsWith("[[")) {
              // Mehrdimensionales Array
              typeCode = objectClassName.substring(1);
            } else {
              // "[Ljava.lang.String;" becomes "java.lang.String". For nested arrays only the outer
              // "[" is stripped, e.g. "[[I" becomes "[I", which Class.forName accepts.
              typeCode = objectClassName.substring(2, objectClassName.length()-1);
            }
            try {
              contentTyp = Class.forName(typeCode);
            } catch (Exception ex) { 
              throw new SecPkiException("Array class " + typeCode + " not found for SOAP: " + ex);
            }            
          }
          int arrLen = Array.getLength(obj);
          for(int i = 0; i < arrLen; i++) {
            // Each entry becomes a child named after the array plus "Elem", e.g. "valuesElem". A
            // null entry gives an empty child, so the array length is kept.
            XmlElement arrElem = toXmlElement(contentTyp, Array.get(obj, i), name + "Elem");
            elem.appendElement(arrElem);          
          }  
        }
      }
      else if (objectClassName.equals("java.util.Vector"))     throw new SecPkiException("Vector not supported in SOAP request, because the type of the elements is unknown. Use an array instead.");
      else if (objectClassName.equals("java.util.Hashtable"))  throw new SecPkiException("Hashtable not supported in SOAP request, because the type of the elements is unknown. Use an array instead.");
      else if (clazz.isEnum()) {
        // Written by name(), which matches Enum.valueOf on the reading side.
        elem.appendText(new XmlTextNode(((Enum)obj).name()));
      } else {
        // Bei der Ermittlung der defAttributes kann eine Meldung geloggt werden.
        String[] defAttributes = SoapSerializer.getSoapAttributes(clazz);
        // Serialisiere jedes Get-Element und füge es an den Ergebnis-Baum an.
        Method[] allMethods = clazz.getMethods();
        for(int j = 0; j < allMethods.length; j++) {
          Method meth = allMethods[j];
          String methName = meth.getName();
          int methNamePrefixLength = 0;
          if (methName.startsWith("get"))      { methNamePrefixLength = 3; }
          else if (methName.startsWith("is")) { methNamePrefixLength = 2; }
          if (methNamePrefixLength > 0) {
        	boolean serializeGetter = true;
            // Annotation EncodeInXml auswerten
            Annotation annotation = meth.getAnnotation(EncodeInXml.class);
            if(annotation != null){        
        	  // A false annotation excludes the getter even if it is in defAttributes. A true one
        	  // does not bypass the checks below.
        	  serializeGetter = (((EncodeInXml)annotation).value());
            }
            if (!serializeGetter) continue;
            
            // Überspringe alle disqualifizierten Methoden.
            if (!isSerializableGetter(methName, defAttributes)) continue;
            // Nur parameterlose Methoden markieren eine Eigenschaft.
            Class[] parmateterClasses = meth.getParameterTypes();
            // Getters that take parameters are not properties and are skipped.
            if (0 == parmateterClasses.length) {
              Object getRet = null;
              try {
            	getRet = meth.invoke(obj, (Object[]) null);
              } catch (Exception ex) { 
            	Logger.logException(ex);
                throw new SecPkiException("Could not encode value of " + clazz + "." + methName + " for SOAP: " + ex); 
              }
              // Null values get no element at all, so on the reading side the matching setter is
              // never called and the field keeps its constructor default.
              if (null == getRet) continue;
              try {
            	// Der Elementname ist der Methodenname ohne Prefix; der erste Buchstabe wird je nach isBigCased
            	// in Gross- oder Kleinschreibung gebracht, sofern er nicht bereits passt
            	String elemName = methName.substring(methNamePrefixLength); // Länge des Prefixes abschneiden 
            	if (isBigCased){
            	  // Examples: getfooBar becomes "FooBar" when big-cased, and isActive becomes
            	  // "active" when not.
            	  if(Character.getType(elemName.charAt(0)) != 1){ // != UPPERCASE_LETTER
                    elemName = elemName.substring(0,1).toUpperCase() + elemName.substring(1);
                  }
            	} else {
            	  if(Character.getType(elemName.charAt(0)) != 2){ // != LOWERCASE_LETTER
                    elemName = elemName.substring(0,1).toLowerCase() + elemName.substring(1);
                  }
            	}
            	// Recursion uses the declared return type, not getRet's runtime class, so getters
            	// that exist only on a subclass are not written. It also goes through
            	// toXmlElement, so isBigCased affects only this object's own properties, not
            	// nested ones.
            	XmlElement xmlGetRet = toXmlElement(meth.getReturnType(), getRet, elemName);
                elem.appendElement(xmlGetRet);              
                xmlGetRet = null; // GC
              } catch (SecPkiException e) {
                Logger.logException(e);
                throw new SecPkiException("Could not encode value of " + clazz + "." + methName + " for SOAP: " + e.getMessage());
              }
            }
          }
        }        
        objectClassName = null; // GC
        defAttributes = null; // GC
      }
    }
    return elem;
  } // toXmlElement
  
  // ---------------------------------------------------------------------------------------------------

  // Prüft, ob eine Get-Methode für die Serialisierung zugelassen ist.
  // Parameter 'getterName' ist der Name der Get-Methode.
  // Parameter 'defAttributes' ist null oder das Array der Attributnamen der Klasse.
  public static boolean isSerializableGetter(String getterName, String[] defAttributes) { 
    // Prüfe ob das Objekt ein Welroren-Pseudo-Datenbankobjekt ist
    if (null != defAttributes) {
      // Für Welroren-Pseudo-Datenbankobjekte gelten nur die Getter der defAttributes als gültig.
      int attributeCount = defAttributes.length;
      boolean found = false;
      for(int j = 0; j < attributeCount; j++) {
        // The match ignores case and accepts both prefixes, e.g. attribute "name" matches getName,
        // getNAME and isName. For business objects blockedGetterNames is not consulted.
        if (getterName.equalsIgnoreCase("get" + defAttributes[j]) || getterName.equalsIgnoreCase("is" + defAttributes[j])) {
          found = true;
          break;
        }
      }
      if (!found) return false;      
      // Falls es ein Pseudo-Datenbankobjekt ist, gibt es keine weiteren Ausschlusskriterien
      return true;
    } else {     
      // Prüfe ob der Getter in der Sperrliste steht und überspringe ihn.
      int fakeEntryCount = (null == blockedGetterNames) ? 0 : blockedGetterNames.length;
      for(int j = 0; j < fakeEntryCount; j++) {
        // Unlike the defAttributes match, this comparison is exact and case-sensitive.
        if (getterName.equals(blockedGetterNames[j])) return false;
      }
      // Alle anderen Getter werden verarbeitet.      
      return true;      
    }
  } // isSerializableGetter
  
  // ---------------------------------------------------------------------------------------------------

  // XML -> Java
  // Wirft SecPkiException, falls das Objekt sich nicht korrekt deserialisieren läßt.  
  public static Serializable fromXmlElement(Class clazz, XmlElement elem) throws SecPkiException {  
    // Klassenattribute
    String clName = clazz.getName();
    String clDataStr = elem.getCharacterData();

    Serializable instance = null;    
    if (clName.startsWith("java.lang.") || clName.startsWith("java.math.")) {
      // Primitive-Object -> Instanz erzeugen
      Constructor con = null;
      try {
        // The constructor lookup comes before the null check, so a class without a String
        // constructor fails even when the element has no data.
        con = clazz.getConstructor(new Class[] { String.class });
        // Empty character data turns into a null property, not an empty object.
        if (null == clDataStr) return null;
        instance = (Serializable)con.newInstance(new Object[] { clDataStr });
      } catch (Exception e) {
        Logger.logException(e);
        throw new SecPkiException("Constructor of primitive " + clName + " failed: " + e);
      }           
      con = null;
      if (null == instance) 
        throw new SecPkiException("Null instance created of request object of " + clName);
    } else if (clName.startsWith("[")) {
      if (clName.equals("[B")) {
        // Spezialfall für Byte-Arrays. Die werden in Base 64 codiert
        if (clDataStr != null) {
          instance = Base64Codec.decode(clDataStr);
        } else instance = null;
      } else {
        Class contentTyp;        
        if (clName.equals("[I"))        contentTyp = int.class;
        else if (clName.equals("[Z"))   contentTyp = boolean.class;
        else { 
          String typeCode;
          if (clName.startsWith("[[")) {
            // Mehrdimensionales Array
            typeCode = clName.substring(1);
          } else {
            typeCode = clName.substring(2, clName.length()-1);
          }
          try {
            contentTyp = Class.forName(typeCode);
          } catch (Exception ex) { 
            throw new SecPkiException("Array class " + typeCode + " not found for SOAP: " + ex);
          }            
        }
        // All child elements are taken regardless of their name, and their document order becomes
        // the array index.
        XmlElement[] arrElems = elem.findElements(null, null);
        int arrSize = ((null == arrElems) ? 0 : arrElems.length);
        Object obj = Array.newInstance(contentTyp, arrSize);
        // Elements of int[] and boolean[] are read as Integer and Boolean, because the
        // String-constructor path needs a wrapper class; Array.set unwraps them into the primitive
        // array.
        Class elemTyp = (contentTyp == int.class) ? Integer.class : ((contentTyp == boolean.class) ? Boolean.class : contentTyp);
        for(int i = 0; i < arrSize; i++) {
          Array.set(obj, i, fromXmlElement(elemTyp, arrElems[i]));
        }
        instance = (Serializable)obj;
      }      
    } // clName.startsWith("[")
    else if (clName.equals("java.util.Vector"))     throw new SecPkiException("Vector not supported in SOAP request, because the type of the elements is unknown. Use an array instead.");        
    else if (clName.equals("java.util.Date")) {
      try {
        instance = parseXmlDate(clDataStr);
      } catch(ParseException e) {
        throw new SecPkiException(e.getMessage());
      }
    } else if (clazz.isEnum())
        instance = Enum.valueOf(clazz, clDataStr);
    else {
      // Verarbeitung mit Bean-Konvention
      // Konstruktor suchen und aufrufen
      try {
        // Bean classes need a public no-argument constructor.
        Constructor con = clazz.getConstructor((Class[]) null);
        instance = (Serializable)con.newInstance((Object[]) null);
        con = null;
      } catch (Exception e) {
        Logger.logException(e);
        throw new SecPkiException("Constructor of " + clName + " failed for SOAP: " + e);
      }      
      // Benutzerdefinierte Verarbeitung
      Method[] allMethods = clazz.getMethods();      
      for(int j = 0; j < allMethods.length; j++) {
        // Bestimme Methoden-Objekt und Methoden-Name
        Method meth = allMethods[j];
        String methName = meth.getName();
        if (methName.startsWith("set")) {
          // Setter-Methode gefunden -> Wert ermitteln und Methode aufrufen
          XmlElement propertyElem = null;
          try {
            // The element name is the setter name without "set", e.g. setStatusCode looks for
            // "StatusCode". This matches the big-cased names that toXmlElement writes.
            propertyElem = elem.getElement(null, methName.substring(3));
          } catch (Exception e) {
            throw new SecPkiException("Could not get XML child of " + clName);
          }         
          if (null == propertyElem) {
            // These two fallbacks are tried only when the current element name is missing.
            if (methName.equalsIgnoreCase("setStatusCode")) {
              // Abwärtskompatibilität: alter Elementname "ErrorMessageStatus"
              try {
                propertyElem = elem.getElement(null, "ErrorMessageStatus");
                if (null != propertyElem) Logger.logTrace("Convert ErrorMessageStatus from old request object to StatusCode.");
              } catch (Exception e) {
                Logger.logDefault("No XML children 'StatusCode' or 'ErrorMessageStatus' could be found for " + clName);
              }
            } else if (methName.equalsIgnoreCase("setStatusMsg")) {
              // Abwärtskompatibilität: alter Elementname "ErrorMessage"
              try {
                propertyElem = elem.getElement(null, "ErrorMessage");
                if (null != propertyElem) Logger.logTrace("Convert ErrorMessage from old request object to StatusMsg.");
              } catch (Exception e) {
                Logger.logDefault("No XML children 'StatusMsg' or 'ErrorMessage' could be found for " + clName);
              }
            }
          } 
          if (null != propertyElem) {
            // Parameter ermitteln. Es wird erwartet, dass die Methode genau ein Parameter hat.
            Class[] setPropClasses = meth.getParameterTypes();
            if (1 != setPropClasses.length) {
              throw new SecPkiException("Set-method " + methName + " of " + clName + " has " + setPropClasses.length + " parameters.");
            }
            String argClassName = setPropClasses[0].getName();
            Class argClass0 = setPropClasses[0];
            // Only boolean, int and long are mapped to their wrapper types here.
            if (argClassName.equals("boolean"))  argClass0 = Boolean.class;
            else if (argClassName.equals("int")) argClass0 = Integer.class;
            else if (argClassName.equals("long")) argClass0 = Long.class;

            // Wert deserialisieren und in das Objekt setzen
            Serializable methParm = fromXmlElement(argClass0, propertyElem);
            // Methode aufrufen
            try {
              meth.invoke(instance, new Object[] { methParm });
            } catch (Exception e) {
              // Fehler beim Setzen werden nur geloggt.
              Logger.logDefault("Could not decode value of " + clazz + "." + methName + " for SOAP: " + e + ", " + methParm);
              Logger.logException(e);
            }            
          }
        } // set method selected   
      } // for
    }
    return instance;
  } // fromXmlElement
  
  // ---------------------------------------------------------------------------------------------------

  // Gibt null zurück, wenn in null ist.
  // Wirft IOException, wenn die übergebene Struktur verletzt wird
  public static Object gzipDeserialize(InputStream in) throws IOException {
    Object ret = null;
    if (null != in) {
      ObjectInputStream obj = new ObjectInputStream(new GZIPInputStream(in));
      try {
        ret = obj.readObject();
      } catch (ClassNotFoundException ex) { 
        Logger.logDefault("" + ex);
        throw new IOException("" + ex);
      }
    }
    return ret;
  }
  
  // ================================================================================================ 

  // Hilfsfunktion, die einen XML-time-String in ein Java-Date parsen kann
  // msec sind optional
  // throws ParseException, wenn der Zeitstring nicht geparst werden kann.
  public static Date parseXmlDate(String timeStr) throws java.text.ParseException {
    // Doppelpunkt in der Zeitzone entfernen, e.g. 2008-12-10T17:22:30+02:00 -> 2008-12-10T17:22:30+0200
    if(timeStr.charAt(timeStr.length()-3) == ':' ) timeStr = timeStr.substring(0, timeStr.length()-3) + timeStr.substring(timeStr.length()-2);
    
    SimpleDateFormat parser;
    int msec = timeStr.indexOf('.');
    // Any '.' selects the pattern with exactly three millisecond digits, e.g.
    // "2008-12-10T17:22:30.123+0200".
    if(msec > 0) parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"); 
    else         parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");  
    try {
      return parser.parse(timeStr);
    } catch (java.text.ParseException ex) {
      // The parser's own message and position are replaced; the offset is always 0.
      throw new java.text.ParseException("Invalid XML date: " + timeStr, 0);
    }    
  }
  
} // ---------------------------------------------------------------------------------------------------
