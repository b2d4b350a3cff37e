/*
 * Mutable complex number with allocation-free static arithmetic that writes into a caller-supplied
 * result object, plus static helpers for hex parsing, big-endian integer reads and normalized
 * string hashes.
 */
package com.nordelia.pitch;

import java.math.BigInteger;
import java.util.Locale;

public class Complex {

	private double re;
	private double im;

	/** Constructs a new Complex number.
	 */
	public Complex() {
		this.re = this.im = 0;
	}
	
	public Complex(double real, double imaginary) {
		set(real, imaginary);
	}

	public final double getRe() {
		return re;
	}

	public final double getIm() {
		return im;
	}

	public final double magnitude() {
		return Math.sqrt(re * re + im * im);
	}

	public final void set(double real, double imaginary) {
		re = real;
		im = imaginary;
	}

	// Static arithmetic operators

	public static void add(Complex a, Complex b, Complex result) {
		result.re = a.re + b.re;
		result.im = a.im + b.im;
	}

	public static void subtract(Complex a, Complex b, Complex result) {
		result.re = a.re - b.re;
		result.im = a.im - b.im;
	}

	public static void multiply(Complex a, Complex b, Complex result) {
		// The real part is held in a local first, so result may be the same object as a or b.
		double prod = a.re * b.re - a.im * b.im;
		result.im = a.re * b.im + a.im * b.re;
		result.re = prod;
	}

	public static void conjugate(Complex a, Complex result) {
		result.re = a.re;
		result.im = -a.im;
	}
	
	/* Utility functions */
	
	public static BigInteger parseHex(String hex) {
		try {
			hex = hex.replaceAll("\\s", "");	// Remove whitespace
			hex = hex.replaceAll("[Ll]", "1");	// Confused 1/l
			hex = hex.replaceAll("[Oo]", "0");	// Confused 0/O
			// Returns null when nothing is left after cleanup; text that is not valid hex also
			// gives null through the catch.
			if (hex.length() <= 0)
				return null;
			
			return new BigInteger(hex, 16 /*radix*/);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public static int readBigEndianInt(byte[] source, int from) {
		int result = 0;
		
		// Bytes outside the array count as 0, and only the first byte keeps its sign. Example:
		// {0x12, 0x34} read from 0 gives 0x12340000.
		if (from >= 0 && from < source.length)
			result = source[from];
		
		result <<= 8;
		if (from + 1 >= 0 && from + 1 < source.length)
			result |= source[from + 1] & 255;
		
		result <<= 8;
		if (from + 2 >= 0 && from + 2 < source.length)
			result |= source[from + 2] & 255;
		
		result <<= 8;
		if (from + 3 >= 0 && from + 3 < source.length)
			result |= source[from + 3] & 255;
		
		return result;
	}
	
	/**
	 * The four hashKey variants join the same parts in different orders, so each gives a different
	 * key for the same input.
	 */
	public static int hashKeyA(String first, String second, int number) {
		return hashNormalized(first + second + number);
	}
	
	public static int hashKeyB(String first, String second, int number) {
		return hashNormalized(second + number + first);
	}
	
	public static int hashKeyC(String first, String second, int number) {
		return hashNormalized(number + first + second);
	}
	
	public static int hashKeyD(String first, String second, int number) {
		return hashNormalized(first + number + second);
	}
	
	// Hash of the lower-cased text with everything but letters and digits removed
	private static int hashNormalized(String s) {
		s = s.toLowerCase(Locale.ENGLISH);
		int i = 0;
		// Removes non-alphanumeric characters in place, so "A-b 1" hashes as "ab1"; the final mask
		// keeps the result non-negative.
		while (i < s.length()) {
			if (Character.isLetterOrDigit(s.charAt(i)))
				++i;
			else
				s = s.substring(0, i) + s.substring(i + 1);
		}
		
		return s.hashCode() & 0x7FFFFFFF;
	}
}
