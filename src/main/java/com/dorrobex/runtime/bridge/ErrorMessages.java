/*
 * Builds the texts handed to ErrorHandler.
 */
package com.dorrobex.runtime.bridge;

/**
 * The texts that are reported.
 */
public class ErrorMessages {
	
	public static String fromMessage(String message) {
		return message;
	}
	
	public static String fromException(Exception e, String message) {
		// Appends the exception's toString, usually its class name and message, after one space.
		return message + " " + e;
	}
}
