package com.qq.mid;

public final class R {

	private R() {
	}

	public static final class string {
		/** 0x7f0e0031 */
		public static final int app_name = 0x7f0e0031;

		private string() {
		}
	}

}
