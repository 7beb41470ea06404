// Stand-in for the OpenFeint SDK's user: just the name the game shows.
package com.openfeint.api.resource;

public class User {
	public String name;

	public User(String name) {
		this.name = name;
	}
}
