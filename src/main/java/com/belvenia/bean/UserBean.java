/*
 * Plain holder for a user's name and password strings.
 */
package com.belvenia.bean;

public class UserBean {
	public String Name;
	public String Pass;
}
