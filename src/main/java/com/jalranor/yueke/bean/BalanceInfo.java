/*
 * Holds two balances: a wallet amount as a double and a second amount, useSenlinAmount, as a whole
 * int.
 */
package com.jalranor.yueke.bean;

public class BalanceInfo {
	/**
	 * 钱包余额
	 */
	public double useWalletAmount;

	/**
	 * Stored as an int, so fractional values cannot be represented, unlike useWalletAmount.
	 */
	public int useSenlinAmount;

	public void setUseSenlinAmount(int useSenlinAmount) {
		this.useSenlinAmount = useSenlinAmount;
	}

	public int getUseSenlinAmount() {
		return useSenlinAmount;
	}

	public void setUseWalletAmount(double useWalletAmount) {
		this.useWalletAmount = useWalletAmount;
	}

	public double getUseWalletAmount() {
		return useWalletAmount;
	}

}
