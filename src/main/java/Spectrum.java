import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferShort;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import nom.tam.fits.BinaryTableHDU;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;
import nom.tam.fits.ImageHDU;

/**
* Universal DynamicSpectra reader.
* 
* Formats codecs currently included: FITS, RAW, PPM
**/
public class Spectrum
{
    //reference to position and value information as well as to other external information
    private Info info;
    private DataBuffer dataBuffer = null;
    private DataBufferByte imageBuffer = null;
    private WritableRaster raster;
    private int currentMinVal = 255;
    private int currentMaxVal = 0;

    /**
     * Picks a reader by the file name: any name containing "fit" goes to the FITS reader,
     * otherwise the first byte decides between RAW and PPM. A file that none of them can read is
     * refused with an IllegalArgumentException.
     */
    public Spectrum(String fname)
    {
        //Create a new Info Object and fill it with Image and Auxiliary Data
        Runtime.getRuntime().gc();
        //FITS data
        if (fname.indexOf("fit") != -1)
            ReadFits(fname);
        else
        {
            try
            {
                InputStream filein = openStream(fname);

                // A leading byte of 255 selects the RAW reader; that byte is consumed here, so
                // readRAWImage must restore it into its header buffer.
                if(filein.read() == 255)
                {
                  readRAWImage(filein);
                } 
                else
                {
                  // The stream is reopened, decompressed as above, so the PPM header is read from
                  // the first byte again.
                  filein.close();
                  filein = openStream(fname);
                  BufferedReader br = new BufferedReader(new InputStreamReader(filein));
                  // Only the plain-text "P3" variant is read; any other first line leaves info
                  // null.
                  if(br.readLine().equals("P3"))
                    readPPMImage(br);
                }   
                filein.close();
                filein = null;
            }
            catch(Exception ex)
            {
              System.out.println("There is a problem: "+ex);
            }
        }
        // Every reader sets the raster last, so a file that no reader took, or that failed in one,
        // is refused here.
        if (raster == null) throw new IllegalArgumentException("Not a readable FITS, RAW or plain-text PPM file");
        info.setDataBuffer(dataBuffer);
    }

    /**
     * Opens the file, decompressing it when its name contains "gz".
     */
    static InputStream openStream(String fname) throws IOException
    {
        if (fname.indexOf("gz") != -1)
          return new GZIPInputStream(new FileInputStream(fname));
        return new FileInputStream(fname);
    }

    public void ReadFits(String fname)
    {
      try (Fits input = new Fits(fname))
      {
         ImageHDU primaryImage = (ImageHDU)input.readHDU(); 
         Header header = primaryImage.getHeader();
         info = new Info(header);
         // Only 8 and 16 bit images fill imageBuffer; other depths leave it null and the raster
         // creation below fails into the catch, and the constructor refuses the file.
         switch(info.bitsPerPixel)
         {
            case 8:
              readByteImage(primaryImage);
            break;
            case 16:
              readShortImage(primaryImage);
            break;
         }
         try
         {
           // The axis table is optional; when the second HDU is missing or not a binary table,
           // default axes are built instead.
           BinaryTableHDU axisTable = (BinaryTableHDU)input.readHDU();
           info.readAxes(axisTable);  
         }
         catch(Exception ex)
         {
           info.createAxes();             
         }
         primaryImage = null;
         // The packed raster wraps imageBuffer directly, so later edits of its byte array show up
         // in the raster.
         raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
      }
      catch(Exception ex)
      {
        System.out.println("Spectrum.ReadFits: "+ex);
      }
    }

    /**
     * Subtracts from every row the mean of that row inside roi's columns and re-centres the result
     * at 128, clamping to 0..255; roi.y and roi.height are ignored.
     */
    public void background(Rectangle roi)
    {
      byte[] db = imageBuffer.getData();
      int height = raster.getHeight();
      int width  = raster.getWidth();      
      for(int i = 0;i < height;i++)
      {
        long sum = 0;
        int aoffs = i*width;
        for (int j=roi.x; j<roi.x+roi.width; j++) 
        {
          sum += unsignedByteToInt(db[aoffs+j]);
        }
        // An roi of zero width divides by zero here, giving NaN, which rounds to 0, so the row is
        // only shifted by 128.
        int offs = (int)Math.round((double)sum/roi.width);
        for (int j=0; j<width; j++) 
        {
          // Example: a pixel of 150 in a row whose mean is 100 becomes 150-100+128 = 178.
          db[aoffs+j] = intToUnsignedByte(unsignedByteToInt(db[aoffs+j])-offs+128);
        }
      }             
      imageBuffer = new DataBufferByte(db,db.length);
      raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
    }

    /**
     * Recomputes the smallest and largest unsigned value inside roi; on an empty roi the values
     * stay at 255 and 0, so min exceeds max.
     */
    public void computeExtrema(Rectangle roi)
    {
      byte db[] = imageBuffer.getData();
      int width  = raster.getWidth();      
      currentMinVal = 255;
      currentMaxVal = 0;
      for(int j=roi.y; j<roi.y+roi.height; j++)
      {
        int aoffs = j*width;
        for (int i=roi.x; i<roi.x+roi.width; i++)
        {
          int currentVal = unsignedByteToInt(db[aoffs+i]);
          if(currentVal < currentMinVal)
          {
            currentMinVal = currentVal;
          }
          if(currentVal > currentMaxVal)
          {
            currentMaxVal = currentVal;        
          }
        }    
      }
    }

    /**
    * Copy a two dimensional byte buffer into a
    * one dimensional one, the rows in reverse order as readByteImage writes them.
    *
    * @param  in  a buffer containing the byte pixel values
    * @param  out a pointer to a byte array where the pixel values are to be copied
    */
    public void copyByteBuffer(byte[][] in,byte[] out)
    {
      // All rows are assumed to be as long as the first; out must hold at least width*height
      // bytes.
      int width  = in[0].length;
      int height = in.length;
      for (int i=0; i<height; i++) 
      {
        System.arraycopy(in[i],0,out,width*(height-(i+1)),width);  //System.arraycopy() is faster than a cursed for-Loop..
      }
    }

    int getHeaderInt(byte[] buf,int wordIndex)
    {
      // Reads a little-endian 16-bit word; example: bytes 0x34 then 0x12 at index 2*wordIndex give
      // 0x1234 = 4660.
      return unsignedByteToInt(buf[2*wordIndex+1])*256+unsignedByteToInt(buf[2*wordIndex]);
    }
    
    /**
    * Returns a reference to the Info Class which is part of the Spectrum Class
    *
    * @return  Reference to the Instance of the Info Class to which the Spectrum Class will write it's values.
    */
    public Info    getInfo() 
    { 
      return info; 
    }

    /**
    * Copy a part of one channel of the image into a
    * one dimensional buffer.
    *
    * @param  channel the channel to be displayed
    * @param  offset the offset of the first value within the channel
    * @param  length the number of values to copy
    * @return the out byte array where the lightcurve is saved
    */
    public byte[] getLightcurve(int channel,int offset, int length)
    {
      // Channel indices past the last row are clamped to it, but offset and length are not
      // checked against the row width.
      byte[] db = imageBuffer.getData();
      int height = raster.getHeight();
      int width  = raster.getWidth();      
      byte[] out = new byte[length];
      if(channel>=height) 
        channel = height-1;
      int aoffs = channel*width+offset;
      for (int i=0; i<length; i++) 
      {
        out[i] = db[aoffs+i];
      }
      return out;
    }

    /**
    * return Maximum value in visible part of Spectrum
    * @returns max value
    */
    public int getMaxValue()
    {
      return currentMaxVal;
    }
    
    /**
    * return minimum value in visible part of Spectrum
    * @returns min value
    */
    public int getMinValue()
    {
      return currentMinVal;
    }
    
    /**
    * Returns a reference to the Raster of the Spectrum Class
    *
    * @return  Reference to the internal WritableRaster of the Spectrum
    */
    public WritableRaster getRaster()
    {
        return raster;
    }
    
    /**
    * Convert integers to unsigned bytes.
    *
    * @param  i integer to convert to byte
    * @return byte representation of \c i clamped to the range 0..255.
    */
    public final byte intToUnsignedByte(int i)
    {
      // Clamps to 0..255 and then maps 128..255 onto -128..-1, the two's-complement byte with the
      // same low eight bits; example: 200 becomes -56.
      if(i < 0)
      {
        return 0;
      }
      else
      {
        if(i > 255)
        {
          i = 255;
        }
        if(i > 127)
        {
          i -= 256;
        }   
        return (byte)i;
      }
    }

    /**
    * Adds N Channels and divides the value by N
    *
    * @param channels the Number of channels to integrate over
    */
    public void integrate(int channels)
    {
      byte[] db = imageBuffer.getData();
      int height = raster.getHeight();
      int width  = raster.getWidth();      
      // Values below 2 would leave the image unchanged, so they return early.
      if(channels<2) return;
      for(int i=0; i<height; i++)
      {
        int aoffs = i*width;
        long sum = 0;
        int n = 0;
        for(int j=0;j<width;j++)
        {
          sum += unsignedByteToInt(db[aoffs+j]);
          n++;
          if(n == channels)
          {
            int average = (int)Math.round((double)sum/channels);            
            // k runs from j-n to j-1 and the write goes to k+1, covering exactly the n pixels
            // ending at j; example: channels 3, j 2, n 3 writes indices 0..2.
            for(int k=j-n;k<j;k++)
              db[aoffs+k+1] = intToUnsignedByte(average);
            n = 0;
            sum = 0;
          }
        }
      }             
      imageBuffer = new DataBufferByte(db,db.length);
      raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
    }

    /**
    * Reads 8 bit images, storing the rows in reverse order in the image buffer
    *
    * @param  primaryImage reference to the image header, which information might be needed for creating a new ImageBuffer
    */
    void readByteImage(ImageHDU primaryImage)
    {
      // FITS rows are copied in reverse so the last row becomes the first row of the display
      // buffer.
      byte[][] grayMap = (byte [][]) primaryImage.getKernel();
      int width  = grayMap[0].length;
      int height = grayMap.length;
      byte[] out = new byte[width*height];         //possibility of a heapdump -> try to avoid that!
      for (int i=0; i<height; i++) 
      {
        System.arraycopy(grayMap[i],0,out,width*(height-(i+1)),width);  //System.arraycopy() is faster than a cursed for-Loop..
      }
      // dataBuffer keeps the unflipped rows as separate banks while imageBuffer holds the flipped
      // single-bank copy.
      dataBuffer = new DataBufferByte(grayMap,grayMap[0].length); 
      imageBuffer = new DataBufferByte(out,out.length);
    }
    
    /**
    * Reads PPM format images
    */
    void readPPMImage(BufferedReader br)
    {
      int width;
      int height;
      try
      {
        // The PPM comment line is skipped unchecked, so a file without exactly one comment line
        // after "P3" is misread.
        br.readLine();
        String siz = br.readLine();
        int block = siz.indexOf(' ');
        width = Integer.parseInt(siz.substring(0,block));
        height = Integer.parseInt(siz.substring(block+1));
      }
      catch(Exception ex)
      {
         // A bad size line leaves 0x0 arrays; out[0] below then throws
         // ArrayIndexOutOfBoundsException, not caught in this method.
         width = 0;
         height = 0;
      }
      byte out[][] = new byte[height][width];   //possibility of a heapdump -> try to avoid that!
      byte outb[] = new byte[width*height];   //possibility of a heapdump -> try to avoid that!
      try
      {
        int standardScale = Integer.parseInt(br.readLine());
        String inputs;
        for(int i = 0;i < height;i++)
        {
          short currentEntry;
          inputs = br.readLine();
          StringTokenizer st = new StringTokenizer(inputs," ");
          for(int j = 0;j < width;j++){
            if(st.hasMoreTokens()){
              String currentValue = st.nextToken();
              currentEntry = Short.parseShort(currentValue);
              // Each token is stored as its own value, as the RAW and FITS paths do.
              out[i][j] = (byte)currentEntry;
            }
          }
        }
      }
      catch(Exception ex){}
      copyByteBuffer(out,outb);
      dataBuffer = new DataBufferByte(out,out[0].length); 
      imageBuffer = new DataBufferByte(outb,outb.length);
      info = new Info(width,height,8);  
      info.createAxes();       
      raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
    }
    
    /**
    * Reads in RAW format images
    */
    void readRAWImage(InputStream filein)
    { 
      byte[] fileBuffer;
      int k,datalength,date,bitsPerValue,dopplers,blockid;
      int byteIndex,SDday,SDmonth,SDyear,SDhour,SDminute,SDsec,DataOffset;
      byte hbuffer[] = new byte[96];
      try
      {
        // The constructor already consumed this first byte to detect the format, so it is put back
        // to keep header word offsets aligned.
        hbuffer[0] = (byte)255;          //first byte is alreay read and has to be set to 255!!!!
        filein.read(hbuffer,1,95);
        //otherwise some of the info stuff such as dynamic range etc. is not right
        //maybe we read beyond the contents?
        date = getHeaderInt(hbuffer,1);
        SDyear = getHeaderInt(hbuffer,3);
        SDmonth = getHeaderInt(hbuffer,4);
        SDday = getHeaderInt(hbuffer,5);
        SDhour = getHeaderInt(hbuffer,6);
        SDminute = getHeaderInt(hbuffer,7);
        SDsec = getHeaderInt(hbuffer,8);
        bitsPerValue = getHeaderInt(hbuffer,10);
        dopplers = getHeaderInt(hbuffer,14);
        blockid = getHeaderInt(hbuffer,15);
        DataOffset = getHeaderInt(hbuffer,44);		
        int maxFileSize = 1800000;
        // The channel count is fixed by a byte budget rather than by the file length; a header
        // with zero dopplers divides by zero here.
        int maxch = maxFileSize/dopplers;
	if(bitsPerValue != 2) System.out.println("Non 2-Byte Raw data not yet supported");
        info = new Info(maxch,dopplers,8);            //8 Bit support currently only
        info.setContent(DataOffset);
        info.setTimeObs(SDhour,SDminute,SDsec);
        info.setTimeEnd(SDhour,SDminute,SDsec);
        info.setDate(SDyear,SDmonth,SDday);
        info.setAxisUnit2("channel");
        byte[] datain = new byte[1024];
        // Two bytes are reserved per value; a file longer than this buffer makes arraycopy throw,
        // and a shorter one leaves zeros at the end.
        fileBuffer = new byte[2*dopplers*maxch];
        k = 0;
        do
        {
          datalength = filein.read(datain);
          if(datalength <= 0) break;
          System.arraycopy(datain,0,fileBuffer,k,datalength);
          k += datalength;
        }
        while(true);
        byte[] out;
        // With data offset 44 only the high byte of each little-endian 16-bit value is kept;
        // otherwise the full value is built and divided by 4 into a byte.
        if(DataOffset == 44)
        {
           byte[][] in = new byte[dopplers][maxch];
           //convert time-major data to channel-major data
           for(int i=0; i<maxch; i++)
           {   
              for(int j=0; j<dopplers; j++)
              {
                // Samples are stored time-major: all dopplers for one time step before the next,
                // two bytes each; example: i 1, j 0 with 100 dopplers starts at byte 200.
                byteIndex = 2*i*dopplers + 2*j;
                in[j][i] = fileBuffer[byteIndex+1];               
              }       
           }
           out = new byte[maxch*dopplers]; 
           copyByteBuffer(in,out);
           dataBuffer = new DataBufferByte(in,in[0].length);
        }
        else 
        {
           short[][] in = new short[dopplers][maxch];
           for(int i=0; i<maxch; i++)
           {   
              for(int j=0; j<dopplers; j++)
              {
                byteIndex = 2*i*dopplers + 2*j;
                in[j][i] = (short)(256*unsignedByteToInt(fileBuffer[byteIndex+1])+ unsignedByteToInt(fileBuffer[byteIndex]));                
              }       
           }
           out = new byte[maxch*dopplers]; 
           scaleShortBuffer(in,4,out);
           dataBuffer = new DataBufferShort(in,in[0].length);
        }
        imageBuffer = new DataBufferByte(out,out.length);
        out = null;
        fileBuffer = null;
        //init for axes
        info.createAxes();
        raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
      }
      catch(Exception ex)
      {
        System.out.println("Huston, we have a problem: "+ex);
      }      
    }
    
    /**
    * Reads 16 bit images and scales them to bytes
    *
    * @param  primaryImage reference to the image header, which information might be needed for creating a new ImageBuffer
    */
    void readShortImage(ImageHDU primaryImage)
    {
      // Dividing by 16 maps 12-bit values into 0..255; larger or negative values wrap when cast to
      // byte.
      float scaling = 16;
      short[][] in = (short[][]) primaryImage.getKernel();
      byte[] out = new byte[in.length*in[0].length];
      scaleShortBuffer(in,scaling,out);
      dataBuffer = new DataBufferShort(in,in[0].length);
      imageBuffer = new DataBufferByte(out,out.length);
    }
    
    /**
    * Scales and converts for Short to Byte arrays
    */
    public void scaleShortBuffer(short[][] in,float scaling,byte[] out)
    {
      int width  = in[0].length;
      int height = in.length;
      for(int i=0; i<height; i++)
      {   
         for(int j=0; j<width; j++)
         {
           // Rows are written bottom-up, matching the flip in readByteImage.
           out[(height-(i+1))*width+j] = (byte)(in[i][j]/scaling);
         }       
      }
    }
    
    /**
    * Shift all channels below the cut by one channel
    *
    * @param cut channel index below which shift has to performed
    */
    public void shiftChannel(int cut)
    {
      int height = raster.getHeight();
      int width  = raster.getWidth();      
      // Moves row cut to the bottom and shifts every row below it up by one; when cut is already
      // the last row nothing would change.
      if(cut==height-1) return;   
      byte[] db = imageBuffer.getData(); //might be a Heapdump - must be!!
      byte[] temp = new byte[width];     //one byte array
      // The row is saved first because the following copy overwrites its place.
      System.arraycopy(db,cut*width,temp,0,width);
      System.arraycopy(db,(cut+1)*width,db,cut*width,(height-cut-1)*width);
      System.arraycopy(temp,0,db,(height-1)*width,width);
      temp = null;
      imageBuffer = new DataBufferByte(db,db.length);
      raster = Raster.createPackedRaster(imageBuffer,info.width,info.height,info.bitsPerImagePixel,null);
      // Info must shift its per-channel data the same way to stay aligned with the pixel rows.
      info.shiftChannel(cut);
    }        
    
    /**
    * Converts unsigned bytes to integers.
    *
    * @param  b unsigned byte to convert
    * @return integer representation of \c b
    */
    public final int unsignedByteToInt(byte b) 
    {
      // Example: byte -56 maps to 200, undoing intToUnsignedByte.
      return b<0?(256+b):b;
    }   
    
}
