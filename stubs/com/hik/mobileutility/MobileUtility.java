package com.hik.mobileutility;

/**
 * Stand-in for the password strength library: 0 (risky) when shorter than 8 characters or
 * holding the user name, else 1, 2 or 3 for one, two, three or more character classes.
 */
public final class MobileUtility {

	private static MobileUtility instance = null;

	private MobileUtility() {
	}

	public static synchronized MobileUtility getInstance() {
		if (instance == null) {
			instance = new MobileUtility();
		}
		return instance;
	}

	public int checkPasswordLevel(String password, String userName) {
		if (password == null || password.length() < 8
				|| (userName != null && userName.length() > 0 && password.toLowerCase().contains(userName.toLowerCase()))) {
			return 0;
		}
		boolean lower = false, upper = false, digit = false, other = false;
		for (char c : password.toCharArray()) {
			if (Character.isLowerCase(c)) lower = true;
			else if (Character.isUpperCase(c)) upper = true;
			else if (Character.isDigit(c)) digit = true;
			else other = true;
		}
		int classes = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
		return Math.min(classes, 3);
	}
}
