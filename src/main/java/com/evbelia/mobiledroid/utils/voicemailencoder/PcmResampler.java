package com.evbelia.mobiledroid.utils.voicemailencoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Converts a PCM WAVE file into a WAVE file tagged as μ-law. Subclasses receive progress through
 * onSampleEncoded.
 */
public abstract class PcmResampler {
	/**
	 * Output bytes per sample as set; -1 when unset. The output is μ-law, one byte a sample, so
	 * process does not read it.
	 */
	private int sampleSize = -1;
	
	private static final int MAX_PCM_VALUE = 32000;
	
	
	/**
	 * totalWaveSizeCount arrives in frames and becomes samples once multiplied by channels. Each
	 * sample reads one input sample of inputSampleBytes and writes one encoded byte. Example: 1000
	 * stereo frames give 2000 samples.
	 */
	private void resample(InputStream in, OutputStream out, int nChannel, int totalWaveSizeCount, int inputSampleBytes) throws IOException {
		byte pBytes[] = new byte[2], ulaw[] = new byte[1];
		byte inBytes[] = new byte[inputSampleBytes];
		totalWaveSizeCount *= nChannel;
		for (int i = 0, c = 0; i < totalWaveSizeCount; i++) {
			for (int n = 0; n < inputSampleBytes; ) {
				int r = in.read(inBytes, n, inputSampleBytes - n);
				if (r < 0) {
					throw new EOFException();
				}
				n += r;
			}
			if (inputSampleBytes == 1) {
				// 8-bit PCM is unsigned; centre it and use it as the high byte.
				pBytes[0] = 0;
				pBytes[1] = (byte) ((inBytes[0] & 0xff) - 128);
			} else {
				// Keep the two most significant bytes of the little-endian sample.
				pBytes[0] = inBytes[inputSampleBytes - 2];
				pBytes[1] = inBytes[inputSampleBytes - 1];
			}
			UlawEncoderInputStream.encode(pBytes, 0, ulaw, 0, 1, MAX_PCM_VALUE);
			out.write(ulaw, 0, 1);
			
			c++;
			if (c == nChannel) {
				c = 0;
			}
			
			// Report progress every 500 encoded samples:
			if((i + 1) % 500 == 0){
				onSampleEncoded(totalWaveSizeCount, i + 1);
			}
		}
	}
	
	public void setSampleSize(int defaultSampleSize) {
		// Takes bits and stores bytes, so 16 becomes 2. Rejected values leave the previous setting
		// in place.
		if(defaultSampleSize != 8 && defaultSampleSize != 16 && defaultSampleSize != 24){
			System.err.printf("Error: Only 8bit, 16bit and 24bit PCM are supported.\n");
			return;
		}
		sampleSize = defaultSampleSize;
		sampleSize /= 8;
	}
	
	private File destFile;
	public File getDestFile() {
		return destFile;
	}
	
	/**
	 * get headers, and call specified resample function.
	 * 
	 * @param orgFile
	 * @param retFile
	 * @throws IOException
	 */
	public void process(String orgFile, String retFile) throws IOException {
		InputStream in;
		try {
			in = new BufferedInputStream(new FileInputStream(orgFile));
		} catch(IOException e) {
			System.err.printf("cannot open input file.\n");
			return;
		}
		
		LittleEndianDataInputStream dataInputStream = new LittleEndianDataInputStream(in);
		
		// 	RIFF header
		if(in.read() != 'R'){fmterr(1);}
	    if(in.read() != 'I'){fmterr(1);}
	    if(in.read() != 'F'){fmterr(1);}
	    if(in.read() != 'F'){fmterr(1);}
	    // total file size
	    dataInputStream.readInt();
	    
	    
		// WAVE header
	    if(in.read() != 'W'){fmterr(2);}
	    if(in.read() != 'A'){fmterr(2);}
	    if(in.read() != 'V'){fmterr(2);}
	    if(in.read() != 'E'){fmterr(2);}
	    
	    if(in.read() != 'f'){fmterr(2);}
	    if(in.read() != 'm'){fmterr(2);}
	    if(in.read() != 't'){fmterr(2);}
	    if(in.read() != ' '){fmterr(2);}
	    
	    // WAVEfmt chunk
	    int pcmWaveFmtChunkSize = dataInputStream.readInt();
	    // Format tag 1 is uncompressed PCM.
	    if(dataInputStream.readShort() != 1) {
	    	System.err.printf("Error: Only PCM is supported.\n");
	    	in.close();
	        return;
	    }
	    int nChannel = dataInputStream.readShort();
	    int nSampleRate = dataInputStream.readInt();
	    int nHoge = dataInputStream.readInt();
	    // Passes when nHoge is a multiple of nSampleRate.
	    if((nHoge % nSampleRate) * nChannel != 0) {
	    	fmterr(4);
	    }
	    // block size and sample depth
	    dataInputStream.readShort();
	    dataInputStream.readShort();
	    // For example, 176400 / (44100 * 2) = 2 bytes per sample.
	    int pcmSampleBytes = nHoge / (nSampleRate * nChannel);

	    // extended format part
	    if(pcmWaveFmtChunkSize > 16) {
	    	int extensionSize = dataInputStream.readShort();
	    	byte extensionHeader[] = new byte[extensionSize];
	    	// read extension data
	    	for(int index = 0; index < extensionSize;) {
	    		int readExtensionHeaderSize = 0;
	    		readExtensionHeaderSize = dataInputStream.read(extensionHeader, index, extensionSize - index);
	    		if(readExtensionHeaderSize < 0) {
	    			throw new EOFException();
	    		}
	    		index += readExtensionHeaderSize;
	    	}

	    }

	    char chunkHeader[] = new char[4];
	    int chunkSize;
	    // Walks chunks until "data", skipping each other chunk's body by its declared size plus any pad byte.
	    // chunkSize keeps the size from the last header read.
	    while(true){
	    	chunkHeader[0] = (char)in.read();
	    	chunkHeader[1] = (char)in.read();
	    	chunkHeader[2] = (char)in.read();
	    	chunkHeader[3] = (char)in.read();
	    	chunkSize = dataInputStream.readInt();
	    	if(chunkHeader[0] == 'd' && chunkHeader[1] == 'a' && chunkHeader[2] == 't' && chunkHeader[3] == 'a'){
	    		break;
	    	}
	    	// available() == 0 is treated as end of input.
	    	if(in.available() == 0)
	    	{
	    		break;
	    	}
	    	// skip chunks other than data
	    	for(int index = 0; index < chunkSize + (chunkSize & 1); ) {
	    		long skippedBytes = in.skip(chunkSize + (chunkSize & 1) - index);
	    		if(skippedBytes < 0) {
	    			throw new EOFException();
	    		}
	    		index += skippedBytes;
	    	}

	    }
	    if(in.available() == 0){
	    	System.err.printf("Couldn't find data chank\n");
	    	in.close();
	    	return;
	    }
	    if(pcmSampleBytes != 1 && pcmSampleBytes != 2 && pcmSampleBytes != 3 && pcmSampleBytes != 4){
	    	System.err.printf("Error : Only 8bit, 16bit, 24bit and 32bit PCM are supported.\n");
	    	in.close();
	    	return;
	    }
	    
	    OutputStream out;
	    try {
	    	File file = new File(retFile);
	    	out = new BufferedOutputStream(new FileOutputStream(file));
		} catch(IOException e) {
			System.err.printf("cannot open output file.\n");
			in.close();
			return;
		}
		LittleEndianDataOutputStream dataOut = new LittleEndianDataOutputStream(out);
	    
	    // create RIFF header
	    dataOut.writeBytes("RIFF");
	    dataOut.writeInt(0);
	    // create WAVE header
	    dataOut.writeBytes("WAVE");
	    dataOut.writeBytes("fmt ");
	    // fmt body of 16 bytes with no extension. The header is 12 + 8 + 16 + 8 = 44 bytes, so the
	    // data size field sits at offset 40.
	    dataOut.writeInt(0x10);
	    //write WAVEfmt chunk
	    dataOut.writeShort(7);//ULAW
	    dataOut.writeShort((short) nChannel);
	    dataOut.writeInt(nSampleRate);
	    // Byte rate is rate * channels with one μ-law byte per sample, for example 8000 * 1 = 8000.
	    dataOut.writeInt(nSampleRate * nChannel);
	    dataOut.writeShort((short) nChannel);
	    dataOut.writeShort((short) 8);
	    
    
	    dataOut.writeBytes("data");
	    dataOut.writeInt(0);
	    // Data bytes divided down to frames. For example, 32000 bytes of 16-bit stereo give 8000
	    // frames.
	    try {
	    	resample(in, out, nChannel, chunkSize/pcmSampleBytes/nChannel, pcmSampleBytes);
	    	out.flush();
	    } finally {
	    	out.close();
	    	in.close();
	    }
	    
	    
	    // patch the RIFF and data chunk sizes now that the file length is known
	    File f = new File(retFile);
	    int fileSize = (int) f.length();
	    
	    RandomAccessFile raf = new RandomAccessFile(f, "rw");
	    LittleEndianDataOutputStream dataOutputStream = new LittleEndianDataOutputStream(new RAOutputStream(raf));
	    // The RIFF size excludes its own tag and size field. A 1044-byte file gives 1036 here and
	    // 1000 for data.
	    raf.seek(4);
	    dataOutputStream.writeInt(fileSize-8);
	    raf.seek(40);
	    dataOutputStream.writeInt(fileSize - 44);
	    raf.close();

	    // Set only after a full conversion; early returns leave the previous value.
	    destFile = f;
	}
	
	/**
	 * Prints only; the caller keeps going.
	 */
	private void fmterr(int code) {
		System.err.printf("unknown error %d\n", code);
	}

	public abstract void onSampleEncoded(int total, int current);

	/**
	 * Lets LittleEndianDataOutputStream write at the position last set by seek on the
	 * RandomAccessFile.
	 */
	private final class RAOutputStream extends OutputStream {
		RandomAccessFile raf;
		public RAOutputStream(RandomAccessFile raf) throws IOException {
	    	this.raf = raf;
		}
		
	    public final void write(int func) throws IOException {

			raf.write(func);
	    }
	}
}
