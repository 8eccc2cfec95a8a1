/*
 * Registers a WebP reader with ImageIO. The constructor declares the format names, the webp
 * suffix, the image/webp MIME type, ImageInputStream input, the paired writer SPI, and one native
 * metadata format for both stream and image metadata. canDecodeInput checks the 12-byte RIFF/WEBP
 * header without moving the stream, so ImageIO can go on to probe other readers.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public final class WebPImageReaderSpi extends ImageReaderSpi
{	public WebPImageReaderSpi()
	{	super("Independent WebP", "0.1.0",
			new String[]{"webp", "WebP", "WEBP"},
			new String[]{"webp"},
			new String[]{"image/webp"},
			WebPImageReader.class.getName(),
			new Class<?>[]{ ImageInputStream.class },
			new String[]{ WebpImageWriterSpi.class.getName() },
			true,
			"com_independentwebp_1.0",
			WebPMetadataFormat.class.getName(),
			null,
			null,
			true,
			"com_independentwebp_1.0",
			WebPMetadataFormat.class.getName(),
			null,
			null);
	}

	@Override
	public final boolean canDecodeInput(Object input) throws IOException
	{	if (!(input instanceof ImageInputStream)) return false;
		final ImageInputStream iis = (ImageInputStream)input;
		final long pos = iis.getStreamPosition();
		final int bit = iis.getBitOffset();
		try
		{	// Read exactly 12 bytes handling partial reads
			final byte[] h = new byte[12];
			int off = 0;
			// A single read may return fewer bytes than requested, so the loop keeps reading. A
			// stream shorter than 12 bytes makes the method return false.
			while (off < 12)
			{	final int n = iis.read(h, off, 12 - off);
				if (n <= 0) break;
				off += n;
			}
			if (off != 12) return false;
			// "RIFF" 0..3 and "WEBP" 8..11
			return h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F' &&
				h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P';
		}
		finally
		{	iis.seek(pos);
			iis.setBitOffset(bit);
		}
	}

	@Override
	public final ImageReader createReaderInstance(Object extension) { return new WebPImageReader(this); }

	@Override
	public final String getDescription(Locale locale) { return "Independent Java WebP reader (VP8 and VP8L)"; }
}
