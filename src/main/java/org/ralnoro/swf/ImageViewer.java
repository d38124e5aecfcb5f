/*
 * Shows the bitmaps of a SWF file one at a time in a Swing window. After each image the parsing
 * thread is held until the user presses Next, closes the window or presses Ctrl+W.
 * process(AbstractTag) sends each tag to a type-specific handler. A JPEGTables tag leaves decoding
 * tables in readParamTable, and later DefineBits images are decoded with them. Lossless bitmaps
 * become images through small ImageProducer classes. JPEG2 and JPEG3 data are decoded with
 * ImageIO, and a JPEG3's inflated alpha channel is merged in through an ImageFilter. The sync
 * monitor and the closed flag link the Swing event thread to the parsing thread. init stores the
 * version that the JPEG paths read, so it belongs before the first tag.
 */
package org.ralnoro.swf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.jpeg.JPEGHuffmanTable;
import javax.imageio.plugins.jpeg.JPEGImageReadParam;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.stream.ImageInputStreamImpl;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.ralnoro.swf.parser.SWFHeader;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.PrototypicalTagFactory;
import org.ralnoro.swf.parser.tags.TagProcessor;
import org.ralnoro.swf.parser.tags.bitmap.DefineBits;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG2;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG3;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless2;
import org.ralnoro.swf.parser.tags.bitmap.JPEGTables;
import org.ralnoro.swf.parser.tags.control.End;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImageViewer extends PrototypicalTagFactory
		implements TagProcessor, ImageObserver {
	/**
	 * Paints the current image centred on a checkerboard, so transparent pixels stay visible; with
	 * no image it falls back to the default painting.
	 */
	protected static class Viewer extends JComponent {
		private static final long serialVersionUID = 1L;
		
		// square size
		private static final int RECT_SIZE = 15;
		
		// colors to paint the squares
		private static final Color[] BG_COLORS = {
			new Color(170, 170, 170), new Color(200, 200, 200)
		};
		
		/**
		 * Image on screen, or null before the first update or after a failed decode; imageUpdate
		 * compares against it so that only the shown image's size reaches the stats.
		 */
		private Image img;

		@Override
		public void paint(Graphics g) {
			if (img != null) {
				int w = img.getWidth(this), h = img.getHeight(this);
				// Clamping at 0 pins an image larger than the component to the top-left corner, so
				// it is clipped on the right and bottom rather than on all sides.
				int x1 = Math.max(0, (super.getWidth() - w) / 2);
				int y1 = Math.max(0, (super.getHeight() - h) / 2);
				int x2 = x1 + w, y2 = y1 + h;

				// checkerboard background
				for (int y = y1, lci = 0; y < y2; y += RECT_SIZE) {
					// Each row starts with the colour its parity selects (lci toggles per row), so
					// squares alternate both across and down; Math.min trims edge squares, e.g.
					// width 40 gives squares of 15, 15 and 10.
					for (int x = x1, ci = lci++ & 1; x < x2; x += RECT_SIZE) {
						g.setColor(BG_COLORS[ci++ & 1]);
						g.fillRect(x, y, Math.min(RECT_SIZE, x2 - x), Math.min(RECT_SIZE, y2 - y));
					}
				}
				// Passing the component as observer lets it repaint as an asynchronously produced
				// image arrives.
				g.drawImage(img, x1, y1, this);
			}
			else {
				super.paint(g);
			}
		}

		/**
		 * Called from the parsing thread inside the process handlers; repaint only schedules the
		 * painting.
		 */
		public void update(Image img) {
			this.img = img;
			super.repaint();
		}
	}

	protected static class StatsPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private final JLabel format = new JLabel(), size = new JLabel();
		private final JLabel id = new JLabel(), tagSize = new JLabel();
		
		public StatsPanel() {
			super.setLayout(new FlowLayout());
			super.add(new JLabel("Format:"));
			super.add(format);
			super.add(new JLabel("Size:"));
			super.add(size);
			super.add(new JLabel("Id:"));
			super.add(id);
			super.add(new JLabel("Tag size:"));
			super.add(tagSize);
		}
		
		/**
		 * The id is masked so values above 32767 show unsigned, e.g. short -1 becomes 65535; a
		 * negative uncompressedSize omits the "uncompressed" part, which the JPEG handlers rely on
		 * by passing -1.
		 */
		public void update(String format, int width, int height, short id, int tagSize,
				int uncompressedSize) {
			this.format.setText(format);
			update(width, height);
			this.id.setText(Integer.toString(id & 0xffff));
			this.tagSize.setText(String.format("%,d bytes%s", tagSize, uncompressedSize < 0 ? "" : String.format(", uncompressed: %,d bytes", uncompressedSize)));
		}

		/**
		 * Used on its own when an asynchronously produced image reports its dimensions after the
		 * other fields were set.
		 */
		public void update(int width, int height) {
			size.setText(String.format("%d x %d", width, height));
		}		
	}

	protected final JFrame frame = new JFrame();
	/**
	 * Monitor on which each image handler waits; Next, window closing and Ctrl+W all call
	 * notifyAll on it.
	 */
	protected final Object sync = new Object();
	protected final JButton next = new JButton("Next");
	protected final StatsPanel stats = new StatsPanel();
	protected final Viewer viewer = new Viewer();
	/**
	 * Tables from the latest JPEGTables tag, passed to every DefineBits decode; null until such a
	 * tag arrives, or when its data is empty or unreadable.
	 */
	protected JPEGImageReadParam readParamTable = null;
	protected byte version;
	/**
	 * Once true, process(AbstractTag) handles no more tags and returns false; set by closing the
	 * window, by Ctrl+W or by an interrupted wait.
	 */
	protected boolean closed = false;

	public ImageViewer() {
		this(false);
	}
	
	/**
	 * Builds and shows the window at once, so a display must be available when the object is
	 * created.
	 */
	protected ImageViewer(boolean cloneTags) {
		super(false, cloneTags);
		
		JPanel panel = new JPanel(new BorderLayout());
		frame.getRootPane().setContentPane(panel);
		// Enter presses Next.
		frame.getRootPane().setDefaultButton(next);
		// Closing does not dispose the frame; the listener only marks the viewer closed and wakes
		// the waiting thread, and close() disposes the frame.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setSize(800, 800);
		frame.setLocationByPlatform(true);
		
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The flag is set before notifying, so the woken handler returns and
				// process(AbstractTag) already sees it.
				closed = true;
				synchronized (sync) {
					sync.notifyAll();
				}
			}
		});
		
		// CTRL + W -> close
		JRootPane rootPane = frame.getRootPane();
		// A fresh object as action key cannot collide with keys that Swing itself installs.
		Object acMapKeyClose = new Object();
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK),
				acMapKeyClose);
		rootPane.getActionMap().put(acMapKeyClose,
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						closed = true;
						synchronized (sync) {
							sync.notifyAll();
						}
					}
				});
		
		// Only wakes the waiting thread and leaves closed untouched, so parsing moves on to the
		// next tag.
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				synchronized (sync) {
					sync.notifyAll();
				}
			}
		});

		stats.add(next);
		panel.add(stats, BorderLayout.NORTH);
		panel.add(viewer, BorderLayout.CENTER);
		
		frame.setVisible(true);
	}
	
	/**
	 * The version drives the erroneous-header check and the bitmap tag setup; the title reads e.g.
	 * "movie.swf, SWF 6, uncompressed".
	 */
	public void init(SWFHeader header, String input) {
		version = header.version;
		super.initBitmapTags(version);
		frame.setTitle(input + ", SWF " + header.version + ", " + (header.compressed ? "" : "un") + "compressed");
	}
	
	/**
	 * Disposes the window only; closed is left as it was.
	 */
	public void close() {
		frame.dispose();
	}

	/**
	 * When JPEG data starts with these four bytes in a pre-8 file, decoding begins right after
	 * them.
	 */
	private static final byte[] ERRONEUS_JPEG_HEADER = {
		(byte)0xff, (byte)0xd9, (byte)0xff, (byte)0xd8
	};

	/**
	 * Indexed by bitmapFormat; only the three formats that toImage accepts get names, and the
	 * other slots stay null.
	 */
	private static final String[] FORMAT_NAMES = new String[6];
	static {
		FORMAT_NAMES[DefineBitsLossless.BITMAP_8BIT_COLORMAPPED]="8 bit color-mapped";
		FORMAT_NAMES[DefineBitsLossless.BITMAP_15BIT_RGB]="15 bit";
		FORMAT_NAMES[DefineBitsLossless.BITMAP_24BIT_RGB]="24 bit";
	}
	
	/**
	 * When true, every image handler blocks on sync before returning.
	 */
	private static final boolean WAIT = true;

	/**
	 * Checks whether the JPEG data of a JPEGTables tag or a DefineBits tag
	 * starts with the erroneous header (ffd9ffd8); only for SWF versions before 8.
	 * @return true if the erroneus header was detected, otherwise false
	 */
	private static boolean startWithErroneusHeader(byte[] buf, byte version) {
		// For earlier versions buf must hold at least four bytes, because all four header bytes
		// are compared.
		if (version >= 8) return false;
		for (int i = 0; i < ERRONEUS_JPEG_HEADER.length; i++) {
			if (buf[i] != ERRONEUS_JPEG_HEADER[i])
				return false;
		}
		return true;
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width,
			int height) {
		// Only size reports for the image currently shown update the stats. Always true: false
		// while the image loads would abort its production when no other observer watches it.
		if (((infoflags & ImageObserver.WIDTH) != 0 || (infoflags & ImageObserver.HEIGHT) != 0) && img == viewer.img) {
			synchronized (sync) {
				stats.update(img.getWidth(this), img.getHeight(this));
			}
		}
		return true;
	}

	/**
	 * Replaces any earlier tables; a JPEGTables tag with empty data resets them to null.
	 */
	protected void process(JPEGTables t) {
		readParamTable = ImageViewer.toReadParam(version, t);
	}
	
	protected void process(DefineBitsLossless t) {
		// A DefineBitsLossless2 in 24-bit format is labelled "32 bit" because it carries alpha;
		// the uncompressed size adds the colour-table entry count for color-mapped data, e.g. 1000
		// pixel bytes and 256 entries give 1256.
		stats.update(t instanceof DefineBitsLossless2 && t.bitmapFormat == DefineBitsLossless.BITMAP_24BIT_RGB ? "32 bit" : FORMAT_NAMES[t.bitmapFormat],
				t.bitmapWidth, t.bitmapHeight, t.characterId, t.getLength(),
				t.mapData.data.length + (t.bitmapFormat == DefineBitsLossless.BITMAP_8BIT_COLORMAPPED ? ((DefineBitsLossless.ColorMapData)t.mapData).colorTableRGB.length : 0));

		// The viewer serves as the image factory, so pixels are produced lazily when the image is
		// first drawn or measured.
		viewer.update(toImage(t, viewer));
		// Holds the parsing thread until Next, closing or Ctrl+W notifies sync; an interrupt is
		// treated like closing.
		if (WAIT) {
			synchronized (sync) {
				try {
					sync.wait();
				}
				catch (InterruptedException e) {
					closed = true;
				}
			}
		}
	}
	
	protected void process(DefineBits t) {
		// Decoded synchronously with ImageIO; the result is null if decoding threw an IOException.
		Image img = toImage(version, t, readParamTable);
		viewer.update(img);

		// An image that failed to decode is null; its size shows as unknown (-1).
		stats.update("JPEG 1", img == null ? -1 : img.getWidth(this), img == null ? -1 : img.getHeight(this),
				t.characterId, t.getLength(), -1);

		if (WAIT) {
			synchronized (sync) {
				try {
					sync.wait();
				}
				catch (InterruptedException e) {
					closed = true;
				}
			}
		}
	}

	protected void process(DefineBitsJPEG2 t) {
		// The viewer is needed as image factory for the filtered JPEG3 image.
		Image img = toImage(version, t, viewer);
		viewer.update(img);

		// A filtered JPEG3 image is produced lazily, so its size may first read -1 until
		// imageUpdate reports it.
		stats.update("JPEG " + (t instanceof DefineBitsJPEG3 ? "3" : "2"), img == null ? -1 : img.getWidth(this),
				img == null ? -1 : img.getHeight(this), t.characterId, t.getLength(), -1);

		if (WAIT) {
			synchronized (sync) {
				try {
					sync.wait();
				}
				catch (InterruptedException e) {
					closed = true;
				}
			}
		}
	}
	
	/**
	 * Each tag goes to the first branch its type matches; DefineBitsLossless2 and DefineBitsJPEG3
	 * reach the lossless and JPEG2 handlers as subtypes. An End tag disables Next because no
	 * further images follow.
	 */
	public boolean process(AbstractTag tag) {
		if (!closed) {
			if (tag instanceof JPEGTables)
				process((JPEGTables)tag);
			else if (tag instanceof DefineBitsLossless)
				process((DefineBitsLossless)tag);
			else if (tag instanceof DefineBits)
				process((DefineBits)tag);
			else if (tag instanceof DefineBitsJPEG2)
				process((DefineBitsJPEG2)tag);
			else if (tag instanceof End)
				next.setEnabled(false);
		}
		// Returning false reports that the viewer was closed.
		return !closed;
	}
	
	/**
	 * Pushes a whole image synchronously to a consumer: dimensions, colour model, pixels from
	 * paintTo, then STATICIMAGEDONE. The consumers set only records registrations.
	 */
	private static abstract class AbstractImageProducer implements ImageProducer {
		private final HashSet<ImageConsumer> consumers = new HashSet<ImageConsumer>();
		protected final ColorModel cm;
		protected final int height, width, hints = ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME;
		
		protected AbstractImageProducer(int height, int width, ColorModel cm) {
			this.height = height;
			this.width = width;
			this.cm = cm;
		}

		private void paintToInternal(ImageConsumer ic) {
			ic.setDimensions(width, height);
			ic.setColorModel(cm);
			paintTo(ic);
			ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
		}
		
		protected abstract void paintTo(ImageConsumer ic);
		
	    /**
	     * Registering also delivers the full image at once, inside this call.
	     */
	    public void addConsumer(ImageConsumer ic) {
	    	consumers.add(ic);
	    	paintToInternal(ic);
	    }

	    public boolean isConsumer(ImageConsumer ic) {
	    	return consumers.contains(ic);
	    }

	    public void removeConsumer(ImageConsumer ic) {
	    	consumers.remove(ic);
	    }

	    public void requestTopDownLeftRightResend(ImageConsumer ic) {
	    	paintToInternal(ic);
	    }

	    /**
	     * Delivers to ic and then again to every registered consumer, so an ic that is already
	     * registered receives the image twice; ic itself is not registered here.
	     */
	    public void startProduction(ImageConsumer ic) {
	    	paintToInternal(ic);
	    	for (ImageConsumer i : consumers) {
	    		paintToInternal(i);
	    	}
	    }
	}

	private static class ColorMappedImageProducer extends AbstractImageProducer {
		private static final ColorModel CM_DEF = new DirectColorModel(24,
				 0x00ff0000,  // Red
				 0x0000ff00,  // Green
				 0x000000ff  // Blue
				 );
		/**
		 * Red sits in the top byte and alpha in the low byte, so DefineBitsLossless2 colour-table
		 * entries are read as RGBA.
		 */
		private static final ColorModel CM_ALPHA = new DirectColorModel(32,
				0xff000000,  // Red
				 0x00ff0000,  // Green
				 0x0000ff00,  // Blue
				 0x000000ff  // Alpha
				 );

		private final DefineBitsLossless.ColorMapData data;
		
		public ColorMappedImageProducer(DefineBitsLossless.ColorMapData data, int width, int height, boolean hasAlpha) {
			super(height, width, hasAlpha ? CM_ALPHA : CM_DEF);
			this.data = data;
		}
		
		protected void paintTo(ImageConsumer ic) {
			ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);

			int[] colorTableRGB = this.data.colorTableRGB;
			byte[] colormapPixelData = this.data.data;

			// Deliver a line at a time
			int[] buf = new int[width];
			// Row i is read from offset i*width, e.g. width 10 puts row 3 at index 30.
			for (int i = 0; i < height; i++) {
				int off = i * width;
				for (int j = 0; j < width; j++) {
					// Masking turns the signed byte into a table index from 0 to 255.
					buf[j] = colorTableRGB[colormapPixelData[off + j] & 0xff];
				}
				// With a height of 1 only the first width entries of buf are read, so the scan
				// size has no further effect.
				ic.setPixels(0, i, width, 1, cm, buf, 0, 4 * width);
			}
		}
	}

	/**
	 * Each pixel is two big-endian bytes with 5 bits per channel, e.g. bytes 7c 00 give 0x7c00,
	 * which is full red with green and blue at zero.
	 */
	private static class Bitmap15ImageProducer extends AbstractImageProducer {
		private static final ColorModel CM = new DirectColorModel(16,
				 0x00007c00,  // Red
				 0x000003e0,  // Green
				 0x0000001f  // Blue
				 );
		
		private final byte[] data;
		
		public Bitmap15ImageProducer(byte[] data, int width, int height) {
			super(height, width, CM);
			this.data = data;
		}

		@Override
		protected void paintTo(ImageConsumer ic) {
			ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
			// Unlike the other producers, the whole image is built in one buffer and delivered in
			// a single setPixels call.
			int[] buf = new int[width * height];
			for (int i = 0; i < buf.length; i++)
				buf[i] = (data[2 * i] & 0xff) << 8 | data[2 * i + 1] & 0xff;
			ic.setPixels(0, 0, width, height, cm, buf, 0, width);
		}
	}
	
	/**
	 * Each pixel takes four bytes, and the first byte becomes the top byte. The alpha model reads
	 * that byte as alpha, while the 24-bit model ignores it; e.g. ff 10 20 30 gives 0xff102030,
	 * which is opaque with red 0x10.
	 */
	private static class Bitmap24ImageProducer extends AbstractImageProducer {
		private static final ColorModel CM_DEF = new DirectColorModel(24,
				 0x00ff0000,  // Red
				 0x0000ff00,  // Green
				 0x000000ff  // Blue
				 );
		private static final ColorModel CM_ALPHA = new DirectColorModel(32,
				 0x00ff0000,  // Red
				 0x0000ff00,  // Green
				 0x000000ff,  // Blue
				 0xff000000  // Alpha
				 );

		private final byte[] data;

		public Bitmap24ImageProducer(byte[] data, int width, int height, boolean hasAlpha) {
			super(height, width, hasAlpha ? CM_ALPHA : CM_DEF);
			this.data = data;
		}
		
		protected void paintTo(ImageConsumer ic) {
			ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);

			int[] buf = new int[width];
			int off = 0;
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					buf[j] = ((data[off++] & 0xff) << 24);
					buf[j] |= ((data[off++] & 0xff) << 16);
					buf[j] |= ((data[off++] & 0xff) << 8);
					buf[j] |= (data[off++] & 0xff);
				}
				ic.setPixels(0, i, width, 1, cm, buf, 0, width);
			}
		}

	}

	/**
	 * Seekable in-memory stream over the array, starting at a chosen offset so a leading header
	 * can be skipped; length() still counts the whole array.
	 */
	private static class ByteArrayImageInputStream extends ImageInputStreamImpl {
		private final byte[] data;
		
		public ByteArrayImageInputStream(byte[] data, int off) {
			this.data = data;
			// streamPos belongs to ImageInputStreamImpl; starting it at off makes the reader see
			// the data from that index, e.g. 4 after an erroneous header.
			streamPos = off;
		}
		
		@Override
		public boolean isCached() {
			return true;
		}
		
		@Override
		public boolean isCachedMemory() {
			return true;
		}

		@Override
		public int read() throws IOException {
			return streamPos < data.length ? data[(int)streamPos++] & 0xff : -1;
		}
		
		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			// When nothing remains, or when len is 0, count is not positive and the method returns
			// -1.
			int count = (int)Math.min(len, data.length - streamPos), r;
			if (count > 0) {
				System.arraycopy(data, (int)streamPos, b, off, count);
				streamPos += count;
				r = count;
			}
			else {
				r = -1;
			}
			return r;
		}
		
		public long length() {
			return data.length;
		}
	}

	/**
	 * Replaces the alpha of every decoded pixel with the matching byte of alphaData and hands the
	 * results on in the default ARGB model; byte pixel deliveries are rejected.
	 */
	private static class Jpeg3ImageFilter extends ImageFilter {
		private final byte[] alphaData;
		private ColorModel cm = ColorModel.getRGBdefault();
		
		public Jpeg3ImageFilter(byte[] alphaData) {
			super();
			this.alphaData = alphaData;
		}
		
		/**
		 * The incoming model is ignored because the pixels passed on are converted to default ARGB
		 * ints.
		 */
		public void setColorModel(ColorModel model) {
			super.setColorModel(cm);
		}
		
		public void setPixels(int x, int y, int w, int h,
				ColorModel model, byte[] pixels, int off, int scansize) {
			throw new UnsupportedOperationException();
		}
		
		public void setPixels(int x, int y, int w, int h,
                ColorModel model, int[] pixels, int off, int scansize) {
			int max = w * h;
			for (int i = 0; i < pixels.length && i < max; i++) {
				try {
					int rgb = model.getRGB(pixels[i]);
					// The alpha index uses scansize as the row stride, e.g. x=0, y=2, w=100,
					// scansize=100 and i=105 give 200+100+5=305, which is pixel (5,3).
					int alpha = (alphaData[y * scansize + x + i / w * scansize + i % w] & 0xff) << 24;
					pixels[i] = (rgb & 0x00ffffff) | alpha;
				}
				catch (ArrayIndexOutOfBoundsException e) {
					System.err.println("array out of bounds, idx: " + (y * scansize + x + i / w * scansize + i % w) + ", i: " + i + ", start: (" + x + "," + y + "), WxH: " + w + "x" + h);
					break;
				}
			}
			super.setPixels(x, y, w, h, cm, pixels, off, scansize);
		}
	}
	
	/**
	 * Reads only the stream metadata, that is the tables, with the first JPEG reader. Empty data
	 * or an IOException yields null; the reader is always disposed.
	 */
	public static JPEGImageReadParam toReadParam(byte version, JPEGTables t) {
		JPEGImageReadParam readParamTable = null;
		if (t.jpegData.length > 0) {
			ImageReader r = ImageIO.getImageReadersByFormatName("jpeg").next();
			try {
				r.setInput(new ByteArrayImageInputStream(t.jpegData,
						startWithErroneusHeader(t.jpegData, version) ?
								ERRONEUS_JPEG_HEADER.length : 0));
				readParamTable = extractReadParamTables(r.getStreamMetadata());
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				r.dispose();
			}
		}
		return readParamTable;
	}
	
	/**
	 * Walks the native metadata tree: each dqt child adds a quantisation table, and each dht child
	 * is an AC table when its class attribute is "1" and a DC table otherwise. Tables keep their
	 * document order.
	 */
	private static JPEGImageReadParam extractReadParamTables(IIOMetadata m) {
		ArrayList<JPEGQTable> qtables = new ArrayList<JPEGQTable>();
		ArrayList<JPEGHuffmanTable> hdctables = new ArrayList<JPEGHuffmanTable>();
		ArrayList<JPEGHuffmanTable> hactables = new ArrayList<JPEGHuffmanTable>();
		Node root = m.getAsTree(m.getNativeMetadataFormatName());
		NodeList rootList = root.getChildNodes();

		for (int i = 0; i < rootList.getLength(); i++) {
			Node n = rootList.item(i);
			if (n.getNodeName().equals("dqt")) {
				NodeList dqtList = n.getChildNodes();
				for (int j = 0; j < dqtList.getLength(); j++) {
					qtables.add((JPEGQTable)((IIOMetadataNode)dqtList.item(j)).getUserObject());
				}
			}
			else if (n.getNodeName().equals("dht")) {
				NodeList dhtList = n.getChildNodes();
				for (int j = 0; j < dhtList.getLength(); j++) {
					IIOMetadataNode nn = (IIOMetadataNode)dhtList.item(j);
					(nn.getAttributes().getNamedItem("class").getNodeValue().equals("1") ? hactables : hdctables).add((JPEGHuffmanTable)nn.getUserObject());
				}
			}
		}

		JPEGImageReadParam readParamTable = new JPEGImageReadParam();
		readParamTable.setDecodeTables(qtables.toArray(new JPEGQTable[qtables.size()]),
				hdctables.toArray(new JPEGHuffmanTable[hdctables.size()]),
						hactables.toArray(new JPEGHuffmanTable[hactables.size()]));

		return readParamTable;
	}

	/**
	 * Picks a producer by bitmap format, with alpha only for DefineBitsLossless2; any other format
	 * throws RuntimeException. The image is created through the component and produced on demand.
	 */
	public static Image toImage(DefineBitsLossless t, Component imgCreator) {
		ImageProducer imgProd;
		switch (t.bitmapFormat) {
			case DefineBitsLossless.BITMAP_8BIT_COLORMAPPED: imgProd = new ColorMappedImageProducer((DefineBitsLossless.ColorMapData)t.mapData,
						t.bitmapWidth, t.bitmapHeight, t instanceof DefineBitsLossless2); break;
			case DefineBitsLossless.BITMAP_15BIT_RGB: imgProd = new Bitmap15ImageProducer(t.mapData.data, t.bitmapWidth, t.bitmapHeight); break;
			case DefineBitsLossless.BITMAP_24BIT_RGB: imgProd = new Bitmap24ImageProducer(t.mapData.data, t.bitmapWidth, t.bitmapHeight, t instanceof DefineBitsLossless2); break;
			default: throw new RuntimeException("illegal bitmap format: " + t.bitmapFormat);
		}
		return imgCreator.createImage(imgProd);
	}
	
	/**
	 * Reads image 0 with the given tables and returns null if an IOException occurs; the reader is
	 * disposed either way.
	 */
	public static Image toImage(byte version, DefineBits t, ImageReadParam jpegTables) {
		Image img = null;
		ImageReader r = ImageIO.getImageReadersByFormatName("jpeg").next();
		try {
			r.setInput(new ByteArrayImageInputStream(t.jpegData, startWithErroneusHeader(t.jpegData, version) ?
					ERRONEUS_JPEG_HEADER.length : 0));
			img = r.read(0, jpegTables);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			r.dispose();
		}
		
		return img;
	}

	public static Image toImage(byte version, DefineBitsJPEG2 t, Component imgCreator) {
		int off = startWithErroneusHeader(t.imageData, version) ? ERRONEUS_JPEG_HEADER.length : 0;
		Image img = null;
		ImageReader r = ImageIO.getImageReadersByFormatName("jpeg").next();
		ByteArrayImageInputStream baiis = new ByteArrayImageInputStream(t.imageData, off);
		r.setInput(baiis);
		try {
			JPEGImageReadParam param = null;
			// Bytes ff db two past the start (after a skipped erroneous header) mark a quantisation
			// table right after the start marker, so the tables embedded in the image data are
			// extracted first.
			if (t.imageData[off + 2] == (byte)0xff && t.imageData[off + 3] == (byte)0xdb) {
				// if embedded JPEGTables exist
				IIOMetadata m = r.getStreamMetadata();
				if (m != null) param = extractReadParamTables(m);
			}

			// A null param makes the reader use whatever tables appear in the stream itself.
			BufferedImage bimg = r.read(0, param);
			img = bimg;
			
			if (t instanceof DefineBitsJPEG3) {
				// inflate the zlib-compressed alpha channel, one byte per pixel
				byte[] alpha = new byte[bimg.getWidth() * bimg.getHeight()];
				Inflater inf = new Inflater();
				inf.setInput(((DefineBitsJPEG3)t).zlibCompressedAlphaData);
				try {
					inf.inflate(alpha);
				}
				finally {
					inf.end();
				}

				// The filtered image is produced through imgCreator on demand, so its size may be
				// unknown right after creation.
				img = imgCreator.createImage(new FilteredImageSource(img.getSource(), new Jpeg3ImageFilter(alpha)));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (DataFormatException e) {
			e.printStackTrace();
		}
		finally {
			r.dispose();
		}
		
		return img;
	}

}
