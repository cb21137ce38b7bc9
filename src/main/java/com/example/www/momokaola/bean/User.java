/*
 * Login data: a session token and the account's type.
 */
package com.example.www.momokaola.bean;

public class User {
    public String token;
    /**
     * "0" visitor, "1" signed-in account.
     */
    public String type;
}
