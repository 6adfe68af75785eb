/*
 * Extends AuthSession with a user's profile fields and a set of token fields. Each of these is a
 * string that starts empty rather than null. Callers read and write the public fields directly
 * because the accessors are private. The nickname field is private as well, so it is reached only
 * inside this class.
 */
package org.syroto.mobile.android.openid.model;

public final class UserAttributes extends AuthSession{
    public String name = "";
    public String email = "";
    public String phone = "";
    public String address = "";
    public String city = "";
    public String country = "";

    /**
     * Token data of an access-token answer.
     */
    public String accessToken = "";
    /**
     * Expiry is kept as text, and nothing here parses it into a time.
     */
    public String expire = "";
    public String tokenType = "";
    public String smCookie = "";
    public String xPi = "";
    public String xQav = "";
    private String nickname="";

    private String getName(){
        return name;
    }
    private void setName(String name){
        this.name=name;
    }
    private String getEmail(){
        return email;
    }
    private void setEmail(String email){
        this.email=email;
    }
    private String getPhone(){
        return phone;
    }
    private void setPhone(String phone){
        this.phone=phone;
    }
    private String getAddress(){
        return address;
    }
    private void setAddress(String address){
        this.address=address;
    }
    private String getCity(){
        return city;
    }
    private void setCity(String city){
        this.city=city;
    }
    private String getCountry(){
        return country;
    }
    private void setCountry(String country){
        this.country=country;
    }
    private String getNickname(){
        return nickname;
    }
    private void setNickname(String nickname){
        this.nickname=nickname;
    }
}
