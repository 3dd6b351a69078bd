/*
 * Entry point for bar code handling. decodeBarCode tries EAN-13 decoding for 13-character input
 * and falls back to EAN-128 decoding, then tags each resulting element with the bar code type that
 * produced it. Two image readers load a file into ARGB pixels and pass them to ZBar or ZXing,
 * returning the decoded text or null. createBarCode renders a QR, Code 128 or EAN-13 matrix into a
 * white-margined bitmap with the code text drawn near the bottom, and saveImage writes a bitmap as
 * JPEG. The work is done by static methods that share no state.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ProcessingBarCode
{
	@SuppressWarnings("unused")
	private Context mContext;
	private static final int EAN13_LENGTH = 13;
	
	public ProcessingBarCode(Context mContext)
	{
		this.mContext = mContext;
	}
	
	/**
	 * General method to decode Bar Code of different type (EAN 128, EAN 13)
	 */
	public static List<Gs1Element> decodeBarCode(Context context, String value) throws Exception
	{
		try
		{
			List<Gs1Element> alElements = null;
			
			 // depending on length of barcode, we have to decide what we need to do to decode the barcode
			if(value.length() == EAN13_LENGTH)
			{
				// decode for barcode EAN 13	
				alElements = Ean13Processing.decodeEan13BarCode(value, context); 
				if(alElements != null)
				{
					for(Gs1Element gs1Element : alElements)
					{
						gs1Element.setBarCodeType(Gs1Element.BarCOdeType.EAN13);
					}
				}
			}
			
			if(alElements == null)
			{
				// decode for barcode EAN 128
				alElements = Ean128Processing.decodeEan128BarCode(value, context);
				if(alElements != null)
				{
					for(Gs1Element gs1Element : alElements)
					{
						gs1Element.setBarCodeType(Gs1Element.BarCOdeType.EAN128);
					}
				}
			}

			return alElements;
		}
		catch(Exception ex)
		{
			throw ex;
		}
		
	}
    
    
    public static String readBarcodeFromImageWithZbarLibrary(String path) 
    {

    	ImageScanner scanner = new ImageScanner();
    	// Symbol 0 applies the setting to all symbologies; a density of 3 scans every third pixel
    	// row and column.
    	scanner.setConfig(0, Config.X_DENSITY, 3);
    	scanner.setConfig(0, Config.Y_DENSITY, 3);
  
    	Bitmap barcodeBmp = BitmapFactory.decodeFile(path);
    	if (barcodeBmp == null) return null;
    	
    	int width = barcodeBmp.getWidth(); 
    	int height = barcodeBmp.getHeight();
    	
    	int[] pixels = new int[barcodeBmp.getHeight()*barcodeBmp.getWidth()]; 
    	barcodeBmp.getPixels(pixels, 0, width, 0, 0, width, height); 
    	   	
    	// "RGB4" matches the packed ARGB ints filled by getPixels, and the image is converted to
    	// greyscale "Y800" before scanning.
    	Image barcode = new Image(width, height,"RGB4"); 
    	barcode.setData(pixels);  
    	
    	int result = scanner.scanImage(barcode.convert("Y800")); 
    	// A non-zero result means at least one symbol was found. The data of all symbols is joined
    	// with no separator.
    	if(result != 0) { 
    	   String barcodeText = ""; 
    	   SymbolSet syms = scanner.getResults(); 
    	   for (Symbol sym : syms) { 
    	       barcodeText = barcodeText.concat(sym.getData()); 
    	   } 
    	   return barcodeText;
    	} 
		return null; 
	} 
	
	public static String readBarcodeFromImageWithZxingLibrary(String path)
	{
    	Bitmap bitmap = BitmapFactory.decodeFile(path);
    	if (bitmap == null) return null;
    	
    	int width = bitmap.getWidth(); 
    	int height = bitmap.getHeight();
    	
    	int[] pixels = new int[width * height];

    	// get pixel array from source
    	bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    	
    	// Frees the bitmap early, since decoding only needs the copied pixel array.
    	bitmap.recycle();

    	// prepare bitmap for decoding
    	RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
    	BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
    	
    	MultiFormatReader reader = new MultiFormatReader();

        try
        {
        	//decode the barcode
			Result result = reader.decode(bBitmap);
			
			// Only NotFoundException is caught and mapped to null; the decoded text is returned
			// as-is.
			return result.getText();
		} 
        catch (NotFoundException e) 
		{
			return null;
		}    	
	}

	public static Bitmap createBarCode(String code, BarcodeFormat codeFormat, int codeHeight, int codeWidth, int codeMargin)
	{
	    try
	    {
    		Writer writer = null;
    		Hashtable hints = new Hashtable();
    		// Requests the lowest QR error correction level, which keeps the symbol smallest.
    		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
    		
    		switch(codeFormat)
    		{
    			case QR_CODE:
    				writer = new QRCodeWriter();
					break;
    			case CODE_128:
    				writer = new Code128Writer();
    				break;
    			case EAN_13:
    				writer = new EAN13Writer();
    				break;
    		}
    		
    		// Width and height are requested sizes; the writer's matrix can differ, so the bitmap
    		// is sized from the matrix.
    		BitMatrix matrix = writer.encode(code, codeFormat, codeWidth, codeHeight, hints);
    		
    		int width = matrix.getWidth();
    		int height = matrix.getHeight();

    		// Adds the margin on each side, so a 200x100 matrix with margin 10 gives a 220x120
    		// bitmap that is prefilled white.
    		Bitmap imageOut = Bitmap.createBitmap(width + codeMargin*2, height + codeMargin*2, Bitmap.Config.ARGB_8888);
    		imageOut.eraseColor(Color.WHITE); // default color

    	    int imageWidth = imageOut.getWidth() - codeMargin*2;
    	    int imageHeight = imageOut.getHeight() - codeMargin*2;
    	    
    	    for (int i = codeMargin; i < (imageWidth + codeMargin); i++) 
    	    {
    	        for (int j = codeMargin; j < (imageHeight + codeMargin); j++) 
    	        {
    	        	 // Shifts each matrix cell by the margin, leaving the border white.
    	        	 imageOut.setPixel(i, j, matrix.get(i-codeMargin, j-codeMargin) ? Color.BLACK : Color.WHITE);
    	        }
    	    }

    	    //We need a paint object to draw our text.
    	    Canvas canvas = new Canvas(imageOut);

    	    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG); //enables bitmap filtering
    	    paint.setColor(Color.BLACK);
    	    paint.setTextSize((float) 10.0);

    	    Rect bounds = new Rect();
    	    paint.getTextBounds(code, 0, code.length(), bounds);

    	    // Centres the text horizontally and puts its baseline one text-height above the bottom
    	    // edge, so with small margins it overlaps the lower bars.
    	    canvas.drawText(code, (imageOut.getWidth() - bounds.width())/2,
    	    		imageOut.getHeight()-bounds.height(), paint);
    		
    		return imageOut;
	    }
	    catch (WriterException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	public static void saveImage(Bitmap finalBitmap, String folderName, String imageName) 
	{
		 String root = folderName;

		 File myDir = new File(root);
		 // Creates any missing parent folders, then deletes an existing file of the same name so
		 // the new image replaces it.
		 myDir.mkdirs();

		 File file = new File (myDir, imageName);
		 if (file.exists ()) file.delete (); 
		        
		 FileOutputStream out = null;
		 try 
		 {
			 out = new FileOutputStream(file);
			 // Writes the image as JPEG at quality 90; errors are printed, not thrown, so callers
			 // get no failure signal.
			 finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			 out.flush();
			 out.close();
		 } 
		 catch (Exception e) 
		 {
		    	e.printStackTrace();
		 }
		 finally
		 {
			 if (out != null)
			 {
				 try { out.close(); } catch (Exception e) { e.printStackTrace(); }
			 }
		 }
	}
	
	@NonNull
	private static String getRandomName() 
	{
		return "Image-" + (new Random().nextInt(10000)) + ".jpg";
	}
}
