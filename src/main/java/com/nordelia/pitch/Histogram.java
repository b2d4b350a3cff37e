/*
 * Clarity histogram over MIDI-note bins. create sizes it from the configured note range plus a
 * margin and the shared bin width, reusing the current histogram when nothing has changed. fill
 * asks the tracker for the clarity at each bin's frequency and remembers the strongest bin.
 */
package com.nordelia.pitch;

public final class Histogram extends SampledSeries {
	private double peak = -Double.MAX_VALUE;
	private double peakFreq = 0;
	
	private static double binWidth = 0.25;
	
	public static double getBinWidth() {
		return binWidth;
	}
	
	public static boolean setBinWidth(double value) {
		if (value < 0)
			return false;
		
		binWidth = value;
		return true;
	}
	
	private Histogram(int binCount) {
		allocate(binCount);
	}
	
	public Histogram(Histogram source) {
		super(source);
		setRange(0, 1000);
	}
	
	public static Histogram create(Histogram current) {
		double low = PitchSettings.getLowMidiNote() - PitchSettings.getNoteMargin();
		double high = PitchSettings.getHighMidiNote() + PitchSettings.getNoteMargin();
		// A span of 48 notes with width 0.25 gives 192 bins; any remainder rounds up to one more
		// bin.
		int binCount = (int) Math.ceil((high - low) / binWidth);
		
		Histogram result;
		// A histogram with the same bin count, start note and bin width is reused as is.
		if (current == null || binCount != current.getSampleCount() || low != current.getStart()
				|| binWidth != current.getStep()) {
			result = new Histogram(binCount);
			result.configure(binWidth, low);
			result.setRange(0, 1000);
		}
		else
			result = current;
		
		return result;
	}
	
	public final void fill(PitchTracker tracker) {	
		double[] samples = getSamples();
		double midiNote = getStart();
		// With no tracker, the samples and the peak are left as they were.
		if (tracker != null) {
			peak = -Double.MAX_VALUE;
			peakFreq = 0;
			for (int i = 0; i < getSampleCount(); ++i) {
				double freq = Pitch.midiToFreq(midiNote);
				double clarity = tracker.computeClarity(freq);
				samples[i] = clarity;
				
				// The strict comparison keeps the first bin of a tie as the peak.
				if (clarity > peak) {
					peak = clarity;
					peakFreq = freq;
				}
				
				midiNote += binWidth;
			}
		}
	}
	
	public final double getPeakFreq() {
		return peakFreq;
	}
}
