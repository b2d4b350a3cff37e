/*
 * A run of samples in a FileWavStream: length samples starting at fileIndex in the file and at
 * songIndex in the song. Segments are chained in song order through next, starting from the
 * owner's segments, and also through cutNext. toString notes which of the owner's list heads a
 * segment is.
 */
package com.nordelia.tony;

final class Segment {

	public Segment(FileWavStream owner, char type, int length, int fileIndex) {
		this.owner = owner;
		this.type = type;
		this.length = length;
		this.fileIndex = fileIndex;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder("Segment fileIndex=");
		b.append(fileIndex);
		b.append(" type=");
		b.append(type);
		b.append(" length=");
		b.append(length);
		b.append(" songIndex=");
		b.append(songIndex);
		b.append(" next=");
		if (next == null)
			b.append("null");
		else
			b.append(next.fileIndex);
		if (this == owner.segments)
			b.append(" firstSongSegment");
		if (this == owner.selection)
			b.append(" firstCutSegment");
		if (this == owner.freeList)
			b.append(" firstEmptySegment");
		return b.toString();
	}

	/**
	 * Keeps the first len samples here and moves the rest into a new segment of the given type,
	 * linked right after this one in both chains. For example, splitting a segment of length 100,
	 * fileIndex 500 and songIndex 2000 at 30 leaves 30 here. It creates a segment of 70 at
	 * fileIndex 530 and songIndex 2030.
	 */
	final Segment split(char type, int len) {
		Segment seg = new Segment(owner, type, length - len, fileIndex + len);
		length = len;
		seg.cutNext = cutNext;
		cutNext = seg;
		seg.next = next;
		next = seg;
		seg.songIndex = songIndex + len;
		return seg;
	}

	// Song index just past the end of this segment.
	final long songEnd() {
		return songIndex + length;
	}

	/**
	 * index is a song position; its offset from songIndex is cast to int before splitting.
	 */
	final Segment splitAt(char type, long index) {
		return split(type, (int) (index - songIndex));
	}

	// Returns null for the first song segment.
	final Segment previousInSong() {
		if (owner.segments == this)
			return null;
		for (Segment seg = owner.segments; seg != null; seg = seg.next) {
			if (seg.next == this)
				return seg;
		}
		throw new RuntimeException("WavStream$Segment.previousInSong: Segment not found");
	}

	public int length;
	public long songIndex;
	public int fileIndex;
	public Segment cutNext;
	public Segment next;
	public char type;
	FileWavStream owner;
}
