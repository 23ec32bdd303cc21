/*
 * Requests a precinct's payment-page settings and turns the returned record into a signed payment
 * address. getPayUrlConfig builds the request for one customer. getPayUrl joins the record's
 * fields into a query string, signs that string plus MD5Key with md5, and appends both to Url.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 电子缴费地址: 取小区的缴费页配置, 并拼出带签名的缴费地址; 返回的记录也以本类承载
 */
public class B_WY_PayInfoNew extends BBase {
	public String Url;
	public String PrecinctShortName;
	public long HouseID;
	public String HouseName;
	public String MD5Key;
	public long CustomerID;
	public String CustomerName;
	public String NWPartner;

	public HashMap<String, String> getPayUrlConfig(long customerId) {
		APICode = "8071";
		HashMap<String, String> data = super.getReqData();
		data.put("CustomerID", "" + customerId);
		return data;
	}

	/**
	 * Url?PrecinctShortName=..&HouseID=..&CustomerID=..&Partner=..&Sign=md5(参数串+MD5Key)
	 */
	public String getPayUrl(B_WY_PayInfoNew info) {
		// A null short name or partner becomes empty text, so the string never contains "null".
		String params = "PrecinctShortName=" + nz(info.PrecinctShortName) + "&HouseID=" + info.HouseID + "&CustomerID="
				+ info.CustomerID + "&Partner=" + nz(info.NWPartner);
		String sign = md5(params + nz(info.MD5Key));
		// A Url that already has a "?" gets the parameters after "&", otherwise after "?". Url
		// itself must not be null.
		return info.Url + (info.Url.contains("?") ? "&" : "?") + params + "&Sign=" + sign;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads the
			// leading zeros back. A digest starting with byte 0x00 therefore still yields 32 hex
			// characters. Any failure returns an empty sign instead.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
