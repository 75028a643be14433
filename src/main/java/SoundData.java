/**
 * Holds one sound's bytes with a numeric format code; mimeType maps codes 1, 2 and 3 to MIDI, WAV
 * and AMR types, logging and returning null otherwise.
 */
final class SoundData {
	public int format, position, length;
	public byte[] data;
	public SoundData(final int format, final byte[] data) {
		this.format = format;
		position = 0;
		length = 0;
		this.data = data;
	}
	public final String mimeType() {
		switch (format) {
			case 0x0001:
				return "audio/midi";
			case 0x0002:
				return "audio/x-wav";
			case 0x0003:
				return "audio/amr";
		}
		// for unknown file formats...
		GameCanvas.debugLog += "Unknown file format " + format + " for file.";
		return null;
	}
}
