/*
 * Holds an XML document as a DOM tree; openDocument parses a stream with the JDK's default
 * DocumentBuilder and turns parser-configuration failures into SAXException, returning the tree
 * rather than storing it.
 */
package xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

// XMLファイルを読み込んでDOMで持つクラス
public class XMLContainer {
	
	protected Document document;
	
	/* ストリームをJDKのDOMパーサで読み込む */
	Document openDocument(InputStream in) throws SAXException, IOException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch(ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}
}
