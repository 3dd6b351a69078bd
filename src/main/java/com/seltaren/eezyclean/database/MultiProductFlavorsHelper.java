package com.seltaren.eezyclean.database;

/**
 * A class allowing to choose the database to open depending on the flavor chosen
 */
public class MultiProductFlavorsHelper {

    /**
     * Each flavor has its own file name, so each keeps a separate database, directory and log on
     * one device.
     */
    private static final String DATABASE_NAME_DEV_MULTI = "eezyclean_dev.db";
    private static final String DATABASE_NAME_VALID_MULTI = "eezyclean_valid.db";
    private static final String DATABASE_NAME_INTEG_MULTI = "eezyclean_integ.db";
    private static final String DATABASE_NAME_DEMO_MULTI = "eezyclean_demo.db";
    private static final String DATABASE_NAME = "eezyclean.db";

    private static final String DIRECTORY = "eezyclean";
    private static final String DEV_DIRECTORY = "eezyclean_dev";
    private static final String VALID_DIRECTORY = "eezyclean_valid";
    private static final String INTEG_DIRECTORY = "eezyclean_integ";
    private static final String DEMO_DIRECTORY = "eezyclean_demo";

    private static final String LOG_FILE = "eezyclean.log";
    private static final String DEV_LOG_FILE = "eezyclean_dev.log";
    private static final String VALID_LOG_FILE = "eezyclean_valid.log";
    private static final String INTEG_LOG_FILE = "eezyclean_integ.log";
    private static final String DEMO_LOG_FILE = "eezyclean_demo.log";

    /**
     * return directory according to the chosen build variant

     * @return directory's app
     */
    public static String getDirectory(){
        if(EnumProductFlavors.dev.name().equals("prod")){//each flavor name is compared with the flavor of this build, "prod"
            return DEV_DIRECTORY;
        }
        else if(EnumProductFlavors.valid.name().equals("prod")){
            return VALID_DIRECTORY;
        }
        else if(EnumProductFlavors.integ.name().equals("prod")){
            return INTEG_DIRECTORY;
        }
        else if(EnumProductFlavors.demo_multi.name().equals("prod")){
            return DEMO_DIRECTORY;
        }
        // With the flavor fixed to "prod", none of the branches above match and this default is
        // returned. prod and demo have no branch of their own and always get it.
        return DIRECTORY;
    }

    /**
     * return database's name according to the chosen product flavor

     * @return the name of the database
     */
    public static String getDatabaseName(){
        // The checks run in the same order as getDirectory, so one build picks the directory,
        // database and log file of the same flavor.
        if(EnumProductFlavors.dev.name().equals("prod")){
            return DATABASE_NAME_DEV_MULTI;
        }
        else if(EnumProductFlavors.valid.name().equals("prod")){
            return DATABASE_NAME_VALID_MULTI;
        }
        else if(EnumProductFlavors.integ.name().equals("prod")){
            return DATABASE_NAME_INTEG_MULTI;
        }
        else if(EnumProductFlavors.demo_multi.name().equals("prod")){
            return DATABASE_NAME_DEMO_MULTI;
        }
        // This is the default for prod, demo and any flavor that matches no branch.
        return DATABASE_NAME;
    }

    /**
     * return the log's file name according to the chosen product flavor

     * @return the name of the log file
     */
    public static String getLogFile(){
        if(EnumProductFlavors.dev.name().equals("prod")){
            return DEV_LOG_FILE;
        }
        else if(EnumProductFlavors.valid.name().equals("prod")){
            return VALID_LOG_FILE;
        }
        else if(EnumProductFlavors.integ.name().equals("prod")){
            return INTEG_LOG_FILE;
        }
        else if(EnumProductFlavors.demo_multi.name().equals("prod")){
            return DEMO_LOG_FILE;
        }
        // This is the default for prod, demo and any flavor that matches no branch, as in the
        // other two methods.
        return LOG_FILE;
    }
}
