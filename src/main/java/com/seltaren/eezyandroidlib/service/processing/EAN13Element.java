/*
 * Wraps three caller-supplied strings as numeric, fixed-length Gs1Element entries and returns them
 * as a list. Each entry takes its identifier, name and description from the Context's string
 * resources.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;

import com.seltaren.eezyandroidlib.R;

import java.util.ArrayList;
import java.util.List;

public class EAN13Element{

	private List<Gs1Element> gs1Elements; 
	
	private final Gs1Element gtin;
	private final Gs1Element sscc;
	private final Gs1Element origin;
	
	
	public EAN13Element(String origin, String sscc , String gtin, Context context){
		
		// The gtin entry is declared with fixed length 5 and numeric data. The sscc entry below
		// uses the same settings, while origin uses fixed length 3.
		this.gtin = new Gs1Element( context.getString(R.string.gs1id_01_id), 
				context.getString(R.string.gs1id_01_name), 
				context.getString(R.string.gs1id_01_descr), 
				Gs1Element.LengthType.FIX, 
				5, 
				Gs1Element.DataType.NUMERIC
				);
		
		this.gtin.setValue(gtin);
		
		
		this.sscc = new Gs1Element( context.getString(R.string.gs1id_00_id), 
				context.getString(R.string.gs1id_00_name), 
				context.getString(R.string.gs1id_00_descr), 
				Gs1Element.LengthType.FIX, 
				5, 
				Gs1Element.DataType.NUMERIC
				);

		this.sscc.setValue(sscc);
		
		this.origin = new Gs1Element(context.getString(R.string.gs1id_422_id), 
				context.getString(R.string.gs1id_422_name), 
				context.getString(R.string.gs1id_422_descr), 
				Gs1Element.LengthType.FIX, 
				3, 
				Gs1Element.DataType.NUMERIC
				);
		
		this.origin.setValue(origin); 

	}

	public List<Gs1Element> getGs1Elements() {
		
		// A new list replaces the field on each call. The order is always gtin, sscc, origin, and
		// lists returned earlier are left untouched.
		gs1Elements = new ArrayList<Gs1Element>();
		
		gs1Elements.add(this.gtin);
		gs1Elements.add(this.sscc);
		gs1Elements.add(this.origin);
		
		return this.gs1Elements;
	}
	
	
	
}
