final class SoundData {
	public int format, position, length;
	public byte[] data;
	public SoundData(final int f, final byte[] d) {
		format = f;
		position = 0;
		length = 0;
		data = d;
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
