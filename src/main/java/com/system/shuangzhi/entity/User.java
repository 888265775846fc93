/*
 * Sender name with guest and supplier numbers for one user.
 */
package com.system.shuangzhi.entity;

public class User {
	public String sendername;
	public String guestno;
	public String supplierno;
}
