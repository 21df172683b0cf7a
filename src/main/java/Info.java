/*
 * Holds the metadata of one spectrum image, taken either from a FITS header or from a width,
 * height and bit depth, and builds its time and frequency axes from it. The axes come from
 * createAxes (a linear start-plus-step rule) or readAxes (scaled integers in a binary table), and
 * both pass through setAxes, which shifts every time by the start time in timeObs and reverses the
 * frequency order. getTime, getFreq and getFlux then serve the drawing code by index, so the axes
 * must be set, and for flux the data buffer too, before they are read.
 */
import java.awt.image.DataBuffer;

import nom.tam.fits.BinaryTable;
import nom.tam.fits.BinaryTableHDU;
import nom.tam.fits.Header;

public class Info
{
	public int width;
	public int height;
	public int bitsPerPixel;
	/**
	 * Not read by any method in this class.
	 */
	public int bitsPerImagePixel = 8;
	public String timeObs;
	public String timeEnd;
	public String ctype1;
	public String ctype2;
	public double bzero;
	public double bscale;
	public String bunit;
	public double datamin;
	public double datamax;
	public String date;
	public String content;
	public String origin;
	public String telescop;
	public String instrume;
	public double crval1;
	public double crval2;
	public double crpix1;
	public double crpix2;
	public double cdelt1;
	public double cdelt2;
	public String axisTitle1;
	public String axisTitle2;
	public float[] axis1;
	public float[] axis2;
	public String axisUnit2;
	String mName;
	String mDate;
	String mCreator;
	/**
	 * Read as one bank per image row, with the row count taken from the number of banks.
	 */
	DataBuffer dataBuffer;
	/**
	 * When set, getFlux returns 10^(value/45) - 10 instead of the raw value.
	 */
	boolean convertFlux;



	/**
	 * initInfo runs first, so its defaults stay for every field not set here; the time step
	 * follows the height, so a height of 200 gives cdelt1 = 0.1.
	 */
	public Info (int width, int height, int bitsPerPixel)
	{
		initInfo();
		setWidth(width);
		setHeight(height);
		setBitsPerPixel(bitsPerPixel);
		setCdelt1(height*0.0005);
	}

	/**
	 * Unlike the other constructor this one does not call initInfo, so each field holds whatever
	 * the header returns for its keyword.
	 */
	public Info (Header hdr)
	{
		width = hdr.getIntValue("NAXIS1");
		height = hdr.getIntValue("NAXIS2");
		bitsPerPixel = hdr.getIntValue("BITPIX");
		timeObs = hdr.getStringValue("TIME-OBS");
		timeEnd = hdr.getStringValue("TIME-END");
		ctype1 = hdr.getStringValue("CTYPE1");
		ctype2 = hdr.getStringValue("CTYPE2");
		bzero = hdr.getDoubleValue("BZERO");
		bscale = hdr.getDoubleValue("BSCALE");
		bunit = hdr.getStringValue("BUNIT");
		datamin = hdr.getDoubleValue("DATAMIN");
		datamax = hdr.getDoubleValue("DATAMAX");
		date = hdr.getStringValue("DATE");
		content = hdr.getStringValue("CONTENT");
		origin = hdr.getStringValue("ORIGIN");
		telescop = hdr.getStringValue("TELESCOP");
		instrume = hdr.getStringValue("INSTRUME");
		crval1 = hdr.getDoubleValue("CRVAL1");
		crval2 = hdr.getDoubleValue("CRVAL2");
		crpix1 = hdr.getDoubleValue("CRPIX1");
		crpix2 = hdr.getDoubleValue("CRPIX2");
		cdelt1 = hdr.getDoubleValue("CDELT1");
		cdelt2 = hdr.getDoubleValue("CDELT2");
		axisUnit2 = "MHz";

	}

	/**
	 * Each axis is start plus index times step; with crval2 = 100, cdelt2 = 1 and height 3 this
	 * builds [100, 101, 102], which setAxes then reverses to [102, 101, 100].
	 */
	public void createAxes(){
		String title1 = "Time";
		String title2 = "Frequency";
		float[] axis1;
		float[] axis2;
		axis1 = new float[width];
		axis2 = new float[height];
		for(int i=0; i<width; i++) axis1[i] = (float)(i*cdelt1+crval1);
		for(int i=0; i<height; i++) axis2[i] = (float)(i*cdelt2+crval2);
		setAxes(title1,axis1,title2,axis2);
	}

	public float getFlux(int x, int y)
	{
		// With no buffer attached, every pixel reads as zero.
		if (dataBuffer == null) return 0.0f;
		// Row y counts from the last bank, which flips the image vertically: with 100 banks, y = 0
		// reads bank 99, and y = 150 gives -51, which is clamped to bank 0.
		int a = dataBuffer.getNumBanks()-y-1;
		if (a<0) a=0;
		double flux = dataBuffer.getElemDouble(a,x);
		if (convertFlux) return (float)Math.pow(10.0,flux/45.0)-10.0f;
		return (float)flux;
	}



	public float getFreq(int a) {
		// Indices outside the axis are clamped to its first or last entry instead of throwing.
		if (a > axis2.length - 1) a = axis2.length - 1;
		if (a < 0) a = 0;
		return  axis2[a];
	}

	public float getTime(int a) {
		if (a > axis1.length - 1) a = axis1.length - 1;
		if (a < 0) a = 0;
		return axis1[a];
	}

	/**
	 * Splits seconds into hours, minutes, seconds and milliseconds; 45015.25 gives 12, 30, 15 and
	 * 250, so "12:30:15.250".
	 */
	public String getTimeString(float time) {
		int h, m, s, ms;
		h = (int)Math.floor(time/3600.0f);
		time -= 3600.0f*h;
		m = (int)Math.floor(time/60.0f);
		time -= 60.0f*m;
		s = (int)Math.floor(time);
		ms = (int)Math.floor(1000.0f*(time-s));
		return timeToString(h, m, s, ms);
	}

	/**
	 * Resets every header field to a neutral default; the unit steps of 1.0 keep createAxes
	 * producing plain index axes.
	 */
	public void initInfo()	{
		width = 0;
		height=0;
		bitsPerPixel=0;
		timeObs="00:00:00";
		timeEnd="00:00:00";
		ctype1="?String?";
		ctype2="?String?";
		bzero=0.0;
		bscale=0.0;
		bunit="?String?";
		datamin=0.0;
		datamax=0.0;
		date="?String?";
		content="?String?";
		origin="?String?";
		telescop="?String?";
		instrume="?String?";
		crval1=0.0;
		crval2=0.0;
		crpix1=0.0;
		crpix2=0.0;
		cdelt1=1.0;
		cdelt2=1.0;
		axisUnit2="?String?";

	}

	/**
	 * Row 0 of the table holds integer arrays, column 0 for time and column 1 for frequency, and
	 * each entry is turned into value*TSCALn + TZEROn.
	 */
	public void readAxes(BinaryTableHDU bhdu)
	{

		Header hdr = bhdu.getHeader();
		float tscal1 = hdr.getFloatValue("TSCAL1");
		float tzero1 = hdr.getFloatValue("TZERO1");
		float tscal2 = hdr.getFloatValue("TSCAL2");
		float tzero2 = hdr.getFloatValue("TZERO2");
		String title1 = hdr.getStringValue("TTYPE1");
		String title2 = hdr.getStringValue("TTYPE2");

		BinaryTable table = (BinaryTable) bhdu.getData();

		float[] axis1;
		float[] axis2;
		try {
			int [] index1 = (int []) table.getElement(0,0);
			int [] index2 = (int []) table.getElement(0,1);
			axis1 = new float[index1.length];
			axis2 = new float[index2.length];
			for (int i=0; i<index1.length;i++) {
				axis1[i] = index1[i]*tscal1+tzero1;
			}

			for (int i=0; i<index2.length;i++) {
				axis2[i] = index2[i]*tscal2+tzero2;
			}

			setAxes(title1,axis1,title2,axis2);

		} catch (Exception ex) {
			System.out.println("Problem in Info.readAxes: "+ex);
		}


	}

	/**
	 * list1 is kept and shifted in place, so the caller's array changes as well, and calling this
	 * again with the same array would add the start time twice; list2 is copied in reverse order
	 * and left unchanged.
	 */
	public void setAxes(String title1, float[] list1, String title2, float[] list2)
	{
		float tmp;
		axisTitle1 = title1;
		axis1 = list1;
		// timeObs has to be in "hh:mm:ss..." form here, or the parse throws.
		tmp = timeStringToFloat(timeObs);
		for(int i=0; i<axis1.length; i++) axis1[i] += tmp;

		axisTitle2 = title2;
		axis2 = new float[list2.length];
		for(int i=0; i<list2.length; i++) axis2[i] = list2[list2.length-i-1];


	}

	public void setAxisUnit2(String u) {
		axisUnit2 = u;
	}

	public void setBitsPerPixel(int bpp) {
		bitsPerPixel = bpp;
	}

	public void setCdelt1(double d)
	{
		cdelt1 = d;
	}

	public void setCdelt2(double d) {
		cdelt2 = d;
	}



	/**
	 * Ids 1, 10, 11 and 44 have fixed texts; any other id from 2 to 9 gets the station text with
	 * its number, and every remaining id gets the generic text with its number.
	 */
	public void setContent(int id)
	{
		switch(id) {
			case 1:
				content = "Apraxos RAW Data ";
				break;
			case 10:
				content = "AOS RAW Data ";
				break;
			case 11:
				content = "Argos RAW Data ";
				break;
			case 44:
				content = "Phoenix-2 RAW Data";
				break;
			default:
				if (id>1 && id<10)
					content = "IRASEB Station "+id+" ";
				else
					content = "Observatory "+id+" ";
		}

	}

	public void setConvertFlux(boolean b) {
		convertFlux = b;
	}

	public void setDataBuffer(DataBuffer db) {
		dataBuffer = db;
	}

	/**
	 * Month and day are not zero-padded, so single-digit values give one-character fields.
	 */
	public void setDate(int year, int month, int day) {
		date = Integer.toString(year)+ "-" + Integer.toString(month) + "-" +
			Integer.toString(day);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The end time is the given start plus width*cdelt1 seconds; 10:00:00 with width 600 and
	 * cdelt1 0.25 gives 36150 s, that is "10:02:30.000".
	 */
	public void setTimeEnd(int h, int m, int s) {
		float t = (float) (h*3600.0 + m*60.0 + s + width*cdelt1);
		timeEnd = getTimeString(t);

	}

	public void setTimeObs(int h, int m, int s) {
		timeObs = timeToString(h, m, s, 0);

	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Moves entry a to the end and shifts the later entries down by one; with [5, 6, 7, 8] and a =
	 * 1 the result is [5, 7, 8, 6].
	 */
	public void shiftChannel(int a)
	{
		float tmp = axis2[a];
		for(int i = a+1; i<axis2.length; i++) axis2[i-1] = axis2[i];
		axis2[axis2.length-1] = tmp;
	}

	/**
	 * Expects hours at 0-1, minutes at 3-4, and seconds from 6 to the end of the string.
	 * "12:30:15.25" gives 45015.25.
	 */
	public float timeStringToFloat(String s)
	{

		float result = 0.0f;
		float h;
		float m;
		float sec;
		h = Float.valueOf(s.substring(0,2)).floatValue();
		m = Float.valueOf(s.substring(3,5)).floatValue();
		sec = Float.valueOf(s.substring(6)).floatValue();
		result = h*3600.0f + m*60.0f + sec;
		return result;
	}

	/**
	 * Pads hours, minutes and seconds to two digits and milliseconds to three, so (9, 5, 3, 7)
	 * gives "09:05:03.007", the form that timeStringToFloat parses back.
	 */
	public String timeToString(int h, int m, int s, int ms) {
		String result = "";
		if (h<10) result = result+"0";
		result = result + Integer.toString(h) + ':';
		if (m<10) result = result+"0";
		result = result + Integer.toString(m) + ':';
		if (s<10) result = result+"0";
		result = result + Integer.toString(s) + '.';
		if (ms<10) result = result + "00";
		else if (ms < 100) result = result+"0";
		result = result + Integer.toString(ms);
		return result;
	}


}
