/*
 * Orders BookItem rows for a JFace viewer by one column, ascending or descending. Callers pick the
 * column with setColumnIndex and the direction with setSortType, and the viewer then calls compare
 * for each pair of rows; setDefault returns both to processing date, ascending. Every column
 * except two is compared as text with String.compareTo. The transfer and real-time flag columns
 * are turned into 0 or 1 first. A key outside 0 to 19 makes every pair compare equal. The key and
 * direction are plain public fields, so one instance's settings apply to every compare call made
 * on it.
 */
package org.telbevex.meisaiSWT.adapter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.telbevex.meisaiSWT.view.BookItem;

/**
 * ソートアダプタ
 * 要素(BookItem)をソートする機能を提供する。
 */
public class Sorter extends ViewerSorter {
	
	/** 昇順 */
	public static final int SORT_TYPE_UP   = 1;
	
	/** 降順 */
    public static final int SORT_TYPE_DOWN = 2;
    
    /** ソートキー - 処理日 */
    public static final int SORT_BY_DATE1      = 0;
    /** ソートキー - 帳票番号 */
    public static final int SORT_BY_NUMBER     = 1;
    /** ソートキー - 勘定科目(相手勘定科目) */
    public static final int SORT_BY_NAME1      = 2;
    /** ソートキー - 種別 */
    public static final int SORT_BY_KIND       = 3;
    /** ソートキー - 適用 */
    public static final int SORT_BY_START      = 4;
    /** ソートキー - 調整 */
    public static final int SORT_BY_ADJUST     = 5;
    /** ソートキー - 収入 */
    public static final int SORT_BY_INCOME     = 6;
    /** ソートキー - 支出 */
    public static final int SORT_BY_EXPENSE    = 7;
    /** ソートキー - 残高 */
    public static final int SORT_BY_BALANCE1   = 8;
    /** ソートキー - 未入金 */
    public static final int SORT_BY_NOTDEPO    = 9;
    /** ソートキー - 入金 */
    public static final int SORT_BY_DEPOSIT    = 10;
    /** ソートキー - 返済 */
    public static final int SORT_BY_REFUND     = 11;
    /** ソートキー - 負債残高 */
    public static final int SORT_BY_BALANCE2   = 12;
    /** ソートキー - 取引日 */
    public static final int SORT_BY_DATE2      = 13;
    /** ソートキー - 勘定科目(対象勘定科目) */
    public static final int SORT_BY_NAME2      = 14;
    /** ソートキー - 内訳 */
    public static final int SORT_BY_WAY        = 15;
    /** ソートキー - 周期 */
    public static final int SORT_BY_FREQUENCE  = 16;
    /** ソートキー - 振替処理済み */
    public static final int SORT_BY_TRANSFER   = 17;
    /** ソートキー - りあるたいむ補正 */
    public static final int SORT_BY_INSTANT    = 18;
    /** ソートキー - 備考 */
    public static final int SORT_BY_REMARK     = 19;
    
    /** ソートキー(キーとなる値は上記SORT_BY_DATE～SORT_BY_REMARKを選択する) */
    public int sortKey_ = SORT_BY_DATE1;
    
    /** ソートタイプ(昇順or降順) */
    public int sortType_ = SORT_TYPE_UP;
    
    /**
     * ソート条件の初期化を行う
     */
    public void setDefault() {
    	// Resets to the same values the field initializers give, sorting by processing date,
    	// ascending.
    	sortKey_ = SORT_BY_DATE1;
    	sortType_ = SORT_TYPE_UP;
    }
    
    /**
     * ソートタイプ(昇順or降順)をセットする
     * @param sortType ソートタイプ
     */
    public void setSortType(int sortType) {
    	// The value is not checked, and compare treats any value other than SORT_TYPE_UP as
    	// descending.
    	sortType_ = sortType;
    }
    
    /**
     * ソートタイプ(昇順or降順)を取得する
     * @return ソートタイプ
     */
    public int getSortType() {
    	return sortType_;
    }
    
    /**
     * ソートキーをセットする
     * @param sortKey ソートキー
     */
    public void setColumnIndex(int sortKey) {
    	// The key is not range-checked; any value outside SORT_BY_DATE1 to SORT_BY_REMARK falls
    	// through every branch of compare, which then returns 0.
    	sortKey_ = sortKey;
    }
    
    /**
     * 2つのBookItem要素を比較する
     */
    public int compare(Viewer viewer, Object e1, Object e2) {
    	
        // Both elements must be BookItem instances, or the casts throw ClassCastException.
        BookItem result1 = (BookItem) e1;
        BookItem result2 = (BookItem) e2;
        String r1, r2;
        Integer i1, i2;
        
        // ソートキーに従う
        if (sortKey_ == SORT_BY_DATE1) {
            // Dates are compared as strings, so the order is chronological only when every value
            // uses the same fixed-width format; a null value from either row throws
            // NullPointerException.
            r1 = result1.getDate1();
            r2 = result2.getDate1();
            // Descending order negates the ascending result, so a pair that gives -3 ascending
            // gives 3 descending; equal values stay at 0 in both directions.
            if (sortType_ == SORT_TYPE_UP)
            	// DOWNのときは逆順にする
                return r1.compareTo(r2);
            else
                return r1.compareTo(r2) * (-1);        	
        }
        else if (sortKey_ == SORT_BY_NUMBER) {
            // This and the remaining text branches all follow the same pattern: read one getter
            // from each row, then compare the strings or negate the result.
            r1 = result1.getNumber();
            r2 = result2.getNumber();
            if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
            else
                return r1.compareTo(r2) * (-1);        	
        }        
        else if (sortKey_ == SORT_BY_NAME1) {
            r1 = result1.getName1();
            r2 = result2.getName1();
            if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
            else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_KIND) {
            r1 = result1.getKind();
            r2 = result2.getKind();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
            else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_START) {
            r1 = result1.getStart();
            r2 = result2.getStart();
	        if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
            else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_ADJUST) {
	        // Adjust
            r1 = result1.getAdjust();
            r2 = result2.getAdjust();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
	            return r1.compareTo(r2) * (-1);
	    }
	    else if (sortKey_ == SORT_BY_INCOME) {
            // Amounts are compared as text, character by character, so "10" orders before "9"
            // because '1' is less than '9'.
            r1 = result1.getIncome();
            r2 = result2.getIncome();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_EXPENSE) {
            r1 = result1.getExpense();
            r2 = result2.getExpense();
	        if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_BALANCE1) {
            r1 = result1.getBalance1();
            r2 = result2.getBalance1();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_NOTDEPO) {
            r1 = result1.getNotDepo();
            r2 = result2.getNotDepo();
	        if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
	        else
	            return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_DEPOSIT) {
            r1 = result1.getDeposit();
            r2 = result2.getDeposit();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
	            return r1.compareTo(r2) * (-1);
	    }
	    else if (sortKey_ == SORT_BY_REFUND) {
            r1 = result1.getRefund();
            r2 = result2.getRefund();
	        if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
	        else
	            return r1.compareTo(r2) * (-1);
	    }
	    else if (sortKey_ == SORT_BY_BALANCE2) {
            r1 = result1.getBalance2();
            r2 = result2.getBalance2();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_DATE2) {
            r1 = result1.getDate2();
            r2 = result2.getDate2();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_NAME2) {
            r1 = result1.getName2();
            r2 = result2.getName2();
	        if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
	        else
	            return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_WAY) {
            r1 = result1.getWay();
            r2 = result2.getWay();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_FREQUENCE) {
            r1 = result1.getFrequence();
            r2 = result2.getFrequence();
	        if(sortType_ == SORT_TYPE_UP)
                return r1.compareTo(r2);
	        else
                return r1.compareTo(r2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_TRANSFER) {
	    	// The flag is mapped to a number: true becomes 0 and false becomes 1. Ascending order
	    	// therefore puts transferred rows before untransferred ones; for example, true against
	    	// false gives 0.compareTo(1), which is -1.
	    	i1 = new Integer(0);
	    	i2 = new Integer(0);
	    	if ( !result1.getTransfer() )
	    		i1 = 1;
	    	if ( !result2.getTransfer() )
	    	    i2 = 1;
	        if(sortType_ == SORT_TYPE_UP)
                return i1.compareTo(i2);
	        else
                return i1.compareTo(i2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_INSTANT) {
	    	// Same mapping as the transfer column: rows whose flag is true get 0, so they sort
	    	// first when ascending.
	    	i1 = new Integer(0);
	    	i2 = new Integer(0);
	    	if ( !result1.getInstant() )
	    		i1 = 1;
	    	if ( !result2.getInstant() )
	    	    i2 = 1;
	        if(sortType_ == SORT_TYPE_UP)
                return i1.compareTo(i2);
	        else
                return i1.compareTo(i2) * (-1);        	
        }
	    else if (sortKey_ == SORT_BY_REMARK) {
	        r1 = result1.getRemark();
	        r2 = result2.getRemark();
		    if(sortType_ == SORT_TYPE_UP)
	            return r1.compareTo(r2);
		    else
	            return r1.compareTo(r2) * (-1);        	
        }
        
        // Reached only when sortKey_ matches none of the constants; returning 0 reports every pair
        // as equal.
        return 0;
    }
    
}
