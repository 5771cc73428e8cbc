package org.cocos2dx.lib;

public final class R
{
	public static final class string {
		public static final int done = 2131689564;
		public static final int go = 2131689567;
		public static final int next = 2131689570;
		public static final int search = 2131689578;
		public static final int send = 2131689580;
	};
}
