/*
 * Builds a new database name from "sjp" and today's string, then adds a "(n)" suffix until no .db
 * file in the handler.handler(2) directory uses it.
 */
package org.telbevex.meisaiSWT.xml;

import java.io.File;

import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.adapter.LocationHandler;

/**********************
 * naming new database
 *
 */

public class NamingNewDb {
	private LocationHandler handler = new LocationHandler();
	
	public String namingNewDb (){
		String name = null;
		GetToday gt = new GetToday();
		name = "sjp" + gt.getToday().substring(5).replace("-","");
		return checkName(name);
	}
	
	private String checkName(String name){
		File dir = new File(handler.handler(2));
		String[] fileList = dir.list();
		// Each clash bumps the suffix and rescans from the start: if name is taken it tries
		// name(2), if name(2) is taken it tries name(3), until a free name is returned.
		for(int i=0; i<fileList.length; i++){
			if(fileList[i].startsWith(name + ".") &&
					fileList[i].endsWith(".db")){
				if(name.endsWith(")")){
					// bump the number inside the trailing "(n)"
					int open = name.lastIndexOf("(");
					int suffix = Integer.parseInt(name.substring(
							open+1, name.length()-1));
					name = name.substring(0, open) + "(" + (suffix+1) + ")";
				}else{
					name += "(2)";
				}
				return checkName(name);
			}
		}
		return name;
	}
}
