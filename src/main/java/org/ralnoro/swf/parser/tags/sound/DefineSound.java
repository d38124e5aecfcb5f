package org.ralnoro.swf.parser.tags.sound;

import java.io.IOException;
import java.util.ArrayList;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.WrappedSWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

/**
 * A complete sound. A packed header byte is followed by the sample count and then data that
 * depends on the format.
 */
public class DefineSound extends AbstractTag implements SoundFormatConstants {

  public static final int CODE = 14;

  public static final byte SND_RATE_5_5_KHZ = 0x00;
  public static final byte SND_RATE_11_KHZ = 0x01;
  public static final byte SND_RATE_22_KHZ = 0x02;
  public static final byte SND_RATE_44_KHZ = 0x03;

  public short soundId;
  public byte soundFormat;
  public byte soundRate;

  public boolean sampleSize16Bit;
  public boolean soundStereo;

  public int sampleCount;

  /**
   * Placeholder for the sound-data which can either be a byte[] or an instance of
   * {@link AdPCMSound}.
   */
  public Object soundData;

  /**
   * Constructor.
   */
  public DefineSound() {
    super(CODE);
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#init(org.ralnoro.swf.parser.SWFInput)
   */
  @Override
  public void init(SWFInput in) throws IOException {

    soundId = in.read16Lbo();
    // Bits 7-4 hold the format, bits 3-2 the rate, bit 1 the 16-bit flag and bit 0 stereo. For
    // example, 0x3E gives format 3, rate 3, 16-bit, mono.
    final byte val = in.read8();

    // The mask is needed because val is sign-extended before the shift. Without it, a high nibble
    // of 0xF would cast to -1 rather than 15.
    soundFormat = (byte) (val >>> 4 & 0x0000000F);
    soundRate = (byte) (val >>> 2 & 0x00000003);
    sampleSize16Bit = (val & 0x00000002) != 0;
    soundStereo = (val & 0x00000001) != 0;
    sampleCount = in.read32Lbo();

    switch (soundFormat) {
    case SND_FORMAT_UNCOMPRESSED:
    case SND_FORMAT_UNCOMPRESSED_LBO:

      // Bytes equal samples times 2 for 16-bit or times 1 otherwise, times 2 for stereo. This is
      // computed in long so the product cannot wrap around as an int.
      final long dataSize = (sampleCount & 0x7FFFFFFFL) * (sampleSize16Bit ? 2 : 1) * (soundStereo ? 2 : 1);
      // Rejects data larger than what remains of the tag, before the array is allocated.
      if (dataSize > length - in.getBytesRead()) {
        throw new IOException("sound data exceeds tag length");
      }
      final int size = (int) dataSize;
      byte[] data = new byte[size];

      // Only 16-bit samples in the LBO format are read in 2-byte units with readLbo. Everything
      // else is copied byte for byte.
      if (soundFormat == SND_FORMAT_UNCOMPRESSED_LBO && sampleSize16Bit) {
        System.out.println("reading " + size
            + " bytes for uncompresssed 16-bit sound, sample count: "
            + (sampleCount & 0xFFFFFFFFL));
        in.readLbo(2, data, 0, size);
      } else {
        System.out.println("reading " + size + " bytes for sound using format 0x"
            + Integer.toHexString(soundFormat));
        System.out.println("bytes read: " + in.getBytesRead()
            + ", left: " + ((WrappedSWFInput) in).getLeft() + ", reading now: "
            + size);
        in.read(data, 0, size);
      }
      soundData = data;
      break;

    case SND_FORMAT_ADPCM:

      AdPCMSound sound = new AdPCMSound();
      ArrayList<AdPCMPacket> packets = new ArrayList<AdPCMPacket>();

      // The width field is 2 bits, so sampleBits ranges from 2 to 5, which matches INDEX_TABLE_2
      // through INDEX_TABLE_5. Everything from here on is bit-packed with no byte alignment.
      sound.sampleBits = (byte) (in.br.readI32(2, false) + 2);

      AdPCMPacket pkt;

      // Each packet holds an initial sample and up to 4095 codes per channel, so the last one
      // holds only the samples that remain.
      for (int left = sampleCount; left > 0; left -= 4096) {
        final int codes = Math.min(4095, left - 1);

        if (soundStereo) {

          AdPCMStereoPacket packet = new AdPCMStereoPacket();
          packet.initialLeftSample = (short) in.br.readI32(16, true);
          packet.initialLeftIndex = (byte) in.br.readI32(6, false);
          packet.initialRightSample = (short) in.br.readI32(16, true);
          packet.initialRightIndex = (byte) in.br.readI32(6, false);
          // Left and right codes alternate, each sampleBits wide.
          packet.codeData = in.br.readI8(2 * codes, sound.sampleBits, false);
          pkt = packet;

        } else {

          AdPCMMonoPacket packet = new AdPCMMonoPacket();
          packet.initialSample = (short) in.br.readI32(16, true);
          packet.initialIndex = (byte) in.br.readI32(6, false);
          packet.codeData = in.br.readI8(codes, sound.sampleBits, false);
          pkt = packet;
        }

        packets.add(pkt);
      }

      sound.packets = packets.toArray(new AdPCMPacket[packets.size()]);
      soundData = sound;
      break;

    // For MP3 and Nellymoser, soundData stays null. Speex, the Nellymoser 8 and 16 kHz variants
    // and unknown codes all throw.
    case SND_FORMAT_MP3:
      break;
    case SND_FORMAT_NELLYMOSER:
      break;
    default:
      throw new IOException("unknown sound-format");
    }
  }

  /** Class representing ADPCM packet. */
  public static abstract class AdPCMPacket {

    /**
     * Tables are keyed by code width: INDEX_TABLE_n has 2^(n-1) entries, so the 5-bit table has
     * 16.
     */
    public static final int[] INDEX_TABLE_2 = { -1, 2 };

    public static final int[] INDEX_TABLE_3 = { -1, -1, 2, 4 };

    public static final int[] INDEX_TABLE_4 = { -1, -1, -1, -1, 2, 4, 6, 8 };

    public static final int[] INDEX_TABLE_5 = { -1, -1, -1, -1, -1, -1, -1, -1, 1, 2, 4, 6,
                                               8, 10, 13, 16 };

    public byte[] codeData;
  }

  public static class AdPCMMonoPacket extends AdPCMPacket {

    public short initialSample;

    public byte initialIndex;
  }

  public static class AdPCMStereoPacket extends AdPCMPacket {

    public short initialLeftSample;

    public byte initialLeftIndex;

    public short initialRightSample;

    public byte initialRightIndex;
  }

  /** Class representing ADPCM sound */
  public static class AdPCMSound {

    public byte sampleBits;

    public AdPCMPacket[] packets;
  }

  /**
   * 
   * @see org.ralnoro.swf.parser.tags.AbstractTag#toString()
   */
  @Override
  public String toString() {
    return new StringBuilder(super.toString()).append(" sound-id: ").append(soundId)
        .append(", format: ").append(formatToString()).append(", samples: ")
        .append(sampleCount).append(", ").append(sampleSize16Bit ? "16" : "8")
        .append("bit").toString();
  }

  /**
   * @return a readable name of the sound format, or null if it is unknown.
   */
  private String formatToString() {
    switch (soundFormat) {

    case SND_FORMAT_UNCOMPRESSED:
      return "uncompressed";

    case SND_FORMAT_UNCOMPRESSED_LBO:
      return "uncompressed LBO";

    case SND_FORMAT_ADPCM:
      return "ADPCM";

    case SND_FORMAT_MP3:
      return "MP3";

    case SND_FORMAT_NELLYMOSER:
      return "Nellymoser";

    case SND_FORMAT_NELLYMOSER_16kHz:
      return "Nellymoser 16kHz";

    case SND_FORMAT_NELLYMOSER_8kHz:
      return "Nellymoser 8kHz";

    case SND_FORMAT_SPEEX:
      return "Speex";
    }
    return null;
  }
}
