/*
 * Keeps samples addressed by absolute tick in a power-of-2 array whose slot 0 holds tick
 * bufferStart; getSample, setSample and copySamples subtract bufferStart to find a slot. advance
 * moves the visible window [startIndex, endIndex), sliding data down or growing the array, and
 * resetRange starts over with zeros. The methods that touch the buffer after construction are
 * synchronized on the series.
 */
package com.nordelia.pitch;

// Series backed by a sliding buffer of samples
public abstract class BufferedSeries extends TickSeries implements Series {	
	// Current buffer size, kept a power of 2
	private int capacity = 1024;
	
	// Sample data
	private double[] buffer = new double[capacity];
	
	// Tick number of buffer start
	private long bufferStart = 0;
	
	protected BufferedSeries() {
		endIndex = startIndex = 0;
		
		for (int i = 0; i < capacity; ++i)
			buffer[i] = 0;
	}
	
	protected final synchronized void resetRange(long start, long end) {
		// Expand buffer if needed
		if (capacity < end - start) {
			while (capacity < end - start)
				capacity <<= 1;
			
			buffer = new double[capacity];
		}
		
		bufferStart = start;
		startIndex = start;
		endIndex = end;
		
		for (int i = 0; i < capacity; ++i)
			buffer[i] = 0;
	}
	
	public final synchronized void advance(long start, long end) {
		// Shift buffer if sliding window is half off
		if (end - bufferStart >= capacity) {
			// Slides only when the new start lies inside the current data and more than half a
			// buffer past bufferStart. Example: capacity 1024, bufferStart 0, window [0, 1050)
			// advanced to [600, 1100): 450 samples move from slot 600 down to slot 0, and
			// bufferStart becomes 600.
			if (start < endIndex && start - bufferStart > capacity / 2) {
				int delta = (int) (start - bufferStart);
				for (int i = 0; i < endIndex - start; ++i)
					buffer[i] = buffer[i + delta];
				
				for (int i = (int) (endIndex - start); i < buffer.length; ++i)
					buffer[i] = 0;
				
				bufferStart += delta;
			}
			
			// Expand buffer limit if needed
			if (capacity < end - bufferStart) {
				while (capacity < end - bufferStart)
					capacity <<= 1;
				
				double[] newBuffer = new double[capacity];
				for (int i = 0; i < buffer.length; ++i)
					newBuffer[i] = buffer[i];
				
				for (int i = buffer.length; i < capacity; ++i)
					newBuffer[i] = 0;
				
				buffer = newBuffer;
			}
		}
		
		startIndex = start;
		endIndex = end;
		
		// An empty window re-anchors the buffer at its start, so later writes begin again at slot
		// 0.
		if (startIndex == endIndex)
			bufferStart = startIndex;
	}

	@Override
	public final synchronized double getSample(long index) {
		if (index < startIndex || index >= endIndex)
			return -1;
		
		return buffer[(int)(index - bufferStart)];
	}
	
	public final synchronized void setSample(long index, double value) {
		if (index >= endIndex)
			advance(startIndex, index + 1);
		
		buffer[(int)(index - bufferStart)] = value;
	}
	
	@Override
	public final synchronized int copySamples(double[] y, long firstTick, int n) {
		long first = Math.max(firstTick, startIndex);
		int count = Math.min(n, (int)(endIndex - first));
		
		// Nothing available to copy
		if (count <= 0)
			return 0;
		
		System.arraycopy(buffer, (int)(first - bufferStart), y, 0, count);
		return count;
	}
}
