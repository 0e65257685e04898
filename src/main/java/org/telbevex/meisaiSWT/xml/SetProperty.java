/*
 * Edits book.xml in the directory returned by handler.handler(5). Each public method parses the
 * whole file, changes the DOM and hands it to writeOut, which rewrites the file from it. setBook
 * refreshes the update text of the current book from a database query. setNewBook appends a table
 * element describing a connection, and dropBook removes one by position. Checked errors are
 * printed rather than thrown.
 */
package org.telbevex.meisaiSWT.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.telbevex.meisaiSWT.action.sql.GetBookList;
import org.telbevex.meisaiSWT.adapter.LocationHandler;
import org.telbevex.meisaiSWT.sql.Connector;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**********************
 * set/write xml property
 *
 */
public class SetProperty {
	private LocationHandler handler = new LocationHandler();
	
	public void setBook(){
		try{
			File bookFile = new File(handler.handler(5) + "/book.xml");
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
			.newDocumentBuilder();
	
			// パースする
			Document bookDoc = builder.parse(bookFile);
	
			NodeList bNode = bookDoc.getDocumentElement().getElementsByTagName(
					"table");
			
			for(int i=0; i<bNode.getLength(); i++){
				Element book = (Element)bNode.item(i);
				
				// Ids are compared as strings and are one above Connector.bookId, so bookId 0
				// selects the table with id "1".
				if(book.getAttribute("id").equals(Integer.toString(Connector.bookId+1))){			
					GetBookList gbl = new GetBookList();
					try {
						ResultSet rs = gbl.inquireBook();
						String rsStr = null;
						// Only the last row's eighth column is kept; with no rows rsStr stays
						// null.
						while(rs.next()){
							rsStr = rs.getString(8);
						}
						// Closing the statement also closes its result set.
						rs.getStatement().close();

						Element timeStamp = (Element) book.getElementsByTagName("update").item(0);
						// The update element must already have a child node, since that node is
						// replaced in place.
						timeStamp.replaceChild(bookDoc.createTextNode(rsStr), timeStamp.getFirstChild());
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				writeOut(bookDoc);				
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
	}
	
	public int setNewBook(Connection con, String[] info, Timestamp ts){
		try{
			File bookFile = new File(handler.handler(5) + "/book.xml");
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
	
			// パースする
			Document bookDoc = builder.parse(bookFile);
	
			NodeList bNode = bookDoc.getDocumentElement().getElementsByTagName(
					"table");
			
			int lastBookId = 0;
			
			// New ids run one past the last table's id, not the largest: a last id of 4 gives 5,
			// and a file with no tables gives 1.
			if(bNode.getLength()>=1){
				Element book = (Element) bNode.item(bNode.getLength()-1);
				lastBookId = Integer.parseInt(book.getAttribute("id"));
			}
			
			Element newElement = bookDoc.createElement("table");
			
			Attr id = bookDoc.createAttribute("id");
			id.setNodeValue(Integer.toString(lastBookId+1));
			
			Element tablename = bookDoc.createElement("tablename");
			tablename.appendChild(bookDoc.createTextNode("meisai"));
			
			Element dbname = bookDoc.createElement("dbname");
			dbname.appendChild(bookDoc.createTextNode(con.getMetaData().getURL()));
			
			Element dbtype = bookDoc.createElement("dbtype");
			dbtype.appendChild(bookDoc.createTextNode(con.getMetaData().getDatabaseProductName()));

			Element bookname = bookDoc.createElement("bookname");
			// info must have at least six entries; indices 3, 0 and 5 fill bookname, agent and
			// remark.
			bookname.appendChild(bookDoc.createTextNode(info[3]));

			Element agent = bookDoc.createElement("agent");
			agent.appendChild(bookDoc.createTextNode(info[0]));
			
			Element remark = bookDoc.createElement("remark");
			remark.appendChild(bookDoc.createTextNode(info[5]));
			
			Element update = bookDoc.createElement("update");
			update.appendChild(bookDoc.createTextNode(ts.toString()));
			
			// GetProperty finds these children by tag name, so their order here does not affect
			// reading.
			newElement.getAttributes().setNamedItem(id);
			newElement.appendChild(tablename);
			newElement.appendChild(dbname);
			newElement.appendChild(dbtype);
			newElement.appendChild(bookname);
			newElement.appendChild(agent);
			newElement.appendChild(remark);
			newElement.appendChild(update);
			
			// The document's first child is taken as the parent, which is the root element only
			// when nothing such as a comment comes before it in book.xml.
			bookDoc.getFirstChild().appendChild(newElement);

			writeOut(bookDoc);		
			// bNode is a live DOM list, so this count already includes the appended table: three
			// tables before gives 4. Any caught failure returns 0 instead.
			return bNode.getLength();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * deleteIndex is zero-based over table elements in document order; the table must be a direct
	 * child of the root, or removeChild throws an uncaught DOMException.
	 */
	public void dropBook(int deleteIndex){
		try{
			File bookFile = new File(handler.handler(5) + "/book.xml");
			
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
			.newDocumentBuilder();
	
			// パースする
			Document bookDoc = builder.parse(bookFile);
	
			NodeList bNode = bookDoc.getDocumentElement().getElementsByTagName(
					"table");
			
			Element book = (Element) bNode.item(deleteIndex);

			bookDoc.getDocumentElement().removeChild(book);
			writeOut(bookDoc);		
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Replaces all of book.xml with bookDoc. FileNotFoundException and a failed close are
	 * IOExceptions, so the callers' IOException handlers take them.
	 */
	private void writeOut(Document bookDoc) 
			throws TransformerFactoryConfigurationError, IOException {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		FileOutputStream out = null;

		// Transformerを取得する
		try {
			Transformer tFormer = tFactory.newTransformer();

			// 改行を行う
			tFormer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Opening the stream truncates book.xml at once, so the file is only complete after
			// transform below finishes.
			out = new FileOutputStream(handler.handler(5) + "/book.xml");
			StreamResult sResult = new StreamResult(out);

			// 変換を実行する
			tFormer.transform(new DOMSource(bookDoc), sResult);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when the transform throws.
			if(out != null) out.close();
		}
		
	}
}
