/*
 * Five ranks, each with an order number, a damage multiplier rising from 1.0 to 1.1, and a string
 * resource id, or -1 for RNO.
 */
package com.dalmevia.google.lordofmagic;

public enum RankType{
	
	RNO(0,1f,-1), R1(1,1.03f,R.string.r_disciple), R2(2,1.05f,R.string.r_adept), R3(3,1.08f,R.string.r_wizzard), R4(4,1.1f,R.string.r_archimage);
	public int num;
	public float dmgMultipl;
	public int rDescr;
	
	private RankType(int num, float dmgMultipl, int rDescr) {
		this.num = num;
		this.dmgMultipl = dmgMultipl;
		this.rDescr = rDescr;
	}
}
