/*
 * Wraps a single message count, given through the constructor.
 */
package com.jalranor.yueke.bean;

public class ChatMessageNumBean {

	public ChatMessageNumBean(int messageNum){

		this.messageNum = messageNum;
	}
	/**
	 * 消息个数
	 */
	public int messageNum;
}
