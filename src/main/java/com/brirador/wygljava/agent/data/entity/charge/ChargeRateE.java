/*
 * Collection rate figures: charged, paid and unpaid sums, with the rate.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeRateE implements Serializable {
	public double ChargeSum;
	public double PaidChargeSum;
	public double Rate;
	public double UnPaidChargeSum;
}
