/*
 * Builds a one-page blank PDF whose page size comes from the rectangle's width and height, then
 * round-trips it through serialization. The pages node, catalog, content stream, resources, page
 * and info dictionaries are built in turn and registered with the document. The page's Parent
 * reuses the reference that registering the pages node produced. A trailer ties the catalog and
 * info together, and the written bytes are parsed back into a fresh PdfDocument.
 */
package welroren.secsignersigg;

import java.awt.Rectangle;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PdfDocumentBuilder {
	
	public static PdfDocument buildBlankPdf(Rectangle dim) throws ParseException, IOException {
		
		PdfDocument pdf = new PdfDocument();
		
		// The same media box array is shared by the pages node and the page.
		ValueArray mediaBox = new ValueArray();
		mediaBox.addItem(new PdfNumber(0));
		mediaBox.addItem(new PdfNumber(0));
		mediaBox.addItem(new PdfNumber(dim.width));
		mediaBox.addItem(new PdfNumber(dim.height));
		
		ValueArray kids = new ValueArray();
		
		PdfDictionary pages = new PdfDictionary(pdf);
		pages.put("Type", new PdfName("/Pages"));
		pages.put("MediaBox", mediaBox);
		pages.put("Kids", kids);
		// Count is 1 because exactly one page reference is added to Kids below.
		pages.put("Count", new PdfNumber(1));
		
		PdfDictionary catalog = new PdfDictionary(pdf);
		catalog.put("Type", new PdfName("/Catalog"));
		catalog.put("Pages", pdf.addObject(pages));
		
		PdfDictionary contents = new PdfDictionary(pdf);
		StringBuffer data = new StringBuffer();
		data.append("0.1 w\n");
		data.append("q 0 0 " + dim.width + " " + dim.height + " re W* n\n");
		data.append("Q\n");
		data.append("0.1 w\n");
		data.append("q 0 0 " + dim.width + " " + dim.height + " re W* n\n");
		data.append("Q\n");
		// The one-argument setData deflates the bytes, sets Filter to FlateDecode and writes
		// Length from the compressed size.
		contents.setData(data.toString().getBytes("UTF-8"));
		
		
		PdfDictionary resources = new PdfDictionary(pdf);
		resources.put("Font", new PdfDictionary(pdf));
		ValueArray procSet = new ValueArray();
		procSet.addItem(new PdfName("/PDF"));
		procSet.addItem(new PdfName("/Text"));
		resources.put("ProcSet", procSet);
		
		PdfDictionary page = new PdfDictionary(pdf);
		page.put("Type", new PdfName("/Page"));
		page.put("MediaBox", mediaBox);
		page.put("Contents", pdf.addObject(contents));
		page.put("Resources", pdf.addObject(resources));
		// This reuses the indirect reference returned when the pages node was added for the
		// catalog, so it must come after that put.
		page.put("Parent", catalog.get("Pages"));
		
		// add page object as kid to the pages object
		kids.addItem(pdf.addObject(page));
		
		PdfDictionary info = new PdfDictionary(pdf);
		info.put("Creator", new PdfLiteralString("WelroRen PDFConverter"));
		info.put("Producer", new PdfLiteralString("WelroRen PDFConverter"));
		Date toda = new Date();
		String rfc822date = new SimpleDateFormat("yyyyMMddHHmmssZ").format(toda);
		// The offset from the Z pattern, e.g. +0100, is split so it ends as +01'00'.
		String timestamp = "D:" + rfc822date.substring(0, rfc822date.length() - 2) + "'"
				+ rfc822date.substring(rfc822date.length() - 2) + "'";
		info.put("CreationDate", new PdfLiteralString(timestamp));
		info.put("ModDate", new PdfLiteralString(timestamp));
		
		// Create trailer
		PdfDictionary trailer = new PdfDictionary(pdf);
		trailer.put("Root", pdf.addObject(catalog));
		trailer.put("Info", pdf.addObject(info));
		pdf.setTrailer(trailer);
		byte[] output = pdf.toBytes();
		// Re-parsing the serialized bytes yields a document in its read state rather than the one
		// built in memory.
		return new PdfDocument(output);
		
	}
	
}
