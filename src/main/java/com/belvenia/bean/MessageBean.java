/*
 * Plain holder for a message's title and content text.
 */
package com.belvenia.bean;

public class MessageBean {
	public String title;
	public String content;
}
