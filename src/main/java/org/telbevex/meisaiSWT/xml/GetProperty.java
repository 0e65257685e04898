/*
 * Reads settings from engine.xml and book.xml in the directory returned by handler.handler(5),
 * parsing the file again on each call. getDbEngine and getBook pick one engine or table element by
 * zero-based position. They copy three child texts into static arrays shared by all instances, so
 * each call overwrites and returns the same array. getBooks walks every table element and returns
 * five parallel lists. Parse and I/O failures are printed and swallowed.
 */
package org.telbevex.meisaiSWT.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.telbevex.meisaiSWT.adapter.LocationHandler;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/***************************
 * gets xml property
 * 
 *
 */
public class GetProperty {
	/**
	 * Slots hold usr, driver and pwd in that order; because the array is static, a result a caller
	 * already holds changes on the next call from any instance.
	 */
	public static String[] engineProperties = new String[3];
	/**
	 * getBook fills slots 0 to 2 with tablename, dbname and dbtype.
	 */
	public static String[] bookProperties = new String[4];
	private LocationHandler handler = new LocationHandler();
	
	public String[] getDbEngine(int index) {
	    try {
	    
		File engineFile = new File(handler.handler(5) + "/engine.xml");
		
		DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		
		// パースする
		Document engineDoc = builder.parse(engineFile);
		
		NodeList eNode = engineDoc.getDocumentElement().getElementsByTagName(
				"engine");
		
		// index is zero-based over all engine elements in document order; when it is out of range,
		// item returns null and the next line throws an uncaught NullPointerException.
		Element engine = (Element) eNode.item(index);
		// Each value is the text of the first matching descendant; an empty element has no first
		// child and throws NullPointerException.
		engineProperties[0] = engine.getElementsByTagName("usr").item(0).
			getFirstChild().getNodeValue();
		engineProperties[1] = engine.getElementsByTagName("driver").item(0).
			getFirstChild().getNodeValue();
		engineProperties[2] = engine.getElementsByTagName("pwd").item(0).
			getFirstChild().getNodeValue();
		
		}catch(DOMException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// After a caught failure the array still holds the values from the previous call, or nulls
		// on the first call.
		return engineProperties;
	}
	
	public String[] getBook(int index) {
	    try {
	    
		File bookFile = new File(handler.handler(5) + "/book.xml");

		DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();

		// パースする
		Document bookDoc = builder.parse(bookFile);

		NodeList bNode = bookDoc.getDocumentElement().getElementsByTagName(
				"table");
		
		// Same rules as getDbEngine: a zero-based index over table elements, and an out-of-range
		// index ends in a NullPointerException.
		Element book = (Element) bNode.item(index);
		bookProperties[0] = book.getElementsByTagName("tablename").item(0).
			getFirstChild().getNodeValue();
		bookProperties[1] = book.getElementsByTagName("dbname").item(0).
			getFirstChild().getNodeValue();
		bookProperties[2] = book.getElementsByTagName("dbtype").item(0).
			getFirstChild().getNodeValue();
		
		}catch(DOMException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return bookProperties;
	}
	
	/**
	 * The result lists are in the order bookname, agent, remark, update, dbname, and entry i of
	 * each belongs to the i-th table, so with two tables each list has two entries. A parse or I/O
	 * failure yields five empty lists.
	 */
	public ArrayList getBooks() {
		ArrayList arrayBookName = new ArrayList();
		ArrayList arrayAgent = new ArrayList();
		ArrayList arrayRemark = new ArrayList();
		ArrayList arrayUpdate = new ArrayList();
		ArrayList arrayDbName = new ArrayList();
		ArrayList arrayBooks = new ArrayList();	
		try {
		    
			File bookFile = new File(handler.handler(5) + "/book.xml");
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			
			// パースする
			Document bookDoc = builder.parse(bookFile);
			
			NodeList bNode = bookDoc.getDocumentElement().getElementsByTagName(
					"table");
			
			for(int i=0; i<bNode.getLength(); i++){
				Element book = (Element) bNode.item(i);
				arrayBookName.add(book.getElementsByTagName("bookname").item(0).
						getFirstChild().getNodeValue());
				arrayAgent.add(book.getElementsByTagName("agent").item(0).
						getFirstChild().getNodeValue());
				arrayRemark.add(book.getElementsByTagName("remark").item(0).
						getFirstChild().getNodeValue());
				arrayUpdate.add(book.getElementsByTagName("update").item(0).
						getFirstChild().getNodeValue());
				arrayDbName.add(book.getElementsByTagName("dbname").item(0).
						getFirstChild().getNodeValue());
			}

		}catch(DOMException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		arrayBookName.trimToSize();
		arrayAgent.trimToSize();
		arrayRemark.trimToSize();
		arrayUpdate.trimToSize();
		arrayDbName.trimToSize();

		arrayBooks.add(arrayBookName);
		arrayBooks.add(arrayAgent);
		arrayBooks.add(arrayRemark);
		arrayBooks.add(arrayUpdate);
		arrayBooks.add(arrayDbName);
		arrayBooks.trimToSize();
		return arrayBooks;
	}
}
