/*
 * Runs a barcode string through Gs1Processor and returns the elements it found, turning any
 * processor fault into a PlatformException with code 80. It also provides static helpers that trim
 * or pad strings.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;

import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.util.ArrayList;
import java.util.List;

public final class Ean128Processing {
	
	public static List<Gs1Element> decodeEan128BarCode(String barcode, Context context) throws PlatformException 
	{
		List<Gs1Element> returnList = new ArrayList<Gs1Element>();		
		
		Gs1Processor gs1Processor = new Gs1Processor(context);
		// process must run before isFaulty, the error getters and getResultList are read.
		gs1Processor.process(barcode);

		// If the processor has no error element, the detail text built here is thrown without an
		// element suffix.
		if(gs1Processor.isFaulty()){
		
			// Example: error info "Bad length" with element identifier "10", value "ABC" and name
			// "Batch" yields "Bad length\r\n(10) ABC - Batch".
			String faultMessage = ""; 
			
			if(gs1Processor.getErrorInfo() != null && gs1Processor.getErrorInfo().length() > 0){
				faultMessage+=gs1Processor.getErrorInfo();
			}else{
				faultMessage+="Unknown error";
			}
		
			if(gs1Processor.getErrorElement() != null){
				faultMessage += "\r\n" + "(" + gs1Processor.getErrorElement().getIdentifier() + ")";
				if(gs1Processor.getErrorElement().getValue() != null && gs1Processor.getErrorElement().getValue().equals("") == false){
						faultMessage += " " + gs1Processor.getErrorElement().getValue();
				}
				faultMessage += " - " + gs1Processor.getErrorElement().getName();
			}
			
			throw new PlatformException(80, faultMessage);
			
		}
	
		
		// Duplicates are detected with equals. A repeat takes the else branch, which throws code
		// 80 while the processor reports no fault.
		for (Gs1Element element : gs1Processor.getResultList()) 
		{			
			if(!	returnList.contains(element)){
				returnList.add(element);
			}else if(!gs1Processor.isFaulty()){
				throw new PlatformException(80, "element is empty");
			}

		}
		
		return returnList;
	}
	
	public static String ltrim(String source) 
	{
		int i;
		// The index stops at the first character that is not whitespace, so an all-whitespace
		// string returns "".
		for (i = 0; i < source.length() && Character.isWhitespace(source.charAt(i)); i++) {}
		return source.substring(i);
	}

	public static String ltrim(String source, char ch) 
	{
		int i;
		for (i = 0; i < source.length() && source.charAt(i) == ch; i++) {}
		return source.substring(i);
	}

	public static String rtrim(String source) 
	{
		int i;
		// The loop leaves i on the last kept character, and i++ turns it into the exclusive end.
		// For "ab  ", i stops at 1 and the result is "ab".
		for (i = source.length() - 1; i >= 0 && Character.isWhitespace(source.charAt(i)); i--) {}
		i++;
		return source.substring(0, i);
	}

	public static String rtrim(String source, char ch) 
	{
		int i;
		for (i = source.length() - 1; i >= 0 && source.charAt(i) == ch; i--) {}
		i++;
		return source.substring(0, i);
	}
	
	
	public static String rpad (String source,int len){
		// Left-justifies with spaces up to len characters, so rpad("ab",4) is "ab  ". A longer
		// source is not cut.
		return String.format("%1$-" + len + "s",source);
	}
	
	public static String lpad (String source,int len){
		// Right-justifies, so lpad("ab",4) is "  ab".
		return String.format("%1$" + len + "s",source);
	}
	
}
