/*
 * Carries the data for paying a cart with one payment instrument: the instrument code, the codes
 * of its security instruments, a numeric status with a message, an account number and card
 * details. Each getter and setter only reads or writes its field, with no checks or defaults.
 */
package sybevel.posteapp.paymentsengine.model;

import java.io.Serializable;
import java.util.List;

public class CartPayment implements Serializable {

	private String paymentInstrument;
	private List<String> securityInstruments;
	/**
	 * This is a primitive int, so an unset status reads as 0, while accountNumber is a Long and
	 * reads as null until set.
	 */
	private int status;
	private Long accountNumber;
	private String statusMsg;
	private String ppyNumber;
	private String ppyAlias;
	private String cardScheme;

	public String getPaymentInstrument() {
		return paymentInstrument;
	}

	public void setPaymentInstrument(String paymentInstrument) {
		this.paymentInstrument = paymentInstrument;
	}

	public List<String> getSecurityInstruments() {
		// Returns the stored list itself, so changes the caller makes to it also change this
		// object.
		return securityInstruments;
	}

	public void setSecurityInstruments(List<String> securityInstruments) {
		this.securityInstruments = securityInstruments;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(Long accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getPpyNumber() {
		return ppyNumber;
	}

	public void setPpyNumber(String ppyNumber) {
		this.ppyNumber = ppyNumber;
	}

	public String getPpyAlias() {
		return ppyAlias;
	}

	public void setPpyAlias(String ppyAlias) {
		this.ppyAlias = ppyAlias;
	}

	public String getCardScheme() {
		return cardScheme;
	}

	public void setCardScheme(String cardScheme) {
		this.cardScheme = cardScheme;
	}
}
