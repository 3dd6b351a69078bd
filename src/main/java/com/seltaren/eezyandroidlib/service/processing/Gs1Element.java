/*
 * Holds one GS1 application identifier element: fixed metadata taken from a template (identifier,
 * name, description, length rule, data type) plus an optional parsed value and decimal-place
 * count. Templates come from the six-argument constructor, and value-carrying instances copy a
 * template through the other two constructors. getAdditionalAI picks the suffix shown after the
 * identifier, getFormatedValue turns raw numeric or yyMMdd strings into display text, and
 * getCompactString combines both into a multi-line summary. Equality and hashing cover every field
 * except the bar code type, and ordering is by identifier, then by formatted value.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltaren.eezyandroidlib.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Gs1Element implements Comparable<Gs1Element>, Serializable
{
	private static final long serialVersionUID = -8362410280423658438L;
	/**
	 * String value can be one of the value defined in the AIM convention plus the group separator (FNC1)
	 */
	public static final String AIM_ID_PREFIX = "]C";
	public static final char GROUP_SEP = 0x1D;
	/**
	 * minimum size of the barcode
	 */
	public static final int BARCODE_LENGTH_MIN = 4;
	public static final int ID_LENGTH_MIN = 2;
	public static final int ID_LENGTH_MAX = 4;
	public static final int DATA_LENGTH_MIN = 2;
	
	private static final String TAG = "Gs1Element";
	
	public enum LengthType { UNKNOWN, FIX, VARIABLE };
	public enum DataType { UNKNOWN, NUMERIC, ALPHANUM, DATE };
	public enum BarCOdeType {EAN13, EAN128};
	
	private BarCOdeType barCodeType;
	
	private final String identifier;
	private final String name;
	private final String description;
	private final LengthType lengthType;
	private final int length;
	private final DataType dataType;
	
	/**
	 * Null until a value is assigned; getAdditionalAI and getCompactString treat both null and ""
	 * as having no value.
	 */
	private String value;
	/**
	 * -1 means no decimal count is set. getAdditionalAI reports the count only when it is above
	 * -1, and getFormatedValue inserts a decimal point only when it is above 0.
	 */
	private int decimalPlaces;
	
	public Gs1Element(String identifier, String name, String description, LengthType lengthType, int length, DataType dataType)
	{
		this.identifier = identifier;
		this.name = name;
		this.description = description;
		this.lengthType = lengthType;
		this.length = length;
		this.dataType = dataType;
		this.value = null;
		this.decimalPlaces = -1;
	}
	
	/**
	 * Copies only the template's metadata, so decimalPlaces stays -1 unless the three-argument
	 * constructor or setDecimalPlaces sets it.
	 */
	public Gs1Element(Gs1Element gs1ElementTemplate, String value)
	{
		this(gs1ElementTemplate.getIdentifier(), gs1ElementTemplate.getName(), gs1ElementTemplate.getDescription(), gs1ElementTemplate.getLengthType(), gs1ElementTemplate.getLength(), gs1ElementTemplate.getDataType());
		this.value = value;
	}

	
	public Gs1Element(Gs1Element gs1ElementTemplate, String value, int decimalPlaces)
	{
		this(gs1ElementTemplate, value);
		
		this.decimalPlaces = decimalPlaces;
	}


	public String getValue() 
	{
		return value;
	}
	public void setValue(String value) 
	{
		this.value = value;
	}
	public int getDecimalPlaces() 
	{
		return decimalPlaces;
	}
	public void setDecimalPlaces(int decimalPlaces) 
	{
		this.decimalPlaces = decimalPlaces;
	}

	public String getIdentifier() 
	{
		return identifier;
	}

	public String getName() 
	{
		return name;
	}

	public String getDescription() 
	{
		return description;
	}

	public LengthType getLengthType() 
	{
		return lengthType;
	}

	public int getLength() 
	{
		return length;
	}

	public DataType getDataType() 
	{
		return dataType;
	}

	/**
	 * @return if this Gs1 element requires an additional 4th digit for the AI (2-stellige Datenbezeichner Schlüssel 2)
	 */
	public boolean isAdditionalLengthAI()
	{
		// True for the exact identifiers "23" and "703", and for any identifier in the decimal
		// families checked by isDecimalInfoAvailable.
		return identifier.equals("23") || identifier.equals("703") || isDecimalInfoAvailable();
	}
	
	/**
	 * @return if the 4th digit of the AI of this element holds decimal information or length information
	 */
	public boolean isDecimalInfoAvailable()
	{
		// Only the first two characters decide the family, so "310" and "3103" both match "31". An
		// identifier shorter than two characters makes substring throw
		// StringIndexOutOfBoundsException.
		String firstPartIdentifier = identifier.substring(0 ,2);
		
		return firstPartIdentifier.equals("31") || firstPartIdentifier.equals("32") || 
				firstPartIdentifier.equals("33") || firstPartIdentifier.equals("34") || 
				firstPartIdentifier.equals("35") || firstPartIdentifier.equals("36") || 
				firstPartIdentifier.equals("39");
		
	}
	
	/**
	 * 
	 * @return 
	 * 	<br><li>the number of decimal places - if decimal information is available and set</li>
	 * 	<br><li>"" - if no additional decimal information is available (most of the AIs)</li>
	 * 	<br><li>"n" - if numeric additional information</li>
	 * 	<br><li>"s" - if alphanumeric additional information</li>
	 * 	<br><li>"d" - if additional decimal information</li>
	 */
	public String getAdditionalAI()
	{
		// A set decimal count wins even when a value is present. For example, identifier "310"
		// with decimalPlaces 2 yields "2", so the compact string shows "(3102)".
		if(isDecimalInfoAvailable() && decimalPlaces > -1)
		{
			return Integer.toString(decimalPlaces);
		}
		else if (value != null && !value.equals(""))
		{
			// value is set, no additional identifier is needed
			return "";
		}
		else if(isAdditionalLengthAI() || isDecimalInfoAvailable())
		{
			// Reached only when there is no value, so the letter stands in for the missing fourth
			// digit. Any other decimal-family identifier falls through to "d".
			if(identifier.equals("23"))
			{
				return "n";
			}
			else if(identifier.equals("703"))
			{
				return "s";
			}
			else
			{
				return "d";
			}
		}
		
		return "";
	}
	
	public String getFormatedValue()
	{
		return getFormatedValue(null);
	}
	
	/**
	 * Returns formated value of GS1 element.
	 * Numeric values are formatted with their decimal places, dates according to the date setting;
	 * other values are returned unchanged.
	 */
	public String getFormatedValue(Context context)
	{
		String tmpValue = value;
		
		if(tmpValue == null)
		{
			return value;
		}
		
		try
		{
			if(tmpValue.equals(""))
			{
				return value;
			}
			// numeric
			if(dataType == DataType.NUMERIC)
			{
				// Trimmed of '0' characters by Ean128Processing.ltrim; an empty result becomes "0"
				// so that later parsing has a digit to work with.
				tmpValue = Ean128Processing.ltrim(tmpValue, '0');
				
				if(tmpValue.equals(""))
				{
					tmpValue = "0";
				}
				
				// With decimalPlaces at 0 or -1, the trimmed digits are returned unchanged at the
				// end of the try block.
				if(decimalPlaces > 0)
				{
					// at least one digit before decimal point is given for digit values	
					if(decimalPlaces >= tmpValue.length())
					{
						// Left-pads to decimalPlaces+1 digits so at least one digit precedes the
						// point. For example, "5" with 2 places becomes "%03d", which gives "005"
						// and then "0.05".
						tmpValue = String.format("%0" + (decimalPlaces+1) + "d", Integer.parseInt(tmpValue));
						
					}
					
					try
					{
						// Splits the digits at the decimal position. For example, "001234" with 2
						// places trims to "1234" and becomes 12.34, formatted as "12.34".
						// String.format uses the default locale, so the separator can be a comma.
						float fltTmp = Float.valueOf(tmpValue.substring(0, tmpValue.length() - decimalPlaces) + "." + tmpValue.substring(tmpValue.length() - decimalPlaces));
						return String.format("%." + decimalPlaces + "f", fltTmp);
					}
					catch(Exception ex)
					{
						Log.e(TAG, "could not format value to float: " + tmpValue);
						return tmpValue;
					}
				}

			}
			// date
			else if(dataType == DataType.DATE)
			{
				// Two-digit years are resolved by SimpleDateFormat relative to the current date.
				// Day "00" stands for the last day of the given month.
				SimpleDateFormat sdfIn = new SimpleDateFormat("yyMMdd");
				
				try
				{
					Date day;
					// A yyMM00 value is parsed as the first of that month and then moved to the
					// month's last day, so a February value ends on the 28th or 29th as the year
					// requires.
					if(tmpValue.length() == 6 && tmpValue.substring(4).equals("00"))
					{
						Calendar cal = Calendar.getInstance();
						cal.setTime(sdfIn.parse(tmpValue.substring(0, 4) + "01"));
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
						day = cal.getTime();
					}
					else
					{
						day = sdfIn.parse(tmpValue);
					}
					
					if(context != null)
					{
						// With a context, the device's date format is used; without one, the fixed
						// dd/MM/yyyy pattern is used.
						return DateFormat.getDateFormat(context).format(day);
					}
					else
					{
						SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy");
						return sdfOut.format(day); 
					}
				}
				catch(Exception ex)
				{
					// When parsing fails, the raw string comes back instead of an exception being
					// thrown.
					Log.e(TAG, "could not format value to date: " + tmpValue);
					return tmpValue;
				}
			}
			
			return tmpValue;
		}
		catch(Exception ex)
		{
			// Any other failure, for instance Integer.parseInt throwing, returns tmpValue as it
			// stood at that point, so a numeric value may already be trimmed.
			Log.e(TAG, "error during format method: " + tmpValue);
		}
		
		return tmpValue;
	}
	
	public void setBarCodeType(BarCOdeType barCodeType)
	{
		this.barCodeType = barCodeType;
	}

	public String getCompactString(Context context) 
	{
		// Without a value, the summary lists the name, the description if it differs, and the
		// length rule with its length. With a value, it shows the formatted value and the name.
		// The value branch calls getFormatedValue without a context, so dates appear as
		// dd/MM/yyyy.
		String toReturn = "(" + identifier;
		toReturn += getAdditionalAI() + ") ";

		if(value == null || value.equals(""))
		{
			// display readable name of AI
			toReturn += name + "\r\n";
			
			// show readable description of element to understand better what element is about
			if(name == null ? description != null : !name.equals(description))
			{
				toReturn += description + "\r\n";
			}
			
			// display rules about value of AI
			toReturn += getLengthTypeTranslation(context) + " (" + length + ")";

		}
		else
		{
			// display value of AI
			toReturn += getFormatedValue() + " -> " + name;
		}
		
		toReturn += "\r\n";
		return toReturn;
	}

	public String getLengthTypeTranslation(Context context) 
	{
		// UNKNOWN keeps its enum name and never touches the context. FIX and VARIABLE need a
		// non-null context to load their string resources.
		String toReturn = lengthType.toString();
		
		if(lengthType == LengthType.FIX)
		{
			toReturn = context.getString(R.string.length_type_fix);
		}
		else if(lengthType == LengthType.VARIABLE)
		{
			toReturn = context.getString(R.string.length_type_variable);
		}
		
		return toReturn;
	}

	
    /**
     * Combines the same eight fields that equals compares, so equal elements always get equal hash
     * codes.
     */
    @Override
    public int hashCode() 
    {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((dataType == null) ? 0 : dataType.hashCode());
      result = prime * result + (decimalPlaces);
      result = prime * result + ((description == null) ? 0 : description.hashCode());
      result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
      result = prime * result + length;
      result = prime * result + ((lengthType == null) ? 0 : lengthType.hashCode());
      result = prime * result + ((name == null) ? 0 : name.hashCode());
      result = prime * result + ((value == null) ? 0 : value.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) 
    {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (this.getClass() != obj.getClass())
        return false;
      
      Gs1Element other = (Gs1Element) obj;
      if (dataType != other.dataType)
        return false;
      if (decimalPlaces != other.decimalPlaces)
        return false;
      if (description == null) 
      {
        if (other.description != null)
          return false;
      } 
      else if (!description.equals(other.description))
        return false;
      
      if (identifier == null) 
      {
        if (other.identifier != null)
          return false;
      } 
      else if (!identifier.equals(other.identifier))
        return false;
      
      if (length != other.length)
        return false;
      if (lengthType != other.lengthType)
        return false;
      
      if (name == null) 
      {
        if (other.name != null)
          return false;
      } 
      else if (!name.equals(other.name))
        return false;
      
      if (value == null) 
      {
        if (other.value != null)
          return false;
      } 
      else if (!value.equals(other.value))
        return false;
      
      return true;
    }

	@Override
	public String toString() 
	{
		return "Gs1Element [identifier=" + identifier + ", name=" + name + ", description=" + description
				+ ", lengthType=" + lengthType + ", length=" + length + ", dataType=" + dataType + ", value=" + value
				+ ", decimalPlaces=" + decimalPlaces + "]";
	}

	/**
	 * When identifiers tie, both formatted values are compared. A null value yields a null
	 * formatted value, so tied elements need non-null values on the calling side.
	 */
	@Override
	public int compareTo(Gs1Element another)
	{
		int compareResult = identifier.compareTo(another.identifier);
		
		if(compareResult == 0)
		{
			return getFormatedValue().compareTo(another.getFormatedValue());
		}
		
		return compareResult;
	}
}
