/*
 * Holds the details of one checklist step: name and surname, ibanPan, idPostal, front and rear
 * file names, type, an nfc value, contacts, a token, two disabled flags and two fee amounts. Every
 * field has a plain getter and setter that neither checks nor converts its value. name, surname,
 * ibanPan and idPostal are also public, so code can read or write them directly as well as through
 * the accessors. StepList keeps one instance of this class under its data field.
 */
package sybevel.posteapp.melvetor.e2e.model.response.checklistfield;

import java.io.Serializable;

public class Data implements Serializable {

    public String name;
    public String surname;
    public IbanPan ibanPan;
    public String idPostal;
    private String fileNameFront;
    private String fileNameRear;
    private Type type;
    /**
     * Typed as Object, so callers must check and cast whatever value it holds before using it.
     */
    private Object nfc;
    private Contacts contacts;
    private String token;
    /**
     * These boxed Booleans and the Integers below stay null until set, so unboxing them without a
     * null check throws NullPointerException.
     */
    private Boolean emailDisabled;
    private Boolean mobileDisabled;
    private Integer fee;
    private Integer recurringFee;

    /**
     * No args constructor for use in serialization
     */
    public Data() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public IbanPan getIbanPan() {
        return ibanPan;
    }

    public void setIbanPan(IbanPan ibanPan) {
        this.ibanPan = ibanPan;
    }

    public String getIdPostal() {
        return idPostal;
    }

    public void setIdPostal(String idPostal) {
        this.idPostal = idPostal;
    }

    public String getFileNameFront() {
        return fileNameFront;
    }

    public void setFileNameFront(String fileNameFront) {
        this.fileNameFront = fileNameFront;
    }

    public String getFileNameRear() {
        return fileNameRear;
    }

    public void setFileNameRear(String fileNameRear) {
        this.fileNameRear = fileNameRear;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Object getNfc() {
        return nfc;
    }

    public void setNfc(Object nfc) {
        this.nfc = nfc;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getEmailDisabled() {
        return emailDisabled;
    }

    public void setEmailDisabled(Boolean emailDisabled) {
        this.emailDisabled = emailDisabled;
    }

    public Boolean getMobileDisabled() {
        return mobileDisabled;
    }

    public void setMobileDisabled(Boolean mobileDisabled) {
        this.mobileDisabled = mobileDisabled;
    }

    public Integer getFee() {
        return fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public Integer getRecurringFee() {
        return recurringFee;
    }

    public void setRecurringFee(Integer recurringFee) {
        this.recurringFee = recurringFee;
    }

}
