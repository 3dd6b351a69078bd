/*
 * Turns a scanned GS1 string into a list of typed elements and reports the first problem it meets,
 * rather than throwing it. The constructor reads every identifier, name and description from
 * string resources once and keys the templates by identifier. process then resets the result and
 * error state and hands the barcode to parse. parse walks the data from left to right:
 * findTemplate picks each identifier, buildElement attaches the value and any decimal count, and
 * checkDataType validates the value. All state lives in instance fields and is replaced on each
 * process call, so results must be read before the next call, and two calls running at once on one
 * instance would overwrite each other's state.
 */
package com.seltaren.eezyandroidlib.service.processing;

import android.content.Context;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.service.processing.Gs1Element.DataType;
import com.seltaren.eezyandroidlib.service.processing.Gs1Element.LengthType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a GS1-128 string into its elements. An optional AIM prefix ("]C" and its modifier) is
 * dropped, each application identifier (2 to 4 digits) is looked up in the table built from the
 * gs1id_* resources, fixed-length data is cut at its length and variable-length data ends at a
 * group separator or at the end of the barcode. Bad data does not throw: the processor is left
 * faulty with an error text and the element being parsed.
 */
public class Gs1Processor
{
	/**
	 * Needed after construction too: every error message is read from resources through it.
	 */
	private final Context context;

	/**
	 * Element templates by identifier. Decimal AIs and 23/703 are keyed by their first 3 or 2
	 * digits; the next digit of the barcode is their additional information.
	 */
	private final Map<String, Gs1Element> templates = new HashMap<String, Gs1Element>();

	/**
	 * Replaced, not cleared, by each process call, so a list fetched earlier through getResultList
	 * keeps its old elements. After a failure it holds the elements parsed before the bad one.
	 */
	private List<Gs1Element> resultList = new ArrayList<Gs1Element>();
	/**
	 * Set true by any failed check and reset only at the start of process.
	 */
	private boolean faulty;
	private String errorInfo;
	/**
	 * The element that failed, possibly with a partial or empty value. It is null when the barcode
	 * is missing or too short, or when its identifier is unknown.
	 */
	private Gs1Element errorElement;

	public Gs1Processor(Context context)
	{
		this.context = context;

		// length is exact for FIX entries and a maximum for VARIABLE ones. Every DATE entry here
		// is FIX with length 6, which is the length isDate demands.
		addTemplate(R.string.gs1id_00_id, R.string.gs1id_00_name, R.string.gs1id_00_descr, LengthType.FIX, 18, DataType.NUMERIC);
		addTemplate(R.string.gs1id_01_id, R.string.gs1id_01_name, R.string.gs1id_01_descr, LengthType.FIX, 14, DataType.NUMERIC);
		addTemplate(R.string.gs1id_02_id, R.string.gs1id_02_name, R.string.gs1id_02_descr, LengthType.FIX, 14, DataType.NUMERIC);
		addTemplate(R.string.gs1id_10_id, R.string.gs1id_10_name, R.string.gs1id_10_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_11_id, R.string.gs1id_11_name, R.string.gs1id_11_descr, LengthType.FIX, 6, DataType.DATE);
		addTemplate(R.string.gs1id_12_id, R.string.gs1id_12_name, R.string.gs1id_12_descr, LengthType.FIX, 6, DataType.DATE);
		addTemplate(R.string.gs1id_13_id, R.string.gs1id_13_name, R.string.gs1id_13_descr, LengthType.FIX, 6, DataType.DATE);
		addTemplate(R.string.gs1id_15_id, R.string.gs1id_15_name, R.string.gs1id_15_descr, LengthType.FIX, 6, DataType.DATE);
		addTemplate(R.string.gs1id_17_id, R.string.gs1id_17_name, R.string.gs1id_17_descr, LengthType.FIX, 6, DataType.DATE);
		addTemplate(R.string.gs1id_20_id, R.string.gs1id_20_name, R.string.gs1id_20_descr, LengthType.FIX, 2, DataType.NUMERIC);
		addTemplate(R.string.gs1id_21_id, R.string.gs1id_21_name, R.string.gs1id_21_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_22_id, R.string.gs1id_22_name, R.string.gs1id_22_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_23_id, R.string.gs1id_23_name, R.string.gs1id_23_descr, LengthType.VARIABLE, 19, DataType.NUMERIC);
		addTemplate(R.string.gs1id_240_id, R.string.gs1id_240_name, R.string.gs1id_240_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_241_id, R.string.gs1id_241_name, R.string.gs1id_241_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_242_id, R.string.gs1id_242_name, R.string.gs1id_242_descr, LengthType.VARIABLE, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_250_id, R.string.gs1id_250_name, R.string.gs1id_250_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_251_id, R.string.gs1id_251_name, R.string.gs1id_251_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_252_id, R.string.gs1id_252_name, R.string.gs1id_252_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_253_id, R.string.gs1id_253_name, R.string.gs1id_253_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_254_id, R.string.gs1id_254_name, R.string.gs1id_254_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_30_id, R.string.gs1id_30_name, R.string.gs1id_30_descr, LengthType.VARIABLE, 8, DataType.NUMERIC);
		addTemplate(R.string.gs1id_310_id, R.string.gs1id_310_name, R.string.gs1id_310_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_311_id, R.string.gs1id_311_name, R.string.gs1id_311_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_312_id, R.string.gs1id_312_name, R.string.gs1id_312_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_313_id, R.string.gs1id_313_name, R.string.gs1id_313_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_314_id, R.string.gs1id_314_name, R.string.gs1id_314_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_315_id, R.string.gs1id_315_name, R.string.gs1id_315_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_316_id, R.string.gs1id_316_name, R.string.gs1id_316_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_320_id, R.string.gs1id_320_name, R.string.gs1id_320_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_321_id, R.string.gs1id_321_name, R.string.gs1id_321_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_322_id, R.string.gs1id_322_name, R.string.gs1id_322_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_323_id, R.string.gs1id_323_name, R.string.gs1id_323_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_324_id, R.string.gs1id_324_name, R.string.gs1id_324_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_325_id, R.string.gs1id_325_name, R.string.gs1id_325_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_326_id, R.string.gs1id_326_name, R.string.gs1id_326_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_327_id, R.string.gs1id_327_name, R.string.gs1id_327_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_328_id, R.string.gs1id_328_name, R.string.gs1id_328_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_329_id, R.string.gs1id_329_name, R.string.gs1id_329_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_330_id, R.string.gs1id_330_name, R.string.gs1id_330_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_331_id, R.string.gs1id_331_name, R.string.gs1id_331_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_332_id, R.string.gs1id_332_name, R.string.gs1id_332_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_333_id, R.string.gs1id_333_name, R.string.gs1id_333_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_334_id, R.string.gs1id_334_name, R.string.gs1id_334_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_335_id, R.string.gs1id_335_name, R.string.gs1id_335_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_336_id, R.string.gs1id_336_name, R.string.gs1id_336_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_340_id, R.string.gs1id_340_name, R.string.gs1id_340_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_341_id, R.string.gs1id_341_name, R.string.gs1id_341_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_342_id, R.string.gs1id_342_name, R.string.gs1id_342_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_343_id, R.string.gs1id_343_name, R.string.gs1id_343_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_344_id, R.string.gs1id_344_name, R.string.gs1id_344_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_345_id, R.string.gs1id_345_name, R.string.gs1id_345_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_346_id, R.string.gs1id_346_name, R.string.gs1id_346_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_347_id, R.string.gs1id_347_name, R.string.gs1id_347_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_348_id, R.string.gs1id_348_name, R.string.gs1id_348_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_349_id, R.string.gs1id_349_name, R.string.gs1id_349_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_350_id, R.string.gs1id_350_name, R.string.gs1id_350_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_351_id, R.string.gs1id_351_name, R.string.gs1id_351_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_352_id, R.string.gs1id_352_name, R.string.gs1id_352_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_353_id, R.string.gs1id_353_name, R.string.gs1id_353_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_354_id, R.string.gs1id_354_name, R.string.gs1id_354_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_355_id, R.string.gs1id_355_name, R.string.gs1id_355_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_356_id, R.string.gs1id_356_name, R.string.gs1id_356_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_357_id, R.string.gs1id_357_name, R.string.gs1id_357_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_360_id, R.string.gs1id_360_name, R.string.gs1id_360_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_361_id, R.string.gs1id_361_name, R.string.gs1id_361_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_362_id, R.string.gs1id_362_name, R.string.gs1id_362_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_363_id, R.string.gs1id_363_name, R.string.gs1id_363_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_364_id, R.string.gs1id_364_name, R.string.gs1id_364_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_365_id, R.string.gs1id_365_name, R.string.gs1id_365_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_366_id, R.string.gs1id_366_name, R.string.gs1id_366_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_367_id, R.string.gs1id_367_name, R.string.gs1id_367_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_368_id, R.string.gs1id_368_name, R.string.gs1id_368_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_369_id, R.string.gs1id_369_name, R.string.gs1id_369_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_37_id, R.string.gs1id_37_name, R.string.gs1id_37_descr, LengthType.VARIABLE, 8, DataType.NUMERIC);
		addTemplate(R.string.gs1id_390_id, R.string.gs1id_390_name, R.string.gs1id_390_descr, LengthType.VARIABLE, 15, DataType.NUMERIC);
		addTemplate(R.string.gs1id_391_id, R.string.gs1id_391_name, R.string.gs1id_391_descr, LengthType.VARIABLE, 18, DataType.NUMERIC);
		addTemplate(R.string.gs1id_392_id, R.string.gs1id_392_name, R.string.gs1id_392_descr, LengthType.VARIABLE, 15, DataType.NUMERIC);
		addTemplate(R.string.gs1id_393_id, R.string.gs1id_393_name, R.string.gs1id_393_descr, LengthType.VARIABLE, 18, DataType.NUMERIC);
		addTemplate(R.string.gs1id_400_id, R.string.gs1id_400_name, R.string.gs1id_400_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_401_id, R.string.gs1id_401_name, R.string.gs1id_401_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_402_id, R.string.gs1id_402_name, R.string.gs1id_402_descr, LengthType.FIX, 17, DataType.NUMERIC);
		addTemplate(R.string.gs1id_403_id, R.string.gs1id_403_name, R.string.gs1id_403_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_410_id, R.string.gs1id_410_name, R.string.gs1id_410_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_411_id, R.string.gs1id_411_name, R.string.gs1id_411_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_412_id, R.string.gs1id_412_name, R.string.gs1id_412_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_413_id, R.string.gs1id_413_name, R.string.gs1id_413_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_414_id, R.string.gs1id_414_name, R.string.gs1id_414_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_415_id, R.string.gs1id_415_name, R.string.gs1id_415_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_420_id, R.string.gs1id_420_name, R.string.gs1id_420_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_421_id, R.string.gs1id_421_name, R.string.gs1id_421_descr, LengthType.VARIABLE, 12, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_422_id, R.string.gs1id_422_name, R.string.gs1id_422_descr, LengthType.FIX, 3, DataType.NUMERIC);
		addTemplate(R.string.gs1id_423_id, R.string.gs1id_423_name, R.string.gs1id_423_descr, LengthType.VARIABLE, 15, DataType.NUMERIC);
		addTemplate(R.string.gs1id_424_id, R.string.gs1id_424_name, R.string.gs1id_424_descr, LengthType.FIX, 3, DataType.NUMERIC);
		addTemplate(R.string.gs1id_425_id, R.string.gs1id_425_name, R.string.gs1id_425_descr, LengthType.VARIABLE, 15, DataType.NUMERIC);
		addTemplate(R.string.gs1id_426_id, R.string.gs1id_426_name, R.string.gs1id_426_descr, LengthType.FIX, 3, DataType.NUMERIC);
		addTemplate(R.string.gs1id_7001_id, R.string.gs1id_7001_name, R.string.gs1id_7001_descr, LengthType.FIX, 13, DataType.NUMERIC);
		addTemplate(R.string.gs1id_7002_id, R.string.gs1id_7002_name, R.string.gs1id_7002_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_7003_id, R.string.gs1id_7003_name, R.string.gs1id_7003_descr, LengthType.FIX, 10, DataType.NUMERIC);
		addTemplate(R.string.gs1id_7004_id, R.string.gs1id_7004_name, R.string.gs1id_7004_descr, LengthType.VARIABLE, 4, DataType.NUMERIC);
		addTemplate(R.string.gs1id_703_id, R.string.gs1id_703_name, R.string.gs1id_703_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8001_id, R.string.gs1id_8001_name, R.string.gs1id_8001_descr, LengthType.FIX, 14, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8002_id, R.string.gs1id_8002_name, R.string.gs1id_8002_descr, LengthType.VARIABLE, 20, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8003_id, R.string.gs1id_8003_name, R.string.gs1id_8003_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8004_id, R.string.gs1id_8004_name, R.string.gs1id_8004_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8005_id, R.string.gs1id_8005_name, R.string.gs1id_8005_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8006_id, R.string.gs1id_8006_name, R.string.gs1id_8006_descr, LengthType.FIX, 18, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8007_id, R.string.gs1id_8007_name, R.string.gs1id_8007_descr, LengthType.VARIABLE, 34, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8008_id, R.string.gs1id_8008_name, R.string.gs1id_8008_descr, LengthType.VARIABLE, 12, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8018_id, R.string.gs1id_8018_name, R.string.gs1id_8018_descr, LengthType.FIX, 18, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8020_id, R.string.gs1id_8020_name, R.string.gs1id_8020_descr, LengthType.VARIABLE, 25, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_8100_id, R.string.gs1id_8100_name, R.string.gs1id_8100_descr, LengthType.FIX, 6, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8101_id, R.string.gs1id_8101_name, R.string.gs1id_8101_descr, LengthType.FIX, 10, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8102_id, R.string.gs1id_8102_name, R.string.gs1id_8102_descr, LengthType.FIX, 2, DataType.NUMERIC);
		addTemplate(R.string.gs1id_8110_id, R.string.gs1id_8110_name, R.string.gs1id_8110_descr, LengthType.VARIABLE, 70, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_90_id, R.string.gs1id_90_name, R.string.gs1id_90_descr, LengthType.VARIABLE, 30, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_91_id, R.string.gs1id_91_name, R.string.gs1id_91_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_92_id, R.string.gs1id_92_name, R.string.gs1id_92_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_93_id, R.string.gs1id_93_name, R.string.gs1id_93_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_94_id, R.string.gs1id_94_name, R.string.gs1id_94_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_95_id, R.string.gs1id_95_name, R.string.gs1id_95_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_96_id, R.string.gs1id_96_name, R.string.gs1id_96_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_97_id, R.string.gs1id_97_name, R.string.gs1id_97_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_98_id, R.string.gs1id_98_name, R.string.gs1id_98_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
		addTemplate(R.string.gs1id_99_id, R.string.gs1id_99_name, R.string.gs1id_99_descr, LengthType.VARIABLE, 90, DataType.ALPHANUM);
	}

	private void addTemplate(int idRes, int nameRes, int descrRes, LengthType lengthType, int length, DataType dataType)
	{
		Gs1Element template = new Gs1Element(context.getString(idRes), context.getString(nameRes), context.getString(descrRes), lengthType, length, dataType);
		// Keyed by the resolved identifier string, so a later template with the same identifier
		// replaces the earlier one. Because findTemplate takes the shortest match, no key may be a
		// prefix of another key, or the longer one could never be found.
		templates.put(template.getIdentifier(), template);
	}

	/**
	 * Parses the barcode. The elements are read back with getResultList, in barcode order; a
	 * failure is read back with isFaulty, getErrorInfo and getErrorElement.
	 */
	public void process(String barcode)
	{
		// A fresh list leaves callers that still hold the previous result untouched.
		resultList = new ArrayList<Gs1Element>();
		faulty = false;
		errorInfo = null;
		errorElement = null;

		try
		{
			parse(barcode);
		}
		catch(Exception ex)
		{
			// Catches anything unexpected, such as a failed resource lookup, and records it as a
			// fault. errorElement was reset above, so it stays null unless a check set it earlier
			// in this run.
			setError(context.getString(R.string.err_unknown) + " : " + ex.getMessage(), errorElement);
		}
	}

	private void parse(String barcode)
	{
		// A null or empty barcode is a fault with no element, and resultList stays empty.
		if(barcode == null || barcode.length() == 0)
		{
			setError(context.getString(R.string.err_no_barcode), null);
			return;
		}

		String data = barcode;

		// AIM symbology identifier, e.g. "]C1": the prefix and its modifier character
		if(data.startsWith(Gs1Element.AIM_ID_PREFIX))
		{
			// Drops the prefix plus one modifier character, for example three characters from
			// "]C1...". Math.min keeps a barcode that is only the prefix from throwing; the empty
			// data that is left goes on to the length check.
			data = data.substring(Math.min(data.length(), Gs1Element.AIM_ID_PREFIX.length() + 1));
		}

		// The minimum is measured after the prefix has been removed.
		if(data.length() < Gs1Element.BARCODE_LENGTH_MIN)
		{
			setError(context.getString(R.string.err_barcode_too_short), null);
			return;
		}

		int pos = 0;
		// Each pass consumes either one separator or one whole element. Every error path returns
		// at once, so at most one error is recorded and the data after a bad element is never
		// read.
		while(pos < data.length())
		{
			// A group separator ends a variable-length field; one may also lead the data or follow
			// a fixed-length field.
			if(data.charAt(pos) == Gs1Element.GROUP_SEP)
			{
				pos++;
				continue;
			}

			Gs1Element template = findTemplate(data, pos);
			if(template == null)
			{
				// The message shows at most ID_LENGTH_MAX characters from pos, and fewer if the
				// data ends sooner.
				int end = Math.min(data.length(), pos + Gs1Element.ID_LENGTH_MAX);
				setError(context.getString(R.string.err_element_not_found) + " : " + data.substring(pos, end), null);
				return;
			}
			// pos now points just past the identifier.
			pos += template.getIdentifier().length();

			// 4th digit of the AI: decimal places, or length / sequence information (23n, 703s)
			int decimalPlaces = -1;
			if(template.isAdditionalLengthAI())
			{
				// The identifier is the last thing in the data, so the required extra digit is
				// missing; the error element gets an empty value.
				if(pos >= data.length())
				{
					setError(context.getString(R.string.err_element_too_short), new Gs1Element(template, ""));
					return;
				}
				char additional = data.charAt(pos);
				// A non-digit here is reported with just that one character as the element value.
				if(!Character.isDigit(additional))
				{
					setError(context.getString(R.string.err_not_numeric), new Gs1Element(template, String.valueOf(additional)));
					return;
				}
				if(template.isDecimalInfoAvailable())
				{
					// Converts the digit character to its value, for example '3' gives 3. For the
					// other additional-digit identifiers the digit is consumed but not stored.
					decimalPlaces = additional - '0';
				}
				pos++;
			}

			int end;
			if(template.getLengthType() == LengthType.FIX)
			{
				// Exact length: a template of length 6 found at pos 10 takes the characters from
				// index 10 up to, but not including, 16.
				end = pos + template.getLength();
				if(end > data.length())
				{
					// Fewer characters remain than the field needs, so the error element carries
					// whatever is left.
					setError(context.getString(R.string.err_element_too_short), buildElement(template, data.substring(pos), decimalPlaces));
					return;
				}
				// A separator inside a fixed field means the field ended early. For a six-digit
				// field given two digits and then a separator, the error element holds just those
				// two digits.
				if(data.substring(pos, end).indexOf(Gs1Element.GROUP_SEP) >= 0)
				{
					setError(context.getString(R.string.err_element_too_short), buildElement(template, data.substring(pos, data.indexOf(Gs1Element.GROUP_SEP, pos)), decimalPlaces));
					return;
				}
			}
			else
			{
				// Runs to the next separator or to the end of the data. The separator is not
				// consumed here; the top of the next pass skips it.
				int sep = data.indexOf(Gs1Element.GROUP_SEP, pos);
				end = sep < 0 ? data.length() : sep;
				// With a maximum of 20 and 25 characters before the next separator or the end, all
				// 25 characters are reported in the error element.
				if(end - pos > template.getLength())
				{
					// longer than the maximum: the separator that should end the field is missing
					setError(context.getString(R.string.err_group_sep_not_found), buildElement(template, data.substring(pos, end), decimalPlaces));
					return;
				}
				// An empty field, such as an identifier followed directly by a separator or by the
				// end of the data.
				if(end == pos)
				{
					setError(context.getString(R.string.err_element_too_short), buildElement(template, "", decimalPlaces));
					return;
				}
			}

			Gs1Element element = buildElement(template, data.substring(pos, end), decimalPlaces);
			// For fixed fields pos lands right on the next identifier, so no separator is needed
			// between them.
			pos = end;

			// A failing element is not added, so resultList keeps only the elements before it.
			if(!checkDataType(element))
			{
				return;
			}
			resultList.add(element);
		}
	}

	/**
	 * The AI is the shortest prefix of 2 to 4 characters found in the table.
	 */
	private Gs1Element findTemplate(String data, int pos)
	{
		// Tries lengths from ID_LENGTH_MIN upward, stops early when the data runs out, and returns
		// the first hit. An identifier near the end of the data can therefore still match with
		// fewer characters available.
		for(int len = Gs1Element.ID_LENGTH_MIN; len <= Gs1Element.ID_LENGTH_MAX && pos + len <= data.length(); len++)
		{
			Gs1Element template = templates.get(data.substring(pos, pos + len));
			if(template != null)
			{
				return template;
			}
		}
		return null;
	}

	private Gs1Element buildElement(Gs1Element template, String value, int decimalPlaces)
	{
		// 0 is a valid decimal count, so only -1 marks its absence.
		if(decimalPlaces > -1)
		{
			return new Gs1Element(template, value, decimalPlaces);
		}
		return new Gs1Element(template, value);
	}

	private boolean checkDataType(Gs1Element element)
	{
		String value = element.getValue();
		// DATE values must pass the digit test before isDate parses them, so Integer.parseInt
		// there only ever sees digits. ALPHANUM values get no check at all.
		if(element.getDataType() == DataType.NUMERIC || element.getDataType() == DataType.DATE)
		{
			if(!isNumeric(value))
			{
				setError(context.getString(R.string.err_not_numeric), element);
				return false;
			}
		}
		if(element.getDataType() == DataType.DATE && !isDate(value))
		{
			setError(context.getString(R.string.err_not_a_date), element);
			return false;
		}
		return true;
	}

	private static boolean isNumeric(String value)
	{
		// Only the characters 0 to 9 pass. An empty value also passes, but parse never sends one
		// here, because empty variable fields fail earlier and every fixed length in the table is
		// above zero.
		for(int i = 0; i < value.length(); i++)
		{
			if(value.charAt(i) < '0' || value.charAt(i) > '9')
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * YYMMDD; a day 00 stands for the last day of the month.
	 */
	private static boolean isDate(String value)
	{
		// Every DATE template has fixed length 6, so values arriving from parse already meet this
		// test.
		if(value.length() != 6)
		{
			return false;
		}
		int month = Integer.parseInt(value.substring(2, 4));
		int day = Integer.parseInt(value.substring(4, 6));
		// The year is not checked, and the day is not matched to its month: "250231" passes with
		// month 2 and day 31, while "251301" fails on month 13.
		return month >= 1 && month <= 12 && day >= 0 && day <= 31;
	}

	private void setError(String info, Gs1Element element)
	{
		// Overwrites any earlier error; nothing but process clears these fields again.
		faulty = true;
		errorInfo = info;
		errorElement = element;
	}

	/**
	 * Meaningful only after process; before the first call it is false.
	 */
	public boolean isFaulty()
	{
		return faulty;
	}

	public String getErrorInfo()
	{
		return errorInfo;
	}

	public Gs1Element getErrorElement()
	{
		return errorElement;
	}

	public List<Gs1Element> getResultList()
	{
		// Returns the live list, so changes the caller makes to it show in this processor until
		// the next process call.
		return resultList;
	}
}
