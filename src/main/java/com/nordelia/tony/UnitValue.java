/*
 * Parses numbers that carry an SI prefix letter and formats values as prefixed numbers or
 * clock-style durations. Subclasses supply notifyChange, whose value getLabel shows with four
 * decimals, and may override isAccepted, which matches consults after scaling; with the default
 * isAccepted every text is rejected. The static helpers take their decimal count from a
 * resolution.
 */
package com.nordelia.tony;

abstract class UnitValue extends TextParameter {
	private String format = "%.4f";
	
	private UnitValue(String label, Runnable r) {
		super(label, null);
	}
	
	public UnitValue(String label) {
		this(label, null);
	}
	
	public abstract double notifyChange();
	
	@Override
	public final String getLabel() {
		double value = notifyChange();
		return String.format(format, value);
	}
	
	public boolean isAccepted(double value) {
		return false;
	}

	/**
	 * Commas become dots and a trailing prefix letter scales the number, so "4,7K" gives 4.7 times
	 * 1e3, 4700; a lone letter such as "m" is not a prefix and fails to parse.
	 */
	@Override
	public final boolean matches(String text) {
		double value;
		double scale = 0;
		try {
			text = text.trim();
			text = text.replace(',', '.');
			if (text.length() > 1) {
				char unit = text.charAt(text.length() - 1);
				if ("TGMKmunp".indexOf(unit) >= 0) {
					if (unit == 'T')
						scale = 1e12;
					else if (unit == 'G')
						scale = 1e9;
					else if (unit == 'M')
						scale = 1e6;
					else if (unit == 'K')
						scale = 1e3;
					else if (unit == 'm')
						scale = 1e-3;
					else if (unit == 'u')
						scale = 1e-6;
					else if (unit == 'n')
						scale = 1e-9;
					else if (unit == 'p')
						scale = 1e-12;

					text = text.substring(0, text.length() - 1);
				}
			}
			value = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return false;
		}

		if (scale != 0)
			// Handle numerical units (M, K, etc...)
			value *= scale;

		if (isAccepted(value))
			return true;

		return false;
	}

	
	/**
	 * Outside 1e-12 to 1e15 the %e form is used; otherwise the value and the resolution are
	 * divided by one prefix scale, so 4700 at resolution 10 becomes 4.7 at 0.01 and prints
	 * "4.70K".
	 */
	public static String formatSi(double value, double resolution) {

		if(value == 0)
			return "0";
		
		char unit = 0;
		double absValue = Math.abs(value);
		
		// non SI units
		if (absValue < 1.0 && resolution >= 0.001) {
			// The 1.001 factor keeps an exact power of ten from flooring one step too low;
			// resolution 0.01 gives log10(0.01001) ≈ -1.9996, floor -2, so 2 decimals. A
			// resolution of 1 or more gives none.
			int decimals = Math.max(0, -(int)((Math.floor(Math.log10(resolution*1.001)))));
			String format = String.format("%%.%df", decimals);
			return String.format(format, value);
		}
		
		double scale = 1.0;
		// default format
		String format = "%e";
		if (absValue > 1.0e15 || absValue < 1.0e-12)
			return String.format(format, value);

		// select scale and unit
		if (absValue > 999.9e9) { scale = 1e12; unit = 'T'; }
		else if (absValue > 999.9e6) { scale = 1e9; unit = 'G'; }
		else if (absValue > 999.9e3) { scale = 1e6; unit = 'M'; }
		else if (absValue > 999.9) { scale = 1e3; unit = 'K'; }
		else if (absValue < 1e-9) { scale = 1e-12; unit = 'p'; }
		else if (absValue < 1e-6) { scale = 1e-9; unit = 'n'; }
		else if (absValue < 1e-3) { scale = 1e-6; unit = 'u'; }
		
		value /= scale;
		resolution /= scale;
		
		StringBuilder sb = new StringBuilder();
		// A scaled resolution of 1 or more truncates to an integer: 4700 at resolution 1000 prints
		// "4K".
		if (resolution >= 1) {
			format = "%d";
			sb.append(String.format(format, (int)value));
		}
		else {
			int decimals = -(int)((Math.floor(Math.log10(resolution*1.001))));
			format = String.format("%%.%df", decimals);
			sb.append(String.format(format, value));
		}

		if (unit != 0)
			sb.append(unit);
		return sb.toString();
	}

	/**
	 * Hours and minutes show only when nonzero, and the fraction is appended only for a resolution
	 * under 1: 3725.5 at 0.1 gives "1:02:05.5", while a coarser resolution truncates the seconds.
	 */
	public static String formatDuration(double time, double resolution) {
		boolean negative = time < 0;
		if (negative)
			time = -time;
		// Rounding to the resolution first carries a fraction such as 0.996 at 0.01 into the
		// seconds, so 1.996 gives 2.00.
		if (resolution < 1.0)
			time = Math.round(time / resolution) * resolution;
		
		// The 1e-6 nudge keeps a rounded 1.9999999 from truncating to 1.
		int totalSeconds = (int)(time + 1e-6);
		double fraction = time - totalSeconds;
		int seconds = totalSeconds % 60;
		int totalMinutes = totalSeconds / 60;
		int minutes = totalMinutes % 60;
		int hour = totalMinutes / 60;

		StringBuilder sb = new StringBuilder();
		if(negative)
			sb.append("-");
		if(hour > 0) {
			sb.append(String.format("%d:%02d:%02d", hour, minutes, seconds));
		}
		else if(minutes > 0) {
			sb.append(String.format("%d:%02d", minutes, seconds));
		}
		else {
			sb.append(String.format("%d", seconds));
		}
		
		if(resolution < 1.0) {
			int decimals = -(int)((Math.floor(Math.log10(resolution*1.001))));
			String format = String.format("%%.%df", decimals);
			// A fraction a hair below zero formats as "-0.00"; stripping leading minus and zero
			// characters leaves ".00", and 0.5 becomes ".5".
			String secondString = String.format(format, fraction);
			// remove leading 0s or minus signs...
			while(secondString.length() > 0 && (secondString.charAt(0) == '0' || secondString.charAt(0) == '-'))
				secondString = secondString.substring(1);
			sb.append(secondString);
		}

		return sb.toString();
	}
}
