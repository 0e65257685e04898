/*
 * Holds one ledger row as strings, plus two flags, for BookLabelProvider to show as columns 0 to
 * 19. Every field starts empty or false. Seven setters handle the same way: income, expense,
 * balance1, notDepo, deposit, refund and balance2. Each keeps an empty value unchanged and passes
 * any other value through AddComma.addComma, so their getters return the converted text rather
 * than what was set. The other setters store the value as given.
 */
package org.telbevex.meisaiSWT.view;

import org.telbevex.meisaiSWT.adapter.AddComma;

public class BookItem {

    /**
     * Every string field defaults to an empty string, so a getter returns null only if a setter
     * was given null.
     */
    private String	date1 = "";
    private String	number = "";
    private String	name1 = "";
    private String	kind = "";
    private String	start = "";
    private String	adjust = "";
    private String	income = "";
    private String	expense = "";
    private String	balance1 = "";
    private String	notDepo = "";
    private String	deposit = "";
    private String	refund = "";
    private String	balance2 = "";
    private String	date2 = "";
    private String	name2 = "";
    private String	way = "";
    private String	frequence = "";
    /**
     * Shown in column 17 as a circle mark when true and a dash when false; instant is handled the
     * same way in column 18.
     */
    private boolean	transfer = false;
    private boolean	instant = false;
    private String	remark = "";

    public String getDate1() {
		return date1;
	}
	public void setDate1(String value) {
		date1 = value;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String value) {
		number = value;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String value) {
		name1 = value;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String value) {
		kind = value;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String value) {
		start = value;
	}
	public String getAdjust() {
		return adjust;
	}
	public void setAdjust(String value) {
		adjust = value;
	}
	public String getIncome() {
		return income;
	}

	/**
	 * value must not be null, because equals is called on it. An empty string skips AddComma, so a
	 * blank cell stays blank; any other text is stored as addComma returns it.
	 */
	public void setIncome(String value) {
		if(value.equals("")) income = value;
		else {
			AddComma ac = new AddComma();
			income = ac.addComma(value);
		}
	}
	public String getExpense() {
		return expense;
	}
	/**
	 * Same rule as setIncome: an empty value is stored unchanged and anything else goes through
	 * AddComma.addComma.
	 */
	public void setExpense(String value) {
		if(value.equals("")) {
			expense = value;
			System.out.println(1);
		}else {
			AddComma ac = new AddComma();
			expense = ac.addComma(value);
		}
	}
	public String getBalance1() {
		return balance1;
	}
	/**
	 * Shown in column 8; like the other converting setters, it needs a non-null value.
	 */
	public void setBalance1(String value) {
		if(value.equals("")) balance1 = value;
		else {
			AddComma ac = new AddComma();
			balance1 = ac.addComma(value);
		}
	}
	public String getNotDepo() {
		return notDepo;
	}

	public void setNotDepo(String value) {
		if(value.equals("")) notDepo = value;
		else {
			AddComma ac = new AddComma();
			notDepo = ac.addComma(value);
		}
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String value) {
		if(value.equals("")) deposit = value;
		else {
			AddComma ac = new AddComma();
			deposit = ac.addComma(value);
		}
	}
	public String getRefund() {
		return refund;
	}
	public void setRefund(String value) {
		if(value.equals("")) refund = value;
		else {
			AddComma ac = new AddComma();
			refund = ac.addComma(value);
		}
	}
	public String getBalance2() {
		return balance2;
	}
	public void setBalance2(String value) {
		if(value.equals("")) balance2 = value;
		else {
			AddComma ac = new AddComma();
			balance2 = ac.addComma(value);
		}
	}
	public String getDate2() {
		return date2;
	}
	public void setDate2(String value) {
		date2 = value;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String value) {
		name2 = value;
	}
	public String getWay() {
		return way;
	}
	public void setWay(String value) {
		way = value;
	}
	public String getFrequence() {
		return frequence;
	}
	public void setFrequence(String value) {
		frequence = value;
	}
	public boolean getTransfer() {
		return transfer;
	}
	public void setTransfer(boolean value) {
		transfer = value;
	}
	public boolean getInstant() {
		return instant;
	}
	public void setInstant(boolean value) {
		instant = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String value) {
		remark = value;
	}
}
