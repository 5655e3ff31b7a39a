/*
 * Empty program entry point; main ignores its arguments and returns.
 */
package com.zalveto;

public class Snippet {

	public static void main(String[] args) {

	}

}
