/*
 * Checks a 13-character EAN barcode against its check digit and, if it passes, maps its leading
 * one to three digits to a label read from Android string resources. decodeEan13BarCode is the
 * entry point. It calls checkifBarcodeISvalidEan13, which recomputes the check digit over the
 * first twelve characters with checkSum. It then hands the code to decodeEan13, whose nested
 * switches on digits 0, 1 and 2 choose the resource. A matched prefix builds an EAN13Element from
 * the label and two five-character slices of the code, and that element's GS1 list is returned. A
 * failed check or an unmatched prefix yields null rather than an empty list, and the class holds
 * no state between calls.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;

import com.seltaren.eezyandroidlib.R;

import java.util.List;

/**
 * All members are static, so callers need no instance; the Context given to the public method is
 * used here for string lookups and is also passed on to every EAN13Element built.
 */
public class Ean13Processing {
	/**
	 * Returns the GS1 element list of the EAN13Element built for a valid code, or null when the
	 * value fails the length or check-digit test or when its prefix matches no branch in
	 * decodeEan13. For example, 4006381333931 passes validation and its digits 4 and 0 select the
	 * germany label. Callers must test for null before iterating.
	 */
	public static List<Gs1Element> decodeEan13BarCode(String barCodeValue, Context context) throws Exception {
		List<Gs1Element> elements = null;
		// Validation must come first because decodeEan13 reads characters up to index 11 without
		// checking the length, so a shorter string reaching it would throw
		// StringIndexOutOfBoundsException.
		if(checkifBarcodeISvalidEan13(barCodeValue)) {
			EAN13Element ean13 = decodeEan13(barCodeValue, context);
			// decodeEan13 returns null for prefixes it does not recognize, so this guard keeps
			// elements null instead of dereferencing a null element.
			if(ean13 != null) {
				elements = ean13.getGs1Elements();
			}
		}
		// Null stands for both failure cases; an invalid or unrecognized code raises no exception
		// here.
		return elements;
	}
	
	/**
	 * Accepts only non-null strings of exactly 13 characters whose last character equals the check
	 * digit computed from the first twelve. For 4006381333931 the computed value is 1 and the
	 * character at index 12 is '1', so the code passes; changing the last character to '2' makes
	 * it fail.
	 */
	private static boolean checkifBarcodeISvalidEan13(String barCodeValue) {
		// The null test comes first and && short-circuits, so length() is never called on null.
		if(barCodeValue != null && barCodeValue.length() == 13) {
			// length() - 1 is 12 at this point, so the substring holds the twelve data digits and
			// leaves out the check digit.
			int checkSum = checkSum(barCodeValue.substring(0, barCodeValue.length() - 1));
			// The comparison is made on strings rather than by parsing the last character, so a
			// non-digit final character simply fails the test instead of throwing
			// NumberFormatException.
			if (String.valueOf(checkSum).equals(String.valueOf(barCodeValue.charAt(12)))) {
				return true;
			} else {
				return false;
			}			
		} else {
			return false;
		}
	}
	
	/**
	 * Computes an EAN check digit. Characters at even indexes (0, 2, 4 ...) get weight 1 and those
	 * at odd indexes get weight 3. The result is the amount that lifts the weighted total to the
	 * next multiple of 10. The method is public and does not check the length, so an empty string
	 * gives 0 and null throws NullPointerException from length().
	 */
	public static int checkSum(final String code) {
		int sum1 = 0;
		int sum2 = 0;
		int checkSum = 0;
		int checkSumD = 0;

		// Parity is counted from the left end of the input, so for the twelve EAN-13 data digits
		// the characters at indexes 1, 3, 5, 7, 9 and 11 are the ones weighted 3.
		for (int i = 0; i < code.length(); i++) {
			if (i % 2 == 0) {
				// Subtracting '0' turns a digit character into its value, so '7' gives 7;
				// non-digit characters are not rejected and add their raw character difference
				// instead.
				sum1 = sum1 + (code.charAt(i) - '0');
			} else {
				sum2 = sum2 + (code.charAt(i) - '0');
			}
		}

		// Worked example for 400638133393: the even-index digits give 4+0+3+1+3+9 = 20, the
		// odd-index digits give 0+6+8+3+3+3 = 23, so checkSum = 20 + 23*3 = 89.
		checkSum = sum1 + (sum2 * 3);
		// Continuing the example, 89 % 10 = 9, so the branch below returns 10 - 9 = 1.
		checkSumD = checkSum % 10;
		// A remainder of 0 has to map to 0 rather than 10, which keeps the result a single digit 0
		// to 9 for digit input and lets the caller compare it with one character.
		if (checkSumD != 0) {
			return 10 - checkSumD;
		} else {
			return 0;
		}
	}
	
	/**
	 * Maps the first one to three digits of an already validated code to a label from string
	 * resources and builds an EAN13Element from it. The outer switch reads digit 0, and nested
	 * switches or if chains read digits 1 and 2 wherever a range is split further. Every match
	 * assigns and returns in the same branch. Character.getNumericValue gives 10 or more for ASCII
	 * letters and -1 for punctuation, so such characters in the first three positions match no
	 * case.
	 */
	private static EAN13Element decodeEan13(String barCodeValue, Context context) {
		EAN13Element ean13 = null;
		// These hold the resolved label, the five characters at indexes 2 to 6 and the five at
		// indexes 7 to 11; index 12, the check digit, is never copied into either slice.
		String laenderkennzeichenStr = null, importeurKennzeichnenStr = null, artikelnummer = null;
		// a group without a matching prefix leaves the switch and null is returned
		switch (Character.getNumericValue(barCodeValue.charAt(0))) {
		// Stacked labels send first digits 0, 1 and 2 to one branch, which decides without reading
		// any further digit.
		case 0:
		case 1:
		case 2:
			// Each branch fetches its label through context.getString at decode time, so the text
			// comes from whichever resource set the Context resolves.
			laenderkennzeichenStr = context.getString(R.string.usa_and_canada);
			// For 4006381333931 this slice is 06381 and the next one is 33393. Every branch slices
			// the same way, starting at index 2, so where a prefix is decided by three digits the
			// third prefix digit is also the first character of this field.
			importeurKennzeichnenStr = barCodeValue.substring(2, 7);
			artikelnummer = barCodeValue.substring(7, 12);
			ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
			return ean13;
		case 3:
			// Only second digits 0 to 8 have cases, so codes starting 39 match nothing and leave
			// through the break further down.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			// A second digit of 0 to 7 covers prefixes 300 to 379, France's range.
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				laenderkennzeichenStr = context.getString(R.string.france);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 8:
				// Only 380, 383, 385 and 387 are recognized; any other 38x value leaves this
				// switch unmatched.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.bulgaria);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 3:
					laenderkennzeichenStr = context.getString(R.string.slovenia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 5:
					laenderkennzeichenStr = context.getString(R.string.croatia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 7:
					laenderkennzeichenStr = context.getString(R.string.bosnia_herzegowina);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				break;
			}
			// This break stops an unmatched 3xx code from falling through into case 4. Without it,
			// a code starting 389 would enter the first-digit-4 branch, read digit 1 as 8 and
			// digit 2 as 9, and be labelled hong_kong.
			break;
		case 4:
			// Second digits 0 to 4 cover 400 to 449 under one label, 45 and 49 share another, and
			// 47 and 48 are split further by digit 2.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				laenderkennzeichenStr = context.getString(R.string.germany);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 5:
			// Cases 5 and 9 are not adjacent but share one branch through stacked labels; switch
			// order does not affect which case matches.
			case 9:
				laenderkennzeichenStr = context.getString(R.string.japan);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 6:
				laenderkennzeichenStr = context.getString(R.string.russia);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 7:
				// Only 471 and 474 to 479 are recognized; 470, 472 and 473 reach the break below.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 1:
					laenderkennzeichenStr = context.getString(R.string.taiwan);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 4:
					laenderkennzeichenStr = context.getString(R.string.estonia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 5:
					laenderkennzeichenStr = context.getString(R.string.latvia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.aserbeidjan);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 7:
					laenderkennzeichenStr = context.getString(R.string.lithuania);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 8:
					laenderkennzeichenStr = context.getString(R.string.usbekistan);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.sri_lanka);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Needed so that an unmatched 47x code does not fall into case 8, where a code
				// starting 470 would read digit 2 as 0 and be labelled philippines.
				break;
			case 8:
				// 480 to 482, 484 to 487 and 489 are mapped, with 482 and 484 sharing one
				// resource; 483 and 488 are not mapped.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.philippines);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 1:
					laenderkennzeichenStr = context.getString(R.string.belorussia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 2:
					laenderkennzeichenStr = context.getString(R.string.ukraine);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 4:
					laenderkennzeichenStr = context.getString(R.string.ukraine);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 5:
					laenderkennzeichenStr = context.getString(R.string.armenien);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.georgien);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 7:
					laenderkennzeichenStr = context.getString(R.string.kazakhstans);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.hong_kong);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				break;
			}
			// Leaving this out would send an unmatched 4xx code into the first-digit-5 branch,
			// which reads digit 1 again with different meanings.
			break;
		case 5:
			// Second digits 1, 5 and 8 have no case, so codes starting 51, 55 or 58 return null.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
				laenderkennzeichenStr = context.getString(R.string.great_britain);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 2:
				// Only 520, 528 and 529 match here.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.greece);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 8:
					laenderkennzeichenStr = context.getString(R.string.lebanons);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.cyprus);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// An unmatched 52x code would otherwise fall into case 3 and be tested against 1,
				// 5 and 9 there, so 521 would be labelled macedonians.
				break;
			case 3:
				// Digit 2 is read once into a local and tested with an if chain instead of a
				// switch; an unmatched value reaches the break below just as in the switch-based
				// branches.
				int thirdDigitOf53 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf53 == 1) {
					laenderkennzeichenStr = context.getString(R.string.macedonians);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf53 == 5) {
					laenderkennzeichenStr = context.getString(R.string.maltas);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf53 == 9) {
					laenderkennzeichenStr = context.getString(R.string.ireland);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break, any 53x code other than 531, 535 or 539 would fall into case
				// 4, which has no digit test, and be labelled belgium_and_luxembourg.
				break;
			case 4:
				laenderkennzeichenStr = context.getString(R.string.belgium_and_luxembourg);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 6:
				// Only 560 and 569 are recognized.
				int thirdDigitOf56 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf56 == 0) {
					laenderkennzeichenStr = context.getString(R.string.portugal);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf56 == 9) {
					laenderkennzeichenStr = context.getString(R.string.iceland);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Stops an unmatched 56x code from falling into case 7 and receiving the denmark
				// label.
				break;
			case 7:
				laenderkennzeichenStr = context.getString(R.string.denmark);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 9:
				// 590, 594 and 599 match; any other third digit exits through the break below.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.poland);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 4:
					laenderkennzeichenStr = context.getString(R.string.rumania);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.hungary);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				break;
			}
			// Prevents unmatched 5xx codes from falling into the first-digit-6 branch.
			break;
		case 6:
			// Second digits 0, 1, 2, 4 and 9 are handled; codes starting 63, 65, 66, 67 or 68
			// return null.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
				// 600 and 601 share one label and 608 and 609 have their own; 602 to 607 fall
				// through unmatched.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
				case 1:
					laenderkennzeichenStr = context.getString(R.string.south_africa);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 8:
					laenderkennzeichenStr = context.getString(R.string.bahrein);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.mauritius);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break an unmatched 60x code would fall into case 1 and be tested by
				// digit 2 there; 603, for instance, would come out as algeria.
				break;
			case 1:
				// 611, 613, 616 and 619 are recognized.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 1:
					laenderkennzeichenStr = context.getString(R.string.morocco);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 3:
					laenderkennzeichenStr = context.getString(R.string.algeria);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.kenya);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.tunisia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// An unmatched 61x code would otherwise fall into case 2 and be matched by digit 2
				// there, so 612 would get the egypt label.
				break;
			case 2:
				// 621, 622 and 624 to 629 are mapped; 620 and 623 are not.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 1:
					laenderkennzeichenStr = context.getString(R.string.syria);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 2:
					laenderkennzeichenStr = context.getString(R.string.egypt);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 4:
					laenderkennzeichenStr = context.getString(R.string.lybien);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 5:
					laenderkennzeichenStr = context.getString(R.string.jordan);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.irans);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 7:
					laenderkennzeichenStr = context.getString(R.string.kuwait);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 8:
					laenderkennzeichenStr = context.getString(R.string.saudi_arabien);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.united_arab_emirates);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break an unmatched 62x code would drop into case 4 and receive the
				// finland label.
				break;
			case 4:
				laenderkennzeichenStr = context.getString(R.string.finland);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 9:
				// Third digits 0 to 5 cover 690 to 695; 696 to 699 are unmatched.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					laenderkennzeichenStr = context.getString(R.string.china);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				break;
			}
			// Exits for unmatched 69x codes and for second digits with no case, so control does
			// not continue into the first-digit-7 branch.
			break;
		case 7:
			// Second digit 1 has no case, so codes starting 71 return null; a second digit of 9
			// maps directly without reading a third digit.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
				laenderkennzeichenStr = context.getString(R.string.norway);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 2:
				// Only 721 and 729 are recognized.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 1:
					laenderkennzeichenStr = context.getString(R.string.syria);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.israels);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Stops 720 and 722 to 728 from falling into case 3 and taking the sweden label.
				break;
			case 3:
				laenderkennzeichenStr = context.getString(R.string.sweden);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 4:
				// 740 to 745 share one label and 746 has its own; 747 to 749 are unmatched.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					laenderkennzeichenStr = context.getString(R.string.central_america);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.dominican_republic);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break an unmatched 74x code would fall into case 5 and be tested
				// there, so 749 would be labelled venezuelas.
				break;
			case 5:
				// Only 750 and 759 are recognized.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.mexico);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.venezuelas);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Prevents 751 to 758 from falling into case 6 and getting the
				// switzerland_and_liechtenstein label.
				break;
			case 6:
				laenderkennzeichenStr = context.getString(R.string.switzerland_and_liechtenstein);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 7:
				// 770, 773, 775, 777 and 779 match.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.colombia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 3:
					laenderkennzeichenStr = context.getString(R.string.uruguay);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 5:
					laenderkennzeichenStr = context.getString(R.string.peru);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 7:
					laenderkennzeichenStr = context.getString(R.string.bolivia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.argentina);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// An unmatched 77x code would otherwise drop into case 8; 774, for example, would
				// be labelled paraguay.
				break;
			case 8:
				// 780, 784, 786 and 789 match.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 0:
					laenderkennzeichenStr = context.getString(R.string.chile);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 4:
					laenderkennzeichenStr = context.getString(R.string.paraguay);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 6:
					laenderkennzeichenStr = context.getString(R.string.ecuador);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.brazil);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Stops unmatched 78x codes from falling into case 9, which applies its label to
				// every code it receives without reading a third digit.
				break;
			case 9:
				laenderkennzeichenStr = context.getString(R.string.brazil);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			}
			// Without this break an unmatched 7xx code would continue into the first-digit-8
			// branch.
			break;
		case 8:
			// Second digit 3 has no case, so codes starting 83 return null; second digits 0, 1 and
			// 2 share one label.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
			case 1:
			case 2:
				laenderkennzeichenStr = context.getString(R.string.italy);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 4:
				laenderkennzeichenStr = context.getString(R.string.spain);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 5:
				// 850, 858 and 859 are recognized; the tests are written out of numeric order, but
				// each compares against a different value, so the order does not change the
				// result.
				int thirdDigitOf85 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf85 == 0) {
					laenderkennzeichenStr = context.getString(R.string.cuba);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf85 == 9) {
					laenderkennzeichenStr = context.getString(R.string.czech_republic);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf85 == 8) {
					laenderkennzeichenStr = context.getString(R.string.slovakia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// An unmatched 85x code would otherwise fall into case 6 and could pick up a label
				// from the 86x tests; 857, for example, would be labelled nord_korea.
				break;
			case 6:
				// Only 860, 867 and 869 are recognized.
				int thirdDigitOf86 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf86 == 0) {
					laenderkennzeichenStr = context.getString(R.string.yugoslavia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf86 == 7) {
					laenderkennzeichenStr = context.getString(R.string.nord_korea);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf86 == 9) {
					laenderkennzeichenStr = context.getString(R.string.turkey);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Stops unmatched 86x codes from falling into case 7 and taking the netherlands
				// label.
				break;
			case 7:
				laenderkennzeichenStr = context.getString(R.string.netherlands);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 8:
				// Only 880, 885 and 888 are recognized.
				int thirdDigitOf88 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf88 == 0) {
					laenderkennzeichenStr = context.getString(R.string.south_korea);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf88 == 5) {
					laenderkennzeichenStr = context.getString(R.string.thailand);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf88 == 8) {
					laenderkennzeichenStr = context.getString(R.string.singapore);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break an unmatched 88x code would fall into case 9 and be tested
				// there; 883 would come out as vietnam.
				break;
			case 9:
				// Only 890, 893 and 899 are recognized.
				int thirdDigitOf89 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf89 == 0) {
					laenderkennzeichenStr = context.getString(R.string.india);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf89 == 3) {
					laenderkennzeichenStr = context.getString(R.string.vietnam);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf89 == 9) {
					laenderkennzeichenStr = context.getString(R.string.indonesia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				break;
			}
			// Prevents unmatched 8xx codes from continuing into the first-digit-9 branch.
			break;
		case 9:
			// Second digits 2 and 6 have no case, so codes starting 92 or 96 return null; 90 and
			// 91 share one label, as do 98 and 99.
			switch (Character.getNumericValue(barCodeValue.charAt(1))) {
			case 0:
			case 1:
				laenderkennzeichenStr = context.getString(R.string.austria);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 3:
				laenderkennzeichenStr = context.getString(R.string.australia);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 4:
				laenderkennzeichenStr = context.getString(R.string.new_zealand);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			case 5:
				// Only 955 and 958 are recognized.
				int thirdDigitOf95 = Character.getNumericValue(barCodeValue.charAt(2));
				if(thirdDigitOf95 == 5) {
					laenderkennzeichenStr = context.getString(R.string.malaysia);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				} else if(thirdDigitOf95 == 8) {
					laenderkennzeichenStr = context.getString(R.string.makao);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Without this break, 950 to 954, 956, 957 and 959 would fall into case 7 and be
				// tested by digit 2 there; 957 would get the magazines label and 959 the bücher
				// label.
				break;
			case 7:
				// 977, 978 and 979 match, with 978 and 979 sharing the bücher resource; the case
				// labels are out of numeric order, which has no effect on matching.
				switch (Character.getNumericValue(barCodeValue.charAt(2))) {
				case 7:
					laenderkennzeichenStr = context.getString(R.string.magazines);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 9:
					laenderkennzeichenStr = context.getString(R.string.bücher);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				case 8:
					laenderkennzeichenStr = context.getString(R.string.bücher);
					importeurKennzeichnenStr = barCodeValue.substring(2, 7);
					artikelnummer = barCodeValue.substring(7, 12);
					ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
					return ean13;
				}
				// Stops 970 to 976 from falling into case 8 and receiving the voucher_codes label.
				break;
			case 8:
			case 9:
				laenderkennzeichenStr = context.getString(R.string.voucher_codes);
				importeurKennzeichnenStr = barCodeValue.substring(2, 7);
				artikelnummer = barCodeValue.substring(7, 12);
				ean13 = new EAN13Element(laenderkennzeichenStr, importeurKennzeichnenStr, artikelnummer, context);
				return ean13;
			}
			// Last outer case, so this break leads straight to the final return.
			break;
		}
		// The outer switch has no default, so a first character whose numeric value is outside 0
		// to 9 also comes straight here; because every branch that assigns ean13 also returns it,
		// the value returned here is null.
		return ean13;
	}
}
