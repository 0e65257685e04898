/*
 * Fetches the non-deleted detail row whose BANGOU matches the given number and copies it into a
 * 17-slot string array. Columns 2 to 15 go to slots 0 to 13. Boolean columns 16 and 17 become "0"
 * for true and "1" for false in slots 14 and 15. Column 18 goes to slot 16. When several rows
 * match, the last one wins; when none match, every slot stays null.
 */
package org.telbevex.meisaiSWT.action;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.telbevex.meisaiSWT.sql.Connector;

/**
 * 番号で明細を検索し、入力済みの項目を返すクラスです。
 */

public class CallInputedItem {
    
    private PreparedStatement ps;
    private Connection con;
    private ResultSet rs;

   public String[] callInputedItem(String bangou){

       String[] str = new String[17];
       
       try {
          ResultSet rsMeisai = inquireMeisai(bangou);

          while(rsMeisai.next()){
             str[0] = rsMeisai.getString(2);
             str[1] = rsMeisai.getString(3);
             str[2] = rsMeisai.getString(4);
             str[3] = rsMeisai.getString(5);
             str[4] = rsMeisai.getString(6);
             str[5] = rsMeisai.getString(7);
             str[6] = rsMeisai.getString(8);
             str[7] = rsMeisai.getString(9);
             str[8] = rsMeisai.getString(10);
             str[9] = rsMeisai.getString(11);
             str[10] = rsMeisai.getString(12);
             str[11] = rsMeisai.getString(13);
             str[12] = rsMeisai.getString(14);
             str[13] = rsMeisai.getString(15);

             // Inverted mapping: a true value in column 16 stores "0", a false value stores "1".
             if(rsMeisai.getBoolean(16) == true) {
                str[14]="0";
             } else {
                str[14]="1";
             }
             if(rsMeisai.getBoolean(17) == true) {
                str[15]="0";
             } else {
                str[15]="1";
             }             
             
             str[16] = rsMeisai.getString(18);
                          
          }
          // The finally block still runs after this return and closes the statement.
          return str;
       } catch (java.sql.SQLException se) {
          System.out.println("SQLステートメントの構文エラーです。：CallInputedItem");
          se.printStackTrace();
       } catch (Exception e) {
          System.out.println("その他のエラーです。：CallInputedItem");
          e.printStackTrace();
       } finally {
          try {
             // ps is the field set by inquireMeisai. Closing a JDBC statement also closes its open
             // result set.
             if(ps != null) ps.close();
          } catch (SQLException se) {
             se.printStackTrace();
          }
       }
       // After an exception, null is returned instead of a partly filled array.
       return null;
       
    }
       
    
    private ResultSet inquireMeisai(String bangou) throws SQLException, Exception {
       
         rs = null;
         // The table name comes from Connector and is joined into the SQL. The number is bound as
         // a parameter, and rows flagged DEL are excluded.
         String select = new StringBuffer("SELECT * FROM ").append(Connector.meisaiTableName).append(" WHERE BANGOU =?").append(" AND DEL =false;").toString();
         // If no connection is open, prepareStatement throws a NullPointerException; the generic
         // handler catches it, and the caller gets null.
         con = Connector.con;
         ps = con.prepareStatement(select);
         ps.setString(1, bangou);
         rs = ps.executeQuery();
       
       return rs;
    }
    
}
