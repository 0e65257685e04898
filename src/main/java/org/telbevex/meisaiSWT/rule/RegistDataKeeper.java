/*
 * Loads the names of registered agents from an AES-encrypted settings file into the shared static
 * list array. seeker is the entry point, and it proceeds only if the encrypted file exists. reader
 * then decrypts the file into a temporary plaintext file, reads that file back as Shift-JIS text,
 * deletes it, and keeps only the lines that end in ":registered". The list is never cleared, so
 * each further call to seeker appends the entries again.
 */
package org.telbevex.meisaiSWT.rule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.telbevex.meisaiSWT.adapter.LocationHandler;

public class RegistDataKeeper {
	
	/** AES 16bytes 128bits */
	private static byte[] secretKey = "PLACEHOLDER_KEY_".getBytes();

	/** 登録されているエージェント一覧<br>(設定保存フォルダから復号) */
	public static ArrayList array = new ArrayList();

	/** 書き込み可能フラグ */
	public static boolean writable = false;
	
	private static LocationHandler handler = new LocationHandler();
	/**
	 * Both paths come from the same handler.handler(5) call and are fixed once, when the class is
	 * loaded.
	 */
	private static final String enFile = handler.handler(5) + "/settings.ini";
	private static final String deFile = handler.handler(5) + "/settings.tmp";
	
	public static void seeker() {		

		File agentData = new File(enFile);
		
		// When the encrypted file is missing, array is left unchanged.
		if (agentData.exists()) {
			reader();
		}		
	}
	
	private static void reader() {
		
		// decrypt must run first, because readDecryptedTxt reads the temporary file that decrypt
		// writes.
		decrypt();
		String agentList = readDecryptedTxt();
		File tmpDecrypt = new File(deFile);
		// Removes the temporary plaintext file once its text is held in memory.
		tmpDecrypt.delete();
		separator(agentList);
		array.trimToSize();
	}
	
	private static void separator(String agentList) {
		
		Pattern p = Pattern.compile("\n");
		// Trailing empty strings are dropped, so a final blank line adds nothing.
		String[] agents = p.split(agentList);
		
		for (int i=0; i<agents.length; i++) {
			// For example, "A1:registered" adds "A1", while "B2:pending" is skipped.
			if (agents[i].endsWith(":registered"))
				array.add(agents[i].substring(0, agents[i].length()-":registered".length()));
		}	
	}
	
	private static String readDecryptedTxt() {
		
		String charset = "Shift-JIS";
		Reader reader = null;
		
		try {
			reader = new InputStreamReader(new FileInputStream(deFile), charset);
			BufferedReader br = new BufferedReader(reader);
			
			String row = "";
			String res = "";
			
			// readLine strips the "\n" or "\r\n" line endings, and each line is rejoined with
			// "\n", so a file holding "x\r\ny\r\n" becomes "x\ny\n" before the final newline is
			// removed.
			while ((row = br.readLine()) != null) {
				res += row + "\n";
			}
			
			// 何も復号できなかった場合(空のファイル)は空文字を返す
			String _res = res.endsWith("\n") ? res.substring(0, res.length()-1) : res;
			
			return _res;
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (reader != null) {
				try { reader.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}	
		
		// Reached after any read error, once its stack trace is printed.
		return null;
	}

	private static String decrypt() {
		
		SecretKeySpec sKey = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = null;
		
		try {
			// With PKCS5 padding, update holds back the last block, and doFinal releases it with
			// the padding removed; this is why the loop calls doFinal only at end of stream.
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sKey);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		
		try {
			byte[] ibuffer = new byte[512];
			byte[] obuffer = new byte[512];
			
			// FileOutputStream creates the temporary file or truncates an existing one.
			bin = new BufferedInputStream(new FileInputStream(enFile));
			bout = new BufferedOutputStream(new FileOutputStream(deFile));
			
			int readBytes;
			
			while (true) {
				
			    readBytes = bin.read(ibuffer);
			    
			    // A negative count means end of input, so the cipher's remaining output is written
			    // out before the method returns.
			    if (readBytes < 0) {
					try {
						int outputBytes = cipher.doFinal(obuffer, 0);
						bout.write(obuffer,0, outputBytes);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
					String _outtxt = new String(obuffer, "Shift-JIS");
					return _outtxt;
				}
			    
			    try {
					// A failure in one chunk is printed and the loop moves on to the next read.
					int outputBytes = cipher.update(ibuffer, 0, readBytes, obuffer, 0);
					bout.write(obuffer, 0, outputBytes);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();			
		}
		finally {
			if (bin != null) {
				try { bin.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
			if (bout != null) {
				try { bout.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}
		
		return null;
	}

}
