// Stand-in for the OpenFeint SDK's entry point: no service behind it; one local user, signed in only
// after login().
package com.openfeint.api;

import com.openfeint.api.resource.User;

public class OpenFeint {
	private static User currentUser;

	public static boolean isUserLoggedIn() {
		return currentUser != null;
	}

	public static void login() {
		if (currentUser == null) {
			currentUser = new User("Player");
		}
	}

	/** null until login(). */
	public static User getCurrentUser() {
		return currentUser;
	}
}
