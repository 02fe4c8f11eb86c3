/*
 * Holds one claim record as three strings for the case closing date, the payout amount and the
 * loss date. Implementing Serializable lets it go through Java serialization.
 */
package brilerix.callon.bean;

import java.io.Serializable;

/**
 * 车险续保理赔信息
 */
public class Claim implements Serializable{

	private String endCaseTime;//结案日期
	private String lossFee;//赔款金额
	private String lossTime;//出险日期

	public String getEndCaseTime() {
		return endCaseTime;
	}

	public void setEndCaseTime(String endCaseTime) {
		this.endCaseTime = endCaseTime;
	}

	public String getLossFee() {
		return lossFee;
	}

	public void setLossFee(String lossFee) {
		this.lossFee = lossFee;
	}

	public String getLossTime() {
		return lossTime;
	}

	public void setLossTime(String lossTime) {
		this.lossTime = lossTime;
	}

}
