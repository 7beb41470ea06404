// Stand-in for the OpenFeint SDK's dashboard: there is no service, so it opens nothing.
package com.openfeint.api.ui;

public class Dashboard {
	public static void open() {
	}
}
