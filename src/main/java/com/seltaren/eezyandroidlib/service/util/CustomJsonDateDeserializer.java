/*
 * Jackson deserializer that reads the token text as epoch milliseconds and shifts it back by the
 * default time zone's raw offset, then by its daylight saving amount when the shifted instant is
 * in daylight time.
 */
package com.seltaren.eezyandroidlib.service.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(com.fasterxml.jackson.core.JsonParser jsonparser,
			DeserializationContext deserializationcontext)
			throws IOException, JsonProcessingException {

		TimeZone tz = TimeZone.getDefault();
		String dateStr = jsonparser.getText();
		// Non-numeric text makes Long.valueOf throw NumberFormatException.
		Date dateAsIs = new Date(Long.valueOf(dateStr));
		// With a +1 hour raw offset, "7200000" becomes 3600000.
		Date dateToBeReturned = new Date(dateAsIs.getTime() - tz.getRawOffset());
		if (tz.inDaylightTime(dateToBeReturned)) {
			// Only remove the daylight saving offset if the shifted date is still in daylight time
			Date dateWithoutDst = new Date(dateToBeReturned.getTime() - tz.getDSTSavings());
			if (tz.inDaylightTime(dateWithoutDst)) {
				dateToBeReturned = dateWithoutDst;
			}
		}
		return dateToBeReturned;
	}	
}
